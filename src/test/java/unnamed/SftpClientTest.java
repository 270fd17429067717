/*
 * Runs SftpClient against one SftpTestServer started for the whole class. A temp directory serves
 * as both the app home and the local side of transfers. Before each test a fresh client logs in
 * with a password, and its listener writes every command, reply, error and message into events
 * with the prefix "> ", "< ", "! " or none. After each test the client is disconnected if still
 * connected. Tests put files straight into server.root, call the client, and then check the files,
 * events, or the exception text through fails.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/* SftpClient's jobs against the in-process SFTP server, and the error paths they check. */
public class SftpClientTest {
    static SftpTestServer server;
    static Path local;
    SftpClient client;
    /**
     * JUnit creates a new instance per test method, so this list starts empty in each test; every
     * client built by connected in that test writes into it.
     */
    final List<String> events = new ArrayList<String>();

    @BeforeClass
    public static void start() throws Exception {
        local = Files.createTempDirectory("sftp-local");
        // Set before the first client is built, so the known-hosts file lands in this temp home.
        System.setProperty("unnamed.home", local.toString());
        server = new SftpTestServer();
    }

    @AfterClass
    public static void stop() throws Exception {
        server.close();
    }

    @Before
    public void connect() throws Exception {
        client = connected(server.folder(false));
    }

    @After
    public void disconnect() {
        // Tests that disconnect their client themselves would otherwise be disconnected twice.
        if (client.isConnected())
            client.disconnect();
    }

    /**
     * report messages are dropped; the other four listener calls go to events, so tests can look
     * for replies and errors by prefix.
     */
    SftpClient connected(FolderItem folder) throws Exception {
        SftpClient c = new SftpClient();
        c.setConnectionInfo(folder);
        c.setEventListener(new ErrorHandler() {
            public void onCommand(String s) { events.add("> " + s); }
            public void onReply(String s) { events.add("< " + s); }
            public void onError(String s) { events.add("! " + s); }
            public void onMessage(String s) { events.add(s); }
            public void report(String s) { }
        });
        c.connect();
        return c;
    }

    static Path remote(String name, String content) throws Exception {
        return Files.write(server.root.resolve(name), content.getBytes());
    }

    static String read(Path p) throws Exception {
        return new String(Files.readAllBytes(p));
    }

    static String localFile(String name, String content) throws Exception {
        return Files.write(local.resolve(name), content.getBytes()).toString();
    }

    /**
     * Passes only if job throws an Exception whose message contains the text; the message also
     * serves as the failure text. fail() throws an AssertionError, which is not an Exception, so
     * it escapes this catch. Jobs that throw checked exceptions must wrap them in a
     * RuntimeException because Runnable cannot throw them.
     */
    static void fails(String message, Runnable job) {
        try {
            job.run();
            fail("no error, expected " + message);
        } catch (Exception e) {
            assertTrue(e.getMessage(), e.getMessage().contains(message));
        }
    }

    @Test
    public void passwordLoginStoresHostKeyAndRefusesAChangedOne() throws Exception {
        assertEquals("/", client.printWorkingDirectory());
        File known = AppPaths.getKnownHostsFile();
        // The first login stored the server's key as "[host]:port ssh-rsa ...".
        assertTrue(read(known.toPath()).startsWith("[127.0.0.1]:" + server.getPort() + " ssh-rsa "));
        String otherKey = java.util.Base64.getEncoder().encodeToString(server.clientKey.getPublicKeyBlob());
        // The stored entry now holds the client key's blob, a different RSA key, so the next
        // connect must fail as a changed host key.
        Files.write(known.toPath(), ("[127.0.0.1]:" + server.getPort() + " ssh-rsa " + otherKey + "\n").getBytes());
        fails("HostKey has been changed", () -> { try { connected(server.folder(false)); } catch (Exception e) { throw new RuntimeException(e.getMessage()); } });
        // Deleting the file lets the following logins accept the server key again.
        known.delete();
        FolderItem wrong = new FolderItem("127.0.0.1", server.getPort(), SftpTestServer.USER, "nope");
        // The counter is reset so the assert below can show that one wrong password ends the
        // login, with no second try.
        server.passwordTries.set(0);
        SftpClient again = new SftpClient();
        again.setConnectionInfo(wrong);
        fails("Auth cancel", () -> { try { again.connect(); } catch (Exception e) { throw new RuntimeException(e.getMessage()); } });
        assertEquals(1, server.passwordTries.get());
        assertFalse(again.isConnected());
        // The same client object can connect after a failed attempt once it is given correct
        // settings.
        again.setConnectionInfo(server.folder(false));
        again.connect();
        assertEquals("/", again.printWorkingDirectory());
        again.disconnect();
    }

