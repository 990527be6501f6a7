/*
 * Shows a document image in a dialog with its title, lets the user turn the image in 90-degree
 * steps, and closes on the done button. The caller builds it through newInstance, which sets the
 * image string and name directly on the fields. onCreateView then inflates the layout, and
 * onViewCreated reads those fields to fill the views, so both must be set before the dialog is
 * shown. The rotation lives only on the ImageView itself and is not kept in any field.
 */
package driver.cab.com.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.squareup.picasso.Picasso;

import driver.cab.com.MyApplication;
import driver.cab.com.R;

public class DocumentImagePreViewDialog extends DialogFragment
{

    private Activity myActivity;
    private View fragmentView;
    private TextView done_btn, sub_title, document_title;
    /**
     * Passed to Picasso as the load source; null or empty selects the placeholder drawable
     * instead.
     */
    private String base64Image;
    private String documentName;
    ImageView prevImage, rotate_x, rotate_y;

    public static DocumentImagePreViewDialog newInstance(final Activity myActivity, String base64Image, String documentName)
    {
        final DocumentImagePreViewDialog fragment = new DocumentImagePreViewDialog();
        fragment.myActivity = myActivity;
        fragment.base64Image = base64Image;
        fragment.documentName = documentName;
        return fragment;
    }

    @Override
    public void onAttach(Activity myActivity)
    {
        super.onAttach(myActivity);
        // Replaces whatever activity newInstance stored with the one the fragment is actually
        // attached to.
        this.myActivity = myActivity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.PauseDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        fragmentView = inflater.inflate(R.layout.dialog_image_previewer, container, false);
        // The dialog already exists at this point, so its window background can be made
        // transparent, leaving only the inflated layout visible.
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        return fragmentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        done_btn = (TextView) view.findViewById(R.id.done_btn);
        sub_title = view.findViewById(R.id.sub_title);
        document_title = view.findViewById(R.id.title);
        prevImage = view.findViewById(R.id.fspImage);
        rotate_y = view.findViewById(R.id.rotate_y);
        rotate_x = view.findViewById(R.id.rotate_x);

        // The subtitle is always hidden in this preview.
        sub_title.setVisibility(View.GONE);

        // Picasso rejects an empty path string, so a missing image goes straight to the
        // placeholder without making a request.
        if (base64Image == null || base64Image.isEmpty())
        {
            prevImage.setImageResource(R.drawable.doc_placeholder);

        }
        else
        {
            // The placeholder shows while loading and stays if the load fails, so the view is
            // never left blank.
            Picasso.get().load(base64Image)
                    .placeholder(R.drawable.doc_placeholder)
                    .error(R.drawable.doc_placeholder)
                    .into(prevImage);
        }

        document_title.setText(documentName);

        // Each tap turns the image a further 90 degrees counter-clockwise. The value keeps adding
        // up, for example 0, then -90, then -180, and is never wrapped back into 0..360.
        rotate_x.setOnClickListener(v -> {
            float curr = prevImage.getRotation();
            curr -= 90;
            prevImage.setRotation(curr);
        });

        // Turns the image clockwise by 90 degrees, undoing one tap of rotate_x; for example, from
        // -90 a tap gives 0.
        rotate_y.setOnClickListener(v -> {
            float curr = prevImage.getRotation();
            curr += 90;
            prevImage.setRotation(curr);
        });

        done_btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });
    }


    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    /**
     * Builds a framework AlertDialog from the shared dialog_layout and shows the given text in it.
     * Cancelling by back press or outside touch is turned off, so only its OK button closes it.
     */
    private void showAlertDialog(String messageTxt)
    {
        final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(requireActivity());
        final View view = requireActivity().getLayoutInflater().inflate(R.layout.dialog_layout, null);
        builder.setView(view);
        final TextView message = (TextView) view.findViewById(R.id.message);
        message.setText(messageTxt);
        final Button ok_btn = (Button) view.findViewById(R.id.ok_btn);

        ok_btn.setBackground(ContextCompat.getDrawable(MyApplication.getApplication(), R.drawable.button_pressed));

        final android.app.AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(false);
        ok_btn.setOnClickListener(v -> alertDialog.dismiss());
        // The window is available once create() has run, which is why the transparent background
        // is set after building and before show.
        alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        alertDialog.show();
    }


}
