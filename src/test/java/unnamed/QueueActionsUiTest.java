package unnamed;

import static org.junit.Assert.*;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;

import org.junit.Test;

/* UI pieces of the queue: bundle keys, dialogs' results, key bindings, moves and sorting. */
public class QueueActionsUiTest {

	@Test
	public void bundleHoldsEveryKeyTheCodeReads() throws Exception {
		ResourceBundle bundle = ResourceBundle.getBundle("resources.bundle.strings");
		Pattern call = Pattern.compile("(?:tran|getString)\\(\\s*\"([^\"]+)\"");
		int n = 0;
		for (File f : new File("src/main/java/unnamed").listFiles()) {
			Matcher m = call.matcher(new String(Files.readAllBytes(f.toPath()), "UTF-8"));
			while (m.find()) {
				assertTrue(f.getName() + ": " + m.group(1), bundle.containsKey(m.group(1)));
				n++;
			}
		}
		assertTrue(n > 40);
	}

	/** Shows the dialog on the EDT-less test thread; a helper thread types text and presses a button. */
	static void answer(final JDialog d, final String text, final String button) {
		new Thread() {
			public void run() {
				try {
					while (!d.isShowing())
						Thread.sleep(20);
					SwingUtilities.invokeAndWait(() -> press(d, text, button));
				} catch (Exception e) {
					d.dispose();
				}
			}
		}.start();
		d.setVisible(true);
	}

	static void press(java.awt.Container c, String text, String button) {
		for (java.awt.Component k : c.getComponents()) {
			if (k instanceof javax.swing.JTextField && text != null)
				((javax.swing.JTextField) k).setText(text);
			if (k instanceof AbstractButton && button.equals(((AbstractButton) k).getText()))
				((AbstractButton) k).doClick();
			else if (k instanceof java.awt.Container)
				press((java.awt.Container) k, text, button);
		}
	}

	@Test
	public void dialogsReportWhatWasConfirmed() throws Exception {
		ScheduleDialog s = new ScheduleDialog(null, null);
		answer(s, "2030-01-02 03:04", "OK");
		assertTrue(s.confirmed);
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2030-01-02 03:04"), s.schedule);
		s = new ScheduleDialog(null, s.schedule);
		answer(s, "", "OK");
		assertTrue(s.confirmed);
		assertNull(s.schedule);
		s = new ScheduleDialog(null, null);
		answer(s, "2030-01-02 03:04", "Cancel");
		assertFalse(s.confirmed);
		WarningDialog w = new WarningDialog(null);
		answer(w, null, "OK");
		assertTrue(w.confirmed);
		w = new WarningDialog(null);
		answer(w, null, "Cancel");
		assertFalse(w.confirmed);
		SyncQueueItem item = new SyncQueueItem();
		item.setSource(FileNode.fromFile(new File("s1.txt")));
		item.setTarget(item.getSource());
		ItemEditDialog e = new ItemEditDialog(null, null, new SyncAction[] { item }, new QueueModel(null));
		assertTrue(e.init());
		assertEquals("Auto", e.typeBox.getSelectedItem());
		answer(e, null, "OK");
		assertNull(item.getTransferType());
		List<String> shown = new ArrayList<String>();
		labels(new ItemPropertiesDialog(null, item, false), shown);
		assertEquals(java.util.Arrays.asList("Status", "Waiting", "Schedule", ""), shown.subList(4, 8));
		item.setSchedule(new SimpleDateFormat(ScheduleDialog.FORMAT).parse("2030-01-02 03:04"));
		labels(new ItemPropertiesDialog(null, item, false), shown);
		assertEquals("2030-01-02 03:04", shown.get(15));
		for (Window win : Window.getWindows())
			assertFalse(win.isShowing());
	}

	static void labels(java.awt.Container c, List<String> texts) {
		for (java.awt.Component k : c.getComponents())
			if (k instanceof javax.swing.JLabel)
				texts.add(((javax.swing.JLabel) k).getText());
			else if (k instanceof java.awt.Container)
				labels((java.awt.Container) k, texts);
	}

	/** The panel as MainApp builds it, holding items for a.txt, b.txt, c.txt, a.txt (in that order). */
	static QueuePanel panelWithItems(List<SyncAction> made) throws Exception {
		QueuePanel panel = MainApp.getInstance().getQueuePanel();
		panel.getModel().clear();
		File dir = Files.createTempDirectory("queue").toFile();
		for (String n : new String[] { "a.txt", "b.txt", "c.txt", "a.txt" }) {
			File f = new File(dir, n);
			f.createNewFile();
			SyncAction item = new SyncAction();
			item.setSource(FileNode.fromFile(f));
			item.setTarget(FileNode.fromFile(new File(dir, "out-" + n)));
			made.add(item);
		}
		panel.getModel().addItems(made.toArray());
		edt(() -> {
		});
		return panel;
	}

