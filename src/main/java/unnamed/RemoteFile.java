/*
 * The file as the sync engine, the queue and the SFTP client see it, local or remote alike: names
 * and paths, size, modification date, directory and hidden flags, its listing and content. The
 * host (getHost, also getFileSystem) is the DirectoryInfo of the site the file lives on, giving its
 * name and separator; getAttributes are the file's own FileAttributes, null where none are known.
 * FileNode implements it.
 */
package unnamed;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Date;

public interface RemoteFile {

	String getName();

	/** The last name of the path, without folders. */
	String getBaseName();

	String getPath();

	String getFullPath();

	long getSize();

	Date getModified();

	FileAttributes getAttributes();

	DirectoryInfo getHost();

	DirectoryInfo getFileSystem();

	char getSeparator();

	boolean isDirectory();

	boolean isHidden();

	boolean isRemote();

	/** True for a directory on a remote site, which FileScanner lists through a DirectoryLister. */
	boolean isRemoteDirectory();

	RemoteFile[] listFiles();

	InputStream openInputStream() throws FileNotFoundException;

	/**
	 * The node for relativePath ('/'-separated, as NumberUtils.relativePath gives it) below root,
	 * on root's site.
	 */
	static FileNode resolve(RemoteFile root, String relativePath) {
		String rel = relativePath.replace('/', root.getSeparator());
		return FileNode.child((FileNode) root, rel);
	}
}
