/*
 * Abstract file node: a local file (LocalFile) or a remote one (FtpFile). Subclasses give the file
 * operations; RemoteFile's members are built on them here. The statics resolve and join path
 * strings and keep a registry of the nodes made through fromFile and child, which lookup finds by
 * path; only nodes with validation on (local ones) are registered.
 */
package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class FileNode implements RemoteFile {

	private static final Map<String, WeakReference<FileNode>> registry =
			new HashMap<String, WeakReference<FileNode>>();

	protected String cachedPath = null;

	/** Set by local nodes, whose paths are shared through lookup. */
	protected boolean validationEnabled = false;

	public abstract boolean mkdir(OperationContext context, DirectoryLister dirTree);
	public abstract boolean mkdirs();
	public abstract boolean isSymbolicLink();
	public abstract void walk(TreeWalker walker, int level, TransferController controller);
	public abstract String[] list();
	public abstract FileNode[] listFiles();
	public abstract String getCanonicalPath() throws IOException;
	public abstract boolean deleteWithoutCallback();
	public abstract boolean delete(DirectoryLister dirTree);
	public abstract boolean createNewFile() throws IOException;
	public abstract boolean renameTo(FileNode target, DirectoryLister dirTree);
	public abstract boolean exists();
	public abstract FileNode getParent();
	public abstract long length();
	public abstract Date lastModifiedDate();
	public abstract String getAbsolutePath();
	public abstract boolean canWrite();
	public abstract boolean canRead();
	public abstract String getCachedPath();
	public abstract boolean isFile();
	public abstract OutputStream openOutputStream() throws FileNotFoundException;
	public abstract OutputStream openOutputStream(boolean append) throws FileNotFoundException;
	public abstract FileChannel getChannel(String mode) throws FileNotFoundException;

	public void setCachedPath(String path) { cachedPath = path; }
	public boolean delete() { return deleteWithoutCallback(); }
	public boolean isRemote() { return false; }
	public boolean isLocal() { return !isRemote(); }

	/** Archive by name, as LocalFile.isArchive(String) tells it. */
	public boolean isArchive() { return LocalFile.isArchive(getName()); }

	/** The DirectoryInfo of the node's site (see getHost). */
	public Object getInfo() { return getHost(); }
	public String getPath() { return getCachedPath(); }
	public String getBaseName() { return getName(); }
	public String getFullPath() { return getPath(); }
	@Override public String toString() { return getPath(); }
	public long getSize() { return length(); }
	public Date getModified() { return lastModifiedDate(); }
	public FileAttributes getAttributes() { return null; }

	/** Local nodes live on "localhost"; a node without a parent folder is the root. */
	public DirectoryInfo getHost() {
		return new DirectoryInfo("localhost", new File(getAbsolutePath()).getParent() == null, false,
				getSeparator());
	}

	public DirectoryInfo getFileSystem() { return getHost(); }
	public char getSeparator() { return Environment.current().separator().charAt(0); }
	public boolean isRemoteDirectory() { return false; }

	/** The local node of a file, registered for lookup. */
	public static FileNode fromFile(File file) { return register(LocalFile.fromPath(file.getPath())); }

	/** The child name of parent, on its site; an existing local folder is made as a folder. */
	public static FileNode child(FileNode parent, String name) {
		if (parent.isRemote())
			return FtpFile.createChild((FtpFile) parent, name);
		LocalFile dir = (LocalFile) parent;
		String path = joinPath(dir.getCachedPath(), name, Environment.current().separator().charAt(0));
		return register(LocalFile.resolveChild(dir, name, new File(path).isDirectory()));
	}

	/** The registered node of path, or null. */
	public static FileNode lookup(String path) {
		synchronized (registry) {
			WeakReference<FileNode> ref = registry.get(path);
			return ref == null ? null : ref.get();
		}
	}

	private static FileNode register(FileNode node) {
		if (node.validationEnabled) {
			synchronized (registry) {
				registry.put(node.getCachedPath(), new WeakReference<FileNode>(node));
			}
		}
		return node;
	}

	/**
	 * Drops "." names, doubled separators and ".." with the name before it ('/' counts as separator
	 * too). ".." above an absolute root is dropped, a relative path keeps it. Null for a null path, the
	 * separator for the bare root "/", "." for an empty relative result.
	 */
	public static String resolvePath(String path, String separator) {
		if (path == null)
			return null;
		char sep = separator.charAt(0);
		if (sep != '/')
			path = path.replace('/', sep);
		String prefix = "";
		if (path.length() > 0 && path.charAt(0) == sep)
			prefix = separator;
		else if (sep == '\\' && NumberUtils.isAbsolutePath(path))
			prefix = path.substring(0, 2) + sep;
		List<String> names = new ArrayList<String>();
		for (String name : path.substring(prefix.length()).split(java.util.regex.Pattern.quote(separator))) {
			if (name.length() == 0 || name.equals("."))
				continue;
			if (name.equals("..")) {
				if (!names.isEmpty() && !names.get(names.size() - 1).equals(".."))
					names.remove(names.size() - 1);
				else if (prefix.length() == 0)
					names.add(name);
			}
			else {
				names.add(name);
			}
		}
		if (names.isEmpty())
			return prefix.length() > 0 ? prefix : ".";
		return prefix + String.join(separator, names);
	}

	/** parent and child joined with one separator between them; a null or empty parent gives child. */
	public static String joinPath(String parent, String child, char separator) {
		if (parent == null || parent.length() == 0)
			return child;
		if (parent.charAt(parent.length() - 1) == separator)
			return parent + child;
		return parent + separator + child;
	}
}
