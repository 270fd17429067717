/*
 * Keeps at most one active DirectoryLister and forwards start, error and message events to a
 * RemoteListener when one is set. startTransfer stops the previous lister through
 * DirectoryLister.setRunning before creating the next with the stored ProgressListener, and
 * stopTransfer cancels the lister and forgets it. The static helpers read and write named socket
 * and connection settings on an HttpParams, and each rejects null with
 * IllegalArgumentException.
 */
package unnamed;

import org.apache.http.params.HttpParams;

public class TransferController {

    public DirectoryLister activeTransfer;
    RemoteListener listener;
    private ProgressListener progressListener;
    public ClientCallback callback;

    public TransferController(RemoteListener aListener) {
        this(aListener, null);
    }

    /**
     * Fields are cleared first, then assigned, so callback stays null and progressListener may be
     * null through the one-argument constructor.
     */
    public TransferController(RemoteListener aListener, ProgressListener aProgressListener) {
        activeTransfer = null;
        listener = null;
        progressListener = null;
        callback = null;
        listener = aListener;
        progressListener = aProgressListener;
    }

    /**
     * Any previous lister is stopped first; the new one gets the progressListener given at
     * construction.
     */
    public final void startTransfer(FtpFile aFolder) {
        if (activeTransfer != null) {
            DirectoryLister.setRunning(activeTransfer, false);
        }

        activeTransfer = DirectoryLister.create(aFolder, progressListener);
    }

    public final void stopTransfer() {
        if (activeTransfer != null) {
            activeTransfer.cancel();
            activeTransfer = null;
        }

    }

    /**
     * Like notifyError and notifyMessage, silently does nothing while no listener is set.
     */
    public final void notifyStart(RemoteFile aFile) {
        if (listener != null) {
            listener.onStart(aFile);
        }

    }

    public final void notifyError(RemoteFile aFile, Exception anException) {
        if (listener != null) {
            listener.onError(aFile, anException);
        }

    }

    public final void notifyMessage(String message) {
        if (listener != null) {
            listener.onMessage(message);
        }

    }

    private TransferController() {
    }


    /**
     * Returns 0 when the socket timeout has never been set.
     */
    public static int getSoTimeout(final HttpParams params) {
        if (params == null) {
            throw new IllegalArgumentException("HTTP parameters may not be null");
        }
        return params.getIntParameter("http.socket.timeout", 0);
    }

    public static void setSoTimeout(final HttpParams params, int timeout) {
        if (params == null) {
            throw new IllegalArgumentException("HTTP parameters may not be null");
        }
        params.setIntParameter("http.socket.timeout", timeout);
    }
        
    /**
     * Returns false when the reuse-address setting has never been set.
     */
    public static boolean getReuseAddress(final HttpParams params) {
            if (params == null) {
                throw new IllegalArgumentException("HTTP parameters may not be null");
            }
            return params.getBooleanParameter("http.socket.reuseaddr", false);
        }

    public static void setTcpNoDelay(final HttpParams params, boolean value) {
        if (params == null) {
                throw new IllegalArgumentException("HTTP parameters may not be null");
            }
            params.setBooleanParameter("http.tcp.nodelay", value);
        }

    public static void setSocketBufferSize(final HttpParams params, int size) {
        if (params == null) {
                throw new IllegalArgumentException("HTTP parameters may not be null");
            }
            params.setIntParameter("http.socket.buffer-size", size);
        }

    /**
     * Returns 0 when no connection timeout has been set.
     */
    public static int getConnectionTimeout(final HttpParams params) {
            if (params == null) {
                throw new IllegalArgumentException("HTTP parameters may not be null");
            }
            return params.getIntParameter("http.connection.timeout", 0);
        }

    public static void setConnectionTimeout(final HttpParams params, int timeout) {
            if (params == null) {
                throw new IllegalArgumentException("HTTP parameters may not be null");
            }
            params.setIntParameter("http.connection.timeout", timeout);
        }

    public static void setStaleCheckingEnabled(final HttpParams params, boolean value) {
        if (params == null) {
                throw new IllegalArgumentException("HTTP parameters may not be null");
            }
            params.setBooleanParameter("http.connection.stalecheck", value);
        }

    
}
