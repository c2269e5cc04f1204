package app.ui.listeners;

import com.pa.playlist.presentation.view.fragments.SearchFragmentLegacy;

/**
 * Observer that pushes each new result list into the search adapter.
 */
public final class SearchLiveDataObserver implements b.o.t {
    public final SearchFragmentLegacy fragment;

    public SearchLiveDataObserver(SearchFragmentLegacy fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a(Object obj) {
        SearchFragmentLegacy fragment = this.fragment;
        b.t.i_2 list = (b.t.i_2) obj;
        // Submitting null first clears the current contents before the new list is shown.
        fragment.resultAdapter.submitList(null);
        fragment.resultAdapter.submitList(list);
    }
}