    @Test
    public void keyLoginWithPassphraseAndCompression() throws Exception {
        FolderItem folder = server.folder(true);
        folder.compressionEnabled = true;
        SftpClient keyed = connected(folder);
        remote("k.bin", "key");
        // A login with the passphrase-protected key and compression works; "key" is 3 bytes.
        assertEquals(3, keyed.getFileSize("/k.bin"));
        keyed.disconnect();
    }

    @Test
    public void listFilesGivesNamesSizesDatesTypesAndModes() throws Exception {
        Path f = remote("list.bin", "12345");
        // rw-r----- is octal 640, the mode string expected below.
        Files.setPosixFilePermissions(f, PosixFilePermissions.fromString("rw-r-----"));
        Files.setLastModifiedTime(f, java.nio.file.attribute.FileTime.fromMillis(1500000000000L));
        Files.createDirectories(server.root.resolve("listdir"));
        // The link target is the relative name list.bin.
        Files.createSymbolicLink(server.root.resolve("listlink"), f.getFileName());
        FtpFile file = null, dir = null, link = null;
        for (FtpFile x : client.listFiles("/")) {
            // The "." and ".." entries never appear in the listing.
            assertFalse(x.getName().equals(".") || x.getName().equals(".."));
            if (x.getName().equals("list.bin")) file = x;
            if (x.getName().equals("listdir")) dir = x;
            if (x.getName().equals("listlink")) link = x;
        }
        assertEquals(5, file.length());
        assertEquals(1500000000000L, file.lastModifiedDate().getTime());
        assertTrue(file.isFile() && dir.isDirectory() && link.isSymbolicLink());
        assertEquals("640", ((SftpFileAttributes) file.getAttributes()).getModeString());
        assertTrue(events.contains("< Succeeded"));
        // A relative link inside a subfolder must list without the client logging that it failed
        // to parse the link.
        Files.createSymbolicLink(server.root.resolve("listdir/inner"), f.getFileName());
        client.listFiles("/listdir");
        assertFalse(events.toString(), events.toString().contains("Failed to parse the link"));
    }

    @Test
    public void listNamesGivesOneEntryPerListedName() throws Exception {
        remote("names.txt", "n");
        String[] names = client.listNames("/", false);
        assertTrue(Arrays.toString(names), Arrays.asList(names).contains("names.txt"));
    }

    @Test
    public void autoDetectSwitchesTypeByName() throws Exception {
        String src = localFile("up.src", "data");
        // With no type given, the file name picks the mode. a.TXT gives ASCII regardless of case
        // and c.zip gives BINARY. Each .dat file keeps the previous file's mode, ASCII after a.TXT
        // and BINARY after c.zip.
        for (String name : new String[] { "a.TXT", "b.dat", "c.zip", "d.dat" })
            client.put(LocalFile.fromPath(src), "/" + name, false, null);
        String log = events.toString();
        assertTrue(log, log.contains("PUT to /a.TXT, MODE:ASCII") && log.contains("PUT to /b.dat, MODE:ASCII")
                && log.contains("PUT to /c.zip, MODE:BINARY") && log.contains("PUT to /d.dat, MODE:BINARY"));
    }

