/*
 * On the scroll pane's first resize, widens column 10 of the queue table so the table fills the
 * viewport width, then removes itself so later resizes leave columns alone.
 */
package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.table.TableColumn;

final class ResizeListener extends ComponentAdapter {
	private QueuePanel panel;

	ResizeListener(QueuePanel queuePanel) {
		panel = queuePanel;
	}

	@Override
	public final void componentResized(ComponentEvent e) {
		JViewport viewport = ((JScrollPane) e.getComponent()).getViewport();

		int viewportWidth = viewport.getSize().width;
		TableColumn column = panel.table.getColumnModel().getColumn(
				10);
		int width = panel.table.getPreferredSize().width;
		// All spare width goes to that one column; e.g. viewport 900 and table 850 adds 50, while
		// a wider table is left unchanged.
		if (width < viewportWidth)
			column.setPreferredWidth(column.getPreferredWidth()
					+ (viewportWidth - width));

		// only adjust on the first resize
		((JScrollPane) e.getComponent()).removeComponentListener(this);
	}
}
