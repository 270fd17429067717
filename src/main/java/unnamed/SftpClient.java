/*
 * Implements RemoteClient over SSH with the JSch library. connect builds a session from the
 * FolderItem settings (known hosts, optional key, ciphers, compression, proxy) and opens an SFTP
 * channel, which the file and directory methods then use; executeCommand and copyRemote open exec
 * channels on the same session. Nearly every operation first calls checkConnectionState, and the
 * client counts as connected exactly when session is non-null. Failures go through
 * handleException, which logs them, reports them to the event listener and rethrows them unchecked
 * through sneakyThrow. Transfer type, resume flag and progress monitor are instance state shared
 * across calls, so one transfer's settings carry into the next.
 */
package unnamed;

import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.ProxyHTTP;
import com.jcraft.jsch.ProxySOCKS4;
import com.jcraft.jsch.ProxySOCKS5;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpATTRS;
import com.jcraft.jsch.SftpException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SftpClient implements RemoteClient {
    static final Log log = LogFactory.getLog(SftpClient.class);
    private final JSch jsch = new JSch();
    private Session session = null;
    private ChannelSftp channelSftp = null;
    private long timeout = 60000;// default timeout = 1 minute
    /**
     * When true, put and get may switch transferType from the file name through
     * autoDetectTransferType, and the switched type stays in force for later calls.
     */
    private boolean autoDetect = true;
    private TransferType transferType = TransferType.BINARY;
    /**
     * Set by enableResume and read by put and get; put clears it in its finally block, get leaves
     * it set, and clearResume resets it explicitly.
     */
    private boolean resume = false;
    private String lineSeparator = "\n";
    private FolderItem connectionInfo = null;
    private ErrorHandler eventListener = null;
    /**
     * One monitor shared by every transfer: cancelTransfer cancels through it, and the progress
     * setters change its tracker and total in place instead of replacing it.
     */
    private TransferMonitor progressMonitor = new TransferMonitor();

    /**
     * Never returns normally, since every branch throws. JSchException, SftpException and any
     * other type are wrapped in a TransferException carrying the text from Strings.toMessage,
     * while TransferException and IOException are rethrown as they are. Callers therefore place
     * dummy returns after it only to satisfy the compiler.
     */
    private void handleException(final Exception e) {
        log.error(e.getMessage(), e);
        String reason = Strings.toMessage(e);
        logWarning(reason);

        if (e instanceof JSchException) {
            throw sneakyThrow(new TransferException(reason, e));
        } else if (e instanceof TransferException) {
            throw sneakyThrow((TransferException) e);
        } else if (e instanceof IOException) {
            throw sneakyThrow((IOException) e);
        } else if (e instanceof SftpException) {
            throw sneakyThrow(new TransferException(reason, e));
        } else {
            throw sneakyThrow(new TransferException(reason, e));
        }

    }

    /**
     * Narrows the stored long to int; setTimeout accepts only an int, so a value set through it
     * comes back unchanged.
     */
    public final int getTimeout() {
        return (int) timeout;
    }

    /**
     * The field is stored before the session is touched, so the value is kept for later use even
     * when updating an open session fails; that JSchException is wrapped and rethrown through
     * handleException.
     */
    public final void setTimeout(final int timeout) {
        try {
            this.timeout = timeout;
            if (session != null) {
                session.setTimeout(timeout);
            }
        } catch (final JSchException e) {
            handleException(new TransferException(
                    "Failed to set the timeout", e));
        }
    }

    /**
     * Set progress monitor for data transferring
     */
    public final void setProgressMonitor(
            final ProgressTracker tracker,
            final long totalBytes) {
        // Sets the tracker and expected byte total on the existing monitor object, so anything
        // already holding the monitor sees the new values.
        this.progressMonitor.tracker = tracker;
        this.progressMonitor.totalBytes = totalBytes;
    }

    /**
     * Changes only the tracker; a total set earlier by setProgressMonitor is kept.
     */
    public final void setProgressListener(
            final ProgressTracker tracker) {
        this.progressMonitor.tracker = tracker;
    }

    public final void setAutoDetect(final boolean autoDetect) {
        this.autoDetect = autoDetect;
    }

    /**
     * Must be called while disconnected, or checkConnectionState throws. An empty host or username
     * makes handleException throw, so nothing after those checks runs with missing values.
     */
    public final void connect() throws IOException {
        // Make sure it's not connected
        checkConnectionState(false);

        final String hostName;
        if (Strings.isEmpty(hostName = connectionInfo.getHost())) {
            handleException(new TransferException("Hostname is empty."));
        }

        final String username = connectionInfo.getUsername();
        final int port = connectionInfo.getPort();

        if (Strings.isEmpty(username))
            handleException(new TransferException("username is empty"));

        try {

            // The absolute path of the file from AppPaths.getKnownHostsFile is handed to jsch
            // before any session is created.
            jsch.setKnownHosts(AppPaths.getKnownHostsFile().getAbsolutePath());

            // A key file is passed only when it is both non-null and non-empty, together with the
            // passphrase from the same settings.
            if (connectionInfo.getPrivateKeyFile() != null
                    && !Strings.isEmpty(connectionInfo.getPrivateKeyFile())) {
                jsch.addIdentity(connectionInfo.getPrivateKeyFile(),
                        connectionInfo.getPassphrase());
            }

            session = jsch.getSession(username, hostName, port);

            // The adapter gets both this client and the connection settings and becomes the
            // session's UserInfo, through which JSch asks for prompts and confirmations.
            UserInfoAdapter userInfo = new UserInfoAdapter(this,
                    connectionInfo);
            session.setUserInfo(userInfo);

            // The configured ciphers are joined with commas, for example a list of "aes128-ctr"
            // and "aes256-ctr" gives "aes128-ctr,aes256-ctr", and the same string is set for both
            // directions.
            if (Theme.getInstance().isCipherListEnabled()) {
                final List cipherList = Theme.getInstance()
                        .getCipherList();
                final String SEPERATOR = ",";
                final StringBuilder buffer = new StringBuilder();
                for (int i = 0; i < cipherList.size(); i++) {
                    if (i > 0) {
                        buffer.append(SEPERATOR);
                    }
                    buffer.append((String) cipherList.get(i));
                }
                String ciphers = buffer.toString();
                session.setConfig("cipher.s2c", ciphers);
                session.setConfig("cipher.c2s", ciphers);

            }

            if (connectionInfo.isCompressionEnabled()) {
                // use zlib compression if available
                session.setConfig("compression.s2c",
                        "zlib@openssh.com,zlib,none");
                session.setConfig("compression.c2s",
                        "zlib@openssh.com,zlib,none");
                session.setConfig("compression_level", "9");
            }

            // Proxy type 2 selects an HTTP proxy, 4 SOCKS5 and 3 SOCKS4; any other value sets no
            // proxy. In each case credentials are attached only when the proxy user is non-empty.
            ProxyConfig proxy = connectionInfo.getProxyConfig();
            if (proxy.getType() == 2) {
                ProxyHTTP proxyHTTP = new ProxyHTTP(proxy.getHost(),
                        proxy.getPort());

                if (!Strings.isEmpty(proxy.getUser())) {
                    proxyHTTP.setUserPasswd(proxy.getUser(), proxy.getPassword());
                }

                session.setProxy(proxyHTTP);

            } else if (proxy.getType() == 4) {
                ProxySOCKS5 proxySOCKS5 = new ProxySOCKS5(proxy.getHost(),
                        proxy.getPort());

                if (!Strings.isEmpty(proxy.getUser())) {
                    proxySOCKS5.setUserPasswd(proxy.getUser(), proxy.getPassword());
                }

                session.setProxy(proxySOCKS5);

            } else if (proxy.getType() == 3) {
                ProxySOCKS4 proxySOCKS4 = new ProxySOCKS4(proxy.getHost(),
                        proxy.getPort());

                if (!Strings.isEmpty(proxy.getUser())) {
                    proxySOCKS4.setUserPasswd(proxy.getUser(), proxy.getPassword());
                }

                session.setProxy(proxySOCKS4);

            }

            session.connect();
            // now create sftp client channel to the server
            Channel channel = session.openChannel("sftp");
            channel.connect();
            // From here on the file and directory methods work through this ChannelSftp.
            channelSftp = (ChannelSftp) channel;
        } catch (final JSchException e) {
            if (session != null)
                session.disconnect();
            session = null;
            handleException(e);
        }
    }

    /**
     * With required true a session must exist; with false none may exist. Either violation throws
     * a TransferException unchecked.
     */
    private void checkConnectionState(final boolean required) {
        if (required && !this.isConnected()) {
            throw sneakyThrow(new TransferException(
                    "The SFTP client has not yet connected to the server.  The requested action cannot be performed until after a connection has been established."));
        }

        if (!required && this.isConnected()) {
            throw sneakyThrow(new TransferException(
                    "The SFTP client has already been connected to the server.  The requested action must be performed before a connection is established."));
        }
    }

    /**
     * Get the size of the remote file
     */
    public final long getFileSize(final String filePath) {
        checkConnectionState(true);
        try {
            logStatus("STAT " + filePath, true);
            final SftpATTRS attrs = channelSftp.stat(filePath);
            logStatus("Succeeded", false);
            return attrs.getSize();
        } catch (final SftpException e) {
            handleException(e);
        }
        // Reached only in form, because handleException always throws.
        return -1;
    }

    public final void setTransferType(final TransferType transferType) {
        this.transferType = transferType;
    }

    public final void setConnectionInfo(final FolderItem connectionPref) {
        this.connectionInfo = connectionPref;
    }

    public final FolderItem getConnectionInfo() {
        return connectionInfo;
    }

    /**
     * Refused while the current type is ASCII; the check looks only at the type at the moment of
     * the call.
     */
    public final void enableResume() throws TransferException {
        if (this.transferType.equals(TransferType.ASCII))
            throw new TransferException(
                    "Resume only supported for BINARY transfers");

        this.resume = true;
    }

    public final void cancelTransfer() {
        log.debug("cancel Transfer performed");
        progressMonitor.cancel();
    }

    /**
     * Example: with autoDetect on and type BINARY, a name matching ASCII_TYPES switches to ASCII,
     * and a later name matching BINARY_TYPES switches back. Names matching neither rule, or a type
     * that already fits, leave transferType unchanged.
     */
    private void autoDetectTransferType(final String filename) {
        if (autoDetect) {
            if (FileTypeRules.ASCII_TYPES.matches(filename)
                    && TransferType.BINARY.equals(transferType)) {
                transferType = TransferType.ASCII;
                log.debug("Autodetect on - changed transfer type to ASCII");
            } else if (FileTypeRules.BINARY_TYPES
                    .matches(filename)
                    && TransferType.ASCII.equals(transferType)) {
                transferType = TransferType.BINARY;
                log.debug("Autodetect on - changed transfer type to binary");
            }
        }
    }

    /**
     * Needs a connection and a non-empty target path; the type is detected from the remote path
     * before the source stream is opened.
     */
    public final PutResult put(final RemoteFile file,
                               final String toFilePath, final boolean append,
                               final TransferOptions options) {
        checkConnectionState(true);
        if (Strings.isEmpty(toFilePath))
            throw sneakyThrow(new TransferException("Remote file path should not be empty"));

        autoDetectTransferType(toFilePath);
        logStatus("PUT to " + toFilePath + ", MODE:"
                + transferType.getName(), true);

        InputStream in = null;
        try {
            in = file.openInputStream();

            // Trace: append false gives OVERWRITE; append true with resume set gives RESUME;
            // append true without resume leaves APPEND, which is rejected with a TransferException
            // before anything is sent.
            int mode = ChannelSftp.OVERWRITE;
            if (append) {
                mode = ChannelSftp.APPEND;
                if (resume) {
                    mode = ChannelSftp.RESUME;
                }

                if (mode == ChannelSftp.APPEND)
                    throw sneakyThrow(new TransferException("Invalid append mode for put"));
            }
            // ProgressAdapter routes the channel's progress callbacks into the shared
            // progressMonitor.
            channelSftp.put(in, toFilePath, new ProgressAdapter(this,
                    progressMonitor), mode);
            logStatus("Succeeded", false);
        } catch (final FileNotFoundException e) {
            handleException(e);
        } catch (final SftpException e) {
            handleException(e);
        } finally {
            // copy completed: reset resume and close the source
            resume = false;
            if (null != in)
                try {
                    in.close();
                } catch (final Exception ignored) {
                }
        }
        return null;
    }

    /**
     * The local target must not be an existing directory; the type is detected from the remote
     * name.
     */
    public final GetResult get(final String toFilePath,
                               final String fromFilePath, final GetRequest request) {
        checkConnectionState(true);

        final File localFile = new File(toFilePath);
        // Make sure it's not directory
        if (localFile.isDirectory()) {
            throw sneakyThrow(new IOException("Local file cannot be a directory"));
        }

        autoDetectTransferType(fromFilePath);
        logStatus("GET " + fromFilePath + ", MODE:"
                + transferType.getName(), true);

        InputStream in = null;
        OutputStream out = null;
        try {

            // FileTransfers works out the starting offset from the local file, the resume flag and
            // the request, and the remote stream is opened at that offset.
            final long resumePosition = FileTransfers
                    .getResumePosition(localFile, resume, request);
            in = channelSftp.get(fromFilePath, null, resumePosition);

            out = FileTransfers.openOutput(localFile, resume);

            if (transferType == TransferType.ASCII) {
                // ASCII with a non-zero offset is rejected after both streams are open; the
                // finally block still closes them.
                if (resumePosition != 0) {
                    throw sneakyThrow(new TransferException(
                            "ASCII type transfer doesn't support resume."));
                }
                if (this.progressMonitor != null) {
                    // ASCII transfers reset the monitor with no tracker, while binary transfers
                    // use the tracker from the request; both start counting at the resume offset.
                    this.progressMonitor.reset(null, resumePosition);
                }

                // Copies while translating the configured remote line separator bytes into the
                // local separator.
                FileTransfers.copyAscii(in, out, lineSeparator.getBytes(),
                        TransferConstants.LOCAL_LINE_SEPARATOR,
                        this.progressMonitor);

            } else {
                if (this.progressMonitor != null) {
                    this.progressMonitor.reset(
                            request.progressTracker, resumePosition);
                }
                FileTransfers.copy(in, out, this.progressMonitor);
            }
            logStatus("Succeeded", false);
        } catch (final SftpException e) {
            handleException(e);
        } catch (final IOException e) {
            // IOException is rethrown directly, so unlike the SFTP errors it is neither logged
            // here nor reported to the event listener.
            throw sneakyThrow(e);
        } finally {
            if (null != in)
                try {
                    in.close();
                } catch (final Exception ignored) {
                }

            if (null != out)
                try {
                    out.close();
                } catch (final Exception ignored) {
                }
        }
        return null;
    }

    /**
     * List file with detail information from the remote computer.
     *
     * @param folderPath folder path
     * @return a collection of remote files
     */
    public final FtpFile[] listFiles(final String folderPath) {
        // Builds FtpFile objects from the raw listing, leaving out the "." and ".." entries.
        checkConnectionState(true);
        final List entries = listEntries(folderPath);
        final List files = new ArrayList();
        for (int i = 0; i < entries.size(); i++) {
            ChannelSftp.LsEntry entry = (ChannelSftp.LsEntry) entries
                    .get(i);
            String remoteFilename;
            if (!(remoteFilename = entry.getFilename()).equals(".")
                    && !remoteFilename.equals("..")) {

                SftpATTRS fileAttrs = entry.getAttrs();

                // Date takes milliseconds, so the attribute value is multiplied by 1000 first.
                final Date modified = new Date(fileAttrs.getMTime() * 1000L);

                // The mode tests run in order and the first match wins: 32768 gives type 1, 16384
                // type 2, 40960 type 3, and an entry matching none keeps type 0.
                int fileType = 0;
                if (fileAttrs.isReg()) {
                    fileType = 1;
                } else if (fileAttrs.isDir()) {
                    fileType = 2;
                } else if (fileAttrs.isLink()) {
                    fileType = 3;
                }

                FtpFile file;
                files.add((file = FtpFile.create(
                        1, (short) fileType,
                        entry.getLongname(), entry.getFilename(),
                        fileAttrs.getSize(), modified)));

                file.setGroup(String.valueOf(fileAttrs.getGId()));
                file.setOwner(String.valueOf(fileAttrs.getUId()));
                // Entries of type 3 get their link target from the channel; if that lookup fails,
                // only a warning is logged and the entry is still returned.
                if (fileType == 3) {
                    try {
                        file.setLinkTarget(channelSftp.readlink(FileNode.joinPath(
                                folderPath, file.getName(), '/')));
                    } catch (final SftpException e) {
                        final String err = "Failed to parse the link for file "
                                + file.getName();
                        logWarning(err);
                        log.warn(err, e);
                    }
                }
                file.setPermissions(fileAttrs.getPermissions());
            }
        }

        FtpFile[] ret = new FtpFile[files.size()];
        files.toArray(ret);

        return ret;
    }

    /**
     * List file name from the remote computer.
     *
     * @return string array of file name
     */
    public final String[] listNames(final String directory, boolean force) {
        // Unlike listFiles, nothing is filtered, so the array has exactly one name per listing
        // entry.
        checkConnectionState(true);
        final List entries = listEntries(directory);
        final String[] result = new String[entries.size()];
        for (int i = 0; i < entries.size(); i++) {
            final ChannelSftp.LsEntry entry = (ChannelSftp.LsEntry) entries
                    .get(i);

            result[i] = entry.getFilename();
        }
        return result;
    }

    /**
     * Copies the listing into a new ArrayList. On an SFTP failure handleException throws, so
     * callers never receive an empty list standing in for an error.
     */
    private List listEntries(final String directory) {
        logStatus("List " + directory, true);
        final List result = new ArrayList();
        try {
            result.addAll(channelSftp.ls(directory));
            logStatus("Succeeded", false);
        } catch (final SftpException e) {
            handleException(e);
        }
        return result;
    }

    /**
     * Like rename, removeDirectory, makeDirectory and changeDirectory: the command is logged as
     * wire output, run on the SFTP channel, and followed by a "Succeeded" reply.
     */
    public final void delete(final String pathname) {
        checkConnectionState(true);
        try {
            logStatus("DELETE " + pathname, true);
            channelSftp.rm(pathname);
            logStatus("Succeeded", false);
        } catch (final SftpException e) {
            handleException(e);
        }
    }

    public final void rename(final String from, final String to) {
        checkConnectionState(true);
        try {
            logStatus("RENAME " + from + " to " + to, true);
            channelSftp.rename(from, to);
            logStatus("Succeeded", false);
        } catch (final SftpException e) {
            handleException(e);
        }
    }

    /**
     * @see unnamed.RemoteClient#removeDirectory(String)
     */
    public final void removeDirectory(final String dirPath) {
        checkConnectionState(true);
        try {
            logStatus("RMDIR " + dirPath, true);
            channelSftp.rmdir(dirPath);
            logStatus("Succeeded", false);
        } catch (final SftpException e) {
            handleException(e);
        }
    }

    public final void makeDirectory(final String dir,
                                    final FilePermissions permission) {
        checkConnectionState(true);
        try {
            logStatus("MKDIR " + dir, true);
            channelSftp.mkdir(dir);
            if (permission != null)
                channelSftp.chmod(permission.getMode(), dir);
            logStatus("Succeeded", false);
        } catch (final SftpException e) {
            handleException(e);
        }
    }

    public final void changeDirectory(final String dirPath) {
        checkConnectionState(true);
        try {
            logStatus("CD " + dirPath, true);
            channelSftp.cd(dirPath);
            logStatus("Succeeded", false);
        } catch (final SftpException e) {
            handleException(e);
        }
    }

    public final String printWorkingDirectory() {
        checkConnectionState(true);
        try {
            logStatus("PWD", true);
            final String pwd = channelSftp.pwd();
            // The directory path is reported to the listener as the reply line.
            logStatus(pwd, false);
            return pwd;
        } catch (final SftpException e) {
            handleException(e);
        }
        return null;
    }

    /**
     * Only session is cleared, and since isConnected checks just that field, the client counts as
     * disconnected from here on. Calling it while disconnected throws.
     */
    public final void disconnect() {
        // Make sure it's connected
        checkConnectionState(true);
        session.disconnect();
        session = null;
    }

    /**
     * Uses the same channel call as printWorkingDirectory but discards the result and logs
     * nothing.
     */
    public final void keepAlive() {
        // Make sure it's connected
        checkConnectionState(true);
        try {
            channelSftp.pwd();
        } catch (final SftpException e) {
            handleException(e);
        }
    }

    public final void setEventListener(final ErrorHandler listener) {
        eventListener = listener;
    }

    /**
     * Cancels first and then disconnects; the disconnect still throws if no connection exists.
     */
    public final void cancelAndDisconnect() {
        this.cancelTransfer();
        this.disconnect();
    }

    /**
     * eventListener must be set before this is called, since it is used here without the null
     * check logStatus applies. Standard output is read to its end before standard error, and each
     * line goes to the listener as a reply or an error.
     */
    public final String executeCommand(final String command) {
        checkConnectionState(true);
        Channel channel = null;
        InputStream stdOut = null;
        InputStream stdErr = null;
        StreamBuffer ssOutBuffer = null;
        StreamBuffer ssErrBuffer = null;
        BufferedReader in = null;
        BufferedReader err = null;

        try {
            channel = session.openChannel("exec");
            // No input is given to the remote command.
            channel.setInputStream(null);

            stdOut = channel.getInputStream();
            ssOutBuffer = new StreamBuffer(stdOut);

            stdErr = ((ChannelExec) channel).getErrStream();
            ssErrBuffer = new StreamBuffer(stdErr);

            in = new BufferedReader(new InputStreamReader(ssOutBuffer));

            err = new BufferedReader(new InputStreamReader(ssErrBuffer));
            String line;

            eventListener.onCommand(command);
            ((ChannelExec) channel).setCommand(command);
            channel.connect();
            String ret = "Succeeded";

            while ((line = in.readLine()) != null) {
                eventListener.onReply(line);
            }

            while ((line = err.readLine()) != null) {
                eventListener.onError(line);
            }

            eventListener.onMessage("Finished execute command: " + command);
            return ret;
        } catch (final JSchException e) {
            handleException(e);
        } catch (final IOException e) {
            handleException(e);
        } finally {
            // The channel and both readers are released whatever happened, and close errors are
            // ignored.
            if (channel != null) {
                channel.disconnect();
            }

            if (in != null)
                try {
                    in.close();
                } catch (final Exception e) {
                }
            if (err != null)
                try {
                    err.close();
                } catch (final Exception e) {
                }
        }
        return null;
    }

    /**
     * Runs scp on this client's server to push a file to the other client's host, so the target
     * must be another SftpClient.
     */
    public final void copyRemote(final String fromPath, final RemoteClient toHost,
                                 final String toPath, final boolean originalFile, final long chunkSize,
                                 final FileAttributes attrs) {
        // Only supported when the target host is also an SFTP client
        if (toHost == null || !(toHost instanceof SftpClient)) {
            throw sneakyThrow(new TransferException("Operation not supported."));
        }

        logStatus("COPY " + fromPath + " to " + toPath, true);
        Channel channel = null;
        InputStream stdOut = null;
        InputStream stdErr = null;
        StreamBuffer ssOutBuffer = null;
        StreamBuffer ssErrBuffer = null;
        BufferedReader in = null;
        BufferedReader err = null;

        final FolderItem externalConnection = toHost.getConnectionInfo();
        // use from client scp to do the copy
        final String sCommand = "scp -p -- " + shellQuote(fromPath) + " "
                + shellQuote(externalConnection.getUsername() + "@"
                + externalConnection.getHost() + ":" + toPath);

        try {
            channel = session.openChannel("exec");
            // The remote scp reads its standard input from a ScpInputStream built with the
            // target's password.
            channel.setInputStream(new ScpInputStream(externalConnection.getPassword()));

            stdOut = channel.getInputStream();
            ssOutBuffer = new StreamBuffer(stdOut);

            stdErr = ((ChannelExec) channel).getErrStream();
            ssErrBuffer = new StreamBuffer(stdErr);

            in = new BufferedReader(new InputStreamReader(ssOutBuffer));
            err = new BufferedReader(new InputStreamReader(ssErrBuffer));
            String line;

            logStatus(sCommand, true);
            ((ChannelExec) channel).setCommand(sCommand);
            channel.connect();

            // Output lines are logged as replies and error lines as warnings; error output alone
            // does not make this method throw.
            while ((line = in.readLine()) != null) {
                logStatus(line, false);
            }
            while ((line = err.readLine()) != null) {
                logWarning(line);
            }

        } catch (final JSchException e) {
            handleException(e);
        } catch (final IOException e) {
            handleException(e);
        } finally {

            if (channel != null) {
                channel.disconnect();
            }

            if (in != null)
                try {
                    in.close();
                } catch (final Exception ignored) {
                }

            if (err != null)
                try {
                    err.close();
                } catch (final Exception ignored) {
                }
        }
    }

    /**
     * Verify if the client is resuming a file transfer. It has to be enabled
     * first for the check to take place.
     *
     * @return true to indicate if resume is enabled otherwise false
     */
    public final boolean isResuming() {
        return resume;
    }

    public final void clearResume() {
        this.resume = false;
    }

    /**
     * True exactly while session is non-null, which is set by connect and cleared by disconnect or
     * a failed connect.
     */
    public final boolean isConnected() {
        if (session != null) {
            return true;
        }
        return false;
    }

    /**
     * Delegates to disconnect, so closing a client that is not connected throws.
     */
    public final void close() {
        this.disconnect();
    }

    public final String[] getSupportedChecksums() {
        return null;
    }

    public final void setModificationTime(final String path, final Date modified)
            throws TransferException {
        checkConnectionState(true);
        try {
            logStatus("MTIME " + path, true);
            channelSftp.setMtime(path, (int) (modified.getTime() / 1000));
            logStatus("Succeeded", false);
        } catch (final SftpException e) {
            handleException(e);
        }
    }

    public final void chmod(String path, FileAttributes permission) {
        checkConnectionState(true);

        try {
            // The attributes must be SftpFileAttributes; a NumberFormatException from parsing the
            // mode is reported with an octal example.
            SftpFileAttributes acl = (SftpFileAttributes) permission;
            logStatus("CHMOD " + acl.getModeString() + " " + path, true);
            channelSftp.chmod(acl.getMode(), path);
            logStatus("Succeeded", false);
        } catch (NumberFormatException e) {
            handleException(new TransferException(
                    "Permission must be digit octal number e.g. 0022", e));
        } catch (final SftpException e) {
            handleException(e);
        }
    }

    /**
     * Wraps the remote stat result in SftpFileAttributes; on failure handleException throws, so
     * null is never returned.
     */
    public final FileAttributes getFileAttributes(String path) {
        checkConnectionState(true);
        SftpFileAttributes attr = null;
        try {
            logStatus("STAT " + path, true);
            attr = new SftpFileAttributes(channelSftp
                    .stat(path).getPermissions());
            logStatus("Succeeded", false);
        } catch (SftpException e) {
            handleException(e);
        }
        return attr;
    }

    /**
     * Throws unless the client is currently disconnected.
     */
    public final void requireDisconnected(final String destClientId) {
        checkConnectionState(false);
    }

    /**
     * Always logs at info level; with isCommand the text goes to the listener as a command,
     * otherwise as a reply.
     */
    private void logStatus(final String info, final boolean isCommand) {
        log.info(info);
        if (eventListener != null) {
            if (isCommand) {
                eventListener.onCommand(info);
            } else {
                eventListener.onReply(info);
            }
        }
    }

    /**
     * Logs at warn level and passes the text to the listener's error callback when a listener is
     * set.
     */
    private void logWarning(final String info) {
        log.warn(info);
        if (eventListener != null) {
            eventListener.onError(info);
        }
    }

    /**
     * @param lineSeparator The lineSeparator to set.
     */
    public final void setLineSeparator(final String lineSeparator) {
        this.lineSeparator = lineSeparator;
    }

    // wraps a value in single quotes so the shell passes it as one literal word
    private static String shellQuote(final String value) {
        // Each embedded quote closes the string, adds an escaped quote and reopens it, so it's
        // becomes 'it'\''s'; a null value becomes 'null'.
        return "'" + String.valueOf(value).replace("'", "'\\''") + "'";
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        // T is inferred as an unchecked type at each call site, so checked exceptions pass without
        // a throws clause. The RuntimeException return type lets callers write "throw
        // sneakyThrow(...)", but the method never returns.
        throw (T) thrown;
    }

}
