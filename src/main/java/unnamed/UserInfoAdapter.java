/*
 * Answers the SSH library's prompts from a site's settings: the password and the key passphrase,
 * yes to a new host key (stored in the known hosts file), no to a warning such as a host key
 * that differs from the known one, so the connection is refused.
 */
package unnamed;

import com.jcraft.jsch.UserInfo;

public class UserInfoAdapter implements UserInfo {

    private final FolderItem connectionInfo;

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
    public boolean promptPassword(String message) {
        return connectionInfo.getPassword() != null;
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
