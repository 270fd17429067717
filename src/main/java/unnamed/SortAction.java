/*
 * Sorts the queue ascending by the column of the selected cell (the first column when no cell
 * is selected).
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JTable;
import javax.swing.KeyStroke;

import resources.bundle.StringUtil;

final class SortAction extends AbstractAction {
	private final QueuePanel panel;

	SortAction(QueuePanel panel) {
		super(StringUtil.tran("Sort"));
		this.panel = panel;
		putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK));
	}

	public void actionPerformed(ActionEvent e) {
		JTable table = panel.getTable();
		int column = table.getSelectedColumn();
		panel.getModel().sort(column < 0 ? 0 : table.convertColumnIndexToModel(column), true);
	}
}
