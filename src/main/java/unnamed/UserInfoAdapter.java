/*
 * Answers the SSH library's prompts from a site's settings: the password (once) and the key
 * passphrase, yes to a new host key (stored in the known hosts file), no to a warning such as a
 * host key that differs from the known one, so the connection is refused.
 */
package unnamed;

import com.jcraft.jsch.UserInfo;

public class UserInfoAdapter implements UserInfo {

    private final FolderItem connectionInfo;
    private boolean passwordGiven;

    public UserInfoAdapter(SftpClient client, FolderItem connectionInfo) {
        this.connectionInfo = connectionInfo;
    }

    @Override
    public String getPassphrase() {
        return connectionInfo.getPassphrase();
    }

    @Override
    public String getPassword() {
        return connectionInfo.getPassword();
    }

    @Override
    /** Yes once, when a password is set: a refused password is not sent again. */
    public boolean promptPassword(String message) {
        boolean first = !passwordGiven;
        passwordGiven = true;
        return first && connectionInfo.getPassword() != null;
    }

    @Override
    public boolean promptPassphrase(String message) {
        return connectionInfo.getPassphrase() != null;
    }

    @Override
    public boolean promptYesNo(String message) {
        SftpClient.log.info(message);
        return !message.startsWith("WARNING");
    }

    @Override
    public void showMessage(String message) {
        SftpClient.log.info(message);
    }
}
