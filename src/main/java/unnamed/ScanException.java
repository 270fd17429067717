/*
 * A directory could not be scanned: no directory given, not a directory, or its listing failed.
 */
package unnamed;

public class ScanException extends Exception {
	public ScanException(String message) {
		super(message);
	}
}
