package app.data.db.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One guide entry of a channel; start and end are epoch milliseconds.
 */
@Entity(tableName = "program")
public class Program {
    @PrimaryKey(autoGenerate = true)
    public int id;

    @ColumnInfo(name = "channel_tvg_id")
    public String channelTvgId;

    public String title;

    public String description;

    public long start;

    public long end;

    public String category;

    public String icon;
}
