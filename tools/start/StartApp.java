package start;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The README's start example. Robolectric is the Android host here: this does the host's part and
 * no more. It starts the launcher activity that the manifest names, brings it to the resumed state
 * and prints which screen shows and what is on it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> screen =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, launch).setup().get();
        System.out.println("Screen: " + screen.getName() + ", "
                + ((LifecycleOwner) activity).getLifecycle().getCurrentState());
        print(activity.getWindow().getDecorView(), "  ");
    }

    /** Prints each shown view with its id, and the text or page that it holds. */
    static void print(View view, String indent) {
        // A hidden web view is still shown with the page it loads behind the splash.
        if (view.getVisibility() != View.VISIBLE && !(view instanceof WebView)) {
            return;
        }
        String id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        String content = "";
        if (view instanceof TextView) {
            content = " \"" + ((TextView) view).getText() + "\"";
        } else if (view instanceof WebView) {
            content = " page " + Shadows.shadowOf((WebView) view).getLastLoadedUrl()
                    + (view.getVisibility() == View.VISIBLE ? "" : " (hidden while loading)");
        }
        if (!id.isEmpty() || !content.isEmpty()) {
            System.out.println(indent + view.getClass().getSimpleName() + id + content);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), id.isEmpty() ? indent : indent + "  ");
            }
        }
    }
}
