/*
 * A java.io.File as LocalFile holds it. NORMALIZED paths are resolved ("." and ".." segments,
 * doubled separators) before the File is built, RAW ones are taken as given. The static validation
 * switch, off by default, makes isValid() check the path: a path with a NUL character or an empty
 * name is then invalid.
 */
package unnamed;

import java.io.File;

public class FileHandle extends File {

	private static volatile boolean validation = false;

	public FileHandle(String path) {
		this(path, PathMode.RAW);
	}

	public FileHandle(String path, PathMode mode) {
		super(normalize(path, mode));
	}

	public FileHandle(FileHandle parent, String child, PathMode mode) {
		super(parent, normalize(child, mode));
	}

	private static String normalize(String path, PathMode mode) {
		if (mode != PathMode.NORMALIZED || path == null)
			return path;
		return FileNode.resolvePath(path, File.separator);
	}

	public static void setValidation(boolean on) {
		validation = on;
	}

	/** Puts the validation switch back to its default, off. */
	public static void reset() {
		validation = false;
	}

	/** Always true while validation is off. */
	public boolean isValid() {
		if (!validation)
			return true;
		String path = getPath();
		return path.indexOf('\0') < 0 && (getName().length() > 0 || getParent() == null && path.length() > 0);
	}
}
