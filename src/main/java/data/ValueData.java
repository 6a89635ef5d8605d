package data;

import bykvm_19do.bykvm_19do.bykvm_if122.bykvm_19do.bykvm_byte12b.n_2;

public final class ValueData {

    public String value = null;

    public int code = 0;

    /**
     * Expiry defaults to one day after object creation: 86400000 ms = 24 × 60 × 60 × 1000.
     */
    public long expired = System.currentTimeMillis() + 86400000; //有效期为一天

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("ValueData{value='");
        // Appends value, then a quote and the ", code=" separator, before the remaining fields.
        n_2.a(builder, value, '\'', ", code=");
        return builder.append(code).append(", expired=").append(expired).append('}').toString();
    }
}
