package com.otaliastudios.autocomplete;

import android.text.Editable;

/** Stand-in for the Autocomplete library's callback (not served). */
public interface AutocompleteCallback<T> {

    boolean onPopupItemClicked(Editable editable, T item);

    void onPopupVisibilityChanged(boolean shown);
}
