/*
 * The program start: one window holding the transfer queue (QueuePanel) over a StatusPanel. The
 * queue saved at the last exit is restored at start and saved again when the window closes.
 * Arguments SOURCE... TARGET enqueue transfers of the sources into the target folder, each a local
 * path or sftp://user[:password]@host[:port]/path.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class MainApp {
	public static final String[] QUEUE_COLUMNS = { "Name", "Source", "Target", "Size", "Direction", "Type",
			"Status", "Result", "Schedule", "Locked", "Message" };
	public static final int[] COLUMN_WIDTHS = { 120, 200, 200, 70, 80, 60, 70, 70, 110, 50, 150 };

	private static MainApp instance;
	private static final SyncOptions settings = new SyncOptions();

	private final JFrame mainFrame = new JFrame("Transfer Queue");
	private final JPanel mainPanel = new JPanel(new BorderLayout());
	private final StatusPanel statusPanel = new StatusPanel();
	private QueuePanel queuePanel;

	/** The program's window, built on first use. */
	public static synchronized MainApp getInstance() {
		if (instance == null)
			create();
		return instance;
	}

	/** The settings the sync engine's listings start from. */
	public static SyncOptions getSettings() {
		return settings;
	}

	public JFrame getMainFrame() {
		return mainFrame;
	}

	public JPanel getMainPanel() {
		return mainPanel;
	}

	public QueuePanel getQueuePanel() {
		return queuePanel;
	}

	/** The given panel, or the main window's status panel for null. */
	public StatusPanel getStatusPanel(StatusPanel panel) {
		return panel != null ? panel : statusPanel;
	}

	/** Builds the main window (on the event thread), not yet shown. */
	static synchronized MainApp create() {
		MainApp app = new MainApp();
		instance = app;
		app.queuePanel = new QueuePanel(app.mainFrame);
		app.mainPanel.add(app.queuePanel, BorderLayout.CENTER);
		app.mainPanel.add(app.statusPanel, BorderLayout.SOUTH);
		app.mainFrame.setContentPane(app.mainPanel);
		app.mainFrame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		app.mainFrame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				instance.queuePanel.autoSaveQueue(true);
			}
		});
		app.mainFrame.setSize(900, 500);
		return app;
	}

	/** Enqueues SOURCE... TARGET; a refused transfer is shown on the status panel. */
	void enqueueArguments(String[] args) {
		if (args.length < 2)
			return;
		FileNode[] sources = new FileNode[args.length - 1];
		for (int i = 0; i < sources.length; i++)
			sources[i] = QueueModel.parseNode(args[i]);
		try {
			queuePanel.enqueue(sources, statusPanel, QueueModel.parseNode(args[args.length - 1]), statusPanel,
					(short) 0, null, false);
		} catch (RuntimeException e) {
			statusPanel.showError(e.getMessage());
		}
	}

	public static void main(final String[] args) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				MainApp app = create();
				app.queuePanel.loadQueue(false);
				app.enqueueArguments(args);
				app.mainFrame.setVisible(true);
			}
		});
	}
}
