package auth.token;

import java.util.concurrent.ConcurrentLinkedQueue;

import event.EventBytes;

/**
 * Video frames received from the door unit, waiting to be decoded, oldest first.
 */
public class MediaQueue {

    private static final MediaQueue INSTANCE = new MediaQueue();

    public final ConcurrentLinkedQueue<EventBytes> queue = new ConcurrentLinkedQueue<>();

    public static MediaQueue getInstance() {
        return INSTANCE;
    }

    public EventBytes poll() {
        return queue.poll();
    }
}
