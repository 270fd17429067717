/*
 * Repaints the panel's queue table each time the table loses focus; gaining focus triggers
 * nothing.
 */
package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

final class FocusRepaintListener implements FocusListener {
	private QueuePanel panel;

	FocusRepaintListener(QueuePanel queuePanel) {
		panel = queuePanel;
	}

	public final void focusLost(FocusEvent e) {
		panel.table.repaint();
	}

	public final void focusGained(FocusEvent e) {
	}
}
