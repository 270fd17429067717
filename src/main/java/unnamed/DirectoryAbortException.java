/*
 * Unchecked: stops a tree walk or a delete of a folder; LocalFile.walk throws it after reporting
 * a failed visit to the TransferController.
 */
package unnamed;

public class DirectoryAbortException extends RuntimeException {

	public DirectoryAbortException(String message) {
		super(message);
	}
}
