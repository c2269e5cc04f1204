/*
 * Opens PlaybackActivity for a clicked EPG channel row when the activity allows playback. The
 * intent carries the clicked row as playlist_position and the selected group as group_position,
 * and the row's channel is also put in the static PlaybackActivity.selectedChannel before the EPG
 * screen closes.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.google.android.exoplayer2.util.Util;
import com.pa.playlist.presentation.view.activity.EpgActivity;
import com.pa.playlist.presentation.view.activity.PlaybackActivity;
import com.pa.playlist.presentation.view.custom.LeanbackRecyclerView;

import app.data.entities.ChannelWithPrograms;
import app.tv.core.ui.view.adapter.GuideAdapter;

public final class ChannelClickListener implements LeanbackRecyclerView.OnItemClickListener {
    public final EpgActivity activity;

    public ChannelClickListener(EpgActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(View v, int groupPosition) {
        EpgActivity activity = this.activity;
        // When playback is not allowed the click does nothing.
        if (this.activity.isPlaybackAllowed()) {
            int position = activity.selectedGroupPosition;
            Intent intent = new Intent(activity, PlaybackActivity.class);
            intent.putExtra("playlist_position", groupPosition);
            intent.putExtra("group_position", position);

            GuideAdapter adapter = activity.guideAdapter;
            if (adapter != null) {
                // With no adapter or no item at that row, selectedChannel keeps whatever it
                // already held.
                ChannelWithPrograms item = adapter.getItem(groupPosition);
                if (item != null) {
                    PlaybackActivity.selectedChannel = item.channel;
                }
            }
            activity.startActivity(intent);
            // From API 21 the activity finishes after its exit transition; older versions finish
            // at once.
            if (Util.SDK_INT > 20) {
                activity.finishAfterTransition();
            } else {
                activity.finish();
            }
        }
    }
}
