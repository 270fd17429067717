/*
 * File chooser of the queue's open and save dialogs. addFilter makes the filter the current one;
 * the selected file gets the current filter's extension appended when its name lacks it.
 */
package unnamed;

import java.io.File;

import javax.swing.JFileChooser;

final class FileChooserWrapper extends JFileChooser {
	void addFilter(ExtensionFileFilter filter) {
		addChoosableFileFilter(filter);
		setFileFilter(filter);
	}

	@Override
	public File getSelectedFile() {
		File file = super.getSelectedFile();
		if (file != null && getFileFilter() instanceof ExtensionFileFilter && !getFileFilter().accept(file))
			file = new File(file.getPath() + "." + ((ExtensionFileFilter) getFileFilter()).getExtension());
		return file;
	}
}
