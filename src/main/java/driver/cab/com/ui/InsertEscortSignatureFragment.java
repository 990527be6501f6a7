/*
 * Collects a signature on a SignaturePad and returns it to the host activity as a Base64 string
 * under KEY_SIGNATURE with RESULT_OK, then finishes the activity; skip leaves through a back press
 * instead. The hint text follows the pad's callbacks: hidden while drawing, shown again after a
 * clear. The fragment is registered on the default EventBus from onCreate to onDestroy. A
 * CancelDialog event deletes the cancelled trip from the local database and may show a dialog that
 * finishes the activity. A DialogAlertEvent shows a plain alert. isActivityOnTop, set in onStart
 * and cleared in onStop, gates the cancel handling so it only happens while the fragment is
 * started.
 */
package driver.cab.com.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.github.gcacace.signaturepad.views.SignaturePad;

import driver.cab.com.MyApplication;
import driver.cab.com.R;
import driver.cab.com.communication.database.SQLiteDatabaseHandler;
import driver.cab.com.communication.models.CancelTripObject;
import driver.cab.com.dialog.Progress;
import driver.cab.com.event.CancelDialog;
import driver.cab.com.event.DialogAlertEvent;
import driver.cab.com.utils.Utils;
import driver.cab.com.widgets.FontTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class InsertEscortSignatureFragment extends Fragment implements SignaturePad.OnSignedListener, View.OnClickListener {

	public static final String TAG = InsertEscortSignatureFragment.class.getName();
	/**
	 * Intent extra key under which the Base64 signature is returned.
	 */
	public static final String KEY_SIGNATURE = "signatureImage";
	@BindView(R.id.copay)
	FontTextView copay;

	private SignaturePad mPad;
	private RatingBar mRatingBar;
	private LinearLayout clear;
	@BindView(R.id.sign_hint)
	FontTextView sign_hint ;
	private TextView skipBtn;
	private TextView submit;
	Unbinder unbinder;
	private Handler uiHandler = new Handler();
	private String jobId;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration lasts for the whole fragment lifetime, not just the view's, and is undone
		// in onDestroy.
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootLayout = inflater.inflate(R.layout.fragment_update_sign, container, false);
		// The unbinder is released in onDestroyView, after which the bound fields must not be
		// used.
		unbinder = ButterKnife.bind(this, rootLayout);

		return rootLayout;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		clear = (LinearLayout) view.findViewById(R.id.clear);
		skipBtn = (TextView) view.findViewById(R.id.skip_btn);
		submit = (TextView) view.findViewById(R.id.submit);

		mRatingBar = (RatingBar) view.findViewById(R.id.rating_bar);
		mPad = (SignaturePad) view.findViewById(R.id.signature);

		// The rating bar in this layout is hidden because only a signature is collected here.
		mRatingBar.setVisibility(View.GONE);
		mPad.setOnSignedListener(this);
		clear.setOnClickListener(this);
		skipBtn.setOnClickListener(InsertEscortSignatureFragment.this);
		submit.setOnClickListener(InsertEscortSignatureFragment.this);

		dialog = new Progress();
		dialog.make(getContext());
		dialog.setMessage(getString(R.string.please_wait));

		submit.setBackgroundResource(R.drawable.button_pressed);
		sign_hint.setVisibility(View.VISIBLE);
	}
	private Progress dialog;

	@Override
	public void onStartSigning() {
		// Hides the hint as soon as drawing starts; onClear shows it again.
		sign_hint.setVisibility(View.GONE);
	}

	@Override
	public void onClear() {
		sign_hint.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

			case R.id.clear:
				mPad.clear();
				break;
			case R.id.skip_btn:
				// Leaves through a back press without setting a result here.
				requireActivity().onBackPressed();
				break;
			case R.id.submit:
				// An empty pad produces an alert instead of a result.
				if (mPad.isEmpty()) {
					showAlertDialog("Please insert signatures!");
				} else {
					// Return the signature as a Base64 string to the calling activity
					Intent intent=new Intent();
					try {
						// If the Base64 conversion throws, the error is printed and the activity
						// stays open with no result set.
						intent.putExtra(KEY_SIGNATURE,Utils.convertBitmapToBase64(mPad.getSignatureBitmap()));
						requireActivity().setResult(Activity.RESULT_OK,intent);
						requireActivity().finish();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onSigned() {

	}

	private void showAlertDialog(String message) {

		// Not cancelable, so only the OK button closes this alert.
		final AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
		LayoutInflater inflater = requireActivity().getLayoutInflater();
		View dialog_view = inflater.inflate(R.layout.dialog_layout, null);
		builder.setView(dialog_view);
		TextView messageTV = (TextView) dialog_view.findViewById(R.id.message);

		messageTV.setText(message);
		Button ok_btn = (Button) dialog_view.findViewById(R.id.ok_btn);
		ok_btn.setBackground(ContextCompat.getDrawable(MyApplication.getApplication(), R.drawable.button_pressed));
		final AlertDialog dialog = builder.create();
		dialog.setCancelable(false);
		ok_btn.setOnClickListener(v -> {

			dialog.dismiss();

		});
		// Transparent window background lets the custom layout's own shape show.
		dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);

		dialog.show();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unbinder.unbind();
	}

	@Subscribe
	public void cancelDialogEvent(CancelDialog cancelDialog) {
		// Events with no trip object are ignored.
		if (cancelDialog.getCancelTripObject() != null) {
			showCancelTripDialog(cancelDialog.getCancelTripObject());
		}
	}

	private boolean isActivityOnTop = false;

	@Override
	public void onStart() {
		super.onStart();
		isActivityOnTop = true;
	}

	@Override
	public void onStop() {
		super.onStop();
		// Cleared on stop so that cancel events received while hidden are ignored.
		isActivityOnTop = false;
	}


	private void showCancelTripDialog(final CancelTripObject cancelTripObject) {
		// When the fragment is not started, the whole event is dropped, including the database
		// deletion.
		if (isActivityOnTop) {
			// EventBus delivers on the posting thread by default, so the work is moved to the UI
			// thread.
			requireActivity().runOnUiThread(() -> {

				// Trip rows and trail rows are deleted only for a non-null, non-empty job id.
				if (cancelTripObject.getJobId() != null && cancelTripObject.getJobId().length() > 0) {
					SQLiteDatabaseHandler.getHandler(MyApplication.getApplication());
					SQLiteDatabaseHandler.deleteTripFromDB(MyApplication.getApplication(), cancelTripObject.getJobId());
					SQLiteDatabaseHandler.deleteTripTrailFromDB(MyApplication.getApplication(), cancelTripObject.getJobId());
				}

				// When the event asks for no alert, the database cleanup is the only effect.
				if (!cancelTripObject.isDontShowAlert()) {
					final AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
					LayoutInflater inflater = getLayoutInflater();
					View dialog_view = inflater.inflate(R.layout.dialog_layout, null);
					builder.setView(dialog_view);
					TextView messageTV = (TextView) dialog_view.findViewById(R.id.message);
					TextView titleTV = (TextView) dialog_view.findViewById(R.id.title);
					titleTV.setText("Trip Update");
					if (cancelTripObject.getPriorityClient() != null) {
						cancelTripObject.getInternalCode();
						cancelTripObject.getPriorityClient().getDisplayName();
						cancelTripObject.getJobOriginAddress();
					} else {
						cancelTripObject.getJobOriginAddress();
					}
					messageTV.setText(cancelTripObject.getMessage());
					final Button ok_btn = (Button) dialog_view.findViewById(R.id.ok_btn);
					final AlertDialog dialog = builder.create();
					dialog.setCancelable(false);
					// Confirming the cancel notice also closes the host activity.
					ok_btn.setOnClickListener(v -> {
						dialog.dismiss();
						requireActivity().finish();
					});
					dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
					dialog.show();
				}

			});
		}
	}


	/**
	 * Shows a non-cancelable dialog with the given title and message on the UI thread; its OK
	 * button finishes the activity.
	 */
	private void tripCancelDialog(String title, String message) {
		requireActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {

				final AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
				LayoutInflater inflater = getLayoutInflater();
				View dialog_view = inflater.inflate(R.layout.dialog_layout, null);
				builder.setView(dialog_view);
				TextView messageTV = (TextView) dialog_view.findViewById(R.id.message);
				TextView titleTV = (TextView) dialog_view.findViewById(R.id.title);

				titleTV.setText(title);
				messageTV.setText(message);
				Button ok_btn = (Button) dialog_view.findViewById(R.id.ok_btn);

				final AlertDialog dialog = builder.create();
				dialog.setCancelable(false);
				ok_btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						dialog.dismiss();
						requireActivity().finish();
					}
				});
				dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
				dialog.show();
			}
		});
	}

	@Subscribe
	public void onDisplayDialogEvent(final DialogAlertEvent event) {
		// Shows the event's message in a generic alert.
		showAlert(event.getMessage());
	}

	private void showAlert(final String msg) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
		LayoutInflater inflater = getLayoutInflater();
		View dialog_view = inflater.inflate(R.layout.dialog_layout, null);
		builder.setView(dialog_view);
		TextView messageTV = (TextView) dialog_view.findViewById(R.id.message);
		TextView titleTV = (TextView) dialog_view.findViewById(R.id.title);

		titleTV.setText(getString(R.string.alert));
		messageTV.setText(msg);
		Button ok_btn = (Button) dialog_view.findViewById(R.id.ok_btn);

		final AlertDialog dialog = builder.create();
		// This alert is cancelable, so it can be dismissed by OK or by the back key.
		ok_btn.setOnClickListener(v -> dialog.dismiss());
		dialog.show();
		dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
	}



}
