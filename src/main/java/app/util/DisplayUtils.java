package app.util;

import android.app.Activity;
import android.os.Build;

/**
 * Display helpers.
 */
public class DisplayUtils {
    /** The system bars stay hidden in full screen; in multi-window mode they belong to the split. */
    public static boolean shouldHideSystemUi(Activity activity) {
        return Build.VERSION.SDK_INT < 24 || !activity.isInMultiWindowMode();
    }
}
