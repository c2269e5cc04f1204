/*
 * Holds the EpgActivity it is given and adds no behaviour of its own to GuideView.ProgramListener.
 */
package app.listeners;

import com.pa.playlist.presentation.view.activity.EpgActivity;
import com.pa.playlist.presentation.view.custom.GuideView;

public final class GuideProgramListener implements GuideView.ProgramListener {
    public final EpgActivity activity;

    public GuideProgramListener(EpgActivity activity) {
        this.activity = activity;
    }
}
