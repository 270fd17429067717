/*
 * Locks the selected rows that are unlocked and unlocks the locked ones (running rows are left
 * alone); the runner skips locked items.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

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
		panel.getModel().toggleLock(rows);
		MoveTopAction.select(panel.getTable(), rows);
	}
}
