/*
 * Replaces every occurrence of one text in a string by another.
 */
package unnamed;

final class StringReplacer {
	private StringReplacer() {
	}

	static String replace(String text, String target, String replacement) {
		return text.replace(target, replacement);
	}
}
