/*
 * The permission mode of an SFTP file as an octal string ("644"), from a listing or stat (the file
 * type bits dropped) or as a user gives it; getMode parses it, so a mode that is no octal number
 * throws NumberFormatException there.
 */
package unnamed;

public class SftpFileAttributes extends FileAttributes {

    private final String modeString;

    public SftpFileAttributes(int permissions) {
        this(Integer.toOctalString(permissions & 07777));
    }

    public SftpFileAttributes(String modeString) {
        this.modeString = modeString;
    }

    public String getModeString() {
        return modeString;
    }

    public int getMode() {
        return Integer.parseInt(modeString, 8);
    }
}