    @Test
    public void putOverwritesResumesAndRefusesPlainAppend() throws Exception {
        String src = localFile("put.bin", "0123456789");
        remote("put.bin", "old old old old");
        long[] seen = new long[1];
        // The callback keeps the last done count, so after a 10-byte upload it holds 10.
        client.setProgressMonitor((done, total) -> seen[0] = done, 10);
        client.put(LocalFile.fromPath(src), "/put.bin", false, null);
        assertEquals("0123456789", read(server.root.resolve("put.bin")));
        assertEquals(10, seen[0]);
        // The remote copy is cut to 4 bytes; a resumed put writes the remaining 6, and afterwards
        // resume is off again.
        remote("put.bin", "0123");
        client.enableResume();
        client.put(LocalFile.fromPath(src), "/put.bin", true, null);
        assertEquals("0123456789", read(server.root.resolve("put.bin")));
        assertFalse(client.isResuming());
        // Appending without enableResume is refused, as is an empty remote path.
        fails("Invalid append mode", () -> client.put(LocalFile.fromPath(src), "/put.bin", true, null));
        fails("should not be empty", () -> client.put(LocalFile.fromPath(src), "", false, null));
    }

    @Test
    public void getBinaryWithProgressAndResume() throws Exception {
        remote("get.bin", "abcdefghij");
        GetRequest request = new GetRequest();
        long[] seen = new long[1];
        request.progressTracker = (done, total) -> seen[0] = done;
        String to = local.resolve("get.bin").toString();
        // The default GetRequest downloads this .bin file in binary; the same request, with its
        // tracker, is used again for the resume.
        client.get(to, "/get.bin", request);
        assertEquals("abcdefghij", read(local.resolve("get.bin")));
        assertEquals(10, seen[0]);
        // The local copy is cut to 4 bytes; the resumed get fetches the rest and the tracker still
        // ends at the full 10.
        localFile("get.bin", "abcd");
        client.enableResume();
        client.get(to, "/get.bin", request);
        assertEquals("abcdefghij", read(local.resolve("get.bin")));
        assertEquals(10, seen[0]);
    }

    @Test
    public void getAsciiTurnsLineEndsIntoLocalOnes() throws Exception {
        String nl = System.getProperty("line.separator");
        remote("unix.txt", "x=10\ny=100\n");
        client.get(local.resolve("unix.txt").toString(), "/unix.txt", new GetRequest());
        // A file with only \n line ends gets the local line separator under the default settings.
        assertEquals("x=10" + nl + "y=100" + nl, read(local.resolve("unix.txt")));
        remote("dos.txt", "a\r\n\rb\r\r\nc\r");
        // With \r\n as the remote separator only \r\n pairs change. In "a\r\n\rb\r\r\nc\r", the
        // pairs after a and after the second \r become local line ends, and the lone \r
        // characters, including the trailing one, stay, giving "a", nl, "\rb\r", nl, "c\r".
        client.setLineSeparator("\r\n");
        client.get(local.resolve("dos.txt").toString(), "/dos.txt", new GetRequest());
        assertEquals("a" + nl + "\rb\r" + nl + "c\r", read(local.resolve("dos.txt")));
    }

    @Test
    public void getRefusesAsciiResumeAndLocalDirectory() throws Exception {
        remote("res.txt", "text");
        String to = localFile("res.txt", "te");
        client.enableResume();
        // res.txt downloads as ASCII, so a pending resume makes get fail. After that, enableResume
        // itself throws TransferException, wrapped here so its text can be matched.
        fails("ASCII type transfer doesn't support resume", () -> client.get(to, "/res.txt", new GetRequest()));
        fails("enableResume in ASCII", () -> { try { client.enableResume(); } catch (TransferException e) { throw new RuntimeException("enableResume in ASCII: " + e.getMessage()); } });
        // A local directory as the download target is refused.
        fails("cannot be a directory", () -> client.get(local.toString(), "/res.txt", new GetRequest()));
    }

    @Test
    public void cancelStopsADownload() throws Exception {
        byte[] big = new byte[1 << 20];
        Files.write(server.root.resolve("big.bin"), big);
        GetRequest request = new GetRequest();
        // The first progress callback cancels, so less than the full 1 MiB (1 << 20 bytes) lands
        // locally.
        request.progressTracker = (done, total) -> client.cancelTransfer();
        client.get(local.resolve("big.bin").toString(), "/big.bin", request);
        assertTrue(Files.size(local.resolve("big.bin")) < big.length);
    }

