/*
 * Displays a caption and, when a non-empty URL is given, the image that Picasso loads from it into
 * the preview layout; the single button closes the dialog. Both values come from newInstance,
 * which does not keep its activity argument.
 */
package driver.cab.com.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.squareup.picasso.Picasso;

import driver.cab.com.R;

/**
 * A picture shown large, with its caption.
 */
public class ImagePreviewDialog extends DialogFragment {

    private String imageUrl;
    private String message;

    public static ImagePreviewDialog newInstance(Activity activity, String imageUrl, String message) {
        ImagePreviewDialog dialog = new ImagePreviewDialog();
        dialog.imageUrl = imageUrl;
        dialog.message = message;
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_image_preview, container, false);
        ((TextView) view.findViewById(R.id.message)).setText(message);
        // A null or empty URL skips the Picasso load, so the ImageView keeps whatever the layout
        // gives it.
        if (imageUrl != null && !imageUrl.isEmpty()) {
            Picasso.get().load(imageUrl).into((ImageView) view.findViewById(R.id.image));
        }
        // The only button; dismiss removes the dialog without notifying any caller.
        view.findViewById(R.id.ok_btn).setOnClickListener(v -> dismiss());
        return view;
    }
}
