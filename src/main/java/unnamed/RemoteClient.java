/*
 * A client of a remote site, as seen by another client: copyRemote reads the target's connection
 * settings through it. SftpClient implements it.
 */
package unnamed;

public interface RemoteClient {

    FolderItem getConnectionInfo();
}
