/*
 * Runs after a PIN is accepted and toggles a channel's locked flag. It flips the flag in memory,
 * refreshes that row of the playlist and announces the new state with a toast. It then saves the
 * change on the IO scheduler through UnlockChannelCallable, holding the subscription in the
 * activity's disposables. Finally it syncs the player's lock state and lockable controls with the
 * player's current item.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.pa.playlist.model.io.models.database.AppDatabase;
import com.pa.playlist.presentation.view.activity.PlaybackActivity;
import com.pa.playlist.presentation.view.custom.PlayerControlView;
import com.pa.playlist.presentation.view.fragments.PlaylistFragment;

import app.data.entities.Channel;
import app.tv.core.ui.view.fragment.PlayerFragment;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

public final class LockToggleCallback implements PlaybackActivity.PinCallback {
    public final PlaybackActivity activity;
    public final Channel item;
    public final int position;
    public final PlaylistFragment.ChangeListener fragmentListener;

    @Override
    public final void onPinVerified() {
        PlaybackActivity playback = this.activity;
        Channel channel = this.item;
        int position = this.position;
        PlaylistFragment.ChangeListener listener = this.fragmentListener;
        // The flag is flipped first, so the row refresh and the toast below already see the new
        // value.
        boolean locked = !channel.locked;
        channel.locked = locked;
        // -1 falls back to the activity's current position; for example a call with -1 while
        // currentPosition is 5 refreshes row 5.
        if (position == -1) {
            position = playback.currentPosition;
        }
        // The row refresh is skipped when the fragment or its adapter is null.
        PlaylistFragment fragment = playback.playlistFragment;
        if (fragment != null) {
            RecyclerView.Adapter adapter = fragment.adapter;
            if (adapter != null) {
                adapter.notifyItemChanged(position);
            }
        }
        AppDatabase database = AppDatabase.getInstance(playback.getApplicationContext());
        if (locked) {
            Toast.makeText(playback, new StringBuilder("Locked `").append(channel.name).append("`").toString(), 0).show();
        } else {
            Toast.makeText(playback, new StringBuilder("Unlocked `").append(channel.name).append("`").toString(), 0).show();
        }
        // The save runs on the IO scheduler and its result arrives on the main thread. Success
        // goes to ProgramConsumer, and failure goes to LockErrorConsumer, which is given the
        // channel.
        playback.disposables.add(Observable.fromCallable(new UnlockChannelCallable(playback, channel, database)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ProgramConsumer.INSTANCE, new LockErrorConsumer(playback, channel), Functions.EMPTY_ACTION, Functions.emptyConsumer()));
        // The control view is synced from the player fragment's current item, which need not be
        // the channel toggled above.
        PlayerFragment controls = playback.playerFragment;
        if (controls != null) {
            PlayerControlView view = controls.controlView;
            if (view != null) {
                Channel currentItem = controls.currentItem;
                if (currentItem != null) {
                    view.setLocked(currentItem.locked);
                    // Lockable controls are hidden while Channel.isRestricted reports the current
                    // item as restricted, and shown otherwise.
                    if (Channel.isRestricted(controls.currentItem)) {
                        View view2 = controls.controlView.lockableControls;
                        if (view2 != null) {
                            view2.setVisibility(View.GONE);
                        }
                    } else {
                        View view3 = controls.controlView.lockableControls;
                        if (view3 != null) {
                            view3.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
            // The change listener is notified only when the player fragment exists, and a null
            // listener is skipped.
            if (listener != null) {
                listener.onChanged();
            }
        }
    }

    public LockToggleCallback(PlaybackActivity activity, Channel item, int position, PlaylistFragment.ChangeListener fragmentListener) {
        this.activity = activity;
        this.item = item;
        this.position = position;
        this.fragmentListener = fragmentListener;
    }
}
