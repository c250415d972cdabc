/*
 * Stand-in for the second hidden-string table (not part of this project): every index reads as
 * the placeholder "#" + six zero-padded digits, and the init form does nothing.
 */
package enngcves;

public final class P1LZ5UPW {

    private P1LZ5UPW() {
    }

    public static String DbmsxSCW(int index) {
        return String.format("#%06d", index);
    }

    public static void o3RwlmAn(Class<?> owner, int index) {
    }
}
