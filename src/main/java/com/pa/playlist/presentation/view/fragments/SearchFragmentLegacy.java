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
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.pa.playlist.R;
import com.pa.playlist.presentation.view.custom.LeanbackRecyclerView;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import app.data.entities.Channel;
import app.ui.listeners.SearchEditorActionListener;
import app.ui.listeners.SearchLiveDataObserver;
import app.ui.listeners.SearchQueryConsumer;
import app.ui.listeners.SearchResultClickListener;
import app.viewmodel.GroupViewModel;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

/**
 * The search screen: the typed text searches channel names; choosing a result hands it to
 * itemClickListener (set by the screen that shows the search), which plays it.
 */
public class SearchFragmentLegacy extends Fragment implements TextWatcher {

    /** Runs a search; its own GroupViewModel keeps the playlist's list as it is. */
    public static class SearchController {
        public final GroupViewModel viewModel;

        public SearchController(GroupViewModel viewModel) {
            this.viewModel = viewModel;
        }

        public void setQuery(String query) {
            viewModel.setFilter(query, true);
        }
    }

    public final PublishSubject<String> queries = PublishSubject.create();
    public SearchController searchController;
    public LeanbackRecyclerView resultsContainer;
    public ResultAdapter resultAdapter;
    public LeanbackRecyclerView.OnItemClickListener itemClickListener;
    public Disposable disposable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        GroupViewModel viewModel = new ViewModelProvider(this).get(GroupViewModel.class);
        searchController = new SearchController(viewModel);

        resultAdapter = new ResultAdapter();
        resultsContainer = view.findViewById(R.id.search_results);
        resultsContainer.setAdapter(resultAdapter);
        resultsContainer.setOnItemClickListener(new SearchResultClickListener(this));
        viewModel.groupedChannels.observe(getViewLifecycleOwner(), new SearchLiveDataObserver(this));

        EditText searchBox = view.findViewById(R.id.search_box);
        searchBox.setOnEditorActionListener(new SearchEditorActionListener(this));
        searchBox.addTextChangedListener(this);
        disposable = queries.debounce(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SearchQueryConsumer(this));
        searchBox.requestFocus();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        disposable.dispose();
        resultsContainer = null;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        queries.onNext(s.toString());
    }

    /** The found channels, one name a row; a row not loaded yet is empty. */
    public static class ResultAdapter extends PagedListAdapter<Channel, ResultAdapter.Holder> {
        public static final DiffUtil.ItemCallback<Channel> DIFF = new DiffUtil.ItemCallback<Channel>() {
            @Override
            public boolean areItemsTheSame(@NonNull Channel a, @NonNull Channel b) {
                return a.id == b.id;
            }

            @Override
            public boolean areContentsTheSame(@NonNull Channel a, @NonNull Channel b) {
                return Objects.equals(a.name, b.name);
            }
        };

        public static class Holder extends RecyclerView.ViewHolder {
            public final TextView name;

            public Holder(View view) {
                super(view);
                name = view.findViewById(R.id.search_result_name);
            }
        }

        public ResultAdapter() {
            super(DIFF);
        }

        @Override
        public Channel getItem(int position) {
            return super.getItem(position);
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.search_result_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            Channel channel = getItem(position);
            holder.name.setText(channel == null ? "" : channel.name);
        }
    }
}
