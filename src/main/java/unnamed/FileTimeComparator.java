/*
 * Orders File objects by last-modified time, newest first. Nulls are placed before non-null files,
 * and two nulls compare equal. Each comparison reads lastModified from the file system again.
 */
package unnamed;

import java.io.File;
import java.util.Comparator;

final class FileTimeComparator implements Comparator {

	FileTimeComparator(SnapshotJournal journal) {
	}

	public final int compare(Object first, Object second) {
		if (first == null) {
			if (second == null)
				return 0;
			else
				return -1;
		}
		else {
			if (second == null)
				return 1;
			else {
				File firstFile = (File) first;
				File secondFile = (File) second;
				if (firstFile.lastModified() > secondFile.lastModified())
					return -1;
				else {
					if (firstFile.lastModified() == secondFile.lastModified())
						return 0;
					else
						return 1;
				}
			}
		}
	}
}
