/*
 * Brings names and paths of the two sides of a sync to one form before they are compared: a name
 * to one Unicode normal form (sites store accented names composed or decomposed), a path to the
 * sync's own separator.
 */
package unnamed;

import java.text.Normalizer;

final class NameNormalizer {
	private NameNormalizer() {
	}

	/** name in the normal form; the file's attributes do not change it. */
	static String normalize(String name, FileAttributes attributes, Normalizer.Form form) {
		return Normalizer.normalize(name, form);
	}

	/** path with the separators of its file system replaced by separator. */
	static String normalize(String path, DirectoryInfo fileSystem, char separator) {
		return Normalizer.normalize(path.replace(fileSystem.getSeparator(), separator), Normalizer.Form.NFC);
	}
}
