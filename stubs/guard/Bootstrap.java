/*
 * Stand-in for the hidden-string table's start-up hook (not part of this project): does nothing.
 */
package guard;

public final class Bootstrap {

    private Bootstrap() {
    }

    public static void init() {
    }
}
