/*
 * Moves the selected rows, as one block, one place down; they stay selected.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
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
		MoveTopAction.select(panel.getTable(), panel.getModel().moveDown(panel.getTable().getSelectedRows()));
	}
}
