/*
 * Plays a channel in PlayerFragment and keeps the chosen one in the static selectedChannel.
 * onCreate restores the saved playback state, adds the player and a hidden playlist, builds the
 * four-item menu and starts PlaybackLoader off the main thread; its result goes to
 * PlaybackLoadConsumer, and updateUi does nothing until loaded is true. Choosing a channel goes
 * through playChannel and startPlayback, which asks for the PIN for locked or restricted channels
 * before play. Lock changes go through the PIN dialog, favourite changes through an I/O task.
 */
package com.pa.playlist.presentation.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.pa.playlist.R;
import com.pa.playlist.model.io.models.database.AppDatabase;
import com.pa.playlist.presentation.view.fragments.PlaylistFragment;
import com.pa.playlist.presentation.view.fragments.SearchFragmentLegacy;

import java.util.Arrays;

import app.data.LockSettings;
import app.data.entities.Channel;
import app.listeners.FavoriteErrorConsumer;
import app.listeners.FavoriteSyncCallable;
import app.listeners.GroupLockAction;
import app.listeners.LockToggleCallback;
import app.listeners.ParcelDecodeTask;
import app.listeners.ParcelEncodeTask;
import app.listeners.PinCheckListener;
import app.listeners.PinConfirmListener;
import app.listeners.PlaybackFragmentAttachTask;
import app.listeners.PlaybackIntegerConsumer;
import app.listeners.PlaybackLoadConsumer;
import app.listeners.PlaybackStateSaver;
import app.listeners.PlaybackUiVisibilityListener;
import app.listeners.ResetFlagTask;
import app.listeners.ResumedCheckTask;
import app.listeners.StopDialogListener;
import app.listeners.ThrowableIgnoreConsumer;
import app.tv.core.ui.view.fragment.PinDialog;
import app.tv.core.ui.view.fragment.PlayerFragment;
import app.ui.listeners.PageRefocusTask;
import app.ui.listeners.PlaybackLoader;
import app.ui.misc.HudAdapter;
import app.ui.misc.HudItem;
import app.ui.misc.SettingsFragment;
import app.viewmodel.GroupViewModel;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The playback screen: the player with its controls, the playlist over it, and a menu (MENU key)
 * that leads to the guide, the search and the settings.
 */
public class PlaybackActivity extends AppCompatActivity implements PlayerFragment.ControlListener {

    /** Runs once the PIN was entered right (or set). */
    public interface PinCallback {
        void onPinVerified();
    }

    /** The channel chosen to play. */
    public static Channel selectedChannel;

    /**
     * -1 until play runs; play copies playlistPosition into it.
     */
    public int currentPosition = -1;
    public int playlistPosition;
    public PlaylistFragment playlistFragment;
    public PlayerFragment playerFragment;
    public Fragment overlayFragment;
    public CompositeDisposable disposables = new CompositeDisposable();
    public PlayerFragment.PlaybackState currentState = new PlayerFragment.PlaybackState();
    public PlaybackLoader.LoadResult loadResult;
    public boolean loaded;
    public GroupViewModel viewModel;
    public ListView menu;

    /** Asks for the PIN, or has one set first while there is none, then runs the callback. */
    public static void showPinDialog(PinCallback callback, FragmentActivity activity) {
        // With no PIN stored, the listener has a new one confirmed first; otherwise the entry is
        // checked against the stored one. Either listener is given the callback.
        PinDialog.Listener listener = LockSettings.getInstance().pin == null
                ? new PinConfirmListener(activity, callback) : new PinCheckListener(callback);
        PinDialog.newInstance(listener).show(activity.getSupportFragmentManager(), "pin_dialog");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playback);
        viewModel = new ViewModelProvider(this).get(GroupViewModel.class);
        // -1 when the intent carries no position.
        playlistPosition = getIntent().getIntExtra("playlist_position", -1);
        // An empty stored string is decoded too; when the task yields null, the fresh
        // PlaybackState made at the field stays.
        Object state = new ParcelDecodeTask(PreferenceManager.getDefaultSharedPreferences(this).getString("playback_state", "")).call();
        if (state != null) {
            currentState = (PlayerFragment.PlaybackState) state;
        }

        playerFragment = new PlayerFragment();
        playerFragment.controlListener = this;
        playlistFragment = new PlaylistFragment();
        // The overlay starts as the playlist fragment, which is added hidden on top of the player
        // below.
        overlayFragment = playlistFragment;
        getSupportFragmentManager().beginTransaction().add(R.id.player_container, playerFragment)
                .add(R.id.playlist_container, playlistFragment).hide(playlistFragment).commit();

