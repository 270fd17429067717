/*
 * Modal dialog asking for the start time of queue items (yyyy-MM-dd HH:mm, empty for none). OK
 * with a valid time sets confirmed and schedule (null for none); a bad time is reported and the
 * dialog stays open.
 */
package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import resources.bundle.StringUtil;

final class ScheduleDialog extends JDialog {
	static final String FORMAT = "yyyy-MM-dd HH:mm";

	boolean confirmed = false;
	Date schedule;
	final JTextField timeField = new JTextField(16);

	ScheduleDialog(JFrame owner, Date schedule) {
		super(owner, StringUtil.tran("Schedule"), true);
		this.schedule = schedule;
		if (schedule != null)
			timeField.setText(new SimpleDateFormat(FORMAT).format(schedule));
		DialogUtil.build(this, new Object[] { StringUtil.tran("Start_At") + " (" + FORMAT + ")", timeField }, e -> {
			String text = timeField.getText().trim();
			try {
				SimpleDateFormat format = new SimpleDateFormat(FORMAT);
				format.setLenient(false);
				this.schedule = text.length() == 0 ? null : format.parse(text);
				confirmed = true;
				dispose();
			} catch (ParseException ex) {
				JOptionPane.showMessageDialog(this, StringUtil.tran("Invalid_Time") + ": " + text);
			}
		});
		DialogUtil.centerOn(owner, this);
	}
}
