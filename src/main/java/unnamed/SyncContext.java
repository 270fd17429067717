/*
 * The state of one folder sync: its two roots and options, how names of the two sides are brought
 * together (normal form, charset conversion, case), how files are compared (MD5, modified date),
 * the listener told when the pair view is filtered, and the flags of its course (stopped,
 * filtered, ready). Separator '/' is the one the pair view splits paths at.
 */
package unnamed;

import java.io.InputStream;
import java.security.MessageDigest;
import java.text.Normalizer;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

class SyncContext {
	static final Log logger = LogFactory.getLog(SyncContext.class);
	static final char SEPARATOR = '/';
	static final Normalizer.Form nameFormat = Normalizer.Form.NFC;

	/** Orders the normalized names: by case, or ignoring it. */
	final Comparator<String> comparator;
	/** Name settings of each side, the sync's options unless a side has its own. */
	SyncOptions leftSettings;
	SyncOptions rightSettings;
	final Map<String, String> nameCache = new HashMap<String, String>();
	final boolean showHidden;

	private final RemoteFile leftRoot;
	private final RemoteFile rightRoot;
	private final SyncOptions options;
	private final SyncListener listener;
	final ProgressInfo progress = new ProgressInfo();
	private volatile boolean stopped;
	private volatile boolean filtered;
	private boolean ready;

	SyncContext(RemoteFile leftRoot, RemoteFile rightRoot, SyncOptions options, SyncListener listener) {
		this.leftRoot = leftRoot;
		this.rightRoot = rightRoot;
		this.options = options;
		this.listener = listener;
		this.leftSettings = options;
		this.rightSettings = options;
		this.showHidden = options.showHidden;
		this.comparator = options.caseSensitive ? new Comparator<String>() {
			public int compare(String a, String b) {
				return a.compareTo(b);
			}
		} : String.CASE_INSENSITIVE_ORDER;
	}

	RemoteFile getLeftRoot() { return leftRoot; }
	RemoteFile getRightRoot() { return rightRoot; }
	int getDirection() { return options.direction; }
	String getEncoding() { return options.encoding; }
	int getMode() { return options.mode; }
	boolean isLeftFirst() { return options.leftFirst; }
	boolean isCaseSensitive() { return options.caseSensitive; }
	boolean isRecursive() { return options.recursive; }
	boolean isCompareByMd5() { return options.compareByMd5; }
	boolean isIgnoreTime() { return options.ignoreTime; }
	boolean isForced() { return options.forced; }
	boolean isDeleteAllowed() { return options.deleteAllowed; }
	boolean isOverwrite() { return options.overwrite; }
	SyncListener getListener() { return listener; }

	/** Whether the direction lets a file found only on its side (left or right) be copied over. */
	boolean canCopy(RemoteFile file, boolean left) {
		return left ? getDirection() != 1 : getDirection() != 2;
	}

	/** Hex MD5 of the file's content; null, reported to handler, when it cannot be read. */
	String getMd5(RemoteFile file, ErrorHandler handler) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			InputStream in = file.openInputStream();
			try {
				byte[] buf = new byte[32768];
				int n;
				while ((n = in.read(buf)) > 0)
					md.update(buf, 0, n);
			} finally {
				in.close();
			}
			StringBuilder sb = new StringBuilder();
			for (byte b : md.digest())
				sb.append(String.format("%02x", b & 0xff));
			return sb.toString();
		} catch (Exception e) {
			logger.warn("MD5 of " + file.getPath() + ": " + e);
			if (handler != null)
				handler.report(file.getPath() + ": " + e.getMessage());
			return null;
		}
	}

	/**
	 * Modified date to the whole second, the precision SFTP keeps, so a file and its copy on
	 * another site compare equal; null when unknown.
	 */
	Date getModifiedDate(RemoteFile file, ErrorHandler handler) {
		Date d = file.getModified();
		return d == null ? null : new Date(d.getTime() / 1000 * 1000);
	}

	/** Counts a scanned entry; once the sync is stopped the scan is ended with a FileException. */
	void reportProgress(RemoteFile file) {
		if (stopped)
			throw new FileException("Sync stopped");
		progress.update(file);
	}

	void stop() { stopped = true; }
	boolean isStopped() { return stopped; }
	void setFiltered(boolean filtered) { this.filtered = filtered; }
	boolean isFiltered() { return filtered; }

	synchronized void setReady(boolean ready) {
		this.ready = ready;
		notifyAll();
	}

	/** Waits until the pair view is filtered and ready, or the sync is stopped. */
	synchronized void awaitReady() throws InterruptedException {
		while (!ready && !stopped)
			wait(200);
	}
}
