/*
 * Keyboard action handler for the search box: on Done, Previous or Next, it toggles the soft
 * keyboard and moves focus to the results container.
 */
package app.ui.listeners;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.pa.playlist.presentation.view.fragments.SearchFragmentLegacy;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final SearchFragmentLegacy fragment;

    public SearchEditorActionListener(SearchFragmentLegacy fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        SearchFragmentLegacy fragment = this.fragment;
        // Other actions return false, so the text view's default handling still runs for them.
        if (actionId != EditorInfo.IME_ACTION_DONE && actionId != EditorInfo.IME_ACTION_PREVIOUS && actionId != EditorInfo.IME_ACTION_NEXT) {
            return false;
        }
        // Without an attached activity the keyboard step is skipped, but focus still moves and the
        // action is still consumed.
        if (fragment.getActivity() != null) {
            ((InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, 0);
        }
        if (fragment.resultsContainer != null) {
            fragment.resultsContainer.requestFocus();
        }
        return true;
    }
}
