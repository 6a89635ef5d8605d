/*
 * Stand-in for an outlined string helper of a foreign package, written from its callers.
 */
package aegon.chrome.base;

public final class d_2 {

    public static String a(StringBuilder builder, Object value, String tail) {
        return builder.append(value).append(tail).toString();
    }
}
