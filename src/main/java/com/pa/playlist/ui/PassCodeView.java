package com.pa.playlist.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import app.ui.misc.PassCodeRefreshTask;

/**
 * Collects the digit keys of a PIN and draws one dot per place, filled for each digit entered.
 * When all places are filled it posts a PassCodeRefreshTask, which reports the code.
 */
public class PassCodeView extends View {

    /** Told of a full code by PassCodeRefreshTask. */
    public interface OnCodeEnteredListener {
    }

    public static final int LENGTH = 4;

    public final StringBuilder code = new StringBuilder();
    public OnCodeEnteredListener codeListener;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PassCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode < KeyEvent.KEYCODE_0 || keyCode > KeyEvent.KEYCODE_9) {
            return super.onKeyDown(keyCode, event);
        }
        if (code.length() < LENGTH) {
            code.append((char) ('0' + keyCode - KeyEvent.KEYCODE_0));
            invalidate();
            if (code.length() == LENGTH) {
                post(new PassCodeRefreshTask(this));
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float step = getWidth() / (float) LENGTH;
        float radius = Math.min(step, getHeight()) / 4;
        for (int i = 0; i < LENGTH; i++) {
            paint.setStyle(i < code.length() ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setColor(i < code.length() ? Color.WHITE : Color.GRAY);
            canvas.drawCircle(step * i + step / 2, getHeight() / 2f, radius, paint);
        }
    }
}
