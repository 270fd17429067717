/*
 * Moves each selected row one place down; a row already at the bottom, or above one that cannot
 * move, stays. The moved rows stay selected.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JTable;
import javax.swing.KeyStroke;

import resources.bundle.StringUtil;

final class MoveDownAction extends AbstractAction {
	private final QueuePanel panel;

	MoveDownAction(QueuePanel panel) {
		super(StringUtil.tran("Move_Down"));
		this.panel = panel;
		putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, InputEvent.CTRL_MASK));
	}

	public void actionPerformed(ActionEvent e) {
		JTable table = panel.getTable();
		int[] rows = table.getSelectedRows();
		QueueModel model = panel.getModel();
		synchronized (model) {
			List<SyncAction> items = model.getItems();
			int limit = items.size() - 1;
			for (int i = rows.length - 1; i >= 0; i--) {
				if (rows[i] < limit) {
					Collections.swap(items, rows[i] + 1, rows[i]);
					rows[i]++;
				}
				limit = rows[i] - 1;
			}
		}
		model.fireTableDataChanged();
		for (int i = 0; i < rows.length; i++)
			table.addRowSelectionInterval(rows[i], rows[i]);
	}
}
