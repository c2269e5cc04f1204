/*
 * Rebuilds a row on each bind as absolutely placed TextViews: a name cell from the left edge, then
 * one cell for each programme that overlaps the adapter's range, placed by a linear map of time
 * onto the adapter's width after the activity's timeline offset. The programme covering
 * adapter.now gets its own background colour.
 */
package com.pa.playlist.presentation.view.custom;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pa.playlist.R;
import com.pa.playlist.presentation.view.activity.EpgActivity;

import app.data.db.entity.Program;
import app.data.entities.ChannelWithPrograms;
import app.tv.core.ui.view.adapter.GuideAdapter;

/**
 * One row of the guide: the channel's name, then its programmes placed over the adapter's time
 * range; the programme on air is marked.
 */
public class GuideView extends FrameLayout {

    /** The guide's listeners; their implementers declare no methods. */
    public interface Callback {
    }

    public interface Listener {
    }

    public interface ChannelListener {
    }

    public interface ProgramListener {
    }

    public GuideView(Context context) {
        super(context);
        setFocusable(true);
        setBackgroundResource(R.drawable.guide_row);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.epg_row_height)));
    }

    /** A null item (a page not loaded yet) leaves the row empty. */
    public void bind(ChannelWithPrograms item, GuideAdapter adapter) {
        removeAllViews();
        if (item == null) {
            return;
        }
        EpgActivity activity = adapter.activity;
        // Colour 0 leaves the name cell without a background.
        add(item.channel.name, 0, activity.timelineOffset - activity.headerSpacing, 0);
        long span = adapter.rangeEnd - adapter.rangeStart;
        for (Program program : item.programs) {
            // Programmes are clipped to the range; one wholly outside it gives start >= end and is
            // skipped.
            long start = Math.max(program.start, adapter.rangeStart);
            long end = Math.min(program.end, adapter.rangeEnd);
            if (start < end) {
                boolean onAir = program.start <= adapter.now && adapter.now < program.end;
                // For a 0 to 60 min range over 600 px, a programme from 30 to 90 min is clipped to
                // 30 to 60 min and drawn at timelineOffset + 300 with width 298, the 2 px leaving
                // a gap before the next cell.
                add(program.title, activity.timelineOffset + (int) ((start - adapter.rangeStart) * adapter.width / span),
                        (int) ((end - start) * adapter.width / span) - 2, onAir ? R.color.epg_program_now : R.color.epg_program);
            }
        }
    }

    private void add(String text, int x, int width, int color) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setSingleLine();
        view.setGravity(Gravity.CENTER_VERTICAL);
        if (color != 0) {
            view.setBackgroundResource(color);
        }
        LayoutParams params = new LayoutParams(width, LayoutParams.MATCH_PARENT);
        // Cells are stacked in the FrameLayout; only the left margin places them.
        params.leftMargin = x;
        addView(view, params);
    }
}
