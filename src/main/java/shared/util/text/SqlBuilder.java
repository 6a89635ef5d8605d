package shared.util.text;

/**
 * Builds table definitions: each call appends two column names, each followed by its type text.
 */
public final class SqlBuilder {

    public static void appendColumns(StringBuilder sb, String first, String firstType, String second, String secondType) {
        // No separators are added, so each type text must carry its own spaces and commas.
        sb.append(first).append(firstType).append(second).append(secondType);
    }
}
