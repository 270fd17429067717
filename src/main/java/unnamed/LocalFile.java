/*
 * Wraps a FileHandle as a local FileNode, forwarding most file operations to the handle and
 * keeping a cached path that is canonical where possible. Instances come from fromPath,
 * resolveChild and getParent, which resolve paths with the platform separator before building the
 * handle. walk recurses depth-first over directory children, treating archives by file extension,
 * and visits each node after its children. Every constructor switches validation on for its
 * instance; the static methods toggle it through FileHandle.
 */
package unnamed;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.util.Date;

public final class LocalFile extends FileNode {

	private FileHandle handle = null;

	/**
	 * Split once at class load into suffixes matched with endsWith. Matching is case-sensitive, so
	 * 'A.ZIP' is not an archive.
	 */
	private final static String[] archiveExtensions = ".ear|.jar|.war|.zip".split("\\|");
	
	/**
	 * Checked only when ArchiveSettings reports tar support.
	 */
	private final static String[] tarExtensions = ".tar|.tgz|.tar.gz|.tbz2|.tar.bz2|.tar.bzip2".split("\\|");

	/**
	 * Creates a child of the parent's handle without setting the cached path.
	 * @param parent
	 * @param child
	 */
	private LocalFile(FileHandle parent, String child, PathMode pathMode) {
		validationEnabled = true;
		// The caller, resolveChild, sets the cached path right after construction.
		handle = new FileHandle(parent, child, pathMode);
	}
	
	private LocalFile(String fullPath) {
		validationEnabled = true;
		
		handle = new FileHandle(fullPath, PathMode.NORMALIZED);
		// set cached path to simplified version
		// this may remove symbolic links lookup information,	
		// but it is sometimes what we need (to simplifiy path)
		try {
			this.cachedPath = handle.getCanonicalPath();
		}
		catch (IOException e) {
			// On failure the path is cached exactly as passed in, unlike the handle-based
			// constructor, which falls back to the absolute path.
			this.cachedPath = fullPath;
		}
	}
	
	private LocalFile(FileHandle fileHandle) {
		validationEnabled = true;
		this.handle = fileHandle;
		
		// set cached path to simplified version
		// this may remove symbolic links lookup information,	
		// but it is sometimes what we need (to simplifiy path)
		try {
			cachedPath = fileHandle.getCanonicalPath();			
		}
		catch (IOException e) {
			cachedPath = fileHandle.getAbsolutePath();
		}		
	}

	/**
	 * Creates a local file from a path resolved with the platform separator.
	 *  
	 * @param path
	 * @return
	 */
	public static LocalFile fromPath(String path) {
		return new LocalFile(resolvePath(path, Environment.current().separator()));
	}
	
	public static boolean isArchive(String fileName) {
		if (fileName == null) {
			return false;
		}
		else {
			for (int i = 0; i < archiveExtensions.length; ++i) {
				if (fileName.endsWith(archiveExtensions[i]))
					return true;
			}
			
			if (ArchiveSettings.current().isTarEnabled()) {
				for (int i = 0; i < tarExtensions.length; ++i) {
					if (fileName.endsWith(tarExtensions[i]))
						return true;
				}
			}
			
			return false;
		}
	}

	/**
	 * Absolute children are resolved on their own; relative ones are first joined to the parent's
	 * cached path. A null result becomes the bare separator. Relative non-directories keep the
	 * parent handle plus the raw name and get the resolved string only as cached path. Directories
	 * and absolute paths are rebuilt from the resolved string and get a canonical cached path.
	 */
	public static LocalFile resolveChild(LocalFile parent, String child, boolean isDir) {
		final String separator = Environment.current().separator();
		String childPath = null;
		boolean isPathAbsolute = NumberUtils.isAbsolutePath(child);
		if (isPathAbsolute) {
			childPath = resolvePath(child, separator);
		}
		else {
			childPath = joinPath(parent.getCachedPath(), child, separator.charAt(0));
			childPath = resolvePath(childPath, separator);
		}
		
		if (childPath == null) {
			childPath = separator;
		}
		
		LocalFile file = null;
		if (!isPathAbsolute && !isDir) {
			file = new LocalFile(parent.handle, child, PathMode.RAW);
			file.setCachedPath(childPath);
		}
		else {
			file = new LocalFile(childPath);
		}
		
		return file;
	}

	@Override
	public final int hashCode() {
		// A node without a handle throws here instead of producing a hash.
		if (this.handle == null)
			throw new NullHandleException();
		else
			return handle.hashCode();
	}

	@Override
	public final boolean mkdir(OperationContext context, DirectoryLister dirTree) {
		return handle.mkdir();
	}
	
	@Override
	public final boolean mkdirs() {
		return handle.mkdirs();
	}

	@Override
	public final boolean isSymbolicLink() {
		// Local files always report false here.
		return false;
	}

