/*
 * Reads comma-separated records from a reader. A record whose quoted field runs past the end of a
 * line goes on over the next lines, the line breaks kept as '\n'.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;

class CsvLineReader {
	private final BufferedReader in;
	private final CsvParser parser = new CsvParser();

	CsvLineReader(BufferedReader in) {
		this.in = in;
	}

	/** The next record's fields, or null at the end of input. */
	String[] readRecord() throws IOException {
		String line = in.readLine();
		if (line == null)
			return null;
		while (quotesOpen(line)) {
			String more = in.readLine();
			if (more == null)
				break; // parse reports the open quote
			line = line + "\n" + more;
		}
		return parser.parse(line);
	}

	private static boolean quotesOpen(String line) {
		int count = 0;
		for (int i = 0; i < line.length(); i++)
			if (line.charAt(i) == '"')
				count++;
		return count % 2 != 0;
	}

	void close() throws IOException {
		in.close();
	}
}
