/*
 * Each edit of the EditText goes to the presenter's onQuery. The popup opens when that reports
 * matches and the field is on a window. A picked item reaches the callback before the popup
 * closes.
 */
package com.otaliastudios.autocomplete;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

/**
 * Stand-in for the Autocomplete library (not served): the members the app calls. A popup under the
 * EditText shows the presenter's matches while the text is not empty.
 */
public final class Autocomplete<T> {

    private final EditText source;
    private final AutocompletePresenter<T> presenter;
    private final AutocompleteCallback<T> callback;
    private final PopupWindow popup;

    private Autocomplete(Builder<T> b) {
        source = b.source;
        presenter = b.presenter;
        callback = b.callback;
        presenter.owner = this;
        popup = new PopupWindow(presenter.getView(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setElevation(b.elevation);
        popup.setBackgroundDrawable(b.background);
        popup.setOutsideTouchable(true);
        source.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                boolean any = s.length() > 0 && presenter.onQuery(s);
                if (any && !popup.isShowing() && source.getWindowToken() != null) {
                    popup.showAsDropDown(source);
                    if (callback != null) callback.onPopupVisibilityChanged(true);
                } else if (!any) {
                    dismiss();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public static <T> Builder<T> on(EditText source) {
        return new Builder<>(source);
    }

    void onItemClicked(T item) {
        // The callback's result is ignored and the popup always closes, where the library closes
        // it only when the callback returns true.
        if (callback != null) callback.onPopupItemClicked(source.getText(), item);
        dismiss();
    }

    public void dismiss() {
        if (popup.isShowing()) {
            popup.dismiss();
            if (callback != null) callback.onPopupVisibilityChanged(false);
        }
    }

    public static final class Builder<T> {
        private final EditText source;
        private float elevation;
        private Drawable background;
        private AutocompletePresenter<T> presenter;
        private AutocompleteCallback<T> callback;

        private Builder(EditText source) {
            this.source = source;
        }

        public Builder<T> with(float elevation) {
            this.elevation = elevation;
            return this;
        }

        public Builder<T> with(Drawable background) {
            this.background = background;
            return this;
        }

        public Builder<T> with(AutocompletePresenter<T> presenter) {
            this.presenter = presenter;
            return this;
        }

        public Builder<T> with(AutocompleteCallback<T> callback) {
            this.callback = callback;
            return this;
        }

        public Autocomplete<T> build() {
            return new Autocomplete<>(this);
        }
    }
}
