/*
 * A sort order for the entries a FileScanner collects.
 */
package unnamed;

import java.util.Comparator;

interface FileSorter extends Comparator<RemoteFile> {
}
