/*
 * The queue's table, showing one QueueModel row per queued item.
 */
package unnamed;

import javax.swing.JTable;

class QueueTable extends JTable {
	QueueTable(QueueModel model) {
		super(model);
	}
}
