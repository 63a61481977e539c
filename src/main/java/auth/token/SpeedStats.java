package auth.token;

/**
 * The last received-bytes sample (time and total kB) the download speed is measured against.
 */
public class SpeedStats {

    private static final SpeedStats INSTANCE = new SpeedStats();

    public long lastTimeMs = System.currentTimeMillis();
    public long lastTotalRxKb;

    public static SpeedStats getInstance() {
        return INSTANCE;
    }
}
