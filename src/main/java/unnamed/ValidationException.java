/*
 * Unchecked: a path failed FileHandle's validation while the validation switch is on.
 */
package unnamed;

public class ValidationException extends IllegalArgumentException {

	public ValidationException(String message) {
		super(message);
	}
}
