/*
 * Shows the personal and bank details collected by the payment steps as read-only text, with an
 * edit button that goes back to the first step. onCreate copies the three data maps from the host
 * activity, and the host must be a PaymentActivity or the casts throw. onViewCreated then writes
 * the map values into the views that ButterKnife bound in onCreateView. The edit button sets the
 * static PaymentActivity.isAccountExist flag to true, and destroying this fragment sets it to
 * false.
 */
package driver.cab.com.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import driver.cab.com.R;
import driver.cab.com.widgets.FontButton;
import driver.cab.com.widgets.FontTextView;

import java.util.HashMap;

public class AccountDetailFragment extends Fragment {
    public static final String TAG = AccountDetailFragment.class.getName();

    @BindView(R.id.tv_first_name)
    FontTextView tvFirstName;
    @BindView(R.id.tv_last_name)
    FontTextView tvLastName;
    @BindView(R.id.date_of_birth)
    FontTextView dateOfBirth;
    @BindView(R.id.street_address)
    FontTextView streetAddress;
    @BindView(R.id.locality)
    FontTextView locality;
    @BindView(R.id.tv_resion)
    FontTextView tvResion;
    @BindView(R.id.postal_code)
    FontTextView postalCode;
    @BindView(R.id.routing_number)
    FontTextView routingNumber;
    @BindView(R.id.account_number)
    FontTextView accountNumber;
    @BindView(R.id.edit)
    FontButton edit;
    @BindView(R.id.social_number)
    FontTextView socialNumber;

    public AccountDetailFragment() {
    }

    HashMap<String, String> paymentOneData;
    HashMap<String, String> paymentTwoData;
    HashMap<String, String> paymentThreeData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The maps are fetched here so they are ready before the view exists. onViewCreated reads
        // them with no null checks, so each getter must have returned a map by then.
        paymentOneData = ((PaymentActivity) requireActivity()).getPaymentOneData();
        paymentTwoData = ((PaymentActivity) requireActivity()).getPaymentTwoData();
        paymentThreeData = ((PaymentActivity) requireActivity()).getPaymentThreeData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_account_detail, container, false);

        // Fills every @BindView field and wires the edit click handler, which must happen before
        // onViewCreated uses those fields.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The keys are fixed strings. The first map feeds the name, social number and birth date,
        // the second feeds the address, and the third feeds the routing and account numbers. A key
        // that is absent makes get return null.
        tvLastName.setText(paymentOneData.get("ln"));
        tvFirstName.setText(paymentOneData.get("fn"));
        socialNumber.setText(paymentOneData.get("lSSSn"));
        dateOfBirth.setText(paymentOneData.get("db"));
        locality.setText(paymentTwoData.get("lc"));
        postalCode.setText(paymentTwoData.get("pos"));
        streetAddress.setText(paymentTwoData.get("sta"));
        tvResion.setText(paymentTwoData.get("re"));
        routingNumber.setText(paymentThreeData.get("rno"));
        accountNumber.setText(paymentThreeData.get("ano"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PaymentActivity.isAccountExist = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @OnClick(R.id.edit)
    public void onViewClicked() {
        // The flag is raised before the fragment swap, and onDestroy clears it again when this
        // fragment is torn down.
        PaymentActivity.isAccountExist = true;
        ((PaymentActivity) requireActivity()).replacePaymentOneFragment();

    }

    @Override
    public void onResume() {
        // Runs on every resume, so the title is set again each time this fragment returns to the
        // foreground.
        super.onResume();
        ((PaymentActivity) requireActivity()).setTopTitle("Bank Details");
    }
}
