/*
 * Holds a string value with an int code and an expiry time in epoch milliseconds, printable for
 * logs.
 */
package data;

import android.text.format.DateUtils;

public final class ValueData {

    public String value = null;

    public int code = 0;

    /**
     * Expiry defaults to one day after object creation.
     */
    public long expired = System.currentTimeMillis() + DateUtils.DAY_IN_MILLIS; //有效期为一天

    @Override
    public String toString() {
        // A null value prints as null inside the quotes, since StringBuilder appends the text
        // "null".
        StringBuilder builder = new StringBuilder("ValueData{value='");
        builder.append(value).append('\'').append(", code=");
        return builder.append(code).append(", expired=").append(expired).append('}').toString();
    }
}
