/*
 * Writes snapshot entries as the inventory dump that GlacierSnapshotCache.loadGlacierDump reads:
 * one CSV record a line, key, modified date, size, path and the name=value pairs joined by ';',
 * quoted by the cache's own parsers.
 */
package unnamed;

import java.io.IOException;
import java.io.Writer;
import java.util.Map;

class EntryWriter {
	private final CsvParser csv;
	private final CsvParser pairs;
	private final Writer out;

	EntryWriter(GlacierSnapshotCache cache, Writer out) {
		this.csv = GlacierSnapshotCache.getCsvParser(cache);
		this.pairs = GlacierSnapshotCache.getSemicolonParser(cache);
		this.out = out;
	}

	void write(SnapshotEntry entry) throws IOException {
		String[] meta = new String[entry.meta.size()];
		int i = 0;
		for (Map.Entry<String, String> e : entry.meta.entrySet())
			meta[i++] = e.getKey() + "=" + e.getValue();
		String date = entry.modifiedDate == null ? "" : TextCodec.formatTimestamp(entry.modifiedDate);
		out.write(csv.format(new String[] { entry.key, date, Long.toString(entry.size), entry.path,
				pairs.format(meta) }));
		out.write('\n');
	}
}
