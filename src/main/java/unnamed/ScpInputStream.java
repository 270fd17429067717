/*
 * Standard input of an scp run on a server: the target's password and a line end, for scp to
 * read when it asks, then the end of the stream.
 */
package unnamed;

import java.io.ByteArrayInputStream;

public class ScpInputStream extends ByteArrayInputStream {

    public ScpInputStream(String password) {
        super(((password == null ? "" : password) + "\n").getBytes());
    }
}
