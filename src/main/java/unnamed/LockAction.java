/*
 * Locks the selected rows, or unlocks them when the first selected row is locked; the runner
 * skips locked items.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

import resources.bundle.StringUtil;

final class LockAction extends AbstractAction {
	private final QueuePanel panel;

	LockAction(QueuePanel panel) {
		super(StringUtil.tran("Lock"));
		this.panel = panel;
		putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_L, InputEvent.CTRL_MASK));
	}

	public void actionPerformed(ActionEvent e) {
		int[] rows = panel.getTable().getSelectedRows();
		QueueModel model = panel.getModel();
		if (rows.length == 0)
			return;
		synchronized (model) {
			List<SyncAction> items = model.getItems();
			boolean lock = !items.get(rows[0]).isLocked();
			for (int i = 0; i < rows.length; i++)
				items.get(rows[i]).setLocked(lock);
		}
		model.fireTableDataChanged();
		for (int i = 0; i < rows.length; i++)
			panel.getTable().addRowSelectionInterval(rows[i], rows[i]);
	}
}
