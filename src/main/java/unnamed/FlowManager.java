package unnamed;

/**
 * Holds the traffic-speed feature's state: whether it runs and the latest speeds (B/s) reported
 * by PollingService.
 */
public class FlowManager {
    private static volatile FlowManager instance;

    private boolean running;
    private long upSpeed;
    private long downSpeed;

    private FlowManager() {
    }

    public static FlowManager getInstance() {
        if (instance == null) {
            synchronized (FlowManager.class) {
                if (instance == null) instance = new FlowManager();
            }
        }
        return instance;
    }

    public boolean isRunning() {
        return running;
    }

    public void start() {
        running = true;
    }

    /** Asks the ad SDK for the ad shown with the speed figures. */
    public void loadAd(String slot) {
        AdSdk.load(slot);
    }

    public void updateSpeed(long upSpeed, long downSpeed) {
        this.upSpeed = upSpeed;
        this.downSpeed = downSpeed;
    }

    public long getDownSpeed() {
        return downSpeed;
    }
}
