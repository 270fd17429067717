/*
 * Tests folder synchronization end to end and in its parts. Sync items are queued on a QueuePanel
 * against local trees and an embedded SFTP server, then run, and each test checks the files left
 * on both sides and the summary text in the panel's cells. The static tree helpers build fixture
 * folders. The @After method puts back the shared settings object, so direction, delete, time and
 * exclude changes made by one test don't leak into the next. The lower-level tests drive
 * SyncPair.computeAction, FileScanner, SyncModel and TimedRunner directly, through a SyncContext
 * built by context().
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/* The folder sync: a queued SyncQueueItem on two real trees, and the rules the engine rests on. */
public class SyncTest {
	@BeforeClass
	public static void home() throws Exception {
		// Reuses QueuePanelTest's one-time setup, so both classes work under the same
		// QueuePanelTest.dir.
		QueuePanelTest.home();
	}

	@After
	public void defaults() {
		// Settings are one shared object that tests change in place, so every field a test touches
		// is restored here after each test, pass or fail.
		SyncOptions o = MainApp.getSettings();
		o.excludes = new String[0];
		o.direction = 0;
		o.deleteAllowed = false;
		o.ignoreTime = false;
	}

	static File tree(String name, String... pathsAndTexts) throws Exception {
		return tree(new File(QueuePanelTest.dir, name), pathsAndTexts);
	}

	/**
	 * pathsAndTexts alternates a relative path and its content, so an odd count throws at i + 1;
	 * for example ("a.txt", "x", "sub/b.txt", "y") writes d/a.txt and d/sub/b.txt.
	 */
	static File tree(File d, String... pathsAndTexts) throws Exception {
		for (int i = 0; i < pathsAndTexts.length; i += 2) {
			File f = new File(d, pathsAndTexts[i]);
			QueuePanelTest.file(f.getParentFile(), f.getName(), pathsAndTexts[i + 1]);
		}
		// Runs after the files so that an empty argument list still returns an existing folder.
		d.mkdirs();
		return d;
	}

	@Test
	public void remoteSyncFolderRunsFromTheQueueUntilBothSidesAreEqual() throws Exception {
		try (SftpTestServer server = new SftpTestServer()) {
			QueuePanel p = QueuePanelTest.panel();
			tree(server.root.resolve("data").toFile(), "a.txt", "remote a", "sub/b.txt", "remote b");
			File local = tree("sync-local/data", "c.txt", "local c");
			FileNode[] source = { new FtpFile(server.folder(false), "/data", true) };
			QueuePanelTest.press("OK");
			// The target is local's parent, so the remote "/data" folder is paired with the local
			// "data" folder inside it.
			p.enqueue(source, null, FileNode.fromFile(local.getParentFile()), null, (short) 0, null, false);
			// Column 4 holds the item's kind.
			assertEquals("Sync", QueuePanelTest.cell(p, 0, 4));
			p.startQueue();
			QueuePanelTest.waitFor(p, SyncAction.FINISHED, 0);
			// Rows 1 to 4 are the actions the finished sync queued, matching the 1 + 3 counts
			// checked next in column 10.
			int[] rows = { 1, 2, 3, 4 };
			QueuePanelTest.waitFor(p, SyncAction.FINISHED, rows);
			// The cell text doubles as the failure message, so a mismatch shows the whole summary.
			assertTrue(QueuePanelTest.cell(p, 0, 10), QueuePanelTest.cell(p, 0, 10).contains("<=: 1, =>: 3"));
			assertEquals("remote a", QueuePanelTest.read(new File(local, "a.txt")));
			assertEquals("remote b", QueuePanelTest.read(new File(local, "sub/b.txt")));
			assertEquals("local c", QueuePanelTest.read(server.root.resolve("data/c.txt").toFile()));
			// copies kept their times: the same sync again finds every pair equal and queues nothing
			QueuePanelTest.press("OK");
			p.enqueue(source, null, FileNode.fromFile(local.getParentFile()), null, (short) 0, null, false);
			// Row 5 is the repeated sync item itself.
			QueuePanelTest.waitFor(p, SyncAction.FINISHED, 5);
			assertTrue(QueuePanelTest.cell(p, 5, 10).endsWith("<=: 0, =>: 0, Delete: 0, !=: 0, ==: 3"));
			// Six rows means the second run added no action rows.
			assertEquals(6, p.getModel().getRowCount());
			p.stopQueue();
		}
	}

