/*
 * The progress and cancel state of a client's transfers: copies count their bytes through it,
 * it passes the running total to its tracker, and once cancelled it tells the copy to stop.
 */
package unnamed;

public class TransferMonitor {

    ProgressTracker tracker;
    long totalBytes;
    private long transferred;
    private volatile boolean cancelled;

    public void cancel() {
        cancelled = true;
    }

    /** Starts a transfer: the tracker to tell, the bytes already there, not cancelled. */
    public void reset(ProgressTracker tracker, long transferred) {
        this.tracker = tracker;
        this.transferred = transferred;
        this.cancelled = false;
    }

    /** Adds count bytes; false when the transfer is to stop. */
    public boolean count(long count) {
        transferred += count;
        if (tracker != null)
            tracker.progress(transferred, totalBytes);
        return !cancelled;
    }
}
