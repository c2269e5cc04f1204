/*
 * Binds paged channels to playlist rows. The name gets the favourite label, then the locked label
 * when the channel or its group is locked, and the programme line is filled in later by a
 * background lookup through PlaylistProgramLoader. Each ViewHolder keeps the channel it last
 * bound, and both the lookup result check and the click handlers read it; clicks and long presses
 * go to the hosting PlaybackActivity.
 */
package app.tv.core.ui.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.pa.playlist.R;
import com.pa.playlist.presentation.view.activity.PlaybackActivity;
import com.pa.playlist.presentation.view.fragments.PlaylistFragment;

import java.util.List;
import java.util.Objects;

import app.data.db.entity.Program;
import app.data.entities.Channel;
import app.data.entities.ChannelWithPrograms;
import app.listeners.ThrowableIgnoreConsumer;
import app.ui.listeners.PlaylistProgramLoader;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Rows of the playlist: a channel with its favourite and lock marks and the programme on now.
 * A click plays it, a long press toggles its lock behind the PIN.
 */
public class ChannelAdapter extends PagedListAdapter<Channel, ChannelAdapter.ViewHolder>
        implements PlaylistFragment.ChangeListener {

    /** The playback screen (PlaybackCallback). */
    public interface Listener {
    }

    public static final DiffUtil.ItemCallback<Channel> DIFF = new DiffUtil.ItemCallback<Channel>() {
        @Override
        public boolean areItemsTheSame(Channel a, Channel b) {
            // Two rows are the same channel when their ids, the primary key, match.
            return a.id == b.id;
        }

        @Override
        public boolean areContentsTheSame(Channel a, Channel b) {
            // Only lock, favourite and name are compared, the fields the row text is built from; a
            // change to any other field alone does not rebind the row.
            return a.locked == b.locked && a.isFavorite == b.isFavorite && Objects.equals(a.name, b.name);
        }
    };

    public final PlaylistFragment fragment;
    public final Listener listener;

    public ChannelAdapter(PlaylistFragment fragment, Listener listener) {
        super(DIFF);
        this.fragment = fragment;
        this.listener = listener;
    }

    @Override
    public void onChanged() {
        // Rebinds every row, because the diff callback can't see changes outside the channel's own
        // fields, such as a group's lock in LockSettings.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.playlist_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Channel channel = getItem(position);
        holder.channel = channel;
        // Cleared on each bind so a recycled row never shows the previous channel's programme
        // while the lookup runs.
        holder.program.setText(null);
        // A null item is a placeholder the paged list has not loaded yet.
        if (channel == null) {
            holder.name.setText(null);
            return;
        }
        String label = channel.isFavorite ? fragment.getString(R.string.favorite_label, channel.name) : channel.name;
        // For example, a locked favourite gets locked_label formatted around favorite_label(name),
        // so both marks show.
        holder.name.setText(channel.locked || Channel.isRestricted(channel) ? fragment.getString(R.string.locked_label, label) : label);
        // The programme on now, unless the row shows another channel by then.
        Observable.just(channel).map(new PlaylistProgramLoader(fragment)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(value -> {
                    List<Program> programs = ((ChannelWithPrograms) value).programs;
                    // Shows the first program the loader returned; an empty list leaves the line
                    // blank.
                    if (holder.channel == channel && !programs.isEmpty()) {
                        holder.program.setText(programs.get(0).title);
                    }
                }, ThrowableIgnoreConsumer.INSTANCE);
    }

    public class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnLongClickListener {
        public final TextView name;
        public final TextView program;
        public Channel channel;

        public ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.channel_name);
            program = view.findViewById(R.id.channel_program);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // channel is null while the row is a placeholder, so a click then does nothing.
            if (channel != null) {
                ((PlaybackActivity) fragment.requireActivity()).playChannel(channel);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (channel == null) {
                // Returning false leaves the long press unhandled when nothing is bound.
                return false;
            }
            ((PlaybackActivity) fragment.requireActivity()).toggleLock(channel, getAdapterPosition());
            return true;
        }
    }
}
