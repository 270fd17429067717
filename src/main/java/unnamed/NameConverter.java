/*
 * Converts a file name from the naming of one side of a sync to the other's, for sides whose names
 * are stored in different charsets: the name's bytes in the charset of its side are read in the
 * charset of the other side. A side without a charset of its own uses the sync's encoding.
 */
package unnamed;

import java.nio.charset.Charset;
import java.util.Map;

final class NameConverter {
	/** Mode that leaves names as they are. */
	static final int NONE = 0;

	private NameConverter() {
	}

	/**
	 * Converts the left name to the right side's naming when leftFirst holds, else the right name
	 * to the left's; results are kept in cache. An unknown charset throws IllegalArgumentException.
	 */
	static String convert(String name, RemoteFile left, RemoteFile right, String leftCharset, String encoding,
			String rightCharset, int mode, Map<String, String> cache, boolean leftFirst) {
		String from = leftFirst ? leftCharset : rightCharset;
		String to = leftFirst ? rightCharset : leftCharset;
		from = from != null ? from : encoding;
		to = to != null ? to : encoding;
		if (mode == NONE || from == null || to == null || from.equalsIgnoreCase(to))
			return name;
		String key = from + '>' + to + ':' + name;
		synchronized (cache) {
			String converted = cache.get(key);
			if (converted == null) {
				converted = new String(name.getBytes(Charset.forName(from)), Charset.forName(to));
				cache.put(key, converted);
			}
			return converted;
		}
	}
}
