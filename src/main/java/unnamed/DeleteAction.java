/*
 * Deletes the selected rows after the panel's confirmation; with no row selected it
 * clears the queue (also confirmed).
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

import resources.bundle.StringUtil;

final class DeleteAction extends AbstractAction {
	private final QueuePanel panel;

	DeleteAction(QueuePanel panel) {
		super(StringUtil.tran("Delete"));
		this.panel = panel;
		putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
	}

	public void actionPerformed(ActionEvent e) {
		if (panel.getTable().getSelectedRowCount() > 0)
			panel.deleteSelected();
		else
			panel.clearQueue();
	}
}
