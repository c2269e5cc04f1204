package app.data.entities;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import app.data.LockSettings;

/**
 * One channel of the playlist: its stream, its group and its favourite and lock state.
 */
@Entity(tableName = "channel")
public class Channel {
    @PrimaryKey(autoGenerate = true)
    public int id;

    public String name;

    @ColumnInfo(name = "group_title")
    public String group;

    /** Stream URL. */
    public String url;

    public String logo;

    /** Links the channel to its programs; null when the playlist gives no tvg id. */
    @ColumnInfo(name = "channel_tvg_id")
    public String channelTvgId;

    public boolean locked;

    @ColumnInfo(name = "is_favorite")
    public boolean isFavorite;

    @ColumnInfo(name = "favorite_position")
    public int favoritePosition;

    /**
     * True when the channel's group is locked: the group's lock governs it, so its own lock
     * control is hidden.
     */
    public static boolean isRestricted(Channel channel) {
        return channel != null && channel.group != null
                && LockSettings.getInstance().lockedGroups.contains(channel.group);
    }
}