	@Override
	public final void walk(TreeWalker walker, int level, TransferController controller) {
		// With getMaxDepth() of 2, a call at level 0 raises the level to 1 and expands its
		// children. Those children reach level 2, so they are visited but not expanded. Children
		// are walked before this node is visited. A WalkException or IOException from visit is
		// reported to the controller and rethrown as DirectoryAbortException.
		if (handle == null)
			throw new NullHandleException();

		if (!walker.isAccepting())
			return;
		
		++level;
		if (level < walker.getMaxDepth()) {
			if (!handle.isDirectory() && walker.isAccepting()) {
				// The handle is replaced before the isDirectory test just below, so that test
				// already sees the new handle.
				if (isArchive(handle.getName())) {
					// replace FileHandle so that the file will be listed out
					handle = new FileHandle(handle.getAbsolutePath(), PathMode.NORMALIZED);
				}
			}

			if (handle.isDirectory()) {
				FileNode[] children = listFiles();
				if (children != null) {
					for (int i = 0; i < children.length; ++i) {
						// notifyStart is sent once per child, and each time it names this parent
						// node rather than the child.
						controller.notifyStart(this);
						children[i].walk(walker, level, controller);
					}
				}
			}		
		}
		
		try {
			walker.visit(this, controller);
		} catch (WalkException e) {
			controller.notifyError(this, e);
			throw new DirectoryAbortException(e.getMessage());

		} catch (IOException e) {
			controller.notifyError(this, e);
			throw new DirectoryAbortException(e.getMessage());
		}
	}

	@Override
	public final String[] list() {
		return handle.list();
	}

	@Override
	public final FileNode[] listFiles() {
		String[] children = handle.list();
		// A null listing becomes an empty array, so listFiles never returns null.
		if (children == null)
			return new FileNode[] { };
		FileNode[] files = new FileNode[children.length];
		for (int i = 0; i < children.length; ++i) {
			// Each name is resolved as a relative non-directory, so every child is built on this
			// node's handle as parent.
			files[i] = resolveChild(this, children[i], false);
		}
		
		return files;
	}

	@Override
	public final String getCanonicalPath() throws IOException {
		return handle.getCanonicalPath();
	}

	@Override
	public final String getName() {
		return handle.getName();
	}
	
	@Override
	public final boolean deleteWithoutCallback() {
		return delete((DirectoryLister) null);
	}

	@Override
	public final boolean delete(DirectoryLister dirTree) {
		if (handle == null)
			throw new NullHandleException();
		
		return handle.delete();
	}

	@Override
	public final boolean createNewFile() throws IOException {
		return handle.createNewFile();
	}

	@Override
	public final boolean renameTo(FileNode target, DirectoryLister dirTree) {
		// Only another local node can be a target; a non-local one returns false without touching
		// the file system.
		if (!target.isLocal()) {
			return false;
		}
		else {
			LocalFile file = (LocalFile) target;
			
			return handle.renameTo(file.handle);
		}
	}

	public final FileHandle getFile() {
		return handle;
	}

	@Override
	public final boolean exists() {
		return handle.exists();
	}

	/**
	 * Enable path validation error in remaining runtime
	 * @throws ValidationException
	 */
	public static void setValidationEnabled() throws ValidationException {
		FileHandle.setValidation(true);
	}
	
	public static void resetValidation() throws ValidationException {
		FileHandle.reset();
	}

	@Override
	public final FileNode getParent() {
		// A handle with no parent yields null.
		String parent = handle.getParent();
		if (parent == null)
			return null;
			
		// reuse a registered node when it exists
		FileNode nodeToReturn = FileNode.lookup(parent);
		// A missing or no-longer-existing registered node is rebuilt from the path. Otherwise a
		// new LocalFile is built when the fresh handle is valid; when it is not, the registered
		// node itself is returned.
		if (nodeToReturn == null || !nodeToReturn.exists()) {
			nodeToReturn = LocalFile.fromPath(parent);
		}
		else {
			FileHandle f = new FileHandle(parent);
			if (f.isValid())
				nodeToReturn = new LocalFile(f);
		}
		
		return nodeToReturn;
	}

	@Override
	public final long length() {
		return handle.length();
	}

	@Override
	public final Date lastModifiedDate() {
		// Builds a new Date on every call, so callers may change it without affecting this node.
		return new Date(handle.lastModified());
	}

	@Override
	public final boolean isDirectory() {
		return handle.isDirectory();
	}

	@Override
	public final String getAbsolutePath() {
		return handle.getAbsolutePath();
	}
	
	@Override
	public final boolean canWrite() {
		return handle.canWrite();
	}
	
	@Override
	public final boolean canRead() {
		return handle.canRead();
	}
	
	@Override
	public final String getCachedPath() {
		// Computed lazily for nodes whose cached path was never set. It uses the canonical path
		// and falls back to the absolute path on an I/O error; later calls return the stored
		// string.
		if (cachedPath == null) {
			try {
				cachedPath = handle.getCanonicalPath();
			}
			catch (IOException e) {
				cachedPath = handle.getAbsolutePath();
			}
		}
		
		return cachedPath;
	}
	
	@Override
	public final boolean isFile() {
		return handle.isFile();
	}

	@Override
	public final boolean isHidden() {
		return handle.isHidden();
	}

	@Override
	public final InputStream openInputStream() throws FileNotFoundException {
		return new FileInput(handle);
	}

	@Override
	public final OutputStream openOutputStream() throws FileNotFoundException {
		return new FileOutput(handle);
	}

	@Override
	public final OutputStream openOutputStream(boolean append) throws FileNotFoundException {
		return new FileOutput(handle, append);
	}

	@Override
	public final FileChannel getChannel(String mode) throws FileNotFoundException {
		if (handle == null) {
			throw new NullHandleException();
		}
		else {
			// mode is the RandomAccessFile mode string, such as "r" or "rw"; the file stays
			// open until the returned channel is closed.
			RandomAccessFile raf = new RandomAccessFile(handle, mode);
			return raf.getChannel();
		}
	}
}
