/*
 * Connects OtherDocumentDialogFragment to its inflated layout: it looks up each view by id, casts
 * it and assigns it to the fragment's field. It also wires the image, back and save views to
 * onViewClicked. unbind reverses every assignment and listener.
 */
package driver.cab.com.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import driver.cab.com.R;
import driver.cab.com.widgets.FontEditText;
import driver.cab.com.widgets.FontTextView;

public class OtherDocumentDialogFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private OtherDocumentDialogFragment target;

    /**
     * The clickable views are kept here so unbind can remove their listeners.
     */
    private View imageClickTarget;
    private View backClickTarget;
    private View saveClickTarget;

    public OtherDocumentDialogFragment_ViewBinding(final OtherDocumentDialogFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent, and the message names the field and method,
        // so both layouts must contain these ids.
        view = Utils.findRequiredView(source, R.id.image, "field 'image' and method 'onViewClicked'");
        target.image = Utils.castView(view, R.id.image, "field 'image'", CircleImageView.class);
        imageClickTarget = view;
        // DebouncingOnClickListener suppresses rapid repeat clicks before forwarding to the
        // fragment's handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onViewClicked'");
        target.backBtn = Utils.castView(view, R.id.back_btn, "field 'backBtn'", ImageView.class);
        backClickTarget = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Views with no click handler are found and cast in a single call.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", FontEditText.class);
        target.titleTV_text = Utils.findRequiredViewAsType(source, R.id.titleTV_text, "field 'titleTV_text'", FontTextView.class);
        target.topTitleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'topTitleTV'", LinearLayout.class);
        target.tapIcon = Utils.findRequiredViewAsType(source, R.id.tapIcon, "field 'tapIcon'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.save, "field 'save' and method 'onViewClicked'");
        target.save = Utils.castView(view, R.id.save, "field 'save'", Button.class);
        saveClickTarget = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.cameraIcon = Utils.findRequiredViewAsType(source, R.id.camera_icon, "field 'cameraIcon'", ImageView.class);
    }

    @Override
    public void unbind() {
        OtherDocumentDialogFragment target = this.target;
        // A second unbind throws instead of silently passing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.image = null;
        target.backBtn = null;
        target.title = null;
        target.titleTV_text = null;
        target.topTitleTV = null;
        target.tapIcon = null;
        target.save = null;
        target.cameraIcon = null;

        // Listeners are cleared so the views no longer keep a reference to the fragment.
        imageClickTarget.setOnClickListener(null);
        imageClickTarget = null;
        backClickTarget.setOnClickListener(null);
        backClickTarget = null;
        saveClickTarget.setOnClickListener(null);
        saveClickTarget = null;
    }
}
