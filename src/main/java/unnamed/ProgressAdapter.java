/*
 * The SSH library's progress callbacks of an upload, passed to a client's TransferMonitor; the
 * upload stops when the monitor has been cancelled.
 */
package unnamed;

import com.jcraft.jsch.SftpProgressMonitor;

public class ProgressAdapter implements SftpProgressMonitor {

    private final TransferMonitor monitor;

    public ProgressAdapter(SftpClient client, TransferMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void init(int op, String src, String dest, long max) {
        monitor.reset(monitor.tracker, 0);
    }

    @Override
    public boolean count(long count) {
        return monitor.count(count);
    }

    @Override
    public void end() {
    }
}
