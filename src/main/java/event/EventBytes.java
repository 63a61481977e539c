/*
 * Plain holder pairing an int value with a raw byte array.
 */
package event;

public class EventBytes {

    public int value;
    public byte[] data;
}
