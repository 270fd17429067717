/*
 * Moves the selected rows, in their order, to the top of the queue; they stay selected.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JTable;
import javax.swing.KeyStroke;

import resources.bundle.StringUtil;

final class MoveTopAction extends AbstractAction {
	private final QueuePanel panel;

	MoveTopAction(QueuePanel panel) {
		super(StringUtil.tran("Move_Top"));
		this.panel = panel;
		putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_HOME, InputEvent.CTRL_MASK));
	}

	public void actionPerformed(ActionEvent e) {
		select(panel.getTable(), panel.getModel().moveTop(panel.getTable().getSelectedRows()));
	}

	/** Selects the rows the moved items now have. */
	static void select(JTable table, int[] rows) {
		table.clearSelection();
		for (int i = 0; i < rows.length; i++)
			table.addRowSelectionInterval(rows[i], rows[i]);
	}
}
