/*
 * Look and SSH settings shared by the windows and the clients: the queue table's font and
 * background, and the ciphers an SSH session is limited to (none unless the system property
 * "unnamed.ciphers" lists them, comma separated).
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Theme {

    private static final Theme INSTANCE = new Theme();

    private final List<String> cipherList = new ArrayList<String>();
    private final Font tableFont = new Font(Font.DIALOG, Font.PLAIN, 12);
    private final Color tableBackground = Color.WHITE;

    private Theme() {
        String ciphers = System.getProperty("unnamed.ciphers");
        if (!Strings.isEmpty(ciphers))
            cipherList.addAll(Arrays.asList(ciphers.split(",")));
    }

    public static Theme getInstance() {
        return INSTANCE;
    }

    public boolean isCipherListEnabled() {
        return !cipherList.isEmpty();
    }

    public List<String> getCipherList() {
        return cipherList;
    }

    public Font getTableFont() {
        return tableFont;
    }

    public Color getTableBackground() {
        return tableBackground;
    }
}