	/** Runs on the event thread, as menu and key actions do (the model fires there at once). */
	static void edt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	static int[] order(QueuePanel panel, List<SyncAction> made) {
		int[] at = new int[made.size()];
		for (int i = 0; i < at.length; i++)
			at[i] = panel.getModel().getItems().indexOf(made.get(i));
		return at;
	}

	@Test
	public void actionsAreBoundAndEnabledByQueueState() throws Exception {
		QueuePanel panel = MainApp.getInstance().getQueuePanel();
		JTable table = panel.getTable();
		Action[] bound = { panel.getStartAction(), panel.getRetryAction(), panel.getResumeAction(),
				panel.getMoveFirstAction(), panel.getMoveDownAction(), panel.getMoveBottomAction(),
				panel.getMoveTopAction(), panel.getSortAction(), panel.getRemoveDuplicatesAction(),
				panel.getRescheduleAction(), panel.getDeleteAction(), panel.getCancelAction(),
				panel.getLockAction(), panel.getPropertiesAction(), panel.getEditAction(), panel.getPauseAction() };
		for (Action a : bound) {
			Object key = table.getInputMap(JComponent.WHEN_FOCUSED).get((javax.swing.KeyStroke) a.getValue(Action.ACCELERATOR_KEY));
			assertSame(a, table.getActionMap().get(key));
		}
		boolean running = panel.getActions().getStatus() == 3;
		assertEquals(!running, panel.getEditAction().isEnabled());
		assertEquals(!running, panel.getPropertiesAction().isEnabled());
	}

	@Test
	public void moveActionsReorderSelectedRows() throws Exception {
		List<SyncAction> made = new ArrayList<SyncAction>();
		QueuePanel panel = panelWithItems(made);
		JTable table = panel.getTable();
		table.setRowSelectionInterval(2, 2);
		edt(() -> panel.getPauseAction().actionPerformed(null));
		assertArrayEquals(new int[] { 2 }, table.getSelectedRows());
		edt(() -> panel.getMoveUpAction().actionPerformed(null));
		assertArrayEquals(new int[] { 0, 2, 1, 3 }, order(panel, made));
		assertArrayEquals(new int[] { 1 }, table.getSelectedRows());
		edt(() -> panel.getMoveTopAction().actionPerformed(null));
		assertArrayEquals(new int[] { 1, 2, 0, 3 }, order(panel, made));
		edt(() -> panel.getMoveDownAction().actionPerformed(null));
		assertArrayEquals(new int[] { 0, 2, 1, 3 }, order(panel, made));
		edt(() -> panel.getMoveBottomAction().actionPerformed(null));
		assertArrayEquals(new int[] { 0, 1, 3, 2 }, order(panel, made));
		table.setRowSelectionInterval(3, 3);
		edt(() -> panel.getMoveFirstAction().actionPerformed(null));
		assertArrayEquals(new int[] { 1, 2, 0, 3 }, order(panel, made));
		edt(() -> panel.getRemoveDuplicatesAction().actionPerformed(null));
		assertEquals(3, panel.getModel().getRowCount());
		assertEquals(-1, panel.getModel().getItems().indexOf(made.get(3)));
	}

	@Test
	public void headerClickSortsAndFlips() throws Exception {
		List<SyncAction> made = new ArrayList<SyncAction>();
		QueuePanel panel = panelWithItems(made);
		made.remove(3);
		panel.getModel().removeRows(new int[] { 3 });
		edt(() -> {
		});
		final JTable table = panel.getTable();
		int col = 0;
		for (; col < table.getColumnCount(); col++) {
			java.util.Set<String> seen = new java.util.HashSet<String>();
			for (int r = 0; r < 3; r++)
				seen.add(String.valueOf(table.getValueAt(r, col)));
			if (seen.size() == 3)
				break;
		}
		JTableHeader header = table.getTableHeader();
		header.setSize(table.getColumnModel().getTotalColumnWidth(), 20);
		java.awt.Rectangle rect = header.getHeaderRect(col);
		final MouseEvent click = new MouseEvent(header, MouseEvent.MOUSE_CLICKED, 0, 0, rect.x + 2, 5, 1, false);
		edt(() -> {
			for (java.awt.event.MouseListener l : header.getMouseListeners())
				l.mouseClicked(click);
		});
		int[] first = order(panel, made);
		edt(() -> {
			for (java.awt.event.MouseListener l : header.getMouseListeners())
				l.mouseClicked(click);
		});
		int[] second = order(panel, made);
		for (int i = 0; i < 3; i++)
			assertEquals(2 - first[i], second[i]);
		final int c = col;
		edt(() -> {
			panel.getModel().getItems().add(0, panel.getModel().getItems().remove(2));
			table.changeSelection(0, c, false, false);
			panel.getSortAction().actionPerformed(null);
		});
		assertArrayEquals(first, order(panel, made));
	}
}
