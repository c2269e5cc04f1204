/*
 * Owns one SimpleExoPlayer for the fragment's life: it is built in onCreate, bound to the surface
 * and control bar in onViewCreated, and released in onDestroy. play swaps in a channel's stream,
 * and showItem makes the control bar reflect that channel's lock. Because play can run before the
 * view exists, showItem checks for the controls and runs again once they are set up.
 */
package app.tv.core.ui.view.fragment;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.pa.playlist.R;
import com.pa.playlist.presentation.view.custom.PlayerControlView;

import app.data.entities.Channel;
import app.ui.listeners.PlayerControlClickListener;

/**
 * Plays the current channel's stream with ExoPlayer under its control bar; PlayerControlClickListener
 * and PageRefocusTask work on it.
 */
public class PlayerFragment extends Fragment {

    /** Told when a player control is clicked. */
    public interface ControlListener {
        void onControlClick();
    }

    /** The place in the stream, kept while the screen is away. */
    public static class PlaybackState implements Parcelable {
        /**
         * Milliseconds into the stream, the same unit play takes as its start position.
         */
        public long position;

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(position);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<PlaybackState> CREATOR = new Parcelable.Creator<PlaybackState>() {
            @Override
            public PlaybackState createFromParcel(Parcel in) {
                PlaybackState state = new PlaybackState();
                // Read in the same order that writeToParcel wrote it.
                state.position = in.readLong();
                return state;
            }

            @Override
            public PlaybackState[] newArray(int size) {
                return new PlaybackState[size];
            }
        };
    }

    public SimpleExoPlayer player;
    public PlayerControlView controlView;
    public Channel currentItem;
    public View focusTarget;
    public ControlListener controlListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built with the fragment rather than the view, so the player survives view recreation
        // until onDestroy.
        player = new SimpleExoPlayer.Builder(requireContext()).build();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_player, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The surface also serves as the view that receives focus.
        focusTarget = view.findViewById(R.id.player_surface);
        player.setVideoSurfaceView(view.findViewById(R.id.player_surface));
        controlView = view.findViewById(R.id.player_controls);
        // Only the lock button is wired here; its clicks go to PlayerControlClickListener with
        // this fragment.
        controlView.lockButton.setOnClickListener(new PlayerControlClickListener(this));
        // Covers a channel that play set before the view was created.
        showItem();
    }

    /** Plays the channel's stream from the position (milliseconds) on. */
    public void play(Channel channel, long position) {
        currentItem = channel;
        // The position is the start offset in milliseconds; prepare follows setMediaItem so that
        // the new stream loads.
        player.setMediaItem(MediaItem.fromUri(channel.url), position);
        player.prepare();
        player.play();
        showItem();
    }

    /** The controls show the current item's lock, and no lock control when its group's lock governs it. */
    public void showItem() {
        if (controlView != null && currentItem != null) {
            controlView.setLocked(currentItem.locked);
            controlView.lockableControls.setVisibility(Channel.isRestricted(currentItem) ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        player.release();
    }
}
