/*
 * Collects the first step of a payment form on a fragment hosted by PaymentActivity: first name,
 * last name, a social number and a date of birth. Stored values come from the activity's
 * getPaymentOneData map in onCreate and are written into the views in onViewCreated, once they
 * exist. Tapping the date field opens a material date picker. The chosen date is kept in
 * strdateOfBirth as a yyyy-MM-dd string and shown as MM/dd/yyyy. The next button checks the fields
 * in order and, when all are filled, passes them to savePaymentOne before asking the activity to
 * show the second step.
 */
package driver.cab.com.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import driver.cab.com.R;
import driver.cab.com.interfaces.DatePickerDialog;
import driver.cab.com.utils.DateUtils;
import driver.cab.com.widgets.FontButton;
import driver.cab.com.widgets.FontEditText;
import driver.cab.com.widgets.FontTextView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class PaymentOneFragment extends Fragment implements DatePickerDialog {
	/*************************************** Public Fields *****************************************/
	public static final String TAG = PaymentOneFragment.class.getName();

	/*************************************** Private Fields ****************************************/
	@BindView(R.id.et_first_name)
	FontEditText etFirstName;
	@BindView(R.id.et_last_name)
	FontEditText etLastName;
	@BindView(R.id.date_of_birth)
	FontTextView dateOfBirth;
    @BindView(R.id.btn_next)
    FontButton btnNext;
	@BindView(R.id.social_number)
	FontEditText socialNumber;

	/**
	 * Holds the last date chosen in the picker. Only year, month and day are overwritten, so the
	 * time of day stays at the moment the fragment was created.
	 */
	Calendar myCalendar = Calendar.getInstance();
	/**
	 * Date of birth in yyyy-MM-dd form. Empty means no date has been chosen yet, and that blocks
	 * the next button.
	 */
	String strdateOfBirth = "";
	private HashMap<String, String> data;

	/*************************************** Default Events ****************************************/
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The map must be read here, before onViewCreated calls fillPreviousData, which
		// dereferences it. requireActivity throws if the fragment is not attached, and the cast
		// assumes the host is PaymentActivity.
		data = ((PaymentActivity)requireActivity()).getPaymentOneData();
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_payment_one, container, false);
		ButterKnife.bind(this, view);

		return view;
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Runs after ButterKnife.bind in onCreateView, so the bound views are already set.
		fillPreviousData();
	}

	@Override
	public void onResume() {
		super.onResume();

		((PaymentActivity) requireActivity()).setTopTitle("Personal Details");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@OnClick({R.id.date_of_birth, R.id.btn_next})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.date_of_birth:
				// The calendar returned by DateUtils.dateAjustment becomes the latest date the
				// picker lets the user select.
				datePicker(dateOfBirth, DateUtils.dateAjustment(18, 0, false), true);
				break;
            case R.id.btn_next:
				// Fields are checked top to bottom, and only the first empty one gets an error per
				// click. The date is checked through strdateOfBirth, not the text view, because
				// the view holds a reformatted copy.
				if (etFirstName.getText().length() == 0) {
					etFirstName.setError(getString(R.string.error_must_field));
				} else if (etLastName.getText().length() == 0) {
					etLastName.setError(getString(R.string.error_must_field));
				} else if (socialNumber.getText().length() == 0) {
					socialNumber.setError(getString(R.string.error_must_field));
				} else if (strdateOfBirth.isEmpty()) {
					dateOfBirth.setError(getString(R.string.error_must_field));
				} else {
					((PaymentActivity)requireActivity()).savePaymentOne(etFirstName.getText().toString(), etLastName.getText().toString(),
							socialNumber.getText().toString(), strdateOfBirth);

					((PaymentActivity)requireActivity()).replacePaymentTwoFragment();
				}
                break;
		}
	}
	/**
	 * Receives the picker's choice. monthOfYear is zero-based like Calendar.MONTH, so it is stored
	 * as is before updateLabel formats it.
	 */
	com.wdullaer.materialdatetimepicker.date.DatePickerDialog.OnDateSetListener date = new com.wdullaer.materialdatetimepicker.date.DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(com.wdullaer.materialdatetimepicker.date.DatePickerDialog view, int year, int monthOfYear,
							  int dayOfMonth) {
			myCalendar.set(Calendar.YEAR, year);
			myCalendar.set(Calendar.MONTH, monthOfYear);
			myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			updateLabel();
		}

	};

	@Override
	public void datePicker(TextView tv, Calendar maxDateCalendar, boolean isMaxDate) {

		// The dialog opens on today's date. tv and isMaxDate are not read, and the selection
		// reaches this fragment only through the date listener.
		Calendar now = Calendar.getInstance();
		com.wdullaer.materialdatetimepicker.date.DatePickerDialog dpd =
				com.wdullaer.materialdatetimepicker.date.DatePickerDialog.newInstance(
						date,
						now.get(Calendar.YEAR),
						now.get(Calendar.MONTH),
						now.get(Calendar.DAY_OF_MONTH)
				);

		dpd.setAccentColor(ContextCompat.getColor(requireActivity(), R.color.pending_status_bar));
		dpd.setMaxDate(maxDateCalendar);


		dpd.show(getFragmentManager(), "Datepickerdialog");
	}

	private void updateLabel() {
		// Example: picking 5 March 1990 gives "1990-03-05", which is both stored and passed on for
		// display.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		strdateOfBirth = sdf.format(myCalendar.getTime());

		setDatatoField(strdateOfBirth);
	}

	/**
	 * Converts a yyyy-MM-dd string to MM/dd/yyyy for the date view, e.g. "1990-03-05" becomes
	 * "03/05/1990". An empty string leaves the view untouched.
	 */
	private void setDatatoField(String string) {
		if (!string.isEmpty()) {
			DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
			Date date = null;
			try {
				date = originalFormat.parse(string);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			DateFormat targetFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
			string = targetFormat.format(date);
			dateOfBirth.setText(string);
		}
	}

	@Override
	public void datePicker(final TextView tv, Calendar maxDate, boolean isMaxDate, boolean isMinDate) {

	}

	@Override
	public void timePicker(final TextView tv, Calendar maxTime, boolean isMaxTime) {

	}

	public void fillPreviousData() {
		etLastName.setText(data.get("ln"));
		etFirstName.setText(data.get("fn"));

		// A missing "db" entry becomes an empty string so the emptiness check in onViewClicked
		// works. A stored value is shown through the same MM/dd/yyyy conversion.
		strdateOfBirth = data.get("db");
		if (strdateOfBirth == null) {
			strdateOfBirth = "";
		} else {
			setDatatoField(strdateOfBirth);
		}

		socialNumber.setText(data.get("lSSSn"));
	}
}
