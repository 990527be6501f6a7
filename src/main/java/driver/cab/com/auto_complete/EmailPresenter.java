/*
 * An autocomplete presenter over a RealmList of EmailModel. getView builds one empty vertical
 * LinearLayout, and each onQuery rebuilds its rows with the stored e-mails that begin with the
 * typed text, ignoring case. It returns true only when at least one row was added, so the popup
 * appears only when there are matches. Tapping a row passes its model to dispatchClick.
 */
package driver.cab.com.auto_complete;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.otaliastudios.autocomplete.AutocompletePresenter;

import io.realm.RealmList;

/**
 * Lists the stored e-mails that start with what is typed; a tap fills the field.
 */
public class EmailPresenter extends AutocompletePresenter<EmailModel> {

    private final RealmList<EmailModel> emails;
    /**
     * Created in getView; onQuery depends on getView having run first.
     */
    private LinearLayout list;

    public EmailPresenter(Context context, RealmList<EmailModel> emails) {
        super(context);
        this.emails = emails;
    }

    @Override
    protected View getView() {
        list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        return list;
    }

    @Override
    protected boolean onQuery(CharSequence query) {
        list.removeAllViews();
        // Both sides are lowercased, so the match ignores case. An empty query matches every
        // non-null e-mail.
        String typed = query.toString().toLowerCase();
        for (EmailModel model : emails) {
            // Entries without an e-mail are skipped rather than shown as blank rows.
            if (model.getEmail() == null || !model.getEmail().toLowerCase().startsWith(typed)) continue;
            TextView item = new TextView(getContext());
            item.setText(model.getEmail());
            item.setPadding(24, 16, 24, 16);
            item.setOnClickListener(v -> dispatchClick(model));
            list.addView(item);
        }
        return list.getChildCount() > 0;
    }
}
