/*
 * Proxy of a site: type 0 none, 2 HTTP, 3 SOCKS4, 4 SOCKS5 (as SftpClient.connect reads it), with
 * host, port and optional credentials.
 */
package unnamed;

public class ProxyConfig {

	private final int type;
	private final String host;
	private final int port;
	private final String user;
	private final String password;

	/** No proxy. */
	public ProxyConfig() { this(0, null, 0, null, null); }

	public ProxyConfig(int type, String host, int port, String user, String password) {
		this.type = type;
		this.host = host;
		this.port = port;
		this.user = user;
		this.password = password;
	}

	public int getType() { return type; }
	public String getHost() { return host; }
	public int getPort() { return port; }
	public String getUser() { return user; }
	public String getPassword() { return password; }
}
