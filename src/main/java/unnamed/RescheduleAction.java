/*
 * Asks for a new start time for the selected rows (ScheduleDialog).
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

import resources.bundle.StringUtil;

final class RescheduleAction extends AbstractAction {
	private final QueuePanel panel;

	RescheduleAction(QueuePanel panel) {
		super(StringUtil.tran("Reschedule"));
		this.panel = panel;
		putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_T, InputEvent.CTRL_MASK));
	}

	public void actionPerformed(ActionEvent e) {
		panel.scheduleSelected();
	}
}
