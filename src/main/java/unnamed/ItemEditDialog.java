/*
 * Modal dialog editing the transfer type (ASCII, BINARY or Auto, by name) and flush flag of queue
 * items (all of one direction and extension type). init refuses locked items; OK sets the values
 * on every item.
 */
package unnamed;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import resources.bundle.StringUtil;

final class ItemEditDialog extends JDialog {
	private final JFrame owner;
	private final SyncAction[] items;
	private final QueueModel model;
	final JComboBox<String> typeBox = new JComboBox<String>();
	final JCheckBox flushBox = new JCheckBox();

	ItemEditDialog(JFrame owner, QueuePanel panel, SyncAction[] items, QueueModel model) {
		super(owner, StringUtil.tran("Edit"), true);
		this.owner = owner;
		this.items = items;
		this.model = model;
	}

	/** Lays the dialog out with the first item's values; false (after a message) if an item is locked. */
	boolean init() {
		for (SyncAction item : items) {
			if (item.isLocked()) {
				JOptionPane.showMessageDialog(owner, StringUtil.tran("The item is locked"));
				return false;
			}
		}
		typeBox.addItem(TransferType.ASCII.getName());
		typeBox.addItem(TransferType.BINARY.getName());
		typeBox.addItem("Auto");
		TransferType type = items[0].getTransferType();
		typeBox.setSelectedIndex(type == null ? 2 : type == TransferType.ASCII ? 0 : 1);
		flushBox.setSelected(items[0].isFlush());
		DialogUtil.build(this, new Object[] {
				StringUtil.tran("Items"), items.length == 1 ? items[0].getSource().getPath() : String.valueOf(items.length),
				StringUtil.tran("Transfer_Type"), typeBox,
				StringUtil.tran("Flush"), flushBox }, e -> {
			for (SyncAction item : items) {
				int i = typeBox.getSelectedIndex();
				item.setTransferType(i == 2 ? null : i == 0 ? TransferType.ASCII : TransferType.BINARY);
				item.setFlush(flushBox.isSelected());
			}
			model.fireTableDataChanged();
			dispose();
		});
		return true;
	}
}
