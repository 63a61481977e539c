package auth.token;

import java.util.concurrent.ConcurrentLinkedQueue;

import event.ShortEventItem;

/**
 * Signals waiting to be written to the door unit's IO control channel, oldest first.
 */
public class SignalQueue {

    private static final SignalQueue INSTANCE = new SignalQueue();

    public final ConcurrentLinkedQueue<ShortEventItem> queue = new ConcurrentLinkedQueue<>();

    public static SignalQueue getInstance() {
        return INSTANCE;
    }
}
