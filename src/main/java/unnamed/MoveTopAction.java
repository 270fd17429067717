/*
 * Moves the selected rows, in their order, to the top of the queue. move() also serves
 * MoveFirstAction and MoveBottomAction.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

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
		move(panel, 0);
	}

	/**
	 * Takes the selected rows out and puts them back, in order, at the top (where 0), before the
	 * first unfinished item (where 1) or at the bottom (where 2); they stay selected.
	 */
	static void move(QueuePanel panel, int where) {
		JTable table = panel.getTable();
		int[] rows = table.getSelectedRows();
		QueueModel model = panel.getModel();
		if (rows.length == 0)
			return;
		int at = 0;
		synchronized (model) {
			List<SyncAction> items = model.getItems();
			List<SyncAction> moved = new ArrayList<SyncAction>();
			for (int i = rows.length - 1; i >= 0; i--)
				moved.add(0, items.remove(rows[i]));
			if (where == 2)
				at = items.size();
			else if (where == 1)
				while (at < items.size() && items.get(at).isFinished())
					at++;
			items.addAll(at, moved);
		}
		model.fireTableDataChanged();
		table.setRowSelectionInterval(at, at + rows.length - 1);
	}
}
