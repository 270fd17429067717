/*
 * Shows a folder sync item of the queue: source, target, status (named as in the table) and
 * schedule (as ScheduleDialog writes it, empty for none), read only.
 */
package unnamed;

import java.text.SimpleDateFormat;

import javax.swing.JDialog;
import javax.swing.JFrame;

import resources.bundle.StringUtil;

final class ItemPropertiesDialog extends JDialog {
	ItemPropertiesDialog(JFrame owner, QueueItemRef item, boolean modal) {
		super(owner, StringUtil.tran("Properties"), modal);
		DialogUtil.build(this, new Object[] {
				StringUtil.tran("Source"), item.getSource().getPath(),
				StringUtil.tran("Target"), item.getTarget().getPath(),
				StringUtil.tran("Status"), QueueModel.STATUSES[item.getStatus()],
				StringUtil.tran("Schedule"), item.getSchedule() == null ? ""
						: new SimpleDateFormat(ScheduleDialog.FORMAT).format(item.getSchedule()) }, e -> dispose());
		DialogUtil.centerOn(owner, this);
	}
}
