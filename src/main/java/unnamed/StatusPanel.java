/*
 * One-line status bar under the queue: the last message, errors in red.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

class StatusPanel extends JPanel {
	private final JLabel label = new JLabel(" ");

	StatusPanel() {
		super(new BorderLayout());
		label.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
		add(label, BorderLayout.CENTER);
	}

	void showMessage(String message) {
		show(message, getForeground());
	}

	void showError(String message) {
		show(message, Color.RED);
	}

	String getText() {
		return label.getText();
	}

	private void show(final String message, final Color color) {
		Runnable r = new Runnable() {
			public void run() {
				label.setForeground(color);
				label.setText(message);
			}
		};
		if (SwingUtilities.isEventDispatchThread())
			r.run();
		else
			SwingUtilities.invokeLater(r);
	}
}
