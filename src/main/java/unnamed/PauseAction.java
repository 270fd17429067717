/*
 * Pauses the selected rows, or the whole queue when no row is selected.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

import resources.bundle.StringUtil;

final class PauseAction extends AbstractAction {
	private final QueuePanel panel;

	PauseAction(QueuePanel panel) {
		super(StringUtil.tran("Pause"));
		this.panel = panel;
		putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0));
	}

	public void actionPerformed(ActionEvent e) {
		if (panel.getTable().getSelectedRowCount() > 0)
			panel.pauseSelected();
		else
			panel.pauseQueue();
	}
}
