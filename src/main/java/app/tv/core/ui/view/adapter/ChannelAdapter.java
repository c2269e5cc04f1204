package app.tv.core.ui.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Rows of the playlist: each shows a channel (with its favourite and lock marks) and the programme
 * on now. A click plays the channel, a long press toggles its lock behind the PIN.
 */
public class ChannelAdapter extends PagedListAdapter<Channel, ChannelAdapter.ViewHolder>
        implements PlaylistFragment.ChangeListener {

    /** The playback screen's side of the list (PlaybackCallback). */
    public interface Listener {
    }

    public static final DiffUtil.ItemCallback<Channel> DIFF = new DiffUtil.ItemCallback<Channel>() {
        @Override
        public boolean areItemsTheSame(@NonNull Channel a, @NonNull Channel b) {
            return a.id == b.id;
        }

        @Override
        public boolean areContentsTheSame(@NonNull Channel a, @NonNull Channel b) {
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

    /** A lock or favourite changed: redraw the rows. */
    @Override
    public void onChanged() {
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.playlist_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(getItem(position));
    }

    public class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnLongClickListener, Consumer<Object> {
        public final TextView name;
        public final TextView program;
        public Channel channel;
        public Disposable loading;

        public ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.channel_name);
            program = view.findViewById(R.id.channel_program);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }

        public void bind(Channel channel) {
            this.channel = channel;
            program.setText(null);
            if (loading != null) {
                loading.dispose();
            }
            if (channel == null) {
                name.setText(null);
                return;
            }
            String label = channel.isFavorite ? itemView.getContext().getString(R.string.favorite_label, channel.name) : channel.name;
            name.setText(channel.locked || Channel.isRestricted(channel) ? itemView.getContext().getString(R.string.locked_label, label) : label);
            // The programme on now is read on the io thread and shown on the main thread.
            loading = Observable.just(channel).map(new PlaylistProgramLoader(fragment)).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(this, ThrowableIgnoreConsumer.INSTANCE);
        }

        @Override
        public void accept(Object value) {
            ChannelWithPrograms result = (ChannelWithPrograms) value;
            List<Program> programs = result.programs;
            // A row rebound to another channel meanwhile keeps its own programme.
            if (result.channel == channel && programs != null && !programs.isEmpty()) {
                program.setText(programs.get(0).title);
            }
        }

        @Override
        public void onClick(View v) {
            if (channel != null) {
                ((PlaybackActivity) fragment.requireActivity()).playChannel(channel);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (channel == null) {
                return false;
            }
            ((PlaybackActivity) fragment.requireActivity()).toggleLock(channel, getAdapterPosition());
            return true;
        }
    }
}