        menu = findViewById(R.id.hud_menu);
        menu.setAdapter(new HudAdapter(Arrays.asList(new HudItem(getString(R.string.menu_guide), R.drawable.hud_guide),
                new HudItem(getString(R.string.menu_search), R.drawable.hud_search),
                new HudItem(getString(R.string.menu_settings), R.drawable.hud_settings),
                new HudItem(getString(R.string.menu_favorite), R.drawable.hud_favorite)), this));
        // Positions follow the HudItem order above: 0 guide, 1 search, 2 settings, and 3
        // favourite, which does nothing while no channel is chosen.
        menu.setOnItemClickListener((parent, view, position, id) -> {
            menu.setVisibility(View.GONE);
            if (position == 0) {
                showGuide();
            } else if (position == 1) {
                showSearch();
            } else if (position == 2) {
                showSettings();
            } else if (selectedChannel != null) {
                toggleFavorite(selectedChannel);
            }
        });

        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new PlaybackUiVisibilityListener(this));
        hideSystemUi();
        // Without a chosen channel, the channel comes from the playlist once its list is in.
        viewModel.groupedChannels.observe(this, list -> {
            // loadResult is only read once loaded is true; a channel already chosen is kept.
            if (loaded && selectedChannel == null) {
                new PlaybackLoadConsumer(this).accept(loadResult);
            }
        });
        // Errors go to ThrowableIgnoreConsumer; the disposable is kept so onDestroy can cancel a
        // load still running.
        disposables.add(Observable.fromCallable(new PlaybackLoader(getApplicationContext(), getIntent().getIntExtra("group_position", -1)))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PlaybackLoadConsumer(this), ThrowableIgnoreConsumer.INSTANCE));
    }

    /** A locked channel, or one of a locked group, plays once the PIN was entered right. */
    public void startPlayback() {
        // selectedChannel must be set before this is called. The unlocked flag skips the PIN for
        // every channel.
        if (!LockSettings.getInstance().unlocked && (selectedChannel.locked || Channel.isRestricted(selectedChannel))) {
            showPinDialog(this::play, this);
        } else {
            play();
        }
    }

    public void play() {
        currentPosition = playlistPosition;
        // Playback resumes at the stored position, which playChannel resets to 0 for a new
        // channel.
        playerFragment.play(selectedChannel, currentState.position);
    }

    public void updateUi() {
        // Before the load has finished there is no loadResult to read.
        if (!loaded) {
            return;
        }
        // An empty playlist: back to the startup screen.
        if (loadResult.groups.isEmpty()) {
            getWindow().getDecorView().post(new ResumedCheckTask(this));
            return;
        }
        // The loaded group becomes the filter only while none is set, so a filter chosen earlier
        // is kept.
        if (loadResult.group != null && viewModel.currentFilter.isEmpty()) {
            viewModel.setFilter(loadResult.group, false);
        }
        // Posted so the attach runs in a later pass of the main loop, not inside this call.
        getWindow().getDecorView().post(new PlaybackFragmentAttachTask(this));
    }

    public void hideSystemUi() {
        // Sticky immersive mode lets a swipe show the bars for a moment without clearing these
        // flags.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public void showGuide() {
        startActivity(new Intent(this, EpgActivity.class));
        // Finishing means back from the guide does not return to this screen.
        finish();
    }

    public void showSearch() {
        SearchFragmentLegacy search = new SearchFragmentLegacy();
        // SearchResultClickListener has put the result into selectedChannel.
        search.itemClickListener = (view, position) -> {
            // Pops the search screen that showScreen put on the back stack before playing the
            // result.
            getSupportFragmentManager().popBackStack();
            playlistPosition = position;
            playChannel(selectedChannel);
        };
        showScreen(search);
    }

    public void showSettings() {
        showScreen(new SettingsFragment());
    }

    public void showScreen(Fragment fragment) {
        // The back stack entry lets onBackPressed close this screen instead of asking to stop
        // playback.
        getSupportFragmentManager().beginTransaction().replace(R.id.screen_container, fragment).addToBackStack(null).commit();
    }

    public void playChannel(Channel channel) {
        selectedChannel = channel;
        // A new channel starts from the beginning, not at the last stored position.
        currentState.position = 0;
        startPlayback();
        // updateUi runs after startPlayback, even while a PIN dialog is still open for a locked
        // channel.
        updateUi();
    }

    public void toggleFavorite(Channel channel) {
        // The flag is flipped and the list redrawn before the database sync; FavoriteErrorConsumer
        // gets the channel for a failed sync.
        channel.isFavorite = !channel.isFavorite;
        if (playlistFragment.adapter != null) {
            playlistFragment.adapter.onChanged();
        }
        disposables.add(Observable.fromCallable(new FavoriteSyncCallable(this, channel, AppDatabase.getInstance(getApplicationContext())))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(PlaybackIntegerConsumer.INSTANCE, new FavoriteErrorConsumer(this, channel)));
    }

    public void toggleLock(Channel channel, int position) {
        // The playlist adapter is passed as null when there is no playlist fragment.
        showPinDialog(new LockToggleCallback(this, channel, position, playlistFragment != null ? playlistFragment.adapter : null), this);
    }

    public void toggleGroupLock(String group) {
        showPinDialog(new GroupLockAction(this, group, playlistFragment != null ? playlistFragment.groupAdapter : null), this);
    }

    @Override
    public void onControlClick() {
        // The refocus is posted so it runs after the click has been handled.
        getWindow().getDecorView().post(new PageRefocusTask(playerFragment));
        toggleLock(playerFragment.currentItem, -1);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            // MENU toggles the menu and always takes the key, even when the menu was just hidden.
            menu.setVisibility(menu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            menu.requestFocus();
            return true;
        }
        // D-pad centre shows the player controls only while an item is playing; otherwise the key
        // goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER && playerFragment.currentItem != null) {
            playerFragment.controlView.show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // A screen opened by showScreen is closed first; only with none open does back ask to stop
        // playback.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
        } else {
            new AlertDialog.Builder(this).setMessage(R.string.playback_stop_message)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> finish())
                    .setNegativeButton(android.R.string.cancel, new StopDialogListener(this)).show();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The player position is only read while an item is loaded.
        if (playerFragment.currentItem != null) {
            currentState.position = playerFragment.player.getCurrentPosition();
        }
        // Encoding and saving run on an I/O thread and failures are dropped, so stopping never
        // waits on them.
        Observable.fromCallable(new ParcelEncodeTask(this, new PlayerFragment.PlaybackState())).subscribeOn(Schedulers.io())
                .subscribe(new PlaybackStateSaver(this), ThrowableIgnoreConsumer.INSTANCE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the load and favourite sync still pending so their results do not reach a
        // destroyed activity.
        disposables.dispose();
        new ResetFlagTask(this).run();
    }
}
