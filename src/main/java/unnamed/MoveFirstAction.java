/*
 * Moves the selected rows, in their order, before the first unfinished item, so they run next;
 * they stay selected.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

import resources.bundle.StringUtil;

final class MoveFirstAction extends AbstractAction {
	private final QueuePanel panel;

	MoveFirstAction(QueuePanel panel) {
		super(StringUtil.tran("Move_First"));
		this.panel = panel;
		putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_UP, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK));
	}

	public void actionPerformed(ActionEvent e) {
		MoveTopAction.select(panel.getTable(), panel.getModel().moveFirst(panel.getTable().getSelectedRows()));
	}
}
