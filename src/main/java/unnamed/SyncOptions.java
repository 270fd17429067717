/*
 * The options of a folder sync: which names it takes (include and exclude patterns, subfolders,
 * hidden files, case), its direction (0 both ways, 1 right to left, 2 left to right), how files
 * are compared (size, then MD5 or modified time, or time ignored), whether it may force a copy,
 * delete and overwrite, and how names are converted between the sides. MainApp.getSettings() holds
 * the program's own; a side whose names use another charset has its own converter setting.
 */
package unnamed;

public class SyncOptions implements Cloneable {
	String[] includes = { "**" };
	String[] excludes = {};
	int direction = 0;
	boolean recursive = true;
	boolean showHidden = false;
	boolean caseSensitive = true;
	boolean compareByMd5 = false;
	boolean ignoreTime = false;
	boolean forced = false;
	boolean deleteAllowed = false;
	boolean overwrite = true;
	/** Which side's names are converted to the other's naming before names are compared. */
	boolean leftFirst = true;
	/** Charset of names where a side sets none; mode 0 compares names unconverted. */
	String encoding = "UTF-8";
	int mode = NameConverter.NONE;
	/** Charset names are stored in on this side; null for the encoding. */
	String converter;

	/** True when these options carry settings of their own for listing a site (a name charset). */
	public boolean hasSettings() {
		return converter != null;
	}

	public String getConverter() {
		return converter;
	}

	/** These settings with the own settings of options put over them. */
	public SyncOptions forOptions(SyncOptions options) {
		try {
			SyncOptions merged = (SyncOptions) clone();
			if (options.hasSettings())
				merged.converter = options.converter;
			return merged;
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}
}
