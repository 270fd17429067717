/*
 * Exports the queue: the panel asks for a queue file and saves the items into it.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

import resources.bundle.StringUtil;

final class ExportAction extends AbstractAction {
	private final QueuePanel panel;

	ExportAction(QueuePanel panel) {
		super(StringUtil.tran("Export"));
		this.panel = panel;
		putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_MASK));
	}

	public void actionPerformed(ActionEvent e) {
		panel.saveQueue();
	}
}
