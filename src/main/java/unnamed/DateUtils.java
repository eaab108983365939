package unnamed;

public class DateUtils {
    /** Today's date as yyyy-MM-dd. */
    public static String getToday() {
        return DateFormatUtil.formatDate(System.currentTimeMillis(), "yyyy-MM-dd");
    }
}
