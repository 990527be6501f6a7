/*
 * Collects a witness's details in dialog_add_witness and passes the three texts, untrimmed and
 * possibly empty, to the listener set by newInstance. The dialog does not dismiss itself.
 */
package driver.cab.com.AccidentialReoprtingModule.dialogs;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import driver.cab.com.R;

/** Asks for a witness's name, address and phone; the listener decides what Add and Cancel do. */
public class AddWitnessDialog extends DialogFragment {

    public interface AddWitnessDialogClickListener {
        /**
         * Parameters arrive in name, address, phone order, which differs from the
         * phone-then-address order of the witness list rows.
         */
        void onAddWitnessDialogAddButtonClick(DialogFragment dialog, View clickedView, String name, String address, String phone);

        void onAddWitnessDialogCancelButtonClick(DialogFragment dialog, View clickedView);
    }

    /**
     * Set only through newInstance; a dialog made any other way has no listener for its buttons.
     */
    private AddWitnessDialogClickListener listener;

    public static AddWitnessDialog newInstance(AddWitnessDialogClickListener listener, Activity activity) {
        AddWitnessDialog dialog = new AddWitnessDialog();
        dialog.listener = listener;
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_add_witness, container, false);
        EditText name = view.findViewById(R.id.name);
        EditText address = view.findViewById(R.id.address);
        EditText phone = view.findViewById(R.id.phone);
        // The fields are read when Add is pressed, so the listener gets what is in them at that
        // moment.
        view.findViewById(R.id.add_btn).setOnClickListener(v -> listener.onAddWitnessDialogAddButtonClick(this, v,
                name.getText().toString(), address.getText().toString(), phone.getText().toString()));
        view.findViewById(R.id.cancel_btn).setOnClickListener(v -> listener.onAddWitnessDialogCancelButtonClick(this, v));
        return view;
    }
}
