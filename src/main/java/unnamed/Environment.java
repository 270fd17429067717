/*
 * The platform the program runs on, as far as file paths need it: the name separator.
 */
package unnamed;

import java.io.File;

public final class Environment {

	private static final Environment CURRENT = new Environment(File.separator);

	private final String separator;

	private Environment(String separator) { this.separator = separator; }
	public static Environment current() { return CURRENT; }
	public String separator() { return separator; }
}
