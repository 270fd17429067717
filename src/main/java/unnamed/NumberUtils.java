/*
 * Small parsing helpers: integers with a fallback, and the path tests the file nodes need (is a
 * path absolute, the path of a file below a root, with '/' between its names).
 */
package unnamed;

public final class NumberUtils {

	private NumberUtils() {
	}

	public static int parseIntOrDefault(String value, int defaultValue) {
		if (value == null)
			return defaultValue;
		try {
			return Integer.parseInt(value.trim());
		}
		catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	/** True for "/x", "\x" and drive paths such as "C:\x" or "C:/x". */
	public static boolean isAbsolutePath(String path) {
		if (path == null || path.length() == 0)
			return false;
		char c = path.charAt(0);
		if (c == '/' || c == '\\')
			return true;
		return path.length() > 2 && Character.isLetter(c) && path.charAt(1) == ':'
				&& (path.charAt(2) == '/' || path.charAt(2) == '\\');
	}

	/** file's full path below root's, with '/' as separator; a file outside root gives its name. */
	public static String relativePath(RemoteFile root, RemoteFile file) {
		String rootPath = root.getFullPath();
		String path = file.getFullPath();
		String rel;
		if (path.startsWith(rootPath)) {
			rel = path.substring(rootPath.length());
			while (rel.length() > 0 && rel.charAt(0) == file.getSeparator())
				rel = rel.substring(1);
		}
		else {
			rel = file.getName();
		}
		return rel.replace(file.getSeparator(), '/');
	}
}
