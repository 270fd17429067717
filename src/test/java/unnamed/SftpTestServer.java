package unnamed;

import com.jcraft.jsch.JSch;
import com.jcraft.jsch.KeyPair;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import org.apache.sshd.common.config.keys.KeyUtils;
import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.common.util.buffer.ByteArrayBuffer;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.server.shell.ProcessShellFactory;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;

/*
 * In-process SSH/SFTP server for tests on 127.0.0.1 and a free port, with an RSA host key. SFTP
 * sees root (a new temp dir) as "/"; user USER logs in with PASSWORD or with the key in keyFile
 * (passphrase PASSPHRASE); passwordTries counts the passwords tried. Exec runs "/bin/sh -c" in root, after shellPrefix.
 */
public class SftpTestServer implements AutoCloseable {
    public static final String USER = "tester", PASSWORD = "secret", PASSPHRASE = "keypass";

    public final Path root;
    public final File keyFile;
    public final KeyPair clientKey;
    public volatile String shellPrefix = "";
    public final java.util.concurrent.atomic.AtomicInteger passwordTries = new java.util.concurrent.atomic.AtomicInteger();
    private final SshServer sshd;

    public SftpTestServer() throws Exception {
        root = Files.createTempDirectory("sftp-root").toRealPath();
        clientKey = KeyPair.genKeyPair(new JSch(), KeyPair.RSA, 2048);
        keyFile = Files.createTempFile("sftp-key", "").toFile();
        clientKey.writePrivateKey(keyFile.getPath(), PASSPHRASE.getBytes());
        final java.security.PublicKey accepted = new ByteArrayBuffer(clientKey.getPublicKeyBlob()).getRawPublicKey();
        SimpleGeneratorHostKeyProvider hostKey = new SimpleGeneratorHostKeyProvider();
        hostKey.setAlgorithm(KeyUtils.RSA_ALGORITHM);
        hostKey.setKeySize(2048);
        sshd = SshServer.setUpDefaultServer();
        sshd.setHost("127.0.0.1");
        sshd.setPort(0);
        sshd.setKeyPairProvider(hostKey);
        sshd.setPasswordAuthenticator((u, p, s) -> passwordTries.incrementAndGet() > 0 && USER.equals(u) && PASSWORD.equals(p));
        sshd.setPublickeyAuthenticator((u, k, s) -> USER.equals(u) && KeyUtils.compareKeys(accepted, k));
        sshd.setSubsystemFactories(Collections.singletonList(new SftpSubsystemFactory()));
        sshd.setFileSystemFactory(new VirtualFileSystemFactory(root));
        sshd.setCommandFactory((channel, command) -> {
            String line = "cd '" + root + "' && " + shellPrefix + command;
            return new ProcessShellFactory(line, "/bin/sh", "-c", line).createShell(channel);
        });
        sshd.start();
    }

    public int getPort() {
        return sshd.getPort();
    }

    /** Settings for a password login, or a key login when withKey. */
    public FolderItem folder(boolean withKey) {
        FolderItem f = new FolderItem("127.0.0.1", getPort(), USER, withKey ? null : PASSWORD);
        if (withKey) {
            f.privateKeyFile = keyFile.getPath();
            f.passphrase = PASSPHRASE;
        }
        return f;
    }

    @Override
    public void close() throws Exception {
        sshd.stop(true);
    }
}
