/*
 * Shows the queue popup menu on the platform's popup trigger over the table or the empty area
 * of its scroll pane. A right click on an unselected row selects that row first; the actions'
 * enabled state is refreshed before the menu shows.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

final class TableMouseListener extends MouseAdapter {
	private final QueuePanel panel;

	TableMouseListener(QueuePanel panel) {
		this.panel = panel;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		popup(e);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		popup(e);
	}

	private void popup(MouseEvent e) {
		if (!e.isPopupTrigger())
			return;
		JTable table = panel.getTable();
		if (e.getComponent() == table) {
			int row = table.rowAtPoint(e.getPoint());
			if (row >= 0 && !table.isRowSelected(row))
				table.setRowSelectionInterval(row, row);
		}
		panel.refreshEnabledState();
		panel.getPopupMenu().show(e.getComponent(), e.getX(), e.getY());
	}
}
