/*
 * Cancels the selected rows (they end cancelled, a running one is aborted); with no row
 * selected it stops the whole queue, aborting the running items.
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
		if (panel.getTable().getSelectedRowCount() > 0)
			panel.getModel().cancelRows(panel.getTable().getSelectedRows());
		else
			panel.stopQueue();
	}
}
