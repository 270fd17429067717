/*
 * Splits paths into names at the separator and matches one name against one pattern name, in
 * which '*' stands for any run of characters and '?' for exactly one.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

final class PathMatcher {
	/** Separator the paths and patterns use; FileScanner sets it. */
	String separator = "/";

	/** The names of path, empty ones dropped: "a//b/" gives [a, b]. */
	String[] tokenize(String path) {
		List<String> list = new ArrayList<String>();
		StringTokenizer st = new StringTokenizer(path, separator);
		while (st.hasMoreTokens())
			list.add(st.nextToken());
		return list.toArray(new String[list.size()]);
	}

	boolean matchToken(String pattern, String str, boolean caseSensitive) {
		if (!caseSensitive) {
			pattern = pattern.toUpperCase();
			str = str.toUpperCase();
		}
		// p and s walk pattern and name; star and mark remember the last '*' and where it began to
		// match, so a mismatch lets that '*' take one more character.
		int p = 0, s = 0, star = -1, mark = 0;
		while (s < str.length()) {
			if (p < pattern.length() && (pattern.charAt(p) == '?' || pattern.charAt(p) == str.charAt(s))) {
				p++;
				s++;
			} else if (p < pattern.length() && pattern.charAt(p) == '*') {
				star = p++;
				mark = s;
			} else if (star >= 0) {
				p = star + 1;
				s = ++mark;
			} else {
				return false;
			}
		}
		while (p < pattern.length() && pattern.charAt(p) == '*')
			p++;
		return p == pattern.length();
	}
}
