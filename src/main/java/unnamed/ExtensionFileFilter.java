/*
 * File chooser filter that shows folders and the files ending in "." plus one extension
 * (ignoring case); the description gets the pattern appended, e.g. "Queue File (*.que)".
 */
package unnamed;

import java.io.File;

import javax.swing.filechooser.FileFilter;

final class ExtensionFileFilter extends FileFilter {
	private String extension = "";
	private String description = "";

	void setExtension(String extension) {
		this.extension = extension;
	}

	String getExtension() {
		return extension;
	}

	void setDescription(String description) {
		this.description = description;
	}

	@Override
	public boolean accept(File f) {
		return f.isDirectory() || f.getName().toLowerCase().endsWith("." + extension.toLowerCase());
	}

	@Override
	public String getDescription() {
		return description + " (*." + extension + ")";
	}
}
