/*
 * Modal warning shown before folder sync items are enqueued; confirmed is set by OK only.
 */
package unnamed;

import javax.swing.JDialog;
import javax.swing.JFrame;

import resources.bundle.StringUtil;

final class WarningDialog extends JDialog {
	boolean confirmed = false;

	WarningDialog(JFrame owner) {
		super(owner, StringUtil.tran("Warning"), true);
		DialogUtil.build(this, new Object[] { StringUtil.tran("Sync_Folder_Warning") }, e -> {
			confirmed = true;
			dispose();
		});
		DialogUtil.centerOn(owner, this);
	}
}
