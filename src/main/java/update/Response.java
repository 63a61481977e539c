/*
 * Holds a reply's code and message; isSuccess treats only code 0 as success.
 */
package update;

/**
 * 版本接口应答的公共部分
 */
public class Response {

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return code == 0;
    }
}
