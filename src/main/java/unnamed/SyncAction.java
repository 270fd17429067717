/*
 * One queued transfer: a source node copied to a target node, an upload, a download, a local copy
 * or a remote-to-remote copy as the sides of the two tell. It keeps the panels of both sides, its
 * queue status, result and message, transfer type, flush flag, schedule, task id and lock.
 * perform() carries it out; the runner QueueActions calls it and shows the outcome in its row.
 */
package unnamed;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.Date;

public class SyncAction {
	// directions, from the sides of source and target
	public static final short DOWNLOAD = 0, UPLOAD = 1, LOCAL_COPY = 2, REMOTE_COPY = 3, SYNC = 4;
	// statuses in the queue
	public static final short WAITING = 0, RUNNING = 1, PAUSED = 2, STOPPED = 3, RETRY = 4, FINISHED = 5;
	// results of a finished item
	public static final short OK = 0, FAILED = 1, CANCELLED = 2;

	private FileNode source;
	private FileNode target;
	private StatusPanel sourcePanel;
	private StatusPanel targetPanel;
	private short state;
	private volatile short status = WAITING;
	private short result = OK;
	private String message = "";
	private TransferType transferType;
	private boolean flush;
	private Date schedule;
	private String taskId;
	private short extensionType;
	private boolean locked;
	private volatile short cancelStatus = -1;
	private volatile SftpClient activeClient;

	public FileNode getSource() {
		return source;
	}

	public void setSource(FileNode source) {
		this.source = source;
	}

	public FileNode getTarget() {
		return target;
	}

	public void setTarget(FileNode target) {
		this.target = target;
	}

	public StatusPanel getSourcePanel() {
		return sourcePanel;
	}

	public void setSourcePanel(StatusPanel panel) {
		sourcePanel = panel;
	}

	public StatusPanel getTargetPanel() {
		return targetPanel;
	}

	public void setTargetPanel(StatusPanel panel) {
		targetPanel = panel;
	}

	public short getState() {
		return state;
	}

	public void setState(short state) {
		this.state = state;
	}

	public short getStatus() {
		return status;
	}

	public void setStatus(short status) {
		this.status = status;
	}

	public short getResult() {
		return result;
	}

	public void setResult(short result) {
		this.result = result;
	}

