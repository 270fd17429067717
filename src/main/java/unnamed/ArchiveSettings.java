/*
 * Archive handling settings of the running program; tar archives (.tar, .tgz, ...) count as
 * archives only while tar support is on, which it is by default.
 */
package unnamed;

public final class ArchiveSettings {

	private static final ArchiveSettings CURRENT = new ArchiveSettings();

	private volatile boolean tarEnabled = true;

	public static ArchiveSettings current() { return CURRENT; }
	public boolean isTarEnabled() { return tarEnabled; }
	public void setTarEnabled(boolean tarEnabled) { this.tarEnabled = tarEnabled; }
}
