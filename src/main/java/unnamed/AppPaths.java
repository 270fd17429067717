/*
 * Where the program keeps its data: a ".unnamed" folder in the user's home (the system property
 * "unnamed.home" names another home, for tests), made when first asked for, holding the SSH
 * known hosts file and the queue folder.
 */
package unnamed;

import java.io.File;

public final class AppPaths {

    private AppPaths() {
    }

    private static File dir(String name) {
        File home = new File(System.getProperty("unnamed.home", System.getProperty("user.home")));
        File dir = new File(new File(home, ".unnamed"), name);
        dir.mkdirs();
        return dir;
    }

    public static File getKnownHostsFile() {
        return new File(dir(""), "known_hosts");
    }

    public static File getQueueDir() {
        return dir("queue");
    }
}
