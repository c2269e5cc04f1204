/*
 * Consumer that passes each emitted search string to the fragment's search controller, turning
 * null, empty or the literal text nil into an empty query.
 */
package app.ui.listeners;

import android.text.TextUtils;

import com.pa.playlist.presentation.view.fragments.SearchFragmentLegacy;

public final class SearchQueryConsumer implements io.reactivex.functions.Consumer {
    public final SearchFragmentLegacy fragment;

    public SearchQueryConsumer(SearchFragmentLegacy fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object obj) {
        SearchFragmentLegacy fragment = this.fragment;
        String it = (String) obj;
        // For example, "nil" becomes "" while "news" passes through unchanged.
        if (TextUtils.isEmpty(it) || it.equals("nil")) {
            fragment.searchController.setQuery("");
        } else {
            fragment.searchController.setQuery(it);
        }
    }
}
