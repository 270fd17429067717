/*
 * The name rules of transfer type auto-detection: a file name matches a rule when its extension
 * (after the last dot of the last path part, in any case) is one of the rule's.
 */
package unnamed;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public final class FileTypeRules {

    public static final FileTypeRules ASCII_TYPES = new FileTypeRules(
            "txt text htm html shtml xml xsl css js json csv tsv ini conf cfg properties log java c h"
                    + " cpp hpp cs py pl pm rb php jsp asp sh bat cmd sql md rtf svg");
    public static final FileTypeRules BINARY_TYPES = new FileTypeRules(
            "bin exe dll so class jar war zip gz tgz bz2 xz 7z rar tar iso img png jpg jpeg gif"
                    + " bmp ico tif tiff pdf doc docx xls xlsx ppt pptx mp3 mp4 avi mov wav ogg");

    private final Set<String> extensions;

    private FileTypeRules(String extensions) {
        this.extensions = new HashSet<String>(Arrays.asList(extensions.split(" ")));
    }

    public boolean matches(String filename) {
        int dot = filename.lastIndexOf('.');
        if (dot < 0 || dot < filename.lastIndexOf('/'))
            return false;
        return extensions.contains(filename.substring(dot + 1).toLowerCase(Locale.ROOT));
    }
}
