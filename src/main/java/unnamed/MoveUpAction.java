/*
 * Moves each selected row one place up; a row already at the top, or below one that cannot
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

final class MoveUpAction extends AbstractAction {
	private final QueuePanel panel;

	MoveUpAction(QueuePanel panel) {
		super(StringUtil.tran("Move_Up"));
		this.panel = panel;
		putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_UP, InputEvent.CTRL_MASK));
	}

	public void actionPerformed(ActionEvent e) {
		JTable table = panel.getTable();
		int[] rows = table.getSelectedRows();
		QueueModel model = panel.getModel();
		int limit = 0;
		synchronized (model) {
			List<SyncAction> items = model.getItems();
			for (int i = 0; i < rows.length; i++) {
				if (rows[i] > limit) {
					Collections.swap(items, rows[i] - 1, rows[i]);
					rows[i]--;
				}
				limit = rows[i] + 1;
			}
		}
		model.fireTableDataChanged();
		for (int i = 0; i < rows.length; i++)
			table.addRowSelectionInterval(rows[i], rows[i]);
	}
}
