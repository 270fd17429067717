/*
 * A remote file node, made from an SFTP listing (create, as SftpClient.listFiles builds it) or
 * from a path on a site. It holds its site's FolderItem, and each operation connects an SftpClient
 * with it, works on the node's '/'-separated path and disconnects. Type 1 is a file, 2 a folder,
 * 3 a link and 0 anything else or not known. Content is read from a local temporary copy, since
 * SftpClient moves whole files.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.Date;

public class FtpFile extends FileNode {

	private String name;
	private String path;
	private final short type;
	private final long size;
	private final long modified;
	private FolderItem folder;
	private FileAttributes attributes;
	private int permissions;
	private String owner;
	private String group;
	private String linkTarget;

	private FtpFile(FolderItem folder, String path, String name, short type, long size, long modified) {
		this.folder = folder;
		this.path = path;
		this.name = name;
		this.type = type;
		this.size = size;
		this.modified = modified;
	}

	/** The node of path on the site of folder, a folder or a file. */
	public FtpFile(FolderItem folder, String path, boolean directory) {
		this(folder, resolvePath(path, "/"), null, directory ? (short) 2 : (short) 1, 0, 0);
		this.name = nameOf(this.path);
	}

	/** A node from a listing entry (kind and long name not kept); the lister places it. */
	public static FtpFile create(int kind, short type, String longName, String name, long size,
			Date modified) {
		return new FtpFile(null, name, name, type, size, modified == null ? 0 : modified.getTime());
	}

	/** A node of unknown type named name in parent's folder, on parent's site. */
	public static FtpFile createChild(FtpFile parent, String name) {
		String path = resolvePath(joinPath(parent.path, name, '/'), "/");
		return new FtpFile(parent.folder, path, nameOf(path), (short) 0, 0, 0);
	}

	private static String nameOf(String path) {
		return path.equals("/") ? path : path.substring(path.lastIndexOf('/') + 1);
	}

	/** Places a listed entry in dir: its path below dir's and dir's site. */
	final void placeIn(FtpFile dir) {
		this.path = joinPath(dir.path, name, '/');
		this.folder = dir.folder;
	}

	final void setAttributes(FileAttributes attributes) { this.attributes = attributes; }
	public final void setPermissions(int permissions) { this.permissions = permissions; }
	public final void setOwner(String owner) { this.owner = owner; }
	public final void setGroup(String group) { this.group = group; }
	public final void setLinkTarget(String linkTarget) { this.linkTarget = linkTarget; }
	public final FolderItem getFolderInfo() { return folder; }

	private interface Op<T> { T run(SftpClient client) throws Exception; }

	private <T> T call(Op<T> op) throws Exception {
		SftpClient client = new SftpClient();
		client.setConnectionInfo(folder);
		client.connect();
		try {
			return op.run(client);
		}
		finally {
			if (client.isConnected())
				client.disconnect();
		}
	}

	private boolean tryCall(Op<?> op) {
		try {
			call(op);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	@Override public final boolean isRemote() { return true; }

	@Override public final boolean isRemoteDirectory() { return isDirectory(); }

	@Override public final DirectoryInfo getHost() {
		return new DirectoryInfo(folder.getHost(), path.equals("/"), isDirectory(), '/');
	}

	@Override public final char getSeparator() { return '/'; }

	/** Attributes the lister attached, else the listing's permission bits. */
	@Override public final FileAttributes getAttributes() {
		return attributes != null ? attributes : new SftpFileAttributes(permissions);
	}

	@Override public final boolean mkdir(OperationContext context, DirectoryLister dirTree) {
		return tryCall(c -> {
			c.makeDirectory(path, null);
			return null;
		});
	}

	/** Makes the missing parents, then the folder; false when it was there already or failed. */
	@Override public final boolean mkdirs() {
		FileNode parent = getParent();
		if (parent != null && !parent.exists())
			parent.mkdirs();
		return !exists() && mkdir(null, null);
	}

	@Override public final boolean isSymbolicLink() { return type == 3; }

	/** As LocalFile.walk: children walked first, down to the walker's depth, then this node. */
	@Override public final void walk(TreeWalker walker, int level, TransferController controller) {
		if (!walker.isAccepting())
			return;
		++level;
		if (level < walker.getMaxDepth() && isDirectory()) {
			FileNode[] children = listFiles();
			for (int i = 0; i < children.length; ++i) {
				controller.notifyStart(this);
				children[i].walk(walker, level, controller);
			}
		}
		try {
			walker.visit(this, controller);
		}
		catch (WalkException | IOException e) {
			controller.notifyError(this, e);
			throw new DirectoryAbortException(e.getMessage());
		}
	}

	@Override public final String[] list() {
		FileNode[] files = listFiles();
		String[] names = new String[files.length];
		for (int i = 0; i < files.length; i++)
			names[i] = files[i].getName();
		return names;
	}

	/** Lists through a DirectoryLister; a failed listing gives an empty array, as in LocalFile. */
	@Override public final FtpFile[] listFiles() {
		DirectoryLister lister = DirectoryLister.create(this, (ProgressListener) null);
		try {
			FtpFile[] files = lister.list(this, true);
			return files == null ? new FtpFile[0] : files;
		}
		finally {
			lister.close();
		}
	}

	@Override public final String getCanonicalPath() { return path; }

	@Override public final String getName() { return name; }

	@Override public final boolean deleteWithoutCallback() { return delete((DirectoryLister) null); }

	@Override public final boolean delete(DirectoryLister dirTree) {
		return tryCall(c -> {
			if (isDirectory())
				c.removeDirectory(path);
			else
				c.delete(path);
			return null;
		});
	}

	/** Uploads an empty file unless the path exists. */
	@Override public final boolean createNewFile() throws IOException {
		if (exists())
			return false;
		File empty = tempFile();
		try {
			call(c -> c.put(LocalFile.fromPath(empty.getPath()), path, false, null));
			return true;
		}
		catch (Exception e) {
			throw e instanceof IOException ? (IOException) e : new IOException(e.getMessage(), e);
		}
		finally {
			empty.delete();
		}
	}

	/** Only to another remote node; the path is renamed on this node's site. */
	@Override public final boolean renameTo(FileNode target, DirectoryLister dirTree) {
		if (!target.isRemote())
			return false;
		return tryCall(c -> {
			c.rename(path, target.getPath());
			return null;
		});
	}

	@Override public final boolean exists() { return tryCall(c -> c.getFileSize(path)); }

	@Override public final FileNode getParent() {
		if (path.equals("/") || path.indexOf('/') < 0)
			return null;
		int i = path.lastIndexOf('/');
		return new FtpFile(folder, i == 0 ? "/" : path.substring(0, i), true);
	}

	@Override public final long length() { return size; }

	@Override public final Date lastModifiedDate() { return new Date(modified); }

	@Override public final boolean isDirectory() { return type == 2; }

	@Override public final String getAbsolutePath() { return path; }

	/** Owner write and read bits of the listing's permissions; dot files are hidden. */
	@Override public final boolean canWrite() { return (permissions & 0200) != 0; }

	@Override public final boolean canRead() { return (permissions & 0400) != 0; }

	@Override public final String getCachedPath() { return path; }

	@Override public final boolean isFile() { return type == 1; }

	@Override public final boolean isHidden() { return name.startsWith("."); }

	/** Downloads the file to a temporary copy, deleted when the stream is closed. */
	@Override public final InputStream openInputStream() throws FileNotFoundException {
		final File copy = download();
		return new FileInputStream(copy) {
			@Override
			public void close() throws IOException {
				super.close();
				copy.delete();
			}
		};
	}

	/** Remote files are written by SftpClient.put, not through a stream or channel. */
	@Override public final OutputStream openOutputStream() throws FileNotFoundException {
		return openOutputStream(false);
	}

	@Override public final OutputStream openOutputStream(boolean append) throws FileNotFoundException {
		throw new FileNotFoundException("No output stream on remote file " + path);
	}

	@Override public final FileChannel getChannel(String mode) throws FileNotFoundException {
		throw new FileNotFoundException("No file channel on remote file " + path);
	}

	private static File tempFile() throws FileNotFoundException {
		try {
			return File.createTempFile("sftp", ".tmp");
		}
		catch (IOException e) {
			throw (FileNotFoundException) new FileNotFoundException(e.getMessage()).initCause(e);
		}
	}

	private File download() throws FileNotFoundException {
		File copy = tempFile();
		try {
			call(c -> c.get(copy.getPath(), path, new GetRequest()));
			return copy;
		}
		catch (Exception e) {
			copy.delete();
			throw (FileNotFoundException) new FileNotFoundException(path + ": " + e.getMessage()).initCause(e);
		}
	}
}
