package com.pa.playlist.presentation.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import androidx.leanback.widget.VerticalGridView;

/**
 * Leanback's vertical list that tells its listeners of a click on a row, of the row selected, and
 * of D-pad up on the first row or down on the last row (an over-scroll).
 */
public class LeanbackRecyclerView extends VerticalGridView {

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    /** beginning is true for the first press, false for its repeats. */
    public interface OnItemOverScrollListener {
        void onOverScrollTop(boolean beginning);

        void onOverScrollBottom(boolean beginning);
    }

    public OnItemClickListener itemClickListener;
    public OnItemOverScrollListener overScrollListener;
    public OnKeyListener keyListener;

    public LeanbackRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The super constructor calls this before the layout manager exists. */
    @Override
    public void onRtlPropertiesChanged(int layoutDirection) {
        if (getLayoutManager() != null) {
            super.onRtlPropertiesChanged(layoutDirection);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        setOnChildSelectedListener((parent, view, position, id) -> listener.onItemSelected(position));
    }

    public void setOnItemOverScrollListener(OnItemOverScrollListener listener) {
        overScrollListener = listener;
    }

    @Override
    public void onChildAttachedToWindow(View child) {
        child.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, getChildAdapterPosition(v));
            }
        });
    }

    /** The key listener is asked first, also while a row holds the focus. */
    @Override
    public void setOnKeyListener(OnKeyListener listener) {
        keyListener = listener;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (keyListener != null && keyListener.onKey(this, event.getKeyCode(), event)) {
            return true;
        }
        if (overScrollListener != null && getAdapter() != null && event.getAction() == KeyEvent.ACTION_DOWN) {
            boolean beginning = event.getRepeatCount() == 0;
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP && getSelectedPosition() == 0) {
                overScrollListener.onOverScrollTop(beginning);
                return true;
            }
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN
                    && getSelectedPosition() == getAdapter().getItemCount() - 1) {
                overScrollListener.onOverScrollBottom(beginning);
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }
}
