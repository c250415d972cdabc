/*
 * Stand-in for the hidden-string table (not part of this project): every index reads as the
 * placeholder "#" + six zero-padded digits, and the init forms do nothing. No string is decoded.
 */
package decoder;

public final class StringDecoder {

    private StringDecoder() {
    }

    public static String decode(int index) {
        return String.format("#%06d", index);
    }

    public static void init(Class<?> owner, int index) {
    }

    public static void initClass(Class<?> owner, int index) {
    }

    public static void initFields(Class<?> owner, int index) {
    }

    public static void initStrings(Class<?> owner, int index) {
    }

    public static void loadStrings(Class<?> owner, int index) {
    }

    public static void register(Class<?> owner, int index) {
    }
}
