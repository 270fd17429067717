/*
 * Double-click on a queue row opens the edit dialog for that row, when editing is enabled.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

final class QueueMouseListener extends MouseAdapter {
	private final QueuePanel panel;

	QueueMouseListener(QueuePanel panel) {
		this.panel = panel;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		if (e.getClickCount() != 2 || !SwingUtilities.isLeftMouseButton(e))
			return;
		int row = panel.getTable().rowAtPoint(e.getPoint());
		if (row >= 0 && panel.getEditAction().isEnabled())
			panel.edit(row);
	}
}
