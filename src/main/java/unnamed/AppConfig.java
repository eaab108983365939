package unnamed;

/** App-wide switches. */
public class AppConfig {
    public static final AppConfig config = new AppConfig();

    private boolean useTestAd;

    /** True when ad lookups must return the ad network's test ids. */
    public boolean isUseTestAd() {
        return useTestAd;
    }

    public void setUseTestAd(boolean useTestAd) {
        this.useTestAd = useTestAd;
    }
}
