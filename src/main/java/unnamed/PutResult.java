/*
 * The result type of an upload; SftpClient.put returns none (null).
 */
package unnamed;

public class PutResult {
}
