/*
 * FtpFile nodes made from real SFTP listings of an in-process server (SftpTestServer).
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class FtpFileTest {

	private SftpTestServer server;
	private FtpFile root;

	@Before
	public void start() throws Exception {
		System.setProperty("unnamed.home", Files.createTempDirectory("home").toString());
		server = new SftpTestServer();
		root = new FtpFile(server.folder(false), "/", true);
		Path d = Files.createDirectories(server.root.resolve("d/e"));
		Files.write(d.getParent().resolve("a.txt"), "hello".getBytes("UTF-8"));
		Files.write(d.getParent().resolve(".h"), new byte[0]);
		Files.createSymbolicLink(server.root.resolve("d/l"), server.root.resolve("d/a.txt"));
		server.root.resolve("d/a.txt").toFile().setLastModified(1500000000000L);
	}

	@After
	public void stop() throws Exception {
		server.close();
	}

	private static Map<String, FtpFile> byName(FtpFile[] files) {
		Map<String, FtpFile> m = new HashMap<String, FtpFile>();
		for (FtpFile f : files)
			m.put(f.getName(), f);
		return m;
	}

	@Test
	public void listsRemoteFolderIntoNodes() throws Exception {
		FtpFile d = root.listFiles()[0];
		assertEquals("/d", d.getPath());
		assertTrue(d.isRemoteDirectory());
		assertTrue(((DirectoryInfo) d.getInfo()).isSyncFolder());
		assertFalse(d.getHost().isRoot());
		assertTrue(root.getHost().isRoot());
		Map<String, FtpFile> m = byName(d.listFiles());
		assertEquals(4, m.size());
		FtpFile a = m.get("a.txt");
		assertEquals("/d/a.txt", a.getFullPath());
		assertTrue(a.isFile());
		assertEquals(5, a.getSize());
		assertEquals(1500000000000L, a.getModified().getTime());
		assertTrue(a.canRead() && a.canWrite());
		assertFalse(a.isHidden());
		assertTrue(m.get(".h").isHidden());
		assertTrue(m.get("e").isDirectory());
		assertTrue(m.get("l").isSymbolicLink());
		assertEquals("d", NumberUtils.relativePath(root, d));
		assertEquals("/d/a.txt", FileNode.child(d, "a.txt").getPath());
		assertEquals("/d", a.getParent().getPath());
	}

	@Test
	public void opensListedFileForReading() throws Exception {
		FtpFile a = byName(FtpFile.createChild(root, "d").listFiles()).get("a.txt");
		InputStream in = a.openInputStream();
		byte[] b = new byte[10];
		int n = in.read(b);
		in.close();
		assertEquals("hello", new String(b, 0, n, "UTF-8"));
	}

	@Test
	public void changesRemoteFiles() throws Exception {
		FtpFile x = FtpFile.createChild(root, "x/y");
		assertTrue(x.mkdirs());
		assertFalse(x.mkdirs());
		assertTrue(server.root.resolve("x/y").toFile().isDirectory());
		FtpFile n = FtpFile.createChild(root, "x/n.txt");
		assertTrue(n.createNewFile());
		assertFalse(n.createNewFile());
		FtpFile m = FtpFile.createChild(root, "x/m.txt");
		assertFalse(n.renameTo(LocalFile.fromPath("/tmp/m.txt"), null));
		assertTrue(n.renameTo(m, null));
		assertFalse(n.exists());
		assertTrue(m.exists());
		assertTrue(m.delete());
		assertFalse(server.root.resolve("x/m.txt").toFile().exists());
		assertFalse(m.delete());
		assertEquals(Arrays.asList("y"), Arrays.asList(FtpFile.createChild(root, "x").list()));
	}

	@Test
	public void listerReportsFailureAndStop() throws Exception {
		DirectoryLister lister = DirectoryLister.create(root, (SyncOptions) null);
		assertNull(lister.list(FtpFile.createChild(root, "missing"), false));
		FileAttributes attrs = new SftpFileAttributes("700");
		lister.attachAttributes(attrs);
		FtpFile[] files = lister.list(root, false);
		assertSame(attrs, files[0].getAttributes());
		DirectoryLister.setRunning(lister, false);
		assertNull(lister.list(root, false));
		FtpFile bad = new FtpFile(new FolderItem("127.0.0.1", server.getPort(), SftpTestServer.USER, "wrong"), "/", true);
		assertEquals(0, bad.listFiles().length);
		assertFalse(bad.exists());
	}
}
