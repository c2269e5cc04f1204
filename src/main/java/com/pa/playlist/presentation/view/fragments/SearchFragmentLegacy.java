/*
 * Typing in the search box sends the whole current text to a SearchQueryConsumer, and the
 * keyboard's action key goes to a SearchEditorActionListener; searchController turns a query into
 * a search filter on a GroupViewModel scoped to this fragment. SearchLiveDataObserver receives
 * that view model's groupedChannels, and SearchResultClickListener receives clicks on result rows.
 * ResultAdapter is a paged adapter that binds one channel name per row.
 */
package com.pa.playlist.presentation.view.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.pa.playlist.R;
import com.pa.playlist.presentation.view.custom.LeanbackRecyclerView;

import app.data.entities.Channel;
import app.tv.core.ui.view.adapter.ChannelAdapter;
import app.ui.listeners.SearchEditorActionListener;
import app.ui.listeners.SearchLiveDataObserver;
import app.ui.listeners.SearchQueryConsumer;
import app.ui.listeners.SearchResultClickListener;
import app.viewmodel.GroupViewModel;

/**
 * The search screen: the typed text searches channel names; choosing a result hands it to
 * itemClickListener (set by the screen that shows the search), which plays it.
 */
public class SearchFragmentLegacy extends Fragment implements TextWatcher {

    /**
     * onViewCreated sets the implementation to a lambda that calls setFilter(query, true) on the
     * fragment's own view model.
     */
    public interface SearchController {
        void setQuery(String query);
    }

    /**
     * Null until onViewCreated has run.
     */
    public SearchController searchController;
    public LeanbackRecyclerView resultsContainer;
    /**
     * Final and created with the fragment, so the same adapter outlives any one view and is
     * attached again to each new resultsContainer.
     */
    public final ResultAdapter resultAdapter = new ResultAdapter();
    /**
     * Not set anywhere in this class.
     */
    public LeanbackRecyclerView.OnItemClickListener itemClickListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Its own GroupViewModel, so the playlist's list stays as it is.
        GroupViewModel viewModel = new ViewModelProvider(this).get(GroupViewModel.class);
        // true marks the query as a text search, unlike the group click in the playlist, which
        // passes false.
        searchController = query -> viewModel.setFilter(query, true);
        // The observer receives this fragment, and the observation stops when the view's lifecycle
        // ends.
        viewModel.groupedChannels.observe(getViewLifecycleOwner(), new SearchLiveDataObserver(this));
        resultsContainer = view.findViewById(R.id.search_results);
        resultsContainer.setAdapter(resultAdapter);
        resultsContainer.setOnItemClickListener(new SearchResultClickListener(this));
        EditText searchBox = view.findViewById(R.id.search_box);
        searchBox.setOnEditorActionListener(new SearchEditorActionListener(this));
        // This fragment is the watcher; only afterTextChanged does anything.
        searchBox.addTextChangedListener(this);
    }

    /**
     * Empty because only the finished text matters; onTextChanged is empty for the same reason.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // A new consumer is made for every change and handed the full text, not just the changed
        // part.
        new SearchQueryConsumer(this).accept(s.toString());
    }

    /** The found channels, one name a row; a row not loaded yet is empty. */
    public static class ResultAdapter extends PagedListAdapter<Channel, RecyclerView.ViewHolder> {

        public ResultAdapter() {
            // Uses ChannelAdapter's DIFF callback, so search results are compared for changes the
            // same way as the playlist's rows.
            super(ChannelAdapter.DIFF);
        }

        @Override
        public Channel getItem(int position) {
            // PagedListAdapter declares getItem as protected; overriding it as public lets code
            // outside the adapter read a row. It can return null for a row that is not loaded yet.
            return super.getItem(position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // ViewHolder is abstract, hence the empty anonymous subclass. The root of
            // search_result_item must be a TextView, because onBindViewHolder casts itemView.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.search_result_item, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Null for a placeholder that the paged list has not loaded yet, which the next line
            // shows as an empty row.
            Channel channel = getItem(position);
            ((TextView) holder.itemView).setText(channel == null ? "" : channel.name);
        }
    }
}
