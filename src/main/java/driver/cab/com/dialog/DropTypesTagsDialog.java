/*
 * Builds a ListView in code from a string-array resource and reports the tapped row to the stored
 * listener.
 */
package driver.cab.com.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import driver.cab.com.R;

/**
 * Lists the drop-off types of a medical trip; the one tapped goes to the listener with its index.
 */
public class DropTypesTagsDialog extends DialogFragment {

    public interface DropTypesTagsDialogClickListener {
        void onTagClick(DialogFragment dialogFragment, String tagId, String tag);
    }

    private DropTypesTagsDialogClickListener listener;

    public static DropTypesTagsDialog newInstance(FragmentActivity activity, DropTypesTagsDialogClickListener listener) {
        DropTypesTagsDialog dialog = new DropTypesTagsDialog();
        dialog.listener = listener;
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // No layout is inflated; this ListView is the whole content of the dialog.
        ListView list = new ListView(requireContext());
        String[] tags = getResources().getStringArray(R.array.drop_types);
        list.setAdapter(new ArrayAdapter<>(requireContext(), R.layout.spinner_drop_down, tags));
        // The row index, turned into text, serves as tagId: tapping the third row sends "2" along
        // with that row's label. The index follows the order of the array resource, so reordering
        // the array changes the id each label reports.
        list.setOnItemClickListener((parent, view, position, id) -> listener.onTagClick(this, String.valueOf(position), tags[position]));
        return list;
    }
}
