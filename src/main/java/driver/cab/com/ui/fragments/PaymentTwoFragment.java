/*
 * Collects the address step of the payment form: street address, locality, region and postal code.
 * Previous values are read from PaymentActivity's getPaymentTwoData map in onCreate and copied
 * into the views in onViewCreated, after ButterKnife has bound them. The next button requires
 * every field to be non-empty, then passes the four strings to savePaymentTwo and asks the
 * activity to show the third step. onResume sets the activity title each time the step becomes
 * visible.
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
import driver.cab.com.widgets.FontEditText;

import java.util.HashMap;

public class PaymentTwoFragment extends Fragment {
	public static final String TAG = PaymentTwoFragment.class.getName();


	/*************************************** Private Fields ****************************************/
	@BindView(R.id.street_address)
	FontEditText streetAddress;
	@BindView(R.id.locality)
	FontEditText locality;
	@BindView(R.id.region)
	FontEditText region;
	@BindView(R.id.postal_code)
	FontEditText postalCode;
    @BindView(R.id.btn_next)
    FontButton btnNext;

	private HashMap<String, String> data;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before the view exists because fillPreviousData needs it. The cast assumes the host
		// is PaymentActivity.
		data = ((PaymentActivity)getActivity()).getPaymentTwoData();
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_payment_two, container, false);
		ButterKnife.bind(this, view);

		return view;
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		fillPreviousData();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@OnClick(R.id.btn_next)
	public void onViewClicked() {
		// Only the first empty field, in screen order, is flagged per click. Nothing is saved
		// until all four fields have text.
		if (streetAddress.getText().length() == 0) {
			streetAddress.setError(getString(R.string.error_must_field));
		} else if (locality.getText().length() == 0) {
			locality.setError(getString(R.string.error_must_field));
		} else if (region.getText().length() == 0) {
			region.setError(getString(R.string.error_must_field));
		} else if (postalCode.getText().length() == 0) {
			postalCode.setError(getString(R.string.error_must_field));
		} else {
			((PaymentActivity)getActivity()).savePaymentTwo(streetAddress.getText().toString(), locality.getText().toString(),
					region.getText().toString(), postalCode.getText().toString());

			((PaymentActivity)getActivity()).replacePaymentThreeFragment();
		}
	}

	/**
	 * Reads the keys "lc", "pos", "sta" and "re". A missing key yields null, which setText shows
	 * as an empty field.
	 */
	public void fillPreviousData() {
		locality.setText(data.get("lc"));
		postalCode.setText(data.get("pos"));
		streetAddress.setText(data.get("sta"));
		region.setText(data.get("re"));
	}

	@Override
	public void onResume() {
		super.onResume();
		((PaymentActivity)getActivity()).setTopTitle("Address Details");
	}
}
