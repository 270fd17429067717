/*
 * Drives the one QueuePanel that MainApp hands out, so rows and queue state carry over between
 * tests and each test starts by calling panel() to stop and empty it. Rows are added with enqueue
 * and checked in two ways: through table cells and through files on disk. In the cells, column 4
 * holds the kind, 6 the status word, 7 the result, 9 the lock and 10 the error text. waitFor polls
 * row status until jobs finish. press answers the modal dialogs that enqueue raises, from a
 * background thread.
 */
package unnamed;

import static org.junit.Assert.*;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Date;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/* The queue's jobs through QueuePanel as MainApp builds it: enqueue, run, row actions, persistence. */
public class QueuePanelTest {
	/**
	 * Temporary home shared by all tests here; several tests write the same names under it, such
	 * as src/a.txt, and file() overwrites them.
	 */
	static File dir;

	/**
	 * Runs once, before any test of this class asks MainApp for its panel, so the app's home
	 * points at a fresh directory.
	 */
	@BeforeClass
	public static void home() throws Exception {
		dir = Files.createTempDirectory("qp").toFile();
		System.setProperty("unnamed.home", dir.getPath());
	}

	/**
	 * The queue is stopped before the model is cleared, so no running job is still updating rows
	 * that are being removed.
	 */
	static QueuePanel panel() throws Exception {
		QueuePanel p = MainApp.getInstance().getQueuePanel();
		p.stopQueue();
		p.getModel().clear();
		return p;
	}

	/**
	 * Creates missing parent folders and writes the text in the platform charset, replacing any
	 * earlier content.
	 */
	static File file(File d, String name, String text) throws Exception {
		d.mkdirs();
		File f = new File(d, name);
		Files.write(f.toPath(), text.getBytes());
		return f;
	}

	/**
	 * Keeps the given order, so the rows one enqueue call adds can be matched to f[0], f[1] and so
	 * on.
	 */
	static FileNode[] local(File... f) {
		FileNode[] n = new FileNode[f.length];
		for (int i = 0; i < f.length; i++)
			n[i] = FileNode.fromFile(f[i]);
		return n;
	}

	/**
	 * Polls every 50 ms for up to 300 tries, about 15 seconds, until every listed model row has
	 * the status. Once they match, an empty invokeAndWait lets Swing events already queued, such
	 * as table repaints, run before the caller reads cells.
	 */
	static void waitFor(QueuePanel p, short status, int... rows) throws Exception {
		for (int t = 0; t < 300; t++) {
			boolean all = true;
			for (int r : rows)
				all &= p.getModel().getItems().get(r).getStatus() == status;
			if (all) {
				SwingUtilities.invokeAndWait(() -> { });
				return;
			}
			Thread.sleep(50);
		}
		fail("rows never reached status " + status);
	}

	/**
	 * Reads through the JTable, not the model, so what is checked is the text the user would see;
	 * a null cell becomes "null".
	 */
	static String cell(QueuePanel p, int row, int col) {
		return String.valueOf(p.getTable().getValueAt(row, col));
	}

