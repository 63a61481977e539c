package auth.token;

import java.util.concurrent.ConcurrentLinkedQueue;

import event.EventBytes;

/**
 * Audio frames received from the door unit during the session, waiting to be played, oldest first.
 */
public class IntercomSession {

    private static final IntercomSession INSTANCE = new IntercomSession();

    public final ConcurrentLinkedQueue<EventBytes> queue = new ConcurrentLinkedQueue<>();

    public static IntercomSession getInstance() {
        return INSTANCE;
    }
}
