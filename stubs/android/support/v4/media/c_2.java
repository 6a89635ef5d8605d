/*
 * Stand-in for an outlined string helper of a foreign package, written from its callers.
 */
package android.support.v4.media;

public final class c_2 {

    public static StringBuilder a(String text) {
        return new StringBuilder(text);
    }
}
