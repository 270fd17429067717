/*
 * LocalFile on real files in a temporary folder, as the queue and the sync engine use it.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LocalFileTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@After
	public void resetSwitches() {
		LocalFile.resetValidation();
		ArchiveSettings.current().setTarEnabled(true);
	}

	private LocalFile root() throws IOException {
		return LocalFile.fromPath(tmp.getRoot().getCanonicalPath());
	}

	private static void write(FileNode f, String text, boolean append) throws IOException {
		OutputStream out = f.openOutputStream(append);
		out.write(text.getBytes("UTF-8"));
		out.close();
	}

	private static String read(FileNode f) throws IOException {
		InputStream in = f.openInputStream();
		byte[] b = new byte[100];
		int n = in.read(b);
		in.close();
		return n < 0 ? "" : new String(b, 0, n, "UTF-8");
	}

	@Test
	public void resolvesPathsAndChildren() throws IOException {
		String base = tmp.getRoot().getCanonicalPath();
		tmp.newFolder("d");
		LocalFile d = LocalFile.fromPath(base + "/x/..//d/.");
		assertEquals(base + File.separator + "d", d.getCachedPath());
		assertTrue(d.isDirectory());
		LocalFile f = LocalFile.resolveChild(d, "../d/f.txt", false);
		assertEquals(base + File.separator + "d" + File.separator + "f.txt", f.getPath());
		assertEquals(base, LocalFile.resolveChild(d, base, true).getCachedPath());
		assertEquals(File.separator, LocalFile.resolveChild(d, "/..", true).getCachedPath());
		assertEquals(base, d.getParent().getPath());
		assertEquals(File.separator, LocalFile.fromPath("/").getPath());
		assertEquals(File.separator, LocalFile.fromPath("/home").getParent().getPath());
		assertEquals(File.separator, FileNode.fromFile(new File("/")).getPath());
	}

	@Test
	public void createsListsRenamesAndDeletes() throws IOException {
		LocalFile root = root();
		LocalFile a = LocalFile.resolveChild(root, "a.txt", false);
		assertTrue(a.createNewFile());
		assertFalse(a.createNewFile());
		LocalFile sub = LocalFile.resolveChild(root, "s/t", true);
		assertFalse(sub.mkdir(null, null));
		assertTrue(sub.mkdirs());
		assertTrue(LocalFile.resolveChild(root, "u", true).mkdir(null, null));
		String[] names = root.list();
		Arrays.sort(names);
		assertEquals(Arrays.asList("a.txt", "s", "u"), Arrays.asList(names));
		assertEquals(3, root.listFiles().length);
		assertEquals(0, LocalFile.resolveChild(root, "none", false).listFiles().length);

		LocalFile b = LocalFile.resolveChild(root, "b.txt", false);
		assertFalse(a.renameTo(FtpFile.createChild(new FtpFile(null, "/", true), "b.txt"), null));
		assertTrue(a.renameTo(b, null));
		assertFalse(a.exists());
		assertTrue(b.exists());
		assertTrue(b.delete());
		assertFalse(b.exists());
	}

	@Test
	public void readsAttributesAndStreams() throws IOException {
		LocalFile f = LocalFile.resolveChild(root(), ".hidden", false);
		try {
			f.openInputStream();
			fail("missing file opened");
		} catch (java.io.FileNotFoundException expected) {
		}
		write(f, "abc", false);
		write(f, "de", true);
		assertEquals("abcde", read(f));
		write(f, "x", false);
		assertEquals("x", read(f));
		assertEquals(1, f.length());
		assertEquals(1, f.getSize());
		assertTrue(new File(f.getPath()).setLastModified(1500000000000L));
		assertEquals(1500000000000L, f.lastModifiedDate().getTime());
		assertTrue(f.isHidden());
		assertTrue(f.canRead());
		assertTrue(f.canWrite());
		assertTrue(f.isFile());
		assertFalse(f.isRemote());
		assertEquals("localhost", ((DirectoryInfo) f.getInfo()).getSiteName());
	}

	@Test
	public void archiveNamesFollowTarSwitch() {
		assertTrue(LocalFile.isArchive("x.jar"));
		assertFalse(LocalFile.isArchive("X.ZIP"));
		assertFalse(LocalFile.isArchive(null));
		assertTrue(LocalFile.isArchive("x.tar.gz"));
		ArchiveSettings.current().setTarEnabled(false);
		assertFalse(LocalFile.isArchive("x.tar.gz"));
		assertTrue(LocalFile.fromPath("/tmp/q.zip").isArchive());
	}

	@Test
	public void validationSwitch() {
		assertTrue(LocalFile.fromPath("/tmp/a\0b").getFile().isValid());
		LocalFile.setValidationEnabled();
		assertFalse(LocalFile.fromPath("/tmp/a\0b").getFile().isValid());
		assertTrue(LocalFile.fromPath("/tmp/ab").getFile().isValid());
		LocalFile.resetValidation();
		assertTrue(LocalFile.fromPath("/tmp/a\0b").getFile().isValid());
	}

	@Test
	public void walksChildrenFirstDownToDepthAndAbortsOnVisitError() throws IOException {
		tmp.newFolder("d", "e");
		tmp.newFile("d/e/deep.txt");
		tmp.newFile("d/f.txt");
		final List<String> visited = new ArrayList<String>();
		final List<String> started = new ArrayList<String>();
		final List<String> errors = new ArrayList<String>();
		TransferController controller = new TransferController(new RemoteListener() {
			public void onStart(RemoteFile file) { started.add(file.getName()); }
			public void onError(RemoteFile file, Exception e) { errors.add(file.getName() + ":" + e.getMessage()); }
			public void onMessage(String message) { }
		});
		LocalFile d = LocalFile.resolveChild(root(), "d", true);
		d.walk(walker(2, visited, null), 0, controller);
		java.util.Collections.sort(visited.subList(0, 2));
		assertEquals(Arrays.asList("e", "f.txt", "d"), visited);
		assertEquals(Arrays.asList("d", "d"), started);

		visited.clear();
		try {
			d.walk(walker(3, visited, "f.txt"), 0, controller);
			fail("no abort");
		} catch (DirectoryAbortException expected) {
			assertEquals("bad f.txt", expected.getMessage());
		}
		assertEquals(Arrays.asList("f.txt:bad f.txt"), errors);
		assertFalse(visited.contains("d"));
	}

	private static TreeWalker walker(final int depth, final List<String> visited, final String failOn) {
		return new TreeWalker() {
			public int getMaxDepth() { return depth; }
			public boolean isAccepting() { return true; }
			public void visit(FileNode node, TransferController c) throws WalkException {
				if (node.getName().equals(failOn))
					throw new WalkException("bad " + failOn);
				visited.add(node.getName());
			}
		};
	}
}
