/*
 * Where a node lives, as getInfo()/getHost() tell the queue and the sync engine: the site's name
 * (its host, "localhost" for local nodes), whether the node is the site's root folder, whether it is
 * a remote folder (queued as a folder sync), and the site's name separator.
 */
package unnamed;

public class DirectoryInfo {

	private final String name;
	private final boolean root;
	private final boolean syncFolder;
	private final char separator;

	public DirectoryInfo(String name, boolean root, boolean syncFolder, char separator) {
		this.name = name;
		this.root = root;
		this.syncFolder = syncFolder;
		this.separator = separator;
	}

	public String getName() { return name; }
	public String getSiteName() { return name; }
	public boolean isRoot() { return root; }
	public boolean isSyncFolder() { return syncFolder; }
	public char getSeparator() { return separator; }
}
