/*
 * Loads a saved queue in the background. Without prompt it reads the last queue file of the queue
 * (<id>.crq in the queue folder, written at exit), adds its items to the main window's queue and
 * tells the callback; with prompt it runs the callback on the event thread, which asks the user
 * which saved queue to open.
 */
package unnamed;

import java.io.File;
import java.util.List;

import javax.swing.SwingUtilities;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

class QueueLoaderThread extends Thread {
	private static final Log LOG = LogFactory.getLog(QueueLoaderThread.class);
	private final int queueId;
	private final QueueLoadCallback callback;
	private final boolean prompt;

	QueueLoaderThread(int queueId, QueueLoadCallback callback, boolean prompt) {
		super("queue-loader");
		this.queueId = queueId;
		this.callback = callback;
		this.prompt = prompt;
	}

	@Override
	public void run() {
		if (prompt) {
			SwingUtilities.invokeLater(callback);
			return;
		}
		FileNode file = FileNode.fromFile(new File(AppPaths.getQueueDir(),
				queueId + "." + QueuePanel.LAST_QUEUE_EXTENSION));
		if (!file.exists())
			return;
		try {
			final List<SyncAction> items = QueueModel.load(file);
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					MainApp.getInstance().getQueuePanel().getModel().addItems(items.toArray());
					callback.onLoaded(items);
				}
			});
		} catch (Exception e) {
			LOG.error("Queue restore error, " + e.getMessage(), e);
			MainApp.getInstance().getStatusPanel(null).showError("Queue restore error, " + e.getMessage());
		}
	}
}
