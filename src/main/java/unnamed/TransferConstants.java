/*
 * Constants of file transfers: the line separator of this machine, as bytes, that ASCII
 * downloads write in place of the server's.
 */
package unnamed;

public final class TransferConstants {

    public static final byte[] LOCAL_LINE_SEPARATOR = System.getProperty("line.separator").getBytes();

    private TransferConstants() {
    }
}
