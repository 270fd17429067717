/*
 * Options of an upload; SftpClient.put takes them and callers pass null.
 */
package unnamed;

public class TransferOptions {
}
