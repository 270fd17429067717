/*
 * Moves the selected rows, in their order, to the bottom of the queue; they stay selected.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

import resources.bundle.StringUtil;

final class MoveBottomAction extends AbstractAction {
	private final QueuePanel panel;

	MoveBottomAction(QueuePanel panel) {
		super(StringUtil.tran("Move_Bottom"));
		this.panel = panel;
		putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_END, InputEvent.CTRL_MASK));
	}

	public void actionPerformed(ActionEvent e) {
		MoveTopAction.select(panel.getTable(), panel.getModel().moveBottom(panel.getTable().getSelectedRows()));
	}
}
