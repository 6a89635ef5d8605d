/*
 * Keyed text record with an expiry time; only the key is set at construction, so expiry starts at
 * 0.
 */
package data;

public final class ValueRecord {
    public long expiry;     // 记录过期时间
    public String text;     // 记录内容
    public String key;      // 记录key
    public ValueRecord(String key){
        this.key = key;
    }
}
