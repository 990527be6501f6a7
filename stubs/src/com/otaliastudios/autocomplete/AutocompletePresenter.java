package com.otaliastudios.autocomplete;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the Autocomplete library's presenter (not served): builds the popup's view, filters
 * it on each query and reports the item the user picks.
 */
public abstract class AutocompletePresenter<T> {

    private final Context context;
    Autocomplete<T> owner;

    public AutocompletePresenter(Context context) {
        this.context = context;
    }

    protected Context getContext() {
        return context;
    }

    protected abstract View getView();

    /** Filters the items for the query; returns whether any is left to show. */
    protected abstract boolean onQuery(CharSequence query);

    protected void dispatchClick(T item) {
        if (owner != null) owner.onItemClicked(item);
    }
}
