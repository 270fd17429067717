/*
 * Opens the queue options dialog; enabled while the queue is not running.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

import resources.bundle.StringUtil;

final class PropertiesAction extends AbstractAction {
	private final QueuePanel panel;

	PropertiesAction(QueuePanel panel) {
		super(StringUtil.tran("Properties"));
		this.panel = panel;
		putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, InputEvent.ALT_MASK));
	}

	/** Options are not changed while the queue runs (status 3 is running). */
	@Override
	public boolean isEnabled() {
		return panel.getActions().getStatus() != QueueActions.RUNNING;
	}

	public void actionPerformed(ActionEvent e) {
		panel.showOptions();
	}
}
