/*
 * Orders FileEntry objects by modified date, newest first: an earlier o1 sorts after o2, and a
 * null sorts before anything else. The journal argument is not stored.
 */
package unnamed;

import java.util.Comparator;

final class EntryDateComparator implements Comparator {

	EntryDateComparator(SnapshotJournal journal) {
	}

	public final int compare(Object obj1, Object obj2) {
		FileEntry o1 = (FileEntry) obj1;
		FileEntry o2 = (FileEntry) obj2;
		if (o1 == null) {
			return o2 == null ? 0 : -1;
		}
		else {
			if (o2 == null)
				return 1;
			else {
				if (o1.modifiedDate.before(o2.modifiedDate))
					return 1;
				else {
					if (o1.modifiedDate.equals(o2.modifiedDate))
						return 0;
					else
						return -1;
				}
			}
		}
	}
}
