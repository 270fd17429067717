/*
 * Lists a remote folder: connects an SftpClient with the folder's FolderItem, lists the path and
 * places each entry in the folder. FileScanner makes one per folder it scans, TransferController
 * one per transfer with its ProgressListener. The set* calls before a listing and the attach* calls
 * after it keep attributes, timeout, settings and listener on the lister: the timeout goes to the
 * client of the next listing, the attributes to the entries it lists. A stopped lister (setRunning
 * false, cancel, release) drops its connection and lists nothing more.
 */
package unnamed;

public class DirectoryLister {

	private ProgressListener listener;
	private FileAttributes attributes;
	private Object settings;
	private int timeout = 60000;
	private volatile boolean running = true;
	private SftpClient client;

	public static DirectoryLister create(FtpFile dir, SyncOptions options) {
		return new DirectoryLister();
	}

	public static DirectoryLister create(FtpFile dir, ProgressListener listener) {
		DirectoryLister lister = new DirectoryLister();
		lister.listener = listener;
		return lister;
	}

	/** dir's entries placed in dir; null when stopped or failed. Lists afresh, force or not. */
	public FtpFile[] list(FtpFile dir, boolean force) {
		if (!running)
			return null;
		try {
			synchronized (this) {
				if (client == null) {
					client = new SftpClient();
					client.setConnectionInfo(dir.getFolderInfo());
					client.setTimeout(timeout);
					client.connect();
				}
			}
			FtpFile[] files = client.listFiles(dir.getPath());
			for (int i = 0; i < files.length; i++) {
				files[i].placeIn(dir);
				if (attributes != null)
					files[i].setAttributes(attributes);
			}
			return running ? files : null;
		}
		catch (Exception e) {
			SftpClient.log.warn("Listing " + dir.getPath() + " failed: " + e.getMessage(), e);
			close();
			return null;
		}
	}

	/** Drops the connection; the lister may list again. */
	public synchronized void close() {
		if (client != null && client.isConnected())
			client.disconnect();
		client = null;
	}

	public void cancel() {
		setRunning(this, false);
	}

	public static void setRunning(DirectoryLister lister, boolean running) {
		if (lister == null)
			return;
		lister.running = running;
		if (!running)
			lister.close();
	}

	/** Done with lister: closed, and stopped unless keepRunning. */
	public static void release(DirectoryLister lister, boolean keepRunning) {
		setRunning(lister, keepRunning);
		if (lister != null)
			lister.close();
	}

	public int getTimeout() { return timeout; }
	public void setTimeout(int timeout) { this.timeout = timeout; }
	public void attachTimeout(int timeout) { this.timeout = timeout; }
	public void setAttributes(FileAttributes attributes) { this.attributes = attributes; }
	public void attachAttributes(FileAttributes attributes) { this.attributes = attributes; }
	public void setSettings(Object settings) { this.settings = settings; }
	public void attachSettings(Object settings) { this.settings = settings; }
	public void attachListener(ProgressListener listener) { this.listener = listener; }
}
