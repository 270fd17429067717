/*
 * Queue options: how many transfers the queue runs at once. OK with a whole number of at least 1
 * sets it on the panel's runner; anything else is reported and the dialog stays open.
 */
package unnamed;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import resources.bundle.StringUtil;

final class OptionsDialog extends JDialog {
	final JTextField transfersField = new JTextField(6);

	OptionsDialog(JFrame owner, boolean modal, final QueuePanel panel) {
		super(owner, StringUtil.tran("Queue_Options"), modal);
		transfersField.setText(String.valueOf(panel.getActions().getMaxTransfers()));
		DialogUtil.build(this, new Object[] { StringUtil.tran("Simultaneous_Transfers"), transfersField }, e -> {
			int n = 0;
			try {
				n = Integer.parseInt(transfersField.getText().trim());
			} catch (NumberFormatException ex) {
			}
			if (n < 1) {
				JOptionPane.showMessageDialog(this, StringUtil.tran("Invalid_Number") + ": " + transfersField.getText());
				return;
			}
			panel.getActions().setMaxTransfers(n);
			dispose();
		});
	}
}
