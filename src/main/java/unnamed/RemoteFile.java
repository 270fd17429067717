/*
 * A file as the sync engine, the queue and the SFTP client see it, local or remote. getHost (also
 * getFileSystem) is the DirectoryInfo of its site (name, separator); getAttributes its own
 * FileAttributes, null where none are known. FileNode implements it.
 */
package unnamed;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Date;

public interface RemoteFile {

	String getName();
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
	boolean isRemoteDirectory();
	RemoteFile[] listFiles();
	InputStream openInputStream() throws FileNotFoundException;

	/** The node of relativePath ('/'-separated, see NumberUtils.relativePath) below root. */
	static FileNode resolve(RemoteFile root, String relativePath) {
		String rel = relativePath.replace('/', root.getSeparator());
		return FileNode.child((FileNode) root, rel);
	}
}
