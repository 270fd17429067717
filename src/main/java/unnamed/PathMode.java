/*
 * How a FileHandle takes its path: NORMALIZED resolves "." and ".." segments and doubled separators
 * first, RAW keeps the path or child name as given.
 */
package unnamed;

public enum PathMode {
	NORMALIZED, RAW
}
