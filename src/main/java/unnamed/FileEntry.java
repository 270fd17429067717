/*
 * Pairs a local File with its creation and modified dates; EntryDateComparator sorts on the
 * modified date. Also offers a static check of the authentication-handling HTTP parameter.
 */
package unnamed;

import java.io.File;
import java.util.Date;

import org.apache.http.params.HttpParams;

public class FileEntry {
	Date creationDate;
	Date modifiedDate;
	File file;

	public FileEntry(SnapshotJournal journal, String type, Date creationTime, Date lastModifiedTime, File file) {
		this.creationDate = creationTime;
		this.modifiedDate = lastModifiedTime;
		this.file = file;
	}

	private FileEntry() {
	}

	/**
	 * Checks if the "http.protocol.handle-authentication" parameter is set,
	 * if it is not set the default is used.
	 * @param params
	 * @return true - enabled, false - disabled
	 * @throws IllegalArgumentException
	 */
	public static boolean isAuthHandled(HttpParams params) {
	    if (params == null) 
	        throw new IllegalArgumentException("HTTP parameters may not be null");
	    // Returns true when the parameter is unset.
	    return params.getBooleanParameter("http.protocol.handle-authentication", true);
	}
}
