/*
 * Retries the selected rows that finished with a failure.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

import resources.bundle.StringUtil;

final class RetryAction extends AbstractAction {
	private final QueuePanel panel;

	RetryAction(QueuePanel panel) {
		super(StringUtil.tran("Retry"));
		this.panel = panel;
		putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F8, 0));
	}

	public void actionPerformed(ActionEvent e) {
		panel.retryFailed();
	}
}
