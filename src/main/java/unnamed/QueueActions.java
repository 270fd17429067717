/*
 * The runner of the queue. While running (status 3) it starts the ready items of the model in row
 * order, at most maxTransfers at once, each in its own thread through SyncAction.perform(), and
 * shows each item's status and result in its row, with the message perform() left ("Done" if
 * none). Paused (1) it starts nothing new; stopped (0) it ends. Items started by hand (runItem)
 * run whatever the runner's status.
 */
package unnamed;

class QueueActions {
	public static final short STOPPED = 0, PAUSED = 1, RUNNING = 3;

	private QueueModel model;
	private volatile short status = STOPPED;
	private int maxTransfers = 1;
	private int active = 0;
	private Thread scheduler;

	QueueActions(QueueModel model) {
		this.model = model;
	}

	void setModel(QueueModel model) {
		this.model = model;
	}

	short getStatus() {
		return status;
	}

	synchronized int getMaxTransfers() {
		return maxTransfers;
	}

	synchronized void setMaxTransfers(int n) {
		maxTransfers = n;
		notifyAll();
	}

	synchronized void start() {
		status = RUNNING;
		if (scheduler == null) {
			scheduler = new Thread(new Runnable() {
				public void run() {
					schedule();
				}
			}, "queue-runner");
			scheduler.setDaemon(true);
			scheduler.start();
		}
		notifyAll();
	}

	synchronized void pause() {
		if (status == RUNNING)
			status = PAUSED;
	}

	/** Stops the runner; cancel also aborts the running items, which end stopped. */
	void stop(boolean cancel) {
		synchronized (this) {
			status = STOPPED;
			notifyAll();
		}
		if (cancel) {
			synchronized (model) {
				for (SyncAction item : model.getItems())
					if (item.getStatus() == SyncAction.RUNNING)
						item.cancel(SyncAction.STOPPED);
			}
		}
	}

	/** An item of the given former status was set to run again: wake the runner, or start it. */
	void restart(short formerStatus, boolean start) {
		if (start && status != RUNNING)
			start();
		else
			wake();
	}

	private synchronized void wake() {
		notifyAll();
	}

	private void schedule() {
		while (true) {
			SyncAction next = null;
			synchronized (this) {
				if (status == STOPPED) {
					scheduler = null;
					return;
				}
				if (status == RUNNING && active < maxTransfers && model != null)
					next = model.nextReady(System.currentTimeMillis());
				if (next == null) {
					try {
						wait(500);
					} catch (InterruptedException e) {
					}
					continue;
				}
			}
			runItem(next);
		}
	}

	/** Runs the item in its own thread now, unless it is locked. */
	void runItem(final SyncAction item) {
		if (!item.tryLock(true))
			return;
		synchronized (this) {
			active++;
		}
		item.cancel((short) -1);
		item.setStatus(SyncAction.RUNNING);
		item.setMessage("");
		model.itemChanged(item);
		Thread t = new Thread(new Runnable() {
			public void run() {
				execute(item);
			}
		}, "queue-item");
		t.setDaemon(true);
		t.start();
	}

	private void execute(SyncAction item) {
		String done;
		try {
			item.perform();
			item.setResult(SyncAction.OK);
			item.setStatus(SyncAction.FINISHED);
			done = item.getMessage().length() > 0 ? item.getMessage() : "Done";
		} catch (Throwable e) {
			short end = item.getCancelStatus();
			if (end == SyncAction.STOPPED) {
				item.setStatus(SyncAction.STOPPED);
				done = "Stopped";
			} else {
				item.setResult(end == SyncAction.FINISHED ? SyncAction.CANCELLED : SyncAction.FAILED);
				item.setStatus(SyncAction.FINISHED);
				done = end == SyncAction.FINISHED ? "Cancelled" : e.getMessage() == null ? e.toString() : e.getMessage();
			}
		} finally {
			item.unlock();
			synchronized (this) {
				active--;
				notifyAll();
			}
		}
		item.setMessage(done);
		model.itemChanged(item);
		StatusPanel panel = item.getResult() == SyncAction.OK ? item.getTargetPanel() : item.getSourcePanel();
		if (panel != null) {
			String text = QueueModel.value(item, 0) + ": " + done;
			if (item.getResult() == SyncAction.FAILED && item.isFinished())
				panel.showError(text);
			else
				panel.showMessage(text);
		}
	}
}
