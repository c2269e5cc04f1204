/*
 * RxJava mapping function that turns a Channel into a ChannelWithPrograms holding the program
 * airing on that channel at the current moment. It reaches the program DAO's database through the
 * fragment's view model, runs a raw Room query synchronously on the calling thread, and copies
 * each matching row into a Program. The result pairs the channel with that list. When the fragment
 * has no view model, it returns null instead.
 */
package app.ui.listeners;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.data.dao.ProgramDao;
import app.data.dao.ProgramDao_Impl;
import app.data.db.entity.Program;
import app.data.entities.Channel;
import app.data.entities.ChannelWithPrograms;
import app.viewmodel.GroupViewModel;

import com.pa.playlist.presentation.view.fragments.PlaylistFragment;

import java.util.ArrayList;

import io.reactivex.functions.Function;

public final class PlaylistProgramLoader implements Function {

    public final PlaylistFragment fragment;

    public PlaylistProgramLoader(PlaylistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object apply(Object value) {
        PlaylistFragment fragment = this.fragment;
        Channel channel = (Channel) value;
        GroupViewModel viewModel = fragment.viewModel;
        ChannelWithPrograms result = null;

        if (viewModel != null) {
            result = new ChannelWithPrograms(null);
            String channelTvgId = channel.channelTvgId;
            ProgramDao programDao = viewModel.programDao;
            long now = System.currentTimeMillis();
            ProgramDao_Impl dao = (ProgramDao_Impl) programDao;
            // Program airing on this channel right now
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM program WHERE channel_tvg_id = ? AND ( start <= ? AND ? <= `end` ) LIMIT 1",
                    3);
            // Room binding is 1-based. A null tvg id is bound as SQL NULL, and since NULL never
            // equals anything under '=', that channel yields an empty program list.
            if (channelTvgId == null) {
                query.bindNull(1);
            } else {
                query.bindString(1, channelTvgId);
            }
            // The same timestamp fills both bounds, so both ends are inclusive: with now = 1000, a
            // program spanning 900 to 1000 still matches.
            query.bindLong(2, now);
            query.bindLong(3, now);
            dao.db.assertNotSuspendingTransaction();
            // Executes immediately on the calling thread, with no cursor copy and no cancellation
            // signal.
            Cursor cursor = DBUtil.query(dao.db, query, false, null);
            ArrayList<Program> programs;
            try {
                // Each lookup throws if the column is absent, so a schema change surfaces here
                // rather than as wrong data.
                int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                int channelTvgIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "channel_tvg_id");
                int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                int descriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "description");
                int startIndex = CursorUtil.getColumnIndexOrThrow(cursor, "start");
                int endIndex = CursorUtil.getColumnIndexOrThrow(cursor, "end");
                int categoryIndex = CursorUtil.getColumnIndexOrThrow(cursor, "category");
                int iconIndex = CursorUtil.getColumnIndexOrThrow(cursor, "icon");
                // Because of LIMIT 1, the list holds at most one program.
                programs = new ArrayList<>(cursor.getCount());
                while (cursor.moveToNext()) {
                    Program program = new Program();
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
                // Runs even if reading a row throws, so the cursor is always closed and the query
                // object is returned to Room's pool.
                cursor.close();
                query.release();
            }
            result.programs = programs;
            result.channel = channel;
        }

        return result;
    }
}
