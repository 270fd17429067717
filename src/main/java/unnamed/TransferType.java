/*
 * How a file's bytes are moved: ASCII turns line ends into the local ones, BINARY copies the bytes
 * as they are. The name is what the queue shows and saves.
 */
package unnamed;

public enum TransferType {
    ASCII, BINARY;

    public String getName() {
        return name();
    }
}
