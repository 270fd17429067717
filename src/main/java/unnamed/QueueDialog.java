/*
 * Opens a saved queue: lists the queue files of the queue folder (saved, auto-saved and last
 * queues) with a button to browse for another; the chosen file's items are added to the queue.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import resources.bundle.StringUtil;

class QueueDialog extends JDialog {
	final JList<File> list;
	private final QueuePanel panel;

	QueueDialog(QueuePanel panel) {
		super(MainApp.getInstance().getMainFrame(), StringUtil.tran("Open Queue"), true);
		this.panel = panel;
		File[] files = AppPaths.getQueueDir().listFiles(new FileFilter() {
			public boolean accept(File f) {
				String n = f.getName();
				return f.isFile() && (n.endsWith("." + QueuePanel.QUEUE_EXTENSION)
						|| n.endsWith("." + QueuePanel.AUTO_SAVE_EXTENSION)
						|| n.endsWith("." + QueuePanel.LAST_QUEUE_EXTENSION));
			}
		});
		if (files == null)
			files = new File[0];
		Arrays.sort(files);
		list = new JList<File>(files);
		JButton open = new JButton(StringUtil.tran("OK"));
		JButton browse = new JButton(StringUtil.tran("Browse..."));
		JButton cancel = new JButton(StringUtil.tran("Cancel"));
		open.addActionListener(e -> {
			if (list.getSelectedValue() != null)
				open(list.getSelectedValue());
		});
		browse.addActionListener(e -> {
			FileChooserWrapper chooser = new FileChooserWrapper();
			if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
				open(chooser.getSelectedFile());
		});
		cancel.addActionListener(e -> dispose());
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(open);
		buttons.add(browse);
		buttons.add(cancel);
		getContentPane().add(new JScrollPane(list), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setSize(420, 300);
	}

	/** Adds the items of the queue file to the queue and closes; an unreadable file is reported. */
	void open(File file) {
		try {
			panel.getModel().addItems(QueueModel.load(FileNode.fromFile(file)).toArray());
			dispose();
		} catch (Exception ex) {
			MainApp.getInstance().getStatusPanel(null).showError(ex.getMessage());
		}
	}
}
