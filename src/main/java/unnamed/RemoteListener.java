/*
 * Told by TransferController when work on a remote file starts or fails, and of plain messages.
 */
package unnamed;

interface RemoteListener {
	void onStart(RemoteFile file);

	void onError(RemoteFile file, Exception exception);

	void onMessage(String message);
}