	@Test
	public void localToRemoteSyncMakesAndDeletesFoldersInsideTheTarget() throws Exception {
		try (SftpTestServer server = new SftpTestServer()) {
			QueuePanel p = QueuePanelTest.panel();
			tree(server.root.toFile(), "b.txt", "outside", "data/sub/b.txt", "extra", "data/new/old.txt", "o");
			File local = tree("sync-up", "new/x.txt", "x", "new/old.txt", "o", "new/more/y.txt", "y");
			// Direction 2 with deletes allowed makes the target mirror the source.
			MainApp.getSettings().direction = 2;
			MainApp.getSettings().deleteAllowed = true;
			// Built by hand rather than through enqueue, so the target is /data itself and not a
			// folder named after the source inside it.
			SyncQueueItem item = new SyncQueueItem();
			item.setSource(FileNode.fromFile(local));
			item.setTarget(new FtpFile(server.folder(false), "/data", true));
			p.getModel().addItems(new Object[] { item });
			p.startQueue();
			QueuePanelTest.waitFor(p, SyncAction.FINISHED, 0);
			// The number of action rows is not fixed, so the test waits on every row present once
			// the sync row is done.
			int[] rows = new int[p.getModel().getRowCount()];
			for (int i = 0; i < rows.length; i++)
				rows[i] = i;
			QueuePanelTest.waitFor(p, SyncAction.FINISHED, rows);
			for (int r : rows)
				assertEquals(QueuePanelTest.cell(p, r, 10), "OK", QueuePanelTest.cell(p, r, 7));
			assertEquals("y", QueuePanelTest.read(server.root.resolve("data/new/more/y.txt").toFile()));
			// data/sub exists only on the target, so it is deleted.
			assertFalse(server.root.resolve("data/sub").toFile().exists());
			// b.txt lies outside /data and must survive the deletes.
			assertEquals("outside", QueuePanelTest.read(server.root.resolve("b.txt").toFile()));
			// a folder uploads into the remote folder of its name that is there already
			QueuePanelTest.file(new File(local, "new/more"), "z.txt", "z");
			p.enqueue(QueuePanelTest.local(new File(local, "new")), null, item.getTarget(), null, (short) 0, null, false);
			// The new sync item takes the first row after the earlier ones.
			QueuePanelTest.waitFor(p, SyncAction.FINISHED, rows.length);
			assertEquals("z", QueuePanelTest.read(server.root.resolve("data/new/more/z.txt").toFile()));
			p.stopQueue();
		}
	}

	@Test
	public void remoteToRemoteSyncScansTheTargetAsAFolder() throws Exception {
		try (SftpTestServer server = new SftpTestServer()) {
			QueuePanel p = QueuePanelTest.panel();
			tree(server.root.resolve("L").toFile(), "a.txt", "a");
			tree(server.root.resolve("T/L").toFile(), "t.txt", "t");
			QueuePanelTest.press("OK");
			p.enqueue(new FileNode[] { new FtpFile(server.folder(false), "/L", true) }, null,
					new FtpFile(server.folder(false), "/T", true), null, (short) 0, null, false);
			// Runs row 0 through applyAction with 0 instead of starting the whole queue.
			p.getModel().applyAction(new int[] { 0 }, 0);
			QueuePanelTest.waitFor(p, SyncAction.FINISHED, 0);
			assertTrue(QueuePanelTest.cell(p, 0, 10), QueuePanelTest.cell(p, 0, 10).contains("<=: 1, =>: 1"));
			// Both sides are on the server, so the queued action is a remote copy.
			assertEquals("Remote copy", QueuePanelTest.cell(p, 1, 4));
		}
	}

