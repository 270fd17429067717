/*
 * Local side of a download: where a resumed download starts, the local output stream, and the
 * copies from the remote stream, binary or ASCII (line ends replaced), counting progress in a
 * TransferMonitor and stopping once it is cancelled.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileTransfers {

    private static final int BUFFER_SIZE = 8192;

    private FileTransfers() {
    }

    /** The length of the local file when resuming and it exists, else 0. */
    public static long getResumePosition(File localFile, boolean resume, GetRequest request) {
        return resume && localFile.exists() ? localFile.length() : 0;
    }

    /** Appends when resuming, else overwrites. */
    public static OutputStream openOutput(File localFile, boolean resume) throws FileNotFoundException {
        return new FileOutputStream(localFile, resume);
    }

    public static void copy(InputStream in, OutputStream out, TransferMonitor monitor) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
            if (!monitor.count(n))
                break;
        }
        out.flush();
    }

    /** Copies, writing localSeparator for each remoteSeparator met, also across reads. */
    public static void copyAscii(InputStream in, OutputStream out, byte[] remoteSeparator,
            byte[] localSeparator, TransferMonitor monitor) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        ByteArrayOutputStream chunk = new ByteArrayOutputStream(BUFFER_SIZE + 64);
        int matched = 0;
        int n;
        while ((n = in.read(buffer)) > 0) {
            for (int i = 0; i < n; i++) {
                byte b = buffer[i];
                if (b != remoteSeparator[matched] && matched > 0) {
                    chunk.write(remoteSeparator, 0, matched);
                    matched = 0;
                }
                if (b == remoteSeparator[matched]) {
                    if (++matched == remoteSeparator.length) {
                        chunk.write(localSeparator, 0, localSeparator.length);
                        matched = 0;
                    }
                } else {
                    chunk.write(b);
                }
            }
            chunk.writeTo(out);
            chunk.reset();
            if (!monitor.count(n))
                break;
        }
        out.write(remoteSeparator, 0, matched);
        out.flush();
    }
}
