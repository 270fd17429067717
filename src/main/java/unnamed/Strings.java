/*
 * String helpers of the clients: emptiness of a value and the text an exception is reported by.
 */
package unnamed;

public final class Strings {

    private Strings() {
    }

    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }

    /** The exception's message, or its class name when it has none. */
    public static String toMessage(Exception e) {
        return isEmpty(e.getMessage()) ? e.getClass().getName() : e.getMessage();
    }
}
