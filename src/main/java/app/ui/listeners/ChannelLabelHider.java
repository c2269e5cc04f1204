/*
 * Runnable that removes the playlist fragment's now-playing channel label from the layout with
 * GONE. It does nothing when the fragment has no such view.
 */
package app.ui.listeners;

import android.view.View;

import com.pa.playlist.presentation.view.fragments.PlaylistFragment;

public final class ChannelLabelHider implements Runnable {
    public final PlaylistFragment fragment;

    public ChannelLabelHider(PlaylistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if (this.fragment.channelPlaying != null) {
            this.fragment.channelPlaying.setVisibility(View.GONE);
        }
    }
}
