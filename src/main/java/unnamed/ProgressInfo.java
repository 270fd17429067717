/*
 * Progress of a sync scan: how many entries were reported and the path of the last one.
 */
package unnamed;

final class ProgressInfo {
	private long count;
	private String path;

	synchronized void update(RemoteFile file) {
		count++;
		path = file.getPath();
	}

	synchronized long getCount() {
		return count;
	}

	synchronized String getPath() {
		return path;
	}
}
