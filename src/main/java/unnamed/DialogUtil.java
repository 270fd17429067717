/*
 * Helpers of the queue's dialogs: the plain layout they share, centring a window on the main
 * frame and the choices made when
 * items are enqueued (server-side copy for a remote-to-remote transfer on one site, target name).
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import resources.bundle.StringUtil;

final class DialogUtil {
	private DialogUtil() {
	}

	/** Centres the window over the frame (over the screen when there is no frame). */
	static void centerOn(JFrame frame, Window window) {
		window.pack();
		window.setLocationRelativeTo(frame);
	}

	/**
	 * A remote-to-remote transfer between folders of the same site is done on the server for all
	 * items.
	 */
	static boolean shouldApplyToAll(DirectoryInfo source, DirectoryInfo target) {
		return source.getSiteName() != null && source.getSiteName().equals(target.getSiteName());
	}

	/** Name of the target in the target folder: the source's own name; null (skip) when empty. */
	static String resolveTargetName(String name, FileNode source, FileNode targetFolder, boolean applyToAll) {
		return name == null || name.length() == 0 ? null : name;
	}

	/**
	 * Lays the dialog out: a label/field grid (a String entry becomes a label) over OK and Cancel.
	 * OK runs ok; Cancel closes the dialog.
	 */
	static void build(final JDialog dialog, Object[] rows, ActionListener ok) {
		JPanel grid = new JPanel(new GridLayout(0, rows.length > 1 ? 2 : 1, 8, 4));
		grid.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		for (Object row : rows)
			grid.add(row instanceof Component ? (Component) row : new JLabel(String.valueOf(row)));
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton okButton = new JButton(StringUtil.tran("OK"));
		JButton cancel = new JButton(StringUtil.tran("Cancel"));
		okButton.addActionListener(ok);
		cancel.addActionListener(e -> dialog.dispose());
		buttons.add(okButton);
		buttons.add(cancel);
		dialog.getContentPane().add(grid, BorderLayout.CENTER);
		dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
		dialog.getRootPane().setDefaultButton(okButton);
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
	}
}
