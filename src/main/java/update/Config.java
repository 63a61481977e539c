/*
 * Holds the fixed base server address, ending in a slash, for the update code.
 */
package update;

public class Config {
    /**
     * 基础服务地址
     */
    public static final String Base_URL = "http://203.0.113.25/";
}
