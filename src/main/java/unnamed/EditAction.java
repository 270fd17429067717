/*
 * Opens the edit dialog for the selected rows; enabled while the queue is not running.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

import resources.bundle.StringUtil;

final class EditAction extends AbstractAction {
	private final QueuePanel panel;

	EditAction(QueuePanel panel) {
		super(StringUtil.tran("Edit"));
		this.panel = panel;
		putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_E, InputEvent.CTRL_MASK));
	}

	/** Items are not edited while the runner works on them (status 3 is running). */
	@Override
	public boolean isEnabled() {
		return panel.getActions().getStatus() != QueueActions.RUNNING;
	}

	public void actionPerformed(ActionEvent e) {
		panel.edit(-1);
	}
}
