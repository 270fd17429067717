/*
 * Splits one CSV record on its separator (',' unless given) and joins fields back into one. A field
 * that starts with '"' is quoted: separators inside it are text, "" stands for one quote and the
 * quote before the next separator or the end closes it. Quotes elsewhere are kept as text, though
 * they still shield separators up to the next quote. An unclosed quote is an IOException.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

class CsvParser {
	private final char separator;

	CsvParser() {
		this(',');
	}

	CsvParser(char separator) {
		this.separator = separator;
	}

	String[] parse(String line) throws IOException {
		List<String> fields = new ArrayList<String>();
		StringBuilder field = new StringBuilder();
		boolean inQuotes = false, quoted = false, start = true;
		for (int i = 0; i < line.length(); i++) {
			char c = line.charAt(i);
			char next = i + 1 < line.length() ? line.charAt(i + 1) : separator;
			if (c == separator && !inQuotes) {
				fields.add(field.toString());
				field.setLength(0);
				quoted = false;
				start = true;
				continue;
			}
			if (c == '"') {
				if (start) {
					inQuotes = quoted = true;
				}
				else if (inQuotes && next == '"' && i + 1 < line.length()) {
					field.append(c);
					i++;
				}
				else if (inQuotes && quoted && next == separator) {
					inQuotes = false;
				}
				else {
					inQuotes = !inQuotes;
					field.append(c);
				}
			}
			else {
				field.append(c);
			}
			start = false;
		}
		if (inQuotes)
			throw new IOException("Unterminated quoted field: " + line);
		fields.add(field.toString());
		return fields.toArray(new String[fields.size()]);
	}

	/** Quotes a field holding the separator, a quote or a line break; null is written empty. */
	String format(String[] fields) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < fields.length; i++) {
			if (i > 0)
				sb.append(separator);
			String f = fields[i] == null ? "" : fields[i];
			if (f.indexOf(separator) >= 0 || f.indexOf('"') >= 0 || f.indexOf('\n') >= 0 || f.indexOf('\r') >= 0)
				sb.append('"').append(f.replace("\"", "\"\"")).append('"');
			else
				sb.append(f);
		}
		return sb.toString();
	}
}
