/*
 * Cancels (stops) the selected rows; the rest of the queue goes on.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

import resources.bundle.StringUtil;

final class CancelAction extends AbstractAction {
	private final QueuePanel panel;

	CancelAction(QueuePanel panel) {
		super(StringUtil.tran("Cancel"));
		this.panel = panel;
		putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0));
	}

	public void actionPerformed(ActionEvent e) {
		panel.stopSelected();
	}
}
