/*
 * Text constants of the sync reports.
 */
package unnamed;

final class TextConstants {
	/** Line end of the reports, the platform's own. */
	static final String LINE_SEPARATOR = System.getProperty("line.separator");

	private TextConstants() {
	}
}