	static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()));
	}

	@Test
	public void uploadsDownloadsAndCopiesRunWithResultInRows() throws Exception {
		try (SftpTestServer server = new SftpTestServer()) {
			QueuePanel p = panel();
			File src = new File(dir, "src");
			File a = file(src, "a.txt", "alpha"), b = file(src, "b.txt", "beta");
			new File(server.root.toFile(), "up").mkdir();
			file(server.root.toFile(), "r1.txt", "remote one");
			FolderItem site = server.folder(false);
			File down = new File(dir, "down"), copy = new File(dir, "copy");
			down.mkdirs();
			copy.mkdirs();
			// Three enqueues of two items each give 6 rows: uploads of a and b to /up, downloads
			// of r1 and r2 into down, and a local copy into copy forced to BINARY. r2.txt does not
			// exist yet, so row 3 is expected to fail.
			p.enqueue(local(a, b), null, new FtpFile(site, "/up", true), null, (short) 0, null, false);
			p.enqueue(new FileNode[] { new FtpFile(site, "/r1.txt", false), new FtpFile(site, "/r2.txt", false) },
					null, FileNode.fromFile(down), null, (short) 0, null, false);
			p.enqueue(local(a, b), null, FileNode.fromFile(copy), null, (short) 0, TransferType.BINARY, true);
			assertEquals(6, p.getModel().getRowCount());
			assertEquals("Upload", cell(p, 0, 4));
			assertEquals("Download", cell(p, 2, 4));
			assertEquals("Local copy", cell(p, 4, 4));
			p.startQueue();
			// The failing row also reaches FINISHED; the result column, not the status, tells OK
			// from Failed.
			waitFor(p, SyncAction.FINISHED, 0, 1, 2, 3, 4, 5);
			assertEquals("alpha", read(new File(server.root.toFile(), "up/a.txt")));
			assertEquals("beta", read(new File(server.root.toFile(), "up/b.txt")));
			assertEquals("remote one", read(new File(down, "r1.txt")));
			assertEquals("beta", read(new File(copy, "b.txt")));
			for (int r : new int[] { 0, 1, 2, 4, 5 })
				assertEquals("OK", cell(p, r, 7));
			assertEquals("Failed", cell(p, 3, 7));
			assertNotEquals("", cell(p, 3, 10));
			// retry of the failed row runs it again
			file(server.root.toFile(), "r2.txt", "remote two");
			// Only the selected row 3 is retried. It is already FINISHED, so the short sleep lets
			// the retry change its status before waitFor starts checking, or waitFor would return
			// at once.
			p.getTable().setRowSelectionInterval(3, 3);
			p.retryFailed();
			Thread.sleep(100);
			waitFor(p, SyncAction.FINISHED, 3);
			assertEquals("OK", cell(p, 3, 7));
			assertEquals("remote two", read(new File(down, "r2.txt")));
			// a missing source fails its row and leaves the target as it was
			a.delete();
			// a.txt is gone now, so both the upload and the copy add rows 6 and 7, which must fail
			// with the file system's missing-file text.
			p.enqueue(local(a), null, new FtpFile(site, "/up", true), null, (short) 0, null, false);
			p.enqueue(local(a), null, FileNode.fromFile(copy), null, (short) 0, null, false);
			p.startQueue();
			waitFor(p, SyncAction.FINISHED, 6, 7);
			for (int r : new int[] { 6, 7 })
				assertTrue(cell(p, r, 10), cell(p, r, 10).contains("No such file or directory"));
			// The files from the first run keep their old content, showing a failed job did not
			// truncate or replace its target.
			assertEquals("alpha", read(new File(server.root.toFile(), "up/a.txt")));
			assertEquals("alpha", read(new File(copy, "a.txt")));
			p.stopQueue();
			// After stopQueue the actions report STOPPED.
			assertEquals(QueueActions.STOPPED, p.getActions().getStatus());
		}
	}

	/** Presses the button of the next modal dialog shown. */
	static void press(final String button) {
		// Polls on its own thread every 25 ms, up to 200 times (about 5 seconds), for any showing
		// JDialog. It clicks on the Swing thread and returns after the first dialog, so each call
		// answers one dialog. Exceptions and timeouts end the thread silently, leaving the test's
		// own assertions to notice.
		new Thread(() -> {
			try {
				for (int t = 0; t < 200; t++) {
					for (Window w : Window.getWindows())
						if (w instanceof JDialog && w.isShowing()) {
							SwingUtilities.invokeAndWait(() -> click(w, button));
							return;
						}
					Thread.sleep(25);
				}
			} catch (Exception e) {
			}
		}).start();
	}

	/**
	 * Walks the component tree depth first and clicks every button whose text equals the label; a
	 * matching button's children are not searched.
	 */
	static void click(java.awt.Container c, String button) {
		for (java.awt.Component k : c.getComponents())
			if (k instanceof AbstractButton && button.equals(((AbstractButton) k).getText()))
				((AbstractButton) k).doClick();
			else if (k instanceof java.awt.Container)
				click((java.awt.Container) k, button);
	}

	@Test
	public void enqueueRefusesRootUploadAndArchiveDownloadAndAsksForSyncFolders() throws Exception {
		QueuePanel p = panel();
		// No server is needed here, because every case is refused or stopped at a dialog before
		// any transfer starts.
		FolderItem site = new FolderItem("127.0.0.1", 22, "u", "p");
		FileNode[] a = local(file(new File(dir, "src"), "a.txt", "alpha"));
		try {
			p.enqueue(a, null, new FtpFile(site, "/", true), null, (short) 0, null, false);
			fail("upload to the root accepted");
		} catch (UnsupportedOperationException e) {
		}
		// A download into a .zip target adds no row and instead leaves a message mentioning
		// "archive" on the status panel; the empty invokeAndWait lets that update run first.
		p.enqueue(new FileNode[] { new FtpFile(site, "/r.txt", false) }, null,
				FileNode.fromFile(new File(dir, "x.zip")), null, (short) 0, null, false);
		assertEquals(0, p.getModel().getRowCount());
		SwingUtilities.invokeAndWait(() -> { });
		assertTrue(((StatusPanel) MainApp.getInstance().getStatusPanel(null)).getText().contains("archive"));
		FileNode[] folder = { new FtpFile(site, "/data", true) };
		// press is started before enqueue because enqueue waits on the modal dialog that a remote
		// folder raises. Cancel leaves the model empty, and OK adds one SyncQueueItem.
		press("Cancel");
		p.enqueue(folder, null, FileNode.fromFile(dir), null, (short) 0, null, false);
		assertEquals(0, p.getModel().getRowCount());
		press("OK");
		p.enqueue(folder, null, FileNode.fromFile(dir), null, (short) 0, null, false);
		assertEquals(1, p.getModel().getRowCount());
		assertTrue(p.getModel().getItems().get(0) instanceof SyncQueueItem);
	}

	@Test
	public void rowActionsPauseResumeStopCancelStartLockScheduleAndMove() throws Exception {
		QueuePanel p = panel();
		File src = new File(dir, "rows"), out = new File(dir, "rows-out");
		out.mkdirs();
		p.enqueue(local(file(src, "1", "1"), file(src, "2", "2"), file(src, "3", "3"), file(src, "4", "4"),
				file(src, "5", "5")), null, FileNode.fromFile(out), null, (short) 0, null, false);
		QueueModel m = p.getModel();
		List<SyncAction> it = m.getItems();
		// Action codes as these asserts show: 1 pauses, 2 sets Waiting, 3 stops and 0 starts a
		// row.
		m.applyAction(new int[] { 0, 1 }, 1);
		assertEquals("Paused", cell(p, 0, 6));
		m.applyAction(new int[] { 1 }, 2);
		assertEquals("Waiting", cell(p, 1, 6));
		m.applyAction(new int[] { 1 }, 3);
		assertEquals("Stopped", cell(p, 1, 6));
		m.cancelRows(new int[] { 2 });
		assertEquals("Cancelled", cell(p, 2, 7));
		// start of one row runs just that row, the queue staying stopped
		m.applyAction(new int[] { 3 }, 0);
		waitFor(p, SyncAction.FINISHED, 3);
		// Only row 3's file "4" is copied; "1" is absent because row 0 never ran.
		assertTrue(new File(out, "4").exists());
		assertFalse(new File(out, "1").exists());
		// the queue skips stopped, locked and not yet due rows
		m.applyAction(new int[] { 0 }, 2);
		// Row 0 is set Waiting and then locked, and row 4 is scheduled 600000 ms (ten minutes)
		// ahead, so after 800 ms of running both are still Waiting.
		m.toggleLock(new int[] { 0 });
		assertEquals("Locked", cell(p, 0, 9));
		it.get(4).setSchedule(new Date(System.currentTimeMillis() + 600000));
		p.startQueue();
		Thread.sleep(800);
		assertEquals("Waiting", cell(p, 0, 6));
		assertEquals("Waiting", cell(p, 4, 6));
		// A due time one second in the past lets row 4 run. Unlocking row 0 then lets it run, and
		// row 1 stays Stopped all along.
		it.get(4).setSchedule(new Date(System.currentTimeMillis() - 1000));
		waitFor(p, SyncAction.FINISHED, 4);
		m.toggleLock(new int[] { 0 });
		waitFor(p, SyncAction.FINISHED, 0);
		assertEquals("Stopped", cell(p, 1, 6));
		p.stopQueue();
		// move first puts rows before the first unfinished one; duplicates go
		SyncAction last = it.get(4);
		// Rows 0, 3 and 4 are finished, row 1 is stopped and row 2 is cancelled, so the first
		// unfinished row is 1. Row 4 moves to index 1, and moveFirst returns the new indexes.
		assertArrayEquals(new int[] { 1 }, m.moveFirst(new int[] { 4 }));
		assertSame(last, it.get(1));
		// Adding row 0's item again gives one duplicate; removeDuplicates reports 1 and the count
		// goes back from 6 to 5.
		m.addItems(new Object[] { it.get(0) });
		assertEquals(1, m.removeDuplicates());
		assertEquals(5, m.getRowCount());
	}

	@Test
	public void queueIsSavedAutoSavedRestoredAndOpened() throws Exception {
		QueuePanel p = panel();
		FolderItem site = new FolderItem("h.example", 2222, "u", "pw");
		File out = new File(dir, "saved");
		p.enqueue(local(file(new File(dir, "src"), "a.txt", "a")), null, new FtpFile(site, "/in", true), null,
				(short) 0, TransferType.ASCII, false);
		p.enqueue(new FileNode[] { new FtpFile(site, "/r.txt", false) }, null, FileNode.fromFile(out), null,
				(short) 0, null, false);
		// A fixed schedule gives the schedule column the same text both before and after the save
		// and load.
		p.getModel().getItems().get(1).setSchedule(new Date(123456789000L));
		File saved = new File(dir, "q.que");
		p.saveQueueTo(FileNode.fromFile(saved));
		// Loading q.que back must keep the site password. QueueModel.value on each loaded item
		// must also give the same text as the live table for every column of both rows.
		List<SyncAction> back = QueueModel.load(FileNode.fromFile(saved));
		assertEquals("pw", ((FtpFile) back.get(1).getSource()).getFolderInfo().getPassword());
		assertEquals(2, back.size());
		for (int c = 0; c < MainApp.QUEUE_COLUMNS.length; c++)
			for (int r = 0; r < 2; r++)
				assertEquals(cell(p, r, c), String.valueOf(QueueModel.value(back.get(r), c)));
		// Auto-save writes the queue to "<queue id>.crq" in the queue directory.
		File last = new File(AppPaths.getQueueDir(), QueueModel.getQueueId() + ".crq");
		p.autoSaveQueue(true);
		assertTrue(last.exists());
		p.getModel().clear();
		// The loop polls up to 100 times 50 ms for both rows instead of reading the model at once
		// after loadQueue(false).
		p.loadQueue(false);
		for (int t = 0; t < 100 && p.getModel().getRowCount() < 2; t++)
			Thread.sleep(50);
		assertEquals("sftp://u@h.example:2222/in/a.txt", cell(p, 0, 2));
		assertEquals(2, p.getModel().getRowCount());
		// Opening q.que through the dialog adds its two rows to the two restored ones, giving 4.
		new QueueDialog(p).open(saved);
		assertEquals(4, p.getModel().getRowCount());
		p.getModel().clear();
		// Auto-saving an empty queue deletes the .crq file instead of writing an empty one.
		p.autoSaveQueue(true);
		assertFalse(last.exists());
	}
}
