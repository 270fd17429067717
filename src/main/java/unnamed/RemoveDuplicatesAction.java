/*
 * Removes each item whose source and target paths equal those of an earlier item in the queue.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

import resources.bundle.StringUtil;

final class RemoveDuplicatesAction extends AbstractAction {
	private final QueuePanel panel;

	RemoveDuplicatesAction(QueuePanel panel) {
		super(StringUtil.tran("Remove_Duplicates"));
		this.panel = panel;
		putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_D, InputEvent.CTRL_MASK));
	}

	public void actionPerformed(ActionEvent e) {
		QueueModel model = panel.getModel();
		List<Integer> dups = new ArrayList<Integer>();
		synchronized (model) {
			List<SyncAction> items = model.getItems();
			Set<String> seen = new HashSet<String>();
			for (int i = 0; i < items.size(); i++) {
				SyncAction item = items.get(i);
				if (!seen.add(item.getSource().getPath() + "\n" + item.getTarget().getPath()))
					dups.add(i);
			}
		}
		if (dups.isEmpty())
			return;
		int[] rows = new int[dups.size()];
		for (int i = 0; i < rows.length; i++)
			rows[i] = dups.get(i);
		model.removeRows(rows);
	}
}
