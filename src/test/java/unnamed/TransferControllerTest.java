/*
 * TransferController's HTTP parameters, start/stop and notifications; FileEntry's and
 * CredentialEntry's parameter checks.
 */
package unnamed;

import static org.junit.Assert.*;

import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.junit.Test;

public class TransferControllerTest {

	@Test
	public void readsAndWritesConnectionParameters() {
		HttpParams p = new BasicHttpParams();
		// A fresh BasicHttpParams holds nothing, so these are the getters' defaults: 0 for both
		// timeouts and false for reuse-address.
		assertEquals(0, TransferController.getSoTimeout(p));
		assertEquals(0, TransferController.getConnectionTimeout(p));
		assertFalse(TransferController.getReuseAddress(p));
		TransferController.setSoTimeout(p, 1500);
		TransferController.setConnectionTimeout(p, 2500);
		TransferController.setSocketBufferSize(p, 8192);
		TransferController.setTcpNoDelay(p, true);
		TransferController.setStaleCheckingEnabled(p, true);
		// Reuse-address is set by its raw key, since only its getter is tested.
		p.setBooleanParameter("http.socket.reuseaddr", true);
		assertEquals(1500, TransferController.getSoTimeout(p));
		assertEquals(2500, TransferController.getConnectionTimeout(p));
		assertTrue(TransferController.getReuseAddress(p));
		// Checking the raw keys confirms which parameter names the setters write.
		assertEquals(8192, p.getIntParameter("http.socket.buffer-size", 0));
		assertTrue(p.getBooleanParameter("http.tcp.nodelay", false));
		assertTrue(p.getBooleanParameter("http.connection.stalecheck", false));
		try {
			// null params are rejected with IllegalArgumentException.
			TransferController.setSoTimeout(null, 1);
			fail();
		}
		catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void startsStopsAndNotifies() {
		final StringBuilder log = new StringBuilder();
		TransferController tc = new TransferController(new RemoteListener() {
			public void onStart(RemoteFile f) {
				log.append("start ").append(f.getName()).append(';');
			}

			public void onError(RemoteFile f, Exception e) {
				log.append("error ").append(e.getMessage()).append(';');
			}

			public void onMessage(String m) {
				log.append(m).append(';');
			}
		}, new ProgressListener() {
		});
		FtpFile dir = new FtpFile(null, "/data/in", true);
		tc.startTransfer(dir);
		DirectoryLister first = tc.activeTransfer;
		assertNotNull(first);
		tc.startTransfer(dir);
		// A second start replaces the active lister instead of keeping the first.
		assertNotSame(first, tc.activeTransfer);
		tc.stopTransfer();
		// stopTransfer clears activeTransfer.
		assertNull(tc.activeTransfer);
		// Each notification reaches the RemoteListener in call order; onStart logs "in", the name
		// of "/data/in".
		tc.notifyStart(dir);
		tc.notifyError(dir, new Exception("boom"));
		tc.notifyMessage("done");
		assertEquals("start in;error boom;done;", log.toString());
		TransferController quiet = new TransferController(null);
		// With a null listener, notifying must not throw.
		quiet.notifyMessage("nobody");
	}

	@Test
	public void readsAuthAndCharsetParameters() {
		HttpParams p = new BasicHttpParams();
		// Defaults: authentication is handled and the charset is "US-ASCII".
		assertTrue(FileEntry.isAuthHandled(p));
		assertEquals("US-ASCII", CredentialEntry.getCredentialCharset(p));
		p.setBooleanParameter("http.protocol.handle-authentication", false);
		p.setParameter("http.auth.credential-charset", "UTF-8");
		// Set values override both defaults.
		assertFalse(FileEntry.isAuthHandled(p));
		assertEquals("UTF-8", CredentialEntry.getCredentialCharset(p));
		try {
			CredentialEntry.getCredentialCharset(null);
			fail();
		}
		catch (IllegalArgumentException expected) {
		}
	}
}
