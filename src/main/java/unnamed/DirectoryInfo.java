/*
 * Where a node lives, as a node's getInfo()/getHost() tell the queue and the sync engine: the host
 * name, the site name, whether the node is the root folder of its site, whether it is a remote
 * folder that is queued as a folder sync, and the site's name separator.
 */
package unnamed;

public class DirectoryInfo {

	private final String name;
	private final String siteName;
	private final boolean root;
	private final boolean syncFolder;
	private final char separator;

	public DirectoryInfo(String name, String siteName, boolean root, boolean syncFolder, char separator) {
		this.name = name;
		this.siteName = siteName;
		this.root = root;
		this.syncFolder = syncFolder;
		this.separator = separator;
	}

	/** Host name, e.g. "localhost" for local nodes. */
	public String getName() {
		return name;
	}

	public String getSiteName() {
		return siteName;
	}

	public boolean isRoot() {
		return root;
	}

	public boolean isSyncFolder() {
		return syncFolder;
	}

	public char getSeparator() {
		return separator;
	}
}
