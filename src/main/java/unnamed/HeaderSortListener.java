/*
 * Mouse listener of the queue table header: a click on a column header sorts the queue by that
 * column, ascending first and flipping direction on each further click.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.table.JTableHeader;

final class HeaderSortListener extends MouseAdapter {
	private final JTableHeader header;
	private final SortState sort;

	HeaderSortListener(JTableHeader header, SortState sort) {
		this.header = header;
		this.sort = sort;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		int column = header.columnAtPoint(e.getPoint());
		if (column < 0)
			return;
		column = header.getTable().convertColumnIndexToModel(column);
		((QueueModel) header.getTable().getModel()).sort(column, sort.toggle(column));
	}
}
