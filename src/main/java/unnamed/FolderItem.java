/*
 * One site's connection settings, as SftpClient connects with them and FileScanner retries a
 * remote listing with them: host, port, user, password, key file and passphrase, proxy,
 * compression, how often a failed listing is retried and how many one-second cycles it waits
 * between tries.
 */
package unnamed;

public class FolderItem {

	private final String host;
	private final int port;
	private final String username;
	private final String password;
	private final String privateKeyFile;
	private final String passphrase;
	private final ProxyConfig proxyConfig;
	private final boolean compressionEnabled;
	private final int maxRetries;
	private final int waitCycles;

	/** Password login without key or proxy, uncompressed, one listing try and no wait. */
	public FolderItem(String host, int port, String username, String password) {
		this(host, port, username, password, null, null, new ProxyConfig(), false, 1, 0);
	}

	public FolderItem(String host, int port, String username, String password,
			String privateKeyFile, String passphrase, ProxyConfig proxyConfig,
			boolean compressionEnabled, int maxRetries, int waitCycles) {
		this.host = host;
		this.port = port;
		this.username = username;
		this.password = password;
		this.privateKeyFile = privateKeyFile;
		this.passphrase = passphrase;
		this.proxyConfig = proxyConfig;
		this.compressionEnabled = compressionEnabled;
		this.maxRetries = maxRetries;
		this.waitCycles = waitCycles;
	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}

	public String getPrivateKeyFile() {
		return privateKeyFile;
	}

	public String getPassphrase() {
		return passphrase;
	}

	public ProxyConfig getProxyConfig() {
		return proxyConfig;
	}

	public boolean isCompressionEnabled() {
		return compressionEnabled;
	}

	public int getMaxRetries() {
		return maxRetries;
	}

	public int getWaitCycles() {
		return waitCycles;
	}
}
