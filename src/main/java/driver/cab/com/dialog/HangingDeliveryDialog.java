/*
 * Shows one nearby delivery's origin and destination addresses in the shared confirmation layout
 * and, when the driver accepts, reports the delivery's id to whichever fragment set itself as
 * target. The delivery is set by newInstance before the dialog is shown, and both onCreateView and
 * the OK handler read it; cancel just dismisses.
 */
package driver.cab.com.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import driver.cab.com.R;
import driver.cab.com.communication.response.NearDeliveryResponse;

/**
 * A delivery waiting near the driver: accepting returns its id to the target fragment as "data1".
 */
public class HangingDeliveryDialog extends DialogFragment {
    /**
     * Set only through newInstance; onCreateView reads its addresses, so it must be non-null
     * before the view is built.
     */
    private NearDeliveryResponse.Delivery delivery;

    public static HangingDeliveryDialog newInstance(NearDeliveryResponse.Delivery delivery) {
        HangingDeliveryDialog dialog = new HangingDeliveryDialog();
        dialog.delivery = delivery;
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_confrimation, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(R.string.deliveries_title);
        ((TextView) view.findViewById(R.id.message)).setText(delivery.getOriginAddress() + "\n" + delivery.getDestinationAddress());
        view.findViewById(R.id.cancel_btn).setOnClickListener(v -> dismiss());
        // Dismisses first, then sends a RESULT_OK result with the target request code and the id
        // under "data1"; with no target fragment the click only closes the dialog.
        view.findViewById(R.id.ok_btn).setOnClickListener(v -> {
            dismiss();
            if (getTargetFragment() != null)
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, new Intent().putExtra("data1", delivery.get_id()));
        });
        return view;
    }
}
