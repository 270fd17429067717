/*
 * Shows a folder sync item of the queue: source, target, status and schedule, read only.
 */
package unnamed;

import javax.swing.JDialog;
import javax.swing.JFrame;

import resources.bundle.StringUtil;

final class ItemPropertiesDialog extends JDialog {
	ItemPropertiesDialog(JFrame owner, QueueItemRef item, boolean modal) {
		super(owner, StringUtil.tran("Properties"), modal);
		DialogUtil.build(this, new Object[] {
				StringUtil.tran("Source"), item.getSource().getPath(),
				StringUtil.tran("Target"), item.getTarget().getPath(),
				StringUtil.tran("Status"), String.valueOf(item.getStatus()),
				StringUtil.tran("Schedule"), String.valueOf(item.getSchedule()) }, e -> dispose());
		DialogUtil.centerOn(owner, this);
	}
}
