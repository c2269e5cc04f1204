/*
 * Room puts the channel's columns into channel and loads, as programs, every program row whose
 * channel_tvg_id equals the channel's.
 */
package app.data.entities;

import androidx.room.Embedded;
import androidx.room.Ignore;
import androidx.room.Relation;

import java.util.List;

import app.data.db.entity.Program;

/**
 * A channel with the programs that share its tvg id.
 */
public class ChannelWithPrograms {
    @Embedded
    public Channel channel;

    @Relation(parentColumn = "channel_tvg_id", entityColumn = "channel_tvg_id")
    public List<Program> programs;

    public ChannelWithPrograms() {
    }

    /**
     * Room skips this and uses the empty constructor; here programs stays null.
     */
    @Ignore
    public ChannelWithPrograms(Channel channel) {
        this.channel = channel;
    }
}
