/*
 * Holds an event type and a record id.
 */
package event;

public class EventRecord {
    public int eventType;
    public long recordId;

    @Override
    public String toString() {
        // Labels recordId as rid and always prints lockNo=null.
        return "EventRecord [eventType=" + eventType + ", rid=" + recordId + ", lockNo=" + (String) null + "]";
    }
}
