/*
 * Permissions asked for a new remote folder: the mode bits and their "rwxr-xr-x" form.
 */
package unnamed;

public class FilePermissions {

    private final int mode;

    public FilePermissions(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    @Override
    public String toString() {
        StringBuilder s = new StringBuilder(9);
        for (int bit = 8; bit >= 0; bit--)
            s.append((mode & (1 << bit)) == 0 ? '-' : "xwr".charAt(bit % 3));
        return s.toString();
    }
}
