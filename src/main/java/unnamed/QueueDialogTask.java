/*
 * Callback given to the queue loader that, when run, opens a QueueDialog for the panel centred
 * over the main frame; onLoaded ignores the items it receives.
 */
package unnamed;

import java.util.List;

final class QueueDialogTask implements QueueLoadCallback {
	private QueuePanel queuePanel;

	QueueDialogTask(QueuePanel queuePanel) {
		this.queuePanel = queuePanel;
	}

	public final void onLoaded(List items) {
	}

	public final void run() {
		QueueDialog dialog = new QueueDialog(queuePanel);

			// center the dialog on the main frame
			int x = (MainApp.getInstance().getMainFrame().getWidth() - dialog.getWidth()) / 2;
			// Each offset is half the size difference; e.g. frame 800 wide and dialog 400 gives x
			// = 200, then added to the frame's screen origin.
			int y = (MainApp.getInstance().getMainFrame().getHeight() - dialog.getHeight()) / 2;
			dialog.setLocation(MainApp.getInstance().getMainFrame().getX() + x, MainApp.getInstance().getMainFrame().getY() + y);

		dialog.setVisible(true);
	}
}
