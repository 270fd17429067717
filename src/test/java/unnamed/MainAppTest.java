package unnamed;

import static org.junit.Assert.*;

import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

/* The start command: main window with queue table and popup, arguments as rows, queue kept over a restart. */
public class MainAppTest {
	@Test
	public void startEnqueuesArgumentsAndKeepsTheQueueOverRestart() throws Exception {
		File home = Files.createTempDirectory("home").toFile();
		System.setProperty("unnamed.home", home.getPath());
		try (SftpTestServer server = new SftpTestServer()) {
			Files.write(new File(server.root.toFile(), "r.txt").toPath(), "remote".getBytes());
			File a = QueuePanelTest.file(home, "a.txt", "local"), out = new File(home, "out");
			out.mkdirs();
			MainApp.main(new String[] { a.getPath(),
					"sftp://tester:secret@127.0.0.1:" + server.getPort() + "/r.txt", out.getPath() });
			QueuePanel p = MainApp.getInstance().getQueuePanel();
			JFrame frame = MainApp.getInstance().getMainFrame();
			assertTrue(frame.isShowing());
			assertEquals(11, p.getTable().getColumnCount());
			assertTrue(p.getPopupMenu().getComponentCount() > 5);
			assertEquals(2, p.getTable().getRowCount());
			assertEquals("Local copy", QueuePanelTest.cell(p, 0, 4));
			assertEquals("Download", QueuePanelTest.cell(p, 1, 4));
			p.startQueue();
			QueuePanelTest.waitFor(p, SyncAction.FINISHED, 0, 1);
			p.stopQueue();
			assertEquals("remote", QueuePanelTest.read(new File(out, "r.txt")));
			assertEquals("local", QueuePanelTest.read(new File(out, "a.txt")));
			SwingUtilities.invokeAndWait(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
			assertFalse(frame.isShowing());
			MainApp.main(new String[0]);
			QueuePanel restored = MainApp.getInstance().getQueuePanel();
			assertNotSame(p, restored);
			for (int t = 0; t < 100 && restored.getTable().getRowCount() < 2; t++)
				Thread.sleep(50);
			assertEquals(2, restored.getTable().getRowCount());
			assertEquals("OK", QueuePanelTest.cell(restored, 1, 7));
			MainApp.getInstance().getMainFrame().dispose();
		}
	}
}
