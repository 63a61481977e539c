/*
 * Plain holder pairing an int code with a text message.
 */
package event;

public class EventItem {
    public int code;
    public String message;
}
