/*
 * Told how far a transfer has got: bytes moved so far (counting a resumed part) and the total
 * expected, 0 or less when not known.
 */
package unnamed;

public interface ProgressTracker {

    void progress(long transferred, long total);
}
