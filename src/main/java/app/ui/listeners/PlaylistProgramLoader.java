package app.ui.listeners;

import android.database.Cursor;

import app.data.db.dao.ProgramDao;
import app.data.db.dao.ProgramDao_Impl;
import app.data.db.entity.Channel;
import app.data.db.entity.Program;
import app.data.db.entity.ProgramEntity;
import app.viewmodel.GroupViewModel;

import com.pa.playlist.presentation.view.fragments.PlaylistFragment;

import java.util.ArrayList;

/**
 * Maps a channel to its current program and returns null when the fragment has no view model yet.
 */
public final class PlaylistProgramLoader implements e.a.h.d_2 {

    public final PlaylistFragment fragment;

    public PlaylistProgramLoader(PlaylistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object apply(Object value) {
        PlaylistFragment fragment = this.fragment;
        Channel channel = (Channel) value;
        GroupViewModel viewModel = fragment.viewModel;
        PlaylistFragment.ChannelPrograms result = null;

        if (viewModel != null) {
            // The result holds at most one program because the query uses LIMIT 1.
            result = new PlaylistFragment.ChannelPrograms(null);
            String channelTvgId = channel.channelTvgId;
            ProgramDao programDao = viewModel.programDao;
            long now = System.currentTimeMillis();
            ProgramDao_Impl dao = (ProgramDao_Impl) programDao;
            // Program airing on this channel right now
            b.w.k query = b.w.k.u("SELECT * FROM program WHERE channel_tvg_id = ? AND ( start <= ? AND ? <= `end` ) LIMIT 1",
                    3);
            // SQL `= NULL` never matches, so a channel with no tvg id gets an empty program list.
            if (channelTvgId == null) {
                query.w(1);
            } else {
                query.x(1, channelTvgId);
            }
            // Both bounds use the same instant and are inclusive, so a program whose start or end
            // equals now still counts. Times are compared in epoch milliseconds.
            query.v(2, now);
            query.v(3, now);
            dao.db.b();
            Cursor cursor = b.w.r.b_2.b(dao.db, query, false, null);
            ArrayList<Program> programs;
            try {
                int idIndex = b.u.m.y(cursor, "id");
                int channelTvgIdIndex = b.u.m.y(cursor, "channel_tvg_id");
                int titleIndex = b.u.m.y(cursor, "title");
                int descriptionIndex = b.u.m.y(cursor, "description");
                int startIndex = b.u.m.y(cursor, "start");
                int endIndex = b.u.m.y(cursor, "end");
                int categoryIndex = b.u.m.y(cursor, "category");
                int iconIndex = b.u.m.y(cursor, "icon");
                programs = new ArrayList<>(cursor.getCount());
                while (cursor.moveToNext()) {
                    Program program = new ProgramEntity();
                    program.id = cursor.getInt(idIndex);
                    program.channelTvgId = cursor.getString(channelTvgIdIndex);
                    program.title = cursor.getString(titleIndex);
                    program.description = cursor.getString(descriptionIndex);
                    program.start = cursor.getLong(startIndex);
                    program.end = cursor.getLong(endIndex);
                    program.category = cursor.getString(categoryIndex);
                    program.icon = cursor.getString(iconIndex);
                    programs.add(program);
                }
            } finally {
                cursor.close();
                query.z();
            }
            result.programs = programs;
            result.channel = channel;
        }

        return result;
    }
}
