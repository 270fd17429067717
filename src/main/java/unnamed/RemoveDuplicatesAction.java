/*
 * Removes each item whose source and target equal those of an earlier item in the queue.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

import resources.bundle.StringUtil;

final class RemoveDuplicatesAction extends AbstractAction {
	private final QueuePanel panel;

	RemoveDuplicatesAction(QueuePanel panel) {
		super(StringUtil.tran("Remove_Duplicates"));
		this.panel = panel;
		putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_D, InputEvent.CTRL_MASK));
	}

	public void actionPerformed(ActionEvent e) {
		panel.getModel().removeDuplicates();
	}
}
