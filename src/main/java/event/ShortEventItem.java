/*
 * Same shape as EventItem but with a short code.
 */
package event;

public class ShortEventItem {
    public short code;
    public String message;
}