    @Test
    public void deleteRenameMkdirRmdirCdPwd() throws Exception {
        remote("del.txt", "x");
        client.delete("/del.txt");
        assertFalse(Files.exists(server.root.resolve("del.txt")));
        remote("ren.txt", "x");
        client.rename("/ren.txt", "/ren2.txt");
        assertTrue(Files.exists(server.root.resolve("ren2.txt")));
        // Octal 0750 must show on the server as rwxr-x---.
        client.makeDirectory("/made", new FilePermissions(0750));
        assertEquals("rwxr-x---", PosixFilePermissions.toString(Files.getPosixFilePermissions(server.root.resolve("made"))));
        client.changeDirectory("/made");
        assertEquals("/made", client.printWorkingDirectory());
        // The client leaves /made before removing it.
        client.changeDirectory("/");
        client.removeDirectory("/made");
        assertFalse(Files.exists(server.root.resolve("made")));
        fails("No such file", () -> client.delete("/missing"));
    }

    @Test
    public void chmodAndFileAttributes() throws Exception {
        Path f = remote("mode.txt", "m");
        // "600" sets rw-------, read back as octal 0600; a mode that is not octal digits, such as
        // "rwx", is refused.
        client.chmod("/mode.txt", new SftpFileAttributes("600"));
        assertEquals("rw-------", PosixFilePermissions.toString(Files.getPosixFilePermissions(f)));
        assertEquals(0600, ((SftpFileAttributes) client.getFileAttributes("/mode.txt")).getMode());
        fails("digit octal", () -> client.chmod("/mode.txt", new SftpFileAttributes("rwx")));
    }

    @Test
    public void executeCommandReadsOutputAndError() throws Exception {
        // The call returns "Succeeded"; standard output lines are logged as replies and standard
        // error lines as errors.
        assertEquals("Succeeded", client.executeCommand("echo out; echo err >&2"));
        assertTrue(events.toString(), events.containsAll(Arrays.asList("< out", "! err")));
    }

    @Test
    public void copyRemoteRunsScpOnTheSourceServer() throws Exception {
        try (SftpTestServer target = new SftpTestServer()) {
            Path key = Files.createTempFile("plain", "");
            // The target's client key is written without a passphrase so the scp wrapper can use
            // it unattended.
            target.clientKey.writePrivateKey(key.toString());
            Path bin = Files.createTempDirectory("bin");
            // The wrapper script sends scp to the target's port with that key and no host-key
            // checks. shellPrefix puts its folder first on PATH, so the source server's "scp"
            // resolves to it.
            Files.write(bin.resolve("scp"), ("#!/bin/sh\nexec /usr/bin/scp -P " + target.getPort() + " -i " + key
                    + " -o BatchMode=yes -o StrictHostKeyChecking=no -o UserKnownHostsFile=/dev/null"
                    + " -o PubkeyAcceptedAlgorithms=+ssh-rsa \"$@\"\n").getBytes());
            bin.resolve("scp").toFile().setExecutable(true);
            server.shellPrefix = "PATH='" + bin + "':$PATH; ";
            // The quote in "it's.txt" checks that the remote file name survives shell quoting.
            remote("it's.txt", "copied");
            SftpClient other = new SftpClient();
            other.setConnectionInfo(target.folder(false));
            client.copyRemote("it's.txt", other, "got.txt", true, 0, null);
            assertEquals("copied", read(target.root.resolve("got.txt")));
        } finally {
            // Reset even on failure, because the server is shared by the later tests.
            server.shellPrefix = "";
        }
        // A null target client is refused as not supported.
        fails("not supported", () -> client.copyRemote("a", null, "b", true, 0, null));
    }

    @Test
    public void keepAliveAndDisconnect() throws Exception {
        client.keepAlive();
        client.disconnect();
        assertFalse(client.isConnected());
        // After disconnect, both keepAlive and listFiles fail with "not yet connected".
        fails("not yet connected", () -> client.keepAlive());
        fails("not yet connected", () -> client.listFiles("/"));
    }
}
