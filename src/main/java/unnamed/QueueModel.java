/*
 * Table model of the transfer queue: one row per SyncAction, columns MainApp.QUEUE_COLUMNS. It
 * holds the rules of the queue's jobs on rows (start, pause, resume, stop, cancel, move, sort,
 * remove duplicates, lock, delete, clear) and the queue file: one item a line, tab-separated
 * fields, nodes written as local paths or sftp://user[:password]@host:port/path.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

class QueueModel extends AbstractTableModel {
	static final String[] DIRECTIONS = { "Download", "Upload", "Local copy", "Remote copy", "Sync" };
	static final String[] STATUSES = { "Waiting", "Running", "Paused", "Stopped", "Retry", "Finished" };
	static final String[] RESULTS = { "OK", "Failed", "Cancelled" };
	private static final String UTF8 = "UTF-8";
	private static int queueId = 0;

	private final QueuePanel panel;
	private final List<SyncAction> items = new ArrayList<SyncAction>();
	private final TaskManager taskManager = new TaskManager();

	QueueModel(QueuePanel panel) {
		this.panel = panel;
	}

	/** Id of this program's queue, the name of its last-queue file. */
	static int getQueueId() {
		return queueId;
	}

	/** The items in row order; lock the model while walking it. */
	List<SyncAction> getItems() {
		return items;
	}

	TaskManager getTaskManager() {
		return taskManager;
	}

	public synchronized int getRowCount() {
		return items.size();
	}

	public int getColumnCount() {
		return MainApp.QUEUE_COLUMNS.length;
	}

	@Override
	public String getColumnName(int column) {
		return MainApp.QUEUE_COLUMNS[column];
	}

	@Override
	public Class<?> getColumnClass(int column) {
		return column == 3 ? Long.class : String.class;
	}

	public synchronized Object getValueAt(int row, int column) {
		return row < items.size() ? value(items.get(row), column) : null;
	}

	static Object value(SyncAction item, int column) {
		FileNode src = item.getSource();
		switch (column) {
		case 0:
			return src == null ? "" : src.getName();
		case 1:
			return toUrl(src);
		case 2:
			return toUrl(item.getTarget());
		case 3:
			return src == null ? 0L : src.getSize();
		case 4:
			int d = item.getDirection();
			return d < 0 ? "" : DIRECTIONS[d];
		case 5:
			return item.getTransferType() == null ? "Auto" : item.getTransferType().getName();
		case 6:
			return STATUSES[item.getStatus()];
		case 7:
			return item.isFinished() ? RESULTS[item.getResult()] : "";
		case 8:
			return item.getSchedule() == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm").format(item.getSchedule());
		case 9:
			return item.isLocked() ? "Locked" : "";
		default:
			return item.getMessage();
		}
	}

	void addItems(Object[] added) {
		synchronized (this) {
			for (int i = 0; i < added.length; i++)
				items.add((SyncAction) added[i]);
		}
		changed();
	}

	/** Repaints the row of the item (from any thread). */
	void itemChanged(final SyncAction item) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				int row;
				synchronized (QueueModel.this) {
					row = items.indexOf(item);
				}
				if (row >= 0)
					fireTableRowsUpdated(row, row);
			}
		});
	}

	/** Next item the runner may start, or null. */
	synchronized SyncAction nextReady(long now) {
		for (SyncAction item : items)
			if (item.isReady(now))
				return item;
		return null;
	}

	private synchronized List<SyncAction> rows(int[] rows) {
		List<SyncAction> list = new ArrayList<SyncAction>();
		for (int i = 0; i < rows.length; i++)
			if (rows[i] >= 0 && rows[i] < items.size())
				list.add(items.get(rows[i]));
		return list;
	}

	/**
	 * action 0 starts the rows now, 1 pauses waiting rows, 2 resumes paused ones to waiting, 3
	 * stops them (a running one is cancelled and ends stopped).
	 */
	void applyAction(int[] rows, int action) {
		for (SyncAction item : rows(rows)) {
			short s = item.getStatus();
			if (action == 0 && s != SyncAction.RUNNING && !item.isLocked()) {
				item.setStatus(SyncAction.WAITING);
				panel.getActions().runItem(item);
			} else if (action == 1 && (s == SyncAction.WAITING || s == SyncAction.RETRY)) {
				item.setStatus(SyncAction.PAUSED);
			} else if (action == 2 && s == SyncAction.PAUSED) {
				item.setStatus(SyncAction.WAITING);
			} else if (action == 3) {
				if (s == SyncAction.RUNNING)
					item.cancel(SyncAction.STOPPED);
				else if (!item.isFinished())
					item.setStatus(SyncAction.STOPPED);
			}
		}
		changed(true);
	}

	/** Cancels the rows: a running one is aborted, and every unfinished one ends cancelled. */
	void cancelRows(int[] rows) {
		for (SyncAction item : rows(rows)) {
			if (item.getStatus() == SyncAction.RUNNING) {
				item.cancel(SyncAction.FINISHED);
			} else if (!item.isFinished()) {
				item.setStatus(SyncAction.FINISHED);
				item.setResult(SyncAction.CANCELLED);
				item.setMessage("Cancelled");
			}
		}
		changed(true);
	}

	/** Locks unlocked rows and unlocks locked ones; running rows are left alone. */
	void toggleLock(int[] rows) {
		for (SyncAction item : rows(rows)) {
			if (item.getStatus() != SyncAction.RUNNING && !item.tryLock(true))
				item.unlock();
		}
		changed(true);
	}

	/** Removes the rows; a running one is cancelled first. */
	void removeRows(int[] rows) {
		List<SyncAction> gone = rows(rows);
		for (SyncAction item : gone)
			if (item.getStatus() == SyncAction.RUNNING)
				item.cancel(SyncAction.FINISHED);
		synchronized (this) {
			items.removeAll(gone);
		}
		changed();
	}

	void clear() {
		removeRows(allRows());
	}

	synchronized int[] allRows() {
		int[] all = new int[items.size()];
		for (int i = 0; i < all.length; i++)
			all[i] = i;
		return all;
	}

	/** Moves the rows, in their order, to start at index of the rest; returns their new rows. */
	int[] moveRows(int[] rows, int index) {
		List<SyncAction> moved = rows(rows);
		int[] now = new int[moved.size()];
		synchronized (this) {
			items.removeAll(moved);
			index = Math.max(0, Math.min(index, items.size()));
			items.addAll(index, moved);
			for (int i = 0; i < now.length; i++)
				now[i] = index + i;
		}
		changed();
		return now;
	}

	int[] moveUp(int[] rows) {
		return rows.length == 0 ? rows : moveRows(rows, min(rows) - 1);
	}

	int[] moveDown(int[] rows) {
		return rows.length == 0 ? rows : moveRows(rows, min(rows) + 1);
	}

	int[] moveTop(int[] rows) {
		return moveRows(rows, 0);
	}

	int[] moveBottom(int[] rows) {
		return moveRows(rows, Integer.MAX_VALUE);
	}

	/** Moves the rows before the first unfinished item of the rest, so they are run next. */
	int[] moveFirst(int[] rows) {
		List<SyncAction> moved = rows(rows);
		int index = 0;
		synchronized (this) {
			for (SyncAction item : items) {
				if (!moved.contains(item)) {
					if (!item.isFinished() && item.getStatus() != SyncAction.RUNNING)
						break;
					index++;
				}
			}
		}
		return moveRows(rows, index);
	}

	private static int min(int[] rows) {
		int m = Integer.MAX_VALUE;
		for (int r : rows)
			m = Math.min(m, r);
		return m;
	}

	/** Sorts the rows by the values of a column (numbers by value, text ignoring case). */
	void sort(final int column, final boolean ascending) {
		synchronized (this) {
			Collections.sort(items, new Comparator<SyncAction>() {
				public int compare(SyncAction a, SyncAction b) {
					Object x = value(a, column), y = value(b, column);
					int c = x instanceof Long ? ((Long) x).compareTo((Long) y)
							: String.valueOf(x).compareToIgnoreCase(String.valueOf(y));
					return ascending ? c : -c;
				}
			});
		}
		changed();
	}

	/** Drops later items with the same source and target as an earlier one; returns how many. */
	int removeDuplicates() {
		int n;
		synchronized (this) {
			Set<String> seen = new HashSet<String>();
			List<SyncAction> kept = new ArrayList<SyncAction>();
			for (SyncAction item : items)
				if (seen.add(toUrl(item.getSource()) + "\t" + toUrl(item.getTarget())))
					kept.add(item);
			n = items.size() - kept.size();
			items.clear();
			items.addAll(kept);
		}
		changed();
		return n;
	}

	private void changed() {
		changed(false);
	}

	/** Repaints the table; inPlace (rows changed, none added, removed or moved) keeps the selection. */
	private void changed(final boolean inPlace) {
		Runnable r = new Runnable() {
			public void run() {
				if (inPlace)
					fireTableRowsUpdated(0, getRowCount() - 1);
				else
					fireTableDataChanged();
			}
		};
		if (SwingUtilities.isEventDispatchThread())
			r.run();
		else
			SwingUtilities.invokeLater(r);
	}

	void save(FileNode file) throws Exception {
		saveTo(file, true);
	}

	/** Writes the queue file; without overwrite an existing file is an error. */
	void saveTo(FileNode file, boolean overwrite) throws IOException {
		if (!overwrite && file.exists())
			throw new IOException("File exists: " + file.getPath());
		Writer w = new OutputStreamWriter(file.openOutputStream(), UTF8);
		try {
			synchronized (this) {
				for (SyncAction item : items)
					w.write(toLine(item) + "\n");
			}
		} finally {
			w.close();
		}
	}

	/** Reads the items of a queue file; an item that was running comes back waiting. */
	static List<SyncAction> load(FileNode file) throws IOException {
		List<SyncAction> list = new ArrayList<SyncAction>();
		BufferedReader r = new BufferedReader(new InputStreamReader(file.openInputStream(), UTF8));
		try {
			String line;
			while ((line = r.readLine()) != null)
				if (line.length() > 0)
					list.add(fromLine(line));
		} finally {
			r.close();
		}
		return list;
	}

	private static String toLine(SyncAction item) {
		QueueItem q = item instanceof QueueItem ? (QueueItem) item : null;
		Object[] f = { item.getClass().getSimpleName(), item.getStatus(), item.getResult(),
				item.getTransferType() == null ? "" : item.getTransferType().getName(), item.isFlush(),
				item.getSchedule() == null ? "" : item.getSchedule().getTime(), item.getExtensionType(),
				item.getTaskId() == null ? "" : item.getTaskId(), q == null ? 0 : q.getCommand(),
				q == null ? 0 : q.getKind(), toUrl(item.getSource(), true), toUrl(item.getTarget(), true),
				item.getMessage().replace('\t', ' ').replace('\n', ' ') };
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < f.length; i++)
			sb.append(i == 0 ? "" : "\t").append(f[i]);
		return sb.toString();
	}

	private static SyncAction fromLine(String line) throws IOException {
		String[] f = line.split("\t", -1);
		if (f.length < 13)
			throw new IOException("Bad queue line: " + line);
		SyncAction item;
		try {
			item = (SyncAction) Class.forName("unnamed." + f[0]).newInstance();
		} catch (Exception e) {
			throw new IOException("Bad queue item type: " + f[0]);
		}
		short status = Short.parseShort(f[1]);
		item.setStatus(status == SyncAction.RUNNING ? SyncAction.WAITING : status);
		item.setResult(Short.parseShort(f[2]));
		item.setTransferType(f[3].length() == 0 ? null
				: f[3].equals(TransferType.ASCII.getName()) ? TransferType.ASCII : TransferType.BINARY);
		item.setFlush(Boolean.parseBoolean(f[4]));
		item.setSchedule(f[5].length() == 0 ? null : new Date(Long.parseLong(f[5])));
		item.setExtensionType(Short.parseShort(f[6]));
		item.setTaskId(f[7].length() == 0 ? null : f[7]);
		if (item instanceof QueueItem) {
			((QueueItem) item).setCommand(Short.parseShort(f[8]));
			((QueueItem) item).setKind(Short.parseShort(f[9]));
		}
		item.setSource(parseNode(f[10]));
		item.setTarget(parseNode(f[11]));
		item.setMessage(f[12]);
		return item;
	}

	/** A local path, or sftp://user@host:port/path for a remote node; "" for none. */
	static String toUrl(FileNode node) {
		return toUrl(node, false);
	}

	/** As toUrl(node), with the password after the user when asked and set (the queue file). */
	static String toUrl(FileNode node, boolean withPassword) {
		if (node == null)
			return "";
		if (!node.isRemote())
			return node.getAbsolutePath();
		FolderItem f = ((FtpFile) node).getFolderInfo();
		String path = node.getPath();
		String password = withPassword && f.getPassword() != null ? ":" + f.getPassword() : "";
		return "sftp://" + f.getUsername() + password + "@" + f.getHost() + ":" + f.getPort() + path
				+ (node.isDirectory() && !path.endsWith("/") ? "/" : "");
	}

	/**
	 * Reads a local path or sftp://user[:password]@host[:port]/path (a folder when it ends with
	 * '/'); null for "".
	 */
	static FileNode parseNode(String s) {
		if (s.length() == 0)
			return null;
		if (!s.startsWith("sftp://"))
			return FileNode.fromFile(new java.io.File(s));
		String rest = s.substring(7);
		int slash = rest.indexOf('/');
		String path = slash < 0 ? "/" : rest.substring(slash);
		String auth = slash < 0 ? rest : rest.substring(0, slash);
		int at = auth.lastIndexOf('@');
		String user = auth.substring(0, Math.max(at, 0)), hostPort = auth.substring(at + 1), password = null;
		int colon = user.indexOf(':');
		if (colon >= 0) {
			password = user.substring(colon + 1);
			user = user.substring(0, colon);
		}
		int port = 22;
		colon = hostPort.lastIndexOf(':');
		if (colon >= 0) {
			port = Integer.parseInt(hostPort.substring(colon + 1));
			hostPort = hostPort.substring(0, colon);
		}
		return new FtpFile(new FolderItem(hostPort, port, user, password), path, path.endsWith("/"));
	}
}
