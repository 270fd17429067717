/*
 * A failed or refused transfer operation; SftpClient wraps the SSH library's errors in it.
 */
package unnamed;

public class TransferException extends Exception {

    public TransferException(String message) {
        super(message);
    }

    public TransferException(String message, Throwable cause) {
        super(message, cause);
    }
}
