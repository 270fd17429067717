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

	public final int compare(Object obj1, Object obj2) {
		if (obj1 == null) {
			if (obj2 == null)
				return 0;
			else
				return -1;
		}
		else {
			if (obj2 == null)
				return 1;
			else {
				File o1 = (File) obj1;
				File o2 = (File) obj2;
				if (o1.lastModified() > o2.lastModified())
					return -1;
				else {
					if (o1.lastModified() == o2.lastModified())
						return 0;
					else
						return 1;
				}
			}
		}
	}
}
