/*
 * The date shapes the archive inventories carry, all read as UTC: the cache's own dump timestamps
 * (2013-05-07T10:15:30.000Z), the inventory CSV creation date (2013-05-07T10:15:30Z), the compact
 * UTC stamp of JSON and <m> descriptions (20130507T101530Z) and the <LastModified> date of
 * <ArchiveMetadata> descriptions (2013-05-07T10:15:30Z or with an offset, +02:00). toBytes
 * decodes the Base64 text that descriptions store paths in.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.TimeZone;

final class TextCodec {
	private static final String TIMESTAMP = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

	private TextCodec() {
	}

	private static SimpleDateFormat format(String pattern) {
		SimpleDateFormat f = new SimpleDateFormat(pattern);
		f.setTimeZone(TimeZone.getTimeZone("UTC"));
		return f;
	}

	static Date parseTimestamp(String text) throws ParseException {
		return format(TIMESTAMP).parse(text);
	}

	static String formatTimestamp(Date date) {
		return format(TIMESTAMP).format(date);
	}

	static Date parseCsvDate(String text) throws ParseException {
		return format("yyyy-MM-dd'T'HH:mm:ss'Z'").parse(text);
	}

	static Date parseUtcDate(String text) throws ParseException {
		return format("yyyyMMdd'T'HHmmss'Z'").parse(text);
	}

	static Date parseLastModified(String text) throws ParseException {
		return format("yyyy-MM-dd'T'HH:mm:ssXXX").parse(text);
	}

	/** Base64 text to its bytes; text that is no Base64 is an UnsupportedEncodingException. */
	static byte[] toBytes(String text) throws UnsupportedEncodingException {
		try {
			return Base64.getDecoder().decode(text);
		}
		catch (IllegalArgumentException e) {
			throw new UnsupportedEncodingException(e.getMessage());
		}
	}
}
