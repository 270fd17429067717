/*
 * Holds a short code, a name, a snapshot entry and a timestamp handed in together, and offers a
 * static lookup of the credential charset name from HTTP parameters.
 */
package unnamed;

import java.util.Date;

import org.apache.http.Consts;
import org.apache.http.params.HttpParams;

public class CredentialEntry {
	short code;
	String name;
	SnapshotEntry entry;
	Date date;

	public CredentialEntry(SnapshotJournal journal, short code, String name, SnapshotEntry entry,
			Date timestamp) {
		this.code = code;
		this.name = name;
		this.entry = entry;
		this.date = timestamp;
	}

	private CredentialEntry() {
	}

	/**
	 * Obtains the charset to be used for encoding credentials.
	 * This will look for the "http.auth.credential-charset" parameter. 
	 * If the parameter is unset, the default is used.
	 * 
	 * @param params the parameters associated with a request.
	 * @return the charset name to be used for encoding credentials or the default, 
	 *         if there is none in the parameters.
	 */
	public static String getCredentialCharset(HttpParams params) {
	    // Null parameters are rejected outright. When the parameter is unset, the name of ASCII is
	    // returned.
	    if (params == null) 
	        throw new IllegalArgumentException("HTTP parameters may not be null");
	    // The cast requires that the parameter was stored as a String.
	    String charset = (String) params.getParameter("http.auth.credential-charset");
	    if (charset == null) {
	        charset = Consts.ASCII.name();
	    }
	    return charset;
	}
}
