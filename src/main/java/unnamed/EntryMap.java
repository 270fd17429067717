/*
 * The table of snapshot entries by key, kept in key order. Listings take a folder path and the
 * separator of the keys ('\\' is taken as '/', since keys are stored with '/'): the path gets a
 * trailing separator if it lacks one, and only keys below it count (the folder's own entry does not).
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

class EntryMap {
	private final TreeMap<String, SnapshotEntry> map = new TreeMap<String, SnapshotEntry>();

	void clear() {
		map.clear();
	}

	boolean containsKey(String key) {
		return map.containsKey(key);
	}

	SnapshotEntry get(String key) {
		return map.get(key);
	}

	void put(String key, SnapshotEntry entry) {
		map.put(key, entry);
	}

	/** True when the key was there. */
	boolean remove(String key) {
		return map.remove(key) != null;
	}

	/** Every file entry (key not ending with the separator) at any depth below the folder. */
	List<SnapshotEntry> listFiles(String folder, char separator) {
		return list(folder, separator, true);
	}

	/** The entries right inside the folder: files and sub-folder entries ("name" or "name/"). */
	List<SnapshotEntry> listChildren(String folder, char separator) {
		return list(folder, separator, false);
	}

	private List<SnapshotEntry> list(String folder, char separator, boolean deepFiles) {
		if (separator == '\\')
			separator = '/';
		String prefix = folder.length() > 0 && folder.charAt(folder.length() - 1) == separator ? folder : folder + separator;
		List<SnapshotEntry> result = new ArrayList<SnapshotEntry>();
		for (Map.Entry<String, SnapshotEntry> e : map.tailMap(prefix, false).entrySet()) {
			String key = e.getKey();
			if (!key.startsWith(prefix))
				break;
			String rest = key.substring(prefix.length());
			int sep = rest.indexOf(separator);
			boolean folderEntry = rest.charAt(rest.length() - 1) == separator;
			if (deepFiles ? !folderEntry : (sep < 0 || sep == rest.length() - 1))
				result.add(e.getValue());
		}
		return result;
	}

	/** Hands every entry to the writer in key order. */
	void writeTo(EntryWriter writer) throws IOException {
		for (SnapshotEntry entry : map.values())
			writer.write(entry);
	}
}
