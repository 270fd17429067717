/*
 * Cell renderer of the queue table: icons as icons, numbers right-aligned, and the text of
 * unselected rows red for failed items and gray for locked ones.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

final class QueueCellRenderer extends DefaultTableCellRenderer {
	QueueCellRenderer(QueueTable table) {
		setOpaque(true);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean selected,
			boolean focus, int row, int column) {
		super.getTableCellRendererComponent(table, value instanceof Icon ? null : value, selected, focus, row, column);
		setIcon(value instanceof Icon ? (Icon) value : null);
		setHorizontalAlignment(value instanceof Number ? RIGHT : LEADING);
		if (!selected) {
			Color color = table.getForeground();
			List<SyncAction> items = ((QueueModel) table.getModel()).getItems();
			if (row < items.size()) {
				SyncAction item = items.get(row);
				if (item.isFinished() && item.getResult() == SyncAction.FAILED)
					color = Color.RED;
				else if (item.isLocked())
					color = Color.GRAY;
			}
			setForeground(color);
		}
		return this;
	}
}
