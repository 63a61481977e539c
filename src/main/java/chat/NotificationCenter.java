package chat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One app-wide register of observers by notification id (the chat screens register under 999 while
 * they are open and remove themselves when they close).
 */
public class NotificationCenter {

    private static volatile NotificationCenter instance;

    private final Map<Integer, List<Object>> observers = new HashMap<>();

    public interface NotificationCenterDelegate {
        void didReceivedNotification(int id, Object... args);
    }

    public static NotificationCenter getInstance() {
        if (instance == null) {
            synchronized (NotificationCenter.class) {
                if (instance == null) {
                    instance = new NotificationCenter();
                }
            }
        }
        return instance;
    }

    public synchronized void addObserver(Object observer, int id) {
        List<Object> list = observers.get(id);
        if (list == null) {
            list = new ArrayList<>();
            observers.put(id, list);
        }
        if (!list.contains(observer)) {
            list.add(observer);
        }
    }

    public synchronized void removeObserver(Object observer, int id) {
        List<Object> list = observers.get(id);
        if (list != null) {
            list.remove(observer);
        }
    }
}
