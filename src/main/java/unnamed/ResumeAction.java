/*
 * Resumes the selected rows, or restarts the whole queue when no row is selected.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

import resources.bundle.StringUtil;

final class ResumeAction extends AbstractAction {
	private final QueuePanel panel;

	ResumeAction(QueuePanel panel) {
		super(StringUtil.tran("Resume"));
		this.panel = panel;
		putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F7, 0));
	}

	public void actionPerformed(ActionEvent e) {
		if (panel.getTable().getSelectedRowCount() > 0)
			panel.resumeSelected();
		else
			panel.startQueue();
	}
}
