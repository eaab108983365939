package unnamed;

/** The screen size helpers of DisplayUtils under the name the dialogs use. */
public class ScreenUtils extends DisplayUtils {
}
