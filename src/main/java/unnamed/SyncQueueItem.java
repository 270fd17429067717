/*
 * A queued folder sync between its source and target folders. perform() scans both trees with
 * FileScanner under the program's SyncOptions, pairs the entries by their path below each root,
 * computes each pair's action, fills a SyncModel and hands the queue items that buildActions makes
 * to the queue, where they run. The summary of the session is the item's message, also shown on the
 * target's status panel. A remote target is taken as a folder.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SyncQueueItem extends SyncAction implements QueueItemRef {

	@Override
	public short getDirection() {
		return getSource() == null || getTarget() == null ? -1 : SYNC;
	}

	@Override
	public void perform() throws Exception {
		SyncOptions options = MainApp.getSettings();
		if (getTarget().isRemote())
			setTarget(new FtpFile(((FtpFile) getTarget()).getFolderInfo(), getTarget().getPath(), true));
		SyncContext context = new SyncContext(getSource(), getTarget(), options, null);
		int leftOffset = prefixLength(getSource()), rightOffset = prefixLength(getTarget());
		Object[] left = scan(context, options, getSource(), leftOffset);
		getTarget().mkdirs();
		Object[] right = scan(context, options, getTarget(), rightOffset);
		FileNameComparator comparator = new FileNameComparator(context, leftOffset, rightOffset);
		List pairs = new ArrayList();
		int i = 0, j = 0;
		while (i < left.length || j < right.length) {
			int c = comparator.compare(i < left.length ? left[i] : null, j < right.length ? right[j] : null);
			SyncPair pair = new SyncPair(c <= 0 ? (RemoteFile) left[i] : null, c >= 0 ? (RemoteFile) right[j] : null);
			if (c <= 0)
				i++;
			if (c >= 0)
				j++;
			pair.computeAction(context, null);
			pair.useComputedAction();
			pairs.add(pair);
		}
		SyncModel model = new SyncModel();
		model.setSession(context);
		model.setDirectories(leftOffset, rightOffset, getSource(), getTarget());
		model.setPairs(pairs);
		model.setFilter(false, false, false, false, -1);
		QueueItem[] items = model.buildActions(context);
		for (int k = 0; k < items.length; k++) {
			items[k].setSourcePanel(getSourcePanel());
			items[k].setTargetPanel(getTargetPanel());
			items[k].setTransferType(getTransferType());
		}
		setMessage(model.buildSummary(true).replace('\n', ' '));
		MainApp.getInstance().getStatusPanel(getTargetPanel()).showMessage(getMessage());
		if (items.length > 0)
			MainApp.getInstance().getQueuePanel().getModel().addItems(items);
	}

	/** The included entries below root, sorted by their path after the root's. */
	private static Object[] scan(SyncContext context, SyncOptions options, FileNode root, int offset)
			throws ScanException {
		FileScanner scanner = new FileScanner(context, options, String.valueOf(root.getSeparator()), null);
		scanner.setIncludes(options.includes);
		scanner.setExcludes(options.excludes);
		scanner.scan(root, "", false);
		Object[] files = scanner.included.toArray();
		Arrays.sort(files, new FileNameComparator(context, offset, offset));
		return files;
	}

	/** Length of the root's path with the separator that follows it. */
	private static int prefixLength(FileNode root) {
		String path = root.getFullPath();
		return path.length() > 0 && path.charAt(path.length() - 1) == root.getSeparator() ? path.length()
				: path.length() + 1;
	}
}
