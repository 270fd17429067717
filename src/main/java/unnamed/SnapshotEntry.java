/*
 * One archive of the snapshot cache: its key (the normalized remote path it is stored under), the
 * path and size the inventory gives, its dates, the format version, the raw metadata column and the
 * name=value pairs decoded from the description or metadata.
 */
package unnamed;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

class SnapshotEntry {
	String key;
	String path;
	long size;
	Date modifiedDate;
	Date creationDate;
	int version;
	String metadata;
	final Map<String, String> meta = new LinkedHashMap<String, String>();

	void setKey(String key) {
		this.key = key;
	}

	void setMeta(String name, String value) {
		meta.put(name, value);
	}
}
