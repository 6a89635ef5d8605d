/*
 * Plain holder pairing a name with a nullable Boolean on/off flag.
 */
package data;

public final class FlagData {

    public Boolean enabled;     //是否打开

    public String name;         //名字
}
