/*
 * The result type of a download; SftpClient.get returns none (null).
 */
package unnamed;

public class GetResult {
}
