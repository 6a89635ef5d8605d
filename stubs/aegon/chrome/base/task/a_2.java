/*
 * Stand-in for an outlined string helper of a foreign package, written from its callers.
 */
package aegon.chrome.base.task;

public final class a_2 {

    public static String a(String first, String second) {
        return first + second;
    }
}
