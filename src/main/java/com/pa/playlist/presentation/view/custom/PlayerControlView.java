package com.pa.playlist.presentation.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

import com.pa.playlist.R;

/**
 * The player's control bar: the channel's lock control, which sits in lockableControls. Hidden
 * until OK is pressed on the player.
 */
public class PlayerControlView extends LinearLayout {
    public Button lockButton;
    public LinearLayout lockableControls;

    public PlayerControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        lockButton = findViewById(R.id.control_lock);
        lockableControls = findViewById(R.id.lockable_controls);
    }

    /** A locked channel's button offers to unlock it, an unlocked one's to lock it. */
    public void setLocked(boolean locked) {
        lockButton.setText(locked ? R.string.control_unlock : R.string.control_lock);
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public void show() {
        setVisibility(VISIBLE);
        lockButton.requestFocus();
    }

    public void hide() {
        setVisibility(GONE);
    }
}