	@Test
	public void localTreesSyncOneWayWithExcludesAndDeletes() throws Exception {
		QueuePanel p = QueuePanelTest.panel();
		File left = tree("one-way-left", "new.txt", "new", "skip.tmp", "t", "same.txt", "s");
		File right = tree("one-way-right", "same.txt", "s", "old.txt", "gone");
		SyncOptions o = MainApp.getSettings();
		// The pattern keeps skip.tmp out of the scan, so it is neither copied nor counted.
		o.excludes = new String[] { "**/*.tmp" };
		o.direction = 2;
		o.deleteAllowed = true;
		SyncQueueItem item = new SyncQueueItem();
		item.setSource(FileNode.fromFile(left));
		item.setTarget(FileNode.fromFile(right));
		p.getModel().addItems(new Object[] { item });
		p.startQueue();
		QueuePanelTest.waitFor(p, SyncAction.FINISHED, 0);
		QueuePanelTest.waitFor(p, SyncAction.FINISHED, 1, 2);
		assertEquals("new", QueuePanelTest.read(new File(right, "new.txt")));
		assertFalse(new File(right, "skip.tmp").exists());
		assertFalse(new File(right, "old.txt").exists());
		p.stopQueue();
	}

	static SyncContext context(File left, File right) {
		// The settings object is passed live, so later changes to it still affect computeAction.
		return new SyncContext(FileNode.fromFile(left), FileNode.fromFile(right), MainApp.getSettings(), null);
	}

	@Test
	public void pairActionsFollowSidesSizesTimesAndSettings() throws Exception {
		File l = tree("rules-l", "x", "12", "y", "1"), r = tree("rules-r", "x", "123", "y", "2");
		// Left y is newer than right y (2000000000000 ms against 1000000000000 ms since the
		// epoch), and both files are 1 byte.
		new File(l, "y").setLastModified(2000000000000L);
		new File(r, "y").setLastModified(1000000000000L);
		SyncContext c = context(l, r);
		FileNode lx = FileNode.fromFile(new File(l, "x")), ly = FileNode.fromFile(new File(l, "y"));
		FileNode ry = FileNode.fromFile(new File(r, "y"));
		// 2 is the code for an only-left file, 1 for an only-right one, and -1 when nothing is
		// done: an empty pair, two folders, or a file against a folder.
		assertEquals(2, new SyncPair(lx, null).computeAction(c, null));
		assertEquals(1, new SyncPair(null, lx).computeAction(c, null));
		assertEquals(-1, new SyncPair(null, null).computeAction(c, null));
		assertEquals(-1, new SyncPair(FileNode.fromFile(l), FileNode.fromFile(r)).computeAction(c, null));
		assertEquals(-1, new SyncPair(lx, FileNode.fromFile(r)).computeAction(c, null));
		assertEquals(2, new SyncPair(ly, ry).computeAction(c, null));
		// Swapping the pair swaps the result, because the newer file is now on the right.
		assertEquals(1, new SyncPair(ry, ly).computeAction(c, null));
		MainApp.getSettings().ignoreTime = true;
		// With times ignored, the equal 1-byte sizes make the pair equal (0).
		assertEquals(0, new SyncPair(ly, ry).computeAction(c, null));
		MainApp.getSettings().direction = 1;
		// Direction 1 gives an only-left file no copy; once deletes are allowed it gets 4, the
		// delete code.
		assertEquals(-1, new SyncPair(lx, null).computeAction(c, null));
		MainApp.getSettings().deleteAllowed = true;
		assertEquals(4, new SyncPair(lx, null).computeAction(c, null));
	}

