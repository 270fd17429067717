/*
 * Text lookup in the resource bundle resources/bundle/strings; a key the bundle lacks is shown
 * as written.
 */
package resources.bundle;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class StringUtil {
	private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("resources.bundle.strings");

	public static String tran(String key) {
		try {
			return BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}
}