	/** Text of the last outcome (the error message of a failed run). */
	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message == null ? "" : message;
	}

	public boolean isFinished() {
		return status == FINISHED;
	}

	public TransferType getTransferType() {
		return transferType;
	}

	public void setTransferType(TransferType type) {
		transferType = type;
	}

	public boolean isFlush() {
		return flush;
	}

	public void setFlush(boolean flush) {
		this.flush = flush;
	}

	/** Time before which the runner leaves the item alone; null runs it at once. */
	public Date getSchedule() {
		return schedule;
	}

	public void setSchedule(Date schedule) {
		this.schedule = schedule;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public short getExtensionType() {
		return extensionType;
	}

	public void setExtensionType(short type) {
		extensionType = type;
	}

	/**
	 * False when the item is locked; otherwise true, and take=true locks it. tryLock(false) only
	 * tells whether the item is free.
	 */
	public synchronized boolean tryLock(boolean take) {
		if (locked)
			return false;
		locked = take;
		return true;
	}

	public synchronized void unlock() {
		locked = false;
	}

	public synchronized boolean isLocked() {
		return locked;
	}

	/** -1 while source or target is missing, else DOWNLOAD, UPLOAD, LOCAL_COPY or REMOTE_COPY. */
	public short getDirection() {
		if (source == null || target == null)
			return -1;
		if (source.isRemote())
			return target.isRemote() ? REMOTE_COPY : DOWNLOAD;
		return target.isRemote() ? UPLOAD : LOCAL_COPY;
	}

	/** Waiting or waiting to retry, unlocked and due. */
	public boolean isReady(long now) {
		return (status == WAITING || status == RETRY) && !isLocked()
				&& (schedule == null || schedule.getTime() <= now);
	}

	/**
	 * Asks a running perform() to give up (the open transfer is cancelled); the runner then gives
	 * the item endStatus: STOPPED, or FINISHED as cancelled. -1 clears the request.
	 */
	public void cancel(short endStatus) {
		cancelStatus = endStatus;
		if (endStatus < 0)
			return;
		SftpClient c = activeClient;
		if (c != null)
			c.cancelTransfer();
	}

	/** Carries the item out; throws on failure. */
	public void perform() throws Exception {
		SftpClient from = null, to = null;
		try {
			if (source.isRemote())
				from = connect(source);
			if (target.isRemote())
				to = (from != null && sameSite(source, target)) ? from : connect(target);
			copy(source, target, from, to);
		} finally {
			activeClient = null;
			disconnect(from);
			if (to != from)
				disconnect(to);
		}
	}

	private void copy(FileNode src, FileNode dst, SftpClient from, SftpClient to) throws Exception {
		checkCancelled();
		if (src.isDirectory()) {
			makeDirectory(dst, to);
			RemoteFile[] children = src.listFiles();
			for (int i = 0; children != null && i < children.length; i++)
				copy((FileNode) children[i], FileNode.child(dst, children[i].getName()), from, to);
			return;
		}
		if (from == null && to == null) {
			InputStream in = src.openInputStream();
			try {
				OutputStream out = dst.openOutputStream();
				try {
					byte[] buf = new byte[32768];
					int n;
					while ((n = in.read(buf)) > 0) {
						checkCancelled();
						out.write(buf, 0, n);
					}
				} finally {
					out.close();
				}
			} finally {
				in.close();
			}
		} else if (from == null) {
			activeClient = to;
			to.put(src, dst.getPath(), false, null);
		} else if (to == null) {
			activeClient = from;
			from.get(dst.getAbsolutePath(), src.getPath(), new GetRequest());
		} else {
			activeClient = from;
			from.copyRemote(src.getPath(), to, dst.getPath(), true, 0, null);
		}
		checkCancelled();
		// the target keeps the source's modified time (scp -p keeps it on a remote copy); a remote
		// node made from a path, not a listing, knows no time (0)
		long time = src.getModified().getTime();
		if (time > 0 && to == null)
			new java.io.File(dst.getAbsolutePath()).setLastModified(time);
		else if (time > 0 && from == null)
			to.setModificationTime(dst.getPath(), src.getModified());
		if (flush && !dst.isRemote()) {
			FileChannel ch = dst.getChannel("rw");
			try {
				ch.force(true);
			} finally {
				ch.close();
			}
		}
	}

	/** Makes the folder (and a local one's parents) where it is missing. */
	void makeDirectory(FileNode dir, SftpClient client) {
		if (client == null)
			dir.mkdirs();
		else if (!dir.exists())
			client.makeDirectory(dir.getPath(), null);
	}

	/** Removes a file or (emptied first) folder. */
	void delete(FileNode node, SftpClient client) throws Exception {
		if (node.isDirectory()) {
			RemoteFile[] children = node.listFiles();
			for (int i = 0; children != null && i < children.length; i++)
				delete((FileNode) children[i], client);
			if (client != null)
				client.removeDirectory(node.getPath());
		} else if (client != null) {
			client.delete(node.getPath());
		}
		if (client == null && !node.delete(null))
			throw new java.io.IOException("Cannot delete " + node.getPath());
	}

	public short getCancelStatus() {
		return cancelStatus;
	}

	private void checkCancelled() throws TransferException {
		if (cancelStatus >= 0)
			throw new TransferException("Cancelled");
	}

	/** A connected client for the site of the remote node, in this item's transfer type. */
	SftpClient connect(FileNode remote) throws Exception {
		SftpClient client = new SftpClient();
		client.setConnectionInfo(((FtpFile) remote).getFolderInfo());
		client.connect();
		if (transferType != null) {
			client.setAutoDetect(false);
			client.setTransferType(transferType);
		}
		return client;
	}

	static void disconnect(SftpClient client) {
		if (client != null && client.isConnected())
			client.disconnect();
	}

	private static boolean sameSite(FileNode a, FileNode b) {
		FolderItem x = ((FtpFile) a).getFolderInfo(), y = ((FtpFile) b).getFolderInfo();
		return x == y || (x.getHost().equals(y.getHost()) && x.getPort() == y.getPort()
				&& x.getUsername().equals(y.getUsername()));
	}
}