	@Test
	public void scannerListsARemoteFolderAgainAfterAFailedTry() throws Exception {
		try (SftpTestServer server = new SftpTestServer()) {
			FolderItem f = server.folder(false);
			f.maxRetries = 2;
			f.waitCycles = 1;
			FtpFile dir = new FtpFile(f, "/late", true);
			File late = server.root.resolve("late").toFile();
			int[] calls = { 0 };
			// The counter sits in an array so the anonymous subclass can change it.
			SyncContext c = new SyncContext(dir, dir, MainApp.getSettings(), null) {
				void reportProgress(RemoteFile file) {
					if (++calls[0] == 3) // the wait after the first, failed listing
						new File(late, "sub").mkdirs();
					super.reportProgress(file);
				}
			};
			// /late doesn't exist at first, so the first listing fails; with maxRetries 2 and
			// waitCycles 1 the scanner waits and lists again.
			FileScanner s = new FileScanner(c, MainApp.getSettings(), "/", null);
			s.setIncludes(new String[] { "**" });
			s.setExcludes(new String[0]);
			s.scan(dir, "", false);
			// The one entry is the sub folder made during the wait.
			assertEquals(1, s.included.size());
		}
	}

	@Test
	public void scannerMatchesFolderPatternsWithItsOwnSeparator() throws Exception {
		File t = tree("backslash", "sub/b.txt", "b", "a.txt", "a");
		FileScanner s = new FileScanner(context(t, t), MainApp.getSettings(), "\\", null);
		s.setIncludes(new String[] { "**" });
		// With "\\" as the scanner's separator, an exclude written "sub/" still drops the sub
		// folder and its b.txt, leaving only a.txt.
		s.setExcludes(new String[] { "sub/" });
		s.scan(FileNode.fromFile(t), "", false);
		assertEquals("[" + new File(t, "a.txt") + "]", s.included.toString());
	}

	@Test
	public void modelFiltersPairsAndReportsTheSession() throws Exception {
		File l = tree("model-l", "a", "1", "b", "2"), r = tree("model-r", "b", "2", "c", "3");
		// Same times and same content make b an equal pair.
		new File(l, "b").setLastModified(1000000000000L);
		new File(r, "b").setLastModified(1000000000000L);
		SyncContext c = context(l, r);
		List<SyncPair> pairs = new ArrayList<SyncPair>();
		pairs.add(new SyncPair(FileNode.fromFile(new File(l, "a")), null));
		pairs.add(new SyncPair(FileNode.fromFile(new File(l, "b")), FileNode.fromFile(new File(r, "b"))));
		pairs.add(new SyncPair(null, FileNode.fromFile(new File(r, "c"))));
		for (SyncPair s : pairs) {
			s.computeAction(c, null);
			// Adopts the computed action as the pair's chosen one, which the model's counts and
			// actions read.
			s.useComputedAction();
		}
		SyncModel m = new SyncModel();
		m.setSession(c);
		// Each offset is the root path's length plus one for the separator after it.
		m.setDirectories(l.getPath().length() + 1, r.getPath().length() + 1, c.getLeftRoot(), c.getRightRoot());
		m.setPairs(pairs);
		// Passing all false and -1 lists all three pairs.
		m.setFilter(false, false, false, false, -1);
		assertEquals(3, m.getSize());
		// c counts as <=, a as =>, and b as ==.
		assertTrue(m.buildSummary(true), m.buildSummary(true).endsWith("<=: 1, =>: 1, Delete: 0, !=: 0, ==: 1"));
		assertTrue(m.describeSession(c).contains(l.getPath()));
		// The equal pair yields no action, leaving two.
		assertEquals(2, m.buildActions(c).length);
		m.setFilter(true, false, true, false, -1);
		assertEquals(1, m.getSize());
		// Only pair a passes this filter, and its action's source is the left file.
		assertEquals(l.getPath() + File.separator + "a", ((QueueItem) m.buildActions(c)[0]).getSource().getPath());
	}

	@Test
	public void runWithTimeoutReturnsOrTimesOut() throws Exception {
		// An empty thread returns well inside the 5000 ms limit.
		TimedRunner.runWithTimeout(new Thread(() -> { }), 5000);
		try {
			TimedRunner.runWithTimeout(new Thread(() -> {
				try {
					// A sleep far longer than the 50 ms limit must end in a TimeoutException.
					Thread.sleep(5000);
				} catch (InterruptedException e) {
				}
			}), 50);
			fail("no timeout");
		} catch (TimeoutException e) {
		}
	}
}
