/*
 * Receives what a client or the sync engine reports: the commands sent and the replies, errors
 * and messages that came back (SftpClient), and problems met while comparing files (SyncPair).
 */
package unnamed;

public interface ErrorHandler {

    void onCommand(String command);

    void onReply(String reply);

    void onError(String error);

    void onMessage(String message);

    void report(String problem);
}
