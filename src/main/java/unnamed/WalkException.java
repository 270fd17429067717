/*
 * Raised by a TreeWalker's visit to give up on a node; the walk reports it and aborts the folder.
 */
package unnamed;

public class WalkException extends Exception {

	public WalkException(String message) {
		super(message);
	}
}
