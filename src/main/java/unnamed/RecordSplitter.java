/*
 * Splits one text record into fields on a separator (',' unless given), with CsvParser's quoting.
 */
package unnamed;

import java.io.IOException;

class RecordSplitter extends CsvParser {

	RecordSplitter() {
	}

	RecordSplitter(char separator) {
		super(separator);
	}

	String[] split(String record) throws IOException {
		return parse(record);
	}
}
