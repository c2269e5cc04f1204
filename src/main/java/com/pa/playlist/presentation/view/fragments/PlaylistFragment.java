/*
 * Shows the group names and the selected group's channels from a GroupViewModel shared with the
 * whole PlaybackActivity, kept current by LiveData observers that onViewCreated registers against
 * the view's lifecycle. A click on a group sets the view model's filter to that name, which
 * changes groupedChannels and so the channel list; a long press hands the group to
 * PlaybackActivity.toggleGroupLock. Each time the fragment is unhidden, the now-playing label is
 * shown and a ChannelLabelHider is posted to run three seconds later. GroupAdapter reads
 * LockSettings to mark locked groups and, as a GroupsChangedListener, redraws both lists.
 */
package com.pa.playlist.presentation.view.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pa.playlist.R;
import com.pa.playlist.presentation.view.activity.PlaybackActivity;

import app.data.LockSettings;
import app.listeners.PlaybackCallback;
import app.tv.core.ui.view.adapter.ChannelAdapter;
import app.ui.listeners.ChannelLabelHider;
import app.viewmodel.GroupViewModel;

/**
 * The playback screen's playlist: the groups and the selected group's channels, with a now-playing
 * label. A long press on a group toggles its lock behind the PIN.
 */
public class PlaylistFragment extends Fragment
        implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    /** Told when a group's lock changed (GroupLockAction). */
    public interface GroupsChangedListener {
        void onGroupsChanged();
    }

    /** Told when a channel changed (LockToggleCallback). */
    public interface ChangeListener {
        void onChanged();
    }

    /**
     * Obtained with the activity as the ViewModelProvider owner, so any other part of
     * PlaybackActivity that asks for GroupViewModel gets this same instance; null until
     * onViewCreated.
     */
    public GroupViewModel viewModel;
    /**
     * Null until onViewCreated; GroupAdapter.onGroupsChanged calls it, so that must not run before
     * the view exists.
     */
    public ChannelAdapter adapter;
    public GroupAdapter groupAdapter;
    /**
     * Null before onViewCreated, which is why onHiddenChanged checks it before writing the label.
     */
    public TextView channelPlaying;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.fragment_playlist, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        PlaybackActivity activity = (PlaybackActivity) requireActivity();
        viewModel = new ViewModelProvider(activity).get(GroupViewModel.class);

        groupAdapter = new GroupAdapter();
        ListView groups = view.findViewById(R.id.playlist_groups);
        groups.setAdapter(groupAdapter);
        groups.setOnItemClickListener(this);
        groups.setOnItemLongClickListener(this);
        // Every new list replaces the adapter's rows: clear, then add all names in order.
        viewModel.groupNames.observe(getViewLifecycleOwner(), names -> {
            groupAdapter.clear();
            groupAdapter.addAll(names);
        });

        // The adapter receives this fragment and a PlaybackCallback built on the activity.
        adapter = new ChannelAdapter(this, new PlaybackCallback(activity));
        RecyclerView channels = view.findViewById(R.id.playlist_channels);
        channels.setLayoutManager(new LinearLayoutManager(activity));
        channels.setAdapter(adapter);
        // Each new value of groupedChannels, for example after a group click, goes to the adapter
        // through submitList.
        viewModel.groupedChannels.observe(getViewLifecycleOwner(), adapter::submitList);

        channelPlaying = view.findViewById(R.id.channel_playing);
    }

    /** Shown (PlaybackFragmentAttachTask): names the channel playing for a few seconds. */
    @Override
    public void onHiddenChanged(boolean hidden) {
        // Runs only when the fragment becomes visible, its view exists and a channel is selected;
        // becoming hidden does nothing here, so hiding the label is left to ChannelLabelHider.
        if (!hidden && channelPlaying != null && PlaybackActivity.selectedChannel != null) {
            channelPlaying.setText(getString(R.string.now_playing, PlaybackActivity.selectedChannel.name));
            channelPlaying.setVisibility(View.VISIBLE);
            // A new hider is posted on each showing, so showing twice within three seconds leaves
            // two hiders pending.
            new Handler(Looper.getMainLooper()).postDelayed(new ChannelLabelHider(this), 3000);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The second argument, false, makes this a group filter; the search screen passes true for
        // typed text. Clicking "News" calls setFilter("News", false).
        viewModel.setFilter(groupAdapter.getItem(position), false);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        ((PlaybackActivity) requireActivity()).toggleGroupLock(groupAdapter.getItem(position));
        // Returning true consumes the long press, so the ListView does not also deliver a click
        // for the same touch.
        return true;
    }

    /** The group names, a locked one marked. */
    public class GroupAdapter extends ArrayAdapter<String> implements GroupsChangedListener {
        public GroupAdapter() {
            // The row layout is passed as the resource, so super.getView inflates it, and the cast
            // in getView requires its root to be a TextView.
            super(requireContext(), R.layout.playlist_group);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = (TextView) super.getView(position, convertView, parent);
            String group = getItem(position);
            // If "News" is in lockedGroups, the row shows locked_label formatted with "News";
            // otherwise it shows just "News". The list item itself stays the plain name, so clicks
            // still filter by the real group.
            view.setText(LockSettings.getInstance().lockedGroups.contains(group) ? getString(R.string.locked_label, group) : group);
            return view;
        }

        /** Redraws the groups and the channel rows, whose lock follows their group's. */
        @Override
        public void onGroupsChanged() {
            // Redraws the group rows first and then the channel rows through the channel adapter,
            // because each channel row's lock follows its group's lock.
            notifyDataSetChanged();
            adapter.onChanged();
        }
    }
}
