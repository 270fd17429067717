/*
 * Opens a saved queue: the panel's loader asks for the file through the queue dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

import resources.bundle.StringUtil;

final class OpenAction extends AbstractAction {
	private final QueuePanel panel;

	OpenAction(QueuePanel panel) {
		super(StringUtil.tran("Open"));
		this.panel = panel;
		putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.CTRL_MASK));
	}

	public void actionPerformed(ActionEvent e) {
		panel.loadQueue(true);
	}
}
