/*
 * Stops the selected rows, or the whole queue when no row is selected.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

import resources.bundle.StringUtil;

final class StopAction extends AbstractAction {
	private final QueuePanel panel;

	StopAction(QueuePanel panel) {
		super(StringUtil.tran("Stop"));
		this.panel = panel;
		putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F9, 0));
	}

	public void actionPerformed(ActionEvent e) {
		if (panel.getTable().getSelectedRowCount() > 0)
			panel.stopSelected();
		else
			panel.stopQueue();
	}
}
