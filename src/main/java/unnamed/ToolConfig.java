package unnamed;

/** Tool feature flags (kept in SpHelper) and the current date. */
public class ToolConfig {
    public static boolean hasFlag(int flag) {
        return SpHelper.getBoolean("tool_flag_" + flag, false);
    }

    /** Today's date as yyyy-MM-dd, like DateUtils.getToday(). */
    public static String getDate() {
        return DateUtils.getToday();
    }
}
