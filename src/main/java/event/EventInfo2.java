/*
 * Plain holder for an event name and a long timestamp.
 */
package event;

public class EventInfo2 {
    public String name;
    public long timestamp;
}
