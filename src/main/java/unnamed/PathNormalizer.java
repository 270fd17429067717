/*
 * Normal form of a remote path used as a key of the snapshot cache: '\' becomes '/', runs of '/'
 * fold into one and the path starts with '/'. A trailing '/' (a folder) is kept.
 */
package unnamed;

final class PathNormalizer {
	private PathNormalizer() {
	}

	static String normalize(String path) {
		if (path == null)
			return null;
		StringBuilder sb = new StringBuilder(path.length() + 1);
		char last = 0;
		if (!path.startsWith("/") && !path.startsWith("\\"))
			sb.append(last = '/');
		for (int i = 0; i < path.length(); i++) {
			char c = path.charAt(i);
			if (c == '\\')
				c = '/';
			if (c != '/' || last != '/')
				sb.append(c);
			last = c;
		}
		return sb.toString();
	}

	/** True for the root folder: an empty path or one made only of separators. */
	static boolean isRootPath(String path) {
		return normalize(path).equals("/");
	}
}
