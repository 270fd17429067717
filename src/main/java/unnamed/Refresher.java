/*
 * Redraws the queue after its items changed outside the table (a saved or reloaded queue).
 */
package unnamed;

import javax.swing.SwingUtilities;

final class Refresher {
	private Refresher() {
	}

	static void refreshAll() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				MainApp app = MainApp.getInstance();
				if (app != null && app.getQueuePanel() != null)
					app.getQueuePanel().getModel().fireTableDataChanged();
			}
		});
	}
}
