/*
 * Glacier snapshot cache: dump and CSV loading, listings, lookups, deletion, save and reload, the
 * cutoff date, and the entry date comparators.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GlacierSnapshotCacheTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	static final long T = 1367921730000L; // 2013-05-07T10:15:30Z

	File file(String text) throws Exception {
		File f = tmp.newFile();
		FileOutputStream out = new FileOutputStream(f);
		out.write(text.getBytes("UTF-8"));
		out.close();
		return f;
	}

	static String b64(String s) throws Exception {
		return Base64.getEncoder().encodeToString(s.getBytes("UTF-8"));
	}

	static String keys(List l) {
		StringBuilder sb = new StringBuilder();
		for (Object o : l)
			sb.append(((SnapshotEntry) o).key).append(' ');
		return sb.toString().trim();
	}

	GlacierSnapshotCache dump() throws Exception {
		GlacierSnapshotCache c = new GlacierSnapshotCache();
		assertTrue(c.loadGlacierDump(null, file("a/one.txt,2013-05-07T10:15:30.000Z,10,a/one.txt,\"own=me;n=x=y;flag;=v\"\n"
				+ "/a/b/,,0,a/b/,\n/a/b/two.txt,,20,a/b/two.txt,\nshort,line\n/x,,NaN,x,\n"
				+ "\"/q/a,\"\"b\"\".txt\",,3,\"q/a,\"\"b\"\".txt\",\"k=multi\nline\"\n")));
		return c;
	}

	@Test
	public void loadsDumpSkippingMalformedRecords() throws Exception {
		GlacierSnapshotCache c = dump();
		SnapshotEntry e = c.getEntry("a\\one.txt");
		assertEquals("/a/one.txt", e.key);
		assertEquals(10, e.size);
		assertEquals(T, e.modifiedDate.getTime());
		assertEquals(1, e.version);
		assertEquals("{own=me, n=x=y}", e.meta.toString());
		assertEquals("multi\nline", c.getEntry("/q/a,\"b\".txt").meta.get("k"));
		assertNull(c.getEntry("/x"));
		assertFalse(new GlacierSnapshotCache().loadGlacierDump(null, file("/a,,1,\"open,\n")));
	}

	@Test
	public void loadsCsvInEveryDescriptionFormat() throws Exception {
		GlacierSnapshotCache c = new GlacierSnapshotCache();
		String d = ",2013-05-07T10:15:30Z,";
		assertTrue(c.loadGlacierCsv(new DirectoryInfo("site", false, false, '/'), file("path,description,date,size,meta\n"
				+ "id1,key=" + b64("/k/é.txt") + ";tag=x;junk" + d + "1,h1\n"
				+ "id2,key=/k/plain;t=1" + d + "2,h2\n"
				+ "id3,\"{\"\"Path\"\":\"\"/j/a+AF8+b\"\",\"\"UTCDateModified\"\":\"\"20130507T101530Z\"\"}\"" + d + "3,h3\n"
				+ "id4,<ArchiveMetadata><Path>" + b64("/x/full.txt") + "</Path><LastModified>2013-05-07T12:15:30+02:00</LastModified></ArchiveMetadata>" + d + "4,h4\n"
				+ "id5,<m><v>2</v><p>" + b64("/x/c.txt") + "</p><lm>20130507T101530Z</lm></m>" + d + "5,h5\n"
				+ "id6,\"{\"\"path\"\": \"\"/l/low.txt\"\", \"\"x\"\": 1}\"" + d + "6,h6\n"
				+ "/p/plain.txt,just words" + d + "7,h7\n"
				+ "id8,key=!!;a=b" + d + "8,h8\n"
				+ "only,three,columns\nid9,desc" + d + "big,h9\n")));
		SnapshotEntry e = c.getEntry("/k/é.txt");
		assertEquals("{tag=x}", e.meta.toString());
		assertEquals(T, e.creationDate.getTime());
		assertEquals("h1", e.metadata);
		assertEquals(2, c.getEntry("/k/plain").size);
		assertEquals(T, c.getEntry("/j/a_b").modifiedDate.getTime());
		assertEquals(T, c.getEntry("/x/full.txt").modifiedDate.getTime());
		assertEquals(T, c.getEntry("/x/c.txt").modifiedDate.getTime());
		assertEquals(6, c.getEntry("/l/low.txt").size);
		assertEquals("just words", c.getEntry("/p/plain.txt").meta.get("description"));
		assertEquals("key=!!;a=b", c.getEntry("/id8").meta.get("description"));
		assertNull(c.getEntry("/id9"));
	}

	@Test
	public void listsGetsDeletesSavesAndLoadsBack() throws Exception {
		GlacierSnapshotCache c = dump();
		assertEquals("/a/b/two.txt /a/one.txt", keys(c.listFiles("a", '/')));
		assertEquals("/a/b/two.txt /a/one.txt", keys(c.listFiles("\\a", '\\')));
		assertEquals("/a/b/ /a/one.txt", keys(c.listChildren("/a/", '/')));
		assertEquals("/a/b/two.txt", keys(c.listChildren("/a/b", '/')));
		assertTrue(c.deleteEntry("a/b/two.txt"));
		assertFalse(c.deleteEntry("a/b/two.txt"));
		assertFalse(c.deleteEntry(null));
		assertNull(c.getEntry("/a/b/two.txt"));

		File saved = tmp.newFile();
		assertTrue(c.saveToFile(saved));
		GlacierSnapshotCache back = new GlacierSnapshotCache();
		assertTrue(back.loadGlacierDump(null, saved));
		for (String k : Arrays.asList("/a/one.txt", "/a/b/", "/q/a,\"b\".txt")) {
			SnapshotEntry a = c.getEntry(k), b = back.getEntry(k);
			assertEquals(a.path, b.path);
			assertEquals(a.size, b.size);
			assertEquals(a.modifiedDate, b.modifiedDate);
			assertEquals(a.meta, b.meta);
		}
		assertEquals("/a/one.txt /q/a,\"b\".txt", keys(back.listFiles("/", '/')));
		assertFalse(c.saveToFile(tmp.newFolder()));
		assertFalse(c.saveToFile(new File("/dev/full")));
	}

	@Test
	public void cutoffAcceptsOnlyLaterDates() {
		GlacierSnapshotCache c = new GlacierSnapshotCache();
		assertTrue(c.isNewerThanCutoff(new Date(0)));
		c.setCutoffDate(new Date(T));
		assertFalse(c.isNewerThanCutoff(new Date(T)));
		assertFalse(c.isNewerThanCutoff(new Date(0)));
		assertTrue(c.isNewerThanCutoff(new Date(T + 1)));
		assertTrue(c.isNewerThanCutoff(null));
	}

	@Test
	public void comparatorsPutNewestFirst() throws Exception {
		SnapshotJournal j = new SnapshotJournal();
		FileEntry old = new FileEntry(j, "f", null, new Date(1), null), neu = new FileEntry(j, "f", null, new Date(2), null);
		EntryDateComparator ec = new EntryDateComparator(j);
		assertEquals(1, ec.compare(old, neu));
		assertEquals(-1, ec.compare(neu, old));
		assertEquals(0, ec.compare(old, new FileEntry(j, "f", null, new Date(1), null)));
		File a = tmp.newFile(), b = tmp.newFile();
		a.setLastModified(1000000);
		b.setLastModified(2000000);
		FileTimeComparator fc = new FileTimeComparator(j);
		assertEquals(1, fc.compare(a, b));
		assertEquals(-1, fc.compare(b, a));
		assertEquals(-1, fc.compare(null, a));
	}
}
