/*
 * One site's connection settings, as SftpClient connects with them and FileScanner retries a
 * remote listing with them: host, port, user and password from the constructor; key file and
 * passphrase, proxy, compression, listing tries and one-second wait cycles between tries are set
 * on the fields (defaults: none, no proxy, off, one try, no wait).
 */
package unnamed;

public class FolderItem {

	private final String host;
	private final int port;
	private final String username;
	private final String password;
	String privateKeyFile;
	String passphrase;
	ProxyConfig proxyConfig = new ProxyConfig();
	boolean compressionEnabled;
	int maxRetries = 1;
	int waitCycles;

	public FolderItem(String host, int port, String username, String password) {
		this.host = host;
		this.port = port;
		this.username = username;
		this.password = password;
	}

	public String getHost() { return host; }
	public int getPort() { return port; }
	public String getUsername() { return username; }
	public String getPassword() { return password; }
	public String getPrivateKeyFile() { return privateKeyFile; }
	public String getPassphrase() { return passphrase; }
	public ProxyConfig getProxyConfig() { return proxyConfig; }
	public boolean isCompressionEnabled() { return compressionEnabled; }
	public int getMaxRetries() { return maxRetries; }
	public int getWaitCycles() { return waitCycles; }
}
