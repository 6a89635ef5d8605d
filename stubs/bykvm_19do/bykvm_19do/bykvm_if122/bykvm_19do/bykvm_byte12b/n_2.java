/*
 * Stand-in for an outlined string helper of a foreign package, written from its callers.
 */
package bykvm_19do.bykvm_19do.bykvm_if122.bykvm_19do.bykvm_byte12b;

public final class n_2 {

    public static void a(StringBuilder builder, String text, char c, String tail) {
        builder.append(text).append(c).append(tail);
    }
}
