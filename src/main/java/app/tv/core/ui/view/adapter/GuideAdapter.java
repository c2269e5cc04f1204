package app.tv.core.ui.view.adapter;

import android.view.ViewGroup;

import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.pa.playlist.presentation.view.activity.EpgActivity;
import com.pa.playlist.presentation.view.custom.GuideView;

import java.text.SimpleDateFormat;
import java.util.Locale;

import app.data.entities.ChannelWithPrograms;
import app.tv.core.ui.presenter.EpgPresenter;

/**
 * The guide's rows: each channel with its programmes laid out over the time range from rangeStart
 * to rangeEnd, which is `width` pixels wide. Moving the range also shows its start in the date header.
 */
public class GuideAdapter extends PagedListAdapter<ChannelWithPrograms, RecyclerView.ViewHolder> {

    public enum Direction {
        FORWARD, BACKWARD
    }

    public static final DiffUtil.ItemCallback<ChannelWithPrograms> DIFF = new DiffUtil.ItemCallback<ChannelWithPrograms>() {
        @Override
        public boolean areItemsTheSame(ChannelWithPrograms oldItem, ChannelWithPrograms newItem) {
            return oldItem.channel.id == newItem.channel.id;
        }

        /** Programmes may have been loaded again: rows are always bound anew. */
        @Override
        public boolean areContentsTheSame(ChannelWithPrograms oldItem, ChannelWithPrograms newItem) {
            return false;
        }
    };

    public final int width;
    public long rangeStart;
    public long rangeEnd;
    public final EpgActivity activity;
    /** The current time, to mark the programmes on air. */
    public long now = System.currentTimeMillis();
    public final Clock clock = new Clock();
    public GuideView.ProgramListener programListener;
    public GuideView.Callback guideCallback;
    public GuideView.ChannelListener focusListener;
    public GuideView.Listener guideListener;

    public GuideAdapter(int width, long rangeStart, long rangeEnd, EpgActivity activity) {
        super(DIFF);
        this.width = width;
        this.rangeStart = rangeStart;
        this.rangeEnd = rangeEnd;
        this.activity = activity;
        move(0);
    }

    public void scroll(Direction direction) {
        move(direction == Direction.FORWARD ? EpgPresenter.HALF_HOUR : -EpgPresenter.HALF_HOUR);
    }

    /** Moves the time range, and the time the guide looks at, by the given milliseconds. */
    public void move(long by) {
        rangeStart += by;
        rangeEnd += by;
        activity.selectedTime += by;
        activity.headerCurrentDate.setText(new SimpleDateFormat("EEE d MMM HH:mm", Locale.getDefault()).format(rangeStart));
        notifyDataSetChanged();
    }

    @Override
    public ChannelWithPrograms getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new GuideView(parent.getContext())) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((GuideView) holder.itemView).bind(getItem(position), this);
    }

    /** Ticks the current time once a minute, so the marks follow the programmes on air. */
    public class Clock implements Runnable {
        public void start() {
            run();
        }

        @Override
        public void run() {
            now = System.currentTimeMillis();
            notifyDataSetChanged();
            activity.epgRecyclerView.postDelayed(this, 60 * 1000L);
        }
    }
}
