/*
 * A file of a scan cannot be read on; FileScanner.scan stops the directory quietly on it. The sync
 * context throws it from reportProgress once the sync is stopped, so a scan winds down.
 */
package unnamed;

public class FileException extends RuntimeException {
	public FileException(String message) {
		super(message);
	}
}
