/*
 * Unchecked: an operation was asked of a LocalFile that has no FileHandle.
 */
package unnamed;

public class NullHandleException extends IllegalStateException {

	public NullHandleException() {
		super("The file node has no file handle.");
	}
}
