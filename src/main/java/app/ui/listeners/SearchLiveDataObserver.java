/*
 * Observer that pushes each new paged search result list into the fragment's result adapter.
 */
package app.ui.listeners;

import com.pa.playlist.presentation.view.fragments.SearchFragmentLegacy;

public final class SearchLiveDataObserver implements androidx.lifecycle.Observer {
    public final SearchFragmentLegacy fragment;

    public SearchLiveDataObserver(SearchFragmentLegacy fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        SearchFragmentLegacy fragment = this.fragment;
        androidx.paging.PagedList list = (androidx.paging.PagedList) obj;
        // Clearing first makes the adapter take the list even when it is the same instance, which
        // a paged list adapter would otherwise ignore as unchanged.
        fragment.resultAdapter.submitList(null);
        fragment.resultAdapter.submitList(list);
    }
}
