/*
 * Shows the fare receipt for one finished trip, identified by the job id in the "data1" intent
 * extra, and lets the driver record how it was paid. onCreate looks up the trip stored on the
 * device. If that trip is marked offline, the fare is computed locally and shown at once.
 * Otherwise the payment information is requested over the socket, and cardListener fills in the
 * fare when the reply arrives. Each payment choice runs through a confirmation dialog that marks
 * the trip finished in the local database and then either emits jobPaymentReceivedByDriver or, for
 * an offline trip, goes straight to feedback. Socket replies and a Receipits EventBus event clear
 * the stored trip and open the feedback screen; all listeners are registered in onCreate and
 * removed in onDestroy.
 */
package driver.cab.com.DynamicFareModule.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;

import driver.cab.com.DynamicFareModule.calculations.TripDynamicFareCalculation;
import driver.cab.com.DynamicFareModule.models.FareCalculationsBean;
import driver.cab.com.DynamicFareModule.models.JobParamsBean;
import driver.cab.com.DynamicFareModule.models.TripInfo;
import driver.cab.com.DynamicFareModule.models.TripResponse;
import driver.cab.com.MyApplication;
import driver.cab.com.R;
import driver.cab.com.adapter.DynamicFareListAdapter;
import driver.cab.com.communication.database.SQLiteDatabaseHandler;
import driver.cab.com.communication.database.TripObject;
import driver.cab.com.communication.response.PaymentPaidResponse;
import driver.cab.com.dialog.Progress;
import driver.cab.com.event.Receipits;
import driver.cab.com.sockets.FixBugListener;
import driver.cab.com.sockets.WebIO;
import driver.cab.com.ui.CommonActivity;
import driver.cab.com.ui.SupportResponse;
import driver.cab.com.utils.ActivityUtils;
import driver.cab.com.utils.FontUtils;
import driver.cab.com.utils.Fonts;
import driver.cab.com.utils.LocationUtils;
import driver.cab.com.utils.UserData;
import driver.cab.com.utils.Utils;
import driver.cab.com.widgets.FontTextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

public class NormalDynamicFarePaymentActivity extends CommonActivity implements View.OnClickListener {

	/**
	 * Anchor view passed to Utils.showError for every error shown on this screen.
	 */
	private View container;
	private TextView paymentReceived, cardPayment, roundOff, total, surCharge, time, distance, baseFare;
	private TextView tripId, appService, totalTime, totalDistance, pessanger;
	private LinearLayout appserviceLayout;
	
	/**
	 * Job id from the launching intent; it is sent in every socket request made here and is the
	 * key for the local trip lookup.
	 */
	private String jobId;

	private Progress dialog;
	private TextView tolls;
	/**
	 * Trip being paid, taken from the local database or from the server reply; payment, feedback
	 * and database cleanup all dereference it, so it must be set before those run.
	 */
	private TripInfo info;
	private TextView yourEarning;

	/**
	 * Rebuilt as a new list by setData and jobRoundOffCalculationForOnline, so the adapter only
	 * sees the change after adapter.setData is called.
	 */
	private List<FareCalculationsBean> fareValuesList;
	private DynamicFareListAdapter adapter;

	@BindView(R.id.wait_time) FontTextView waitTime;
	@BindView(R.id.label_wait_time) FontTextView labelWaitTime;
	@BindView(R.id.key_in_card_details) FontTextView keyInCardDetails;
	@BindView(R.id.passenger_leve) FontTextView passengerLeve;
	@BindView(R.id.personal_card_reader) FontTextView personalCardReader;
	@BindView(R.id.charge_save_card) FontTextView chargeSaveCard;
	@BindView(R.id.copay_value) FontTextView copayValue;
	@BindView(R.id.cancel) FontTextView cancel;
	@BindView(R.id.stops) FontTextView stops;
	@BindView(R.id.copay) FontTextView copay;
	@BindView(R.id.label_stops) FontTextView labelStops;
	@BindView(R.id.miscellaneous_lable) FontTextView miscellaneousLable;
	@BindView(R.id.miscellaneous_value) FontTextView miscellaneousValue;
	@BindView(R.id.button_layout_two) FrameLayout buttonLayoutTwo;
	@BindView(R.id.my_view) LinearLayout myView;
	/**
	 * True while the sliding payment panel (myView) is shown; flipped by onSlideViewButtonClick.
	 */
	boolean isUp;

	private TextView tvleve;

	@BindView(R.id.label_toll) FontTextView labelToll;
	@BindView(R.id.label_passenger) FontTextView labelPassenger;

	@BindView(R.id.fare_list) RecyclerView fareListRV;

	LinearLayout buttonLayout;

	/**
	 * In the round-off calculation, allTotal is the sum of every fare entry after the first, and
	 * Total starts as the first entry and is then overwritten with the absolute difference between
	 * the two.
	 */
	double allTotal = 0.0, Total = 0.0;
	/**
	 * True when the trip is handled offline, either from the stored trip flag or because onClick
	 * found no connection; confirmed payments then skip the server and go straight to feedback.
	 */
	boolean isActiveJob;
	/**
	 * Added to the payment request as paymentMethodNonce only when the payment type equals the
	 * paywithkey string.
	 */
	String paymentNonce="";
	/**
	 * Lowercased payment type of the last request sent by paid; receivePayment passes it on to the
	 * feedback screen.
	 */
	String paymentType = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_normal_dynamic_fare_receipt);

		// set device Orientation
		if(!Utils.isTablet(this))
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// Binding must come before the annotated views (myView, buttonLayoutTwo, fareListRV) are
		// used below; they are null until then.
		ButterKnife.bind(this);
		isUp=false;
		Toolbar toolbar=(Toolbar)findViewById(R.id.toolbar_actionbar);
		toolbar.setTitle(FontUtils.getStyledTitle(this,getString(R.string.receipt),Fonts.helviteca.getName()));
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		jobId = getIntent().getStringExtra("data1");
		surCharge = (TextView) findViewById(R.id.surcharge);
		total = (TextView) findViewById(R.id.total);
		surCharge = (TextView) findViewById(R.id.surcharge);

		buttonLayout = (LinearLayout) findViewById(R.id.button_layout);
		appserviceLayout = (LinearLayout) findViewById(R.id.appservice_layout);
		roundOff = (TextView) findViewById(R.id.round_off);
		time = (TextView) findViewById(R.id.time);
		distance = (TextView) findViewById(R.id.distance);
		baseFare = (TextView) findViewById(R.id.basefare);
		tripId = (TextView) findViewById(R.id.trip_id);
		appService = (TextView) findViewById(R.id.appservice);
		totalTime = (TextView) findViewById(R.id.totaltime);
		totalDistance = (TextView) findViewById(R.id.totaldistance);
		pessanger = (TextView) findViewById(R.id.recipt_pessanger);
		container = findViewById(R.id.container);
		tolls = (TextView) findViewById(R.id.tolls);
		yourEarning = (TextView) findViewById(R.id.your_earning);
		paymentReceived = (TextView) findViewById(R.id.payment_received);
		paymentReceived.setOnClickListener(this);
		cardPayment = (TextView) findViewById(R.id.card_payment_received);
		cardPayment.setOnClickListener(NormalDynamicFarePaymentActivity.this);

		// INVISIBLE rather than GONE keeps the panel laid out, so slideUp can read a real height
		// for its start offset.
		myView.setVisibility(View.INVISIBLE);
		buttonLayoutTwo.setVisibility(View.INVISIBLE);

		appserviceLayout.setVisibility(View.GONE);

		// Listeners are added before getPaymentInfo emits, so the reply to that request reaches
		// cardListener.
		WebIO.getInstance().addEvent("getDispatchPaymentInformation", cardListener);
		WebIO.getInstance().addEvent("jobPaymentReceivedByDriver", receivePayment);
		WebIO.getInstance().addEvent("newJobDispute", jobDisputeListener);

		fareListRV.setLayoutManager(new LinearLayoutManager(this));
		fareValuesList = new ArrayList<>();
		// The adapter starts with an empty list and is refilled by
		// jobRoundOffCalculationForOnline.
		adapter = new DynamicFareListAdapter(fareValuesList);
		fareListRV.setAdapter(adapter);

		// The progress dialog is made before any request, because showDialog and the click
		// handlers call it without a null check.
		dialog = new Progress();
		dialog.make(this);
		dialog.setMessage(getString(R.string.please_wait));

		SQLiteDatabaseHandler.getHandler(this);
		TripObject trip = SQLiteDatabaseHandler.getTripFromDB(this, jobId);
		if(trip != null) {
			info = new Gson().fromJson(trip.getJobInfo(), TripInfo.class);
			// For an offline trip the fare is calculated on the device from the stored trip info
			// and rendered immediately, with no server round trip.
			isActiveJob = Utils.getOffline(trip.isOffline());

			if(isActiveJob) {
				TripDynamicFareCalculation.getOfflineFare(this, info);

				setData();

				toolbar.setTitle(FontUtils.getStyledTitle(this,
						getString(R.string.offline_payment), Fonts.helviteca.getName()));
			} else {
				getPaymentInfo();
			}
		} else if(info == null) {
			getPaymentInfo();
		}
		// Registers for Receipits events; the matching unregister is in onDestroy.
		EventBus.getDefault().register(this);
	}

	/**
	 * EventBus listener for {@link driver.cab.com.event.Receipits}
	*/
	@Subscribe
	public void onEvent(Receipits msg) {
		// The work is posted to the UI thread so the screen can be finished and the next activity
		// started from there, whatever thread the event arrives on. The stored trip is cleared
		// first, then feedback opens with the values carried by the event.
		runOnUiThread(() -> {
			clearDataBase();
			ActivityUtils.startFeedBackActivity(this, msg.getJobId(), msg.getPaymentType(), msg.getTotalFare(), msg.getContactNumber(), msg.getJobtype());
			finish();
		});
	}

	/**
	 * Deletes the trip and its trail by info's id rather than jobId, so info must already be
	 * loaded when this is called.
	 */
	public void clearDataBase(){
		SQLiteDatabaseHandler.getHandler(this);
		SQLiteDatabaseHandler.deleteTripFromDB(this, info.getId());
		SQLiteDatabaseHandler.deleteTripTrailFromDB(this, info.getId());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the same listener instances that onCreate added, so they stop receiving socket
		// events once the activity is gone.
		WebIO.getInstance().remove("getDispatchPaymentInformation", cardListener);
		WebIO.getInstance().remove("jobPaymentReceivedByDriver", receivePayment);
		WebIO.getInstance().remove("newJobDispute", jobDisputeListener);
		EventBus.getDefault().unregister(this);
	}

	private void setData() {

		// Nothing is shown until the trip has a fare format. Once it does, the passenger-leave and
		// payment buttons become visible.
		if(info != null && info.getFareFormat()!=null) {
			passengerLeve.setVisibility(View.VISIBLE);
			buttonLayout.setVisibility(View.VISIBLE);
			if (info.getTrackId() != null)
				tripId.setText(getString(R.string.trip_id) + info.getTrackId());

			if (info.getJobFareDetailBean() != null) {

				if(info.getJobFareDetailBean().getPriceUnit() == null){
					// When the price unit is missing, a dollar sign is used for the total.
					total.setText("$" +Utils.roundTwoDigits(info.getJobFareDetailBean().getTotalFare()));
				}else{
					total.setText(info.getJobFareDetailBean().getPriceUnit() +Utils.roundTwoDigits(info.getJobFareDetailBean().getTotalFare()));

				}
				distance.setText(Utils.roundTwoDigits(info.getJobFareDetailBean().getTotalMile()));
				// The duration is cut to a whole number, not rounded; for example, 12.7 is shown
				// as "12".
				int timeDuration = (int) info.getJobFareDetailBean().getTimeDuration();
				time.setText(timeDuration + "");

			}

			fareValuesList = new ArrayList<>();
			fareValuesList = info.getFareFormat();
			if (info.getFareFormat() != null && info.getFareFormat().size() > 0) {

				jobRoundOffCalculationForOnline();

			}


		}
	}

	/**
	 * Treats the first fare-format entry as the billed total and the rest as its parts, then adds
	 * a miscellaneous line for the gap. Totals are compared in whole cents to ignore
	 * floating-point noise. For example, a first entry of 25.00 with parts 10.00 and 14.97 gives
	 * 2500 against 2497, so Total becomes 0.03 and a +0.03 line is added. Parts summing to 25.02
	 * give -0.02, and equal cents add no line.
	 */
	public void jobRoundOffCalculationForOnline() {
		if (info.getFareFormat() != null && info.getFareFormat().size() > 0) {
			Total = info.getFareFormat().get(0).getValue();

			allTotal = 0.0;
			for (int i = 1; i < info.getFareFormat().size(); i++) {
				allTotal = allTotal + info.getFareFormat().get(i).getValue();
			}

			double roundoffValue = 0.0;
			if (Math.round(allTotal * 100) < Math.round(Total * 100)) {
				Total = Total - allTotal;
				showRoundOffTextandValues();
				roundoffValue = Total;

			} else if (Math.round(allTotal * 100) > Math.round(Total * 100)) {
				Total = allTotal - Total;
				showRoundOffTextandValues();
				roundoffValue = -1 * Total;
			}
			// The displayed list leaves out the first entry, since that entry is the total shown
			// separately.
			fareValuesList = new ArrayList<>();
			for (int i = 1; i < info.getFareFormat().size(); i++) {
				fareValuesList.add(info.getFareFormat().get(i));
			}

			if(roundoffValue != 0.0){
				FareCalculationsBean fare = new FareCalculationsBean(getResources().getString(R.string.miscellaneous),
						roundoffValue, 9999);
				fareValuesList.add(fare);

			}

			// Drops every zero-valued entry, including zero-valued parts. Removal goes through the
			// iterator so the list is not changed under the loop.
			Iterator<FareCalculationsBean> iterator = fareValuesList.iterator();
			while(iterator.hasNext()) {
				FareCalculationsBean obj = iterator.next();
				if(obj.getValue() == 0.0) {
					iterator.remove();
				}
			}

			adapter.setData(fareValuesList);
			adapter.notifyDataSetChanged();

		}
	}

	/**
	 * Only sets the round-off message; it is called only when the two totals differ in cents.
	 */
	void showRoundOffTextandValues() {
		roundOff.setText(R.string.roundoff_message);
	}

	@Override
	public void onResume() {
		super.onResume();
		// These window flags let the receipt show over the lock screen and turn the screen on.
		MyApplication.setCurrentActivity(this);
		Window window=getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
	}

	private void getPaymentInfo() {
		try {

			showDialog();

			JSONObject obj = new JSONObject();
			obj.put("jobId", jobId);

			// When emit reports that nothing was sent, the dialog is closed here with an error.
			// Otherwise the dialog stays open until cardListener dismisses it.
			if (!WebIO.getInstance().emit("getDispatchPaymentInformation", obj)) {
				dismiss();
				Utils.showError(container, getString(R.string.error_occured));
			}

		} catch (JSONException e) {
			e.printStackTrace();
			dismiss();
		}
	}

	/**
	 * Sends the driver's payment record for this job; the reply goes to receivePayment, which
	 * closes the progress dialog.
	 */
	private void paid(final String creditCard) {
		// Stored so receivePayment can hand the same type to the feedback screen.
		paymentType = creditCard.toLowerCase();

		try {

			showDialog();

			JSONObject obj = new JSONObject();

			if(creditCard.equalsIgnoreCase(getResources().getString(R.string.paywithkey).toLowerCase()))
				obj.put("paymentMethodNonce", paymentNonce);

			obj.put("jobId", jobId);

			// The fee and the service charge both come from the fare detail, so info and its fare
			// detail must be set before payment.
			obj.put("jobFee", info.getJobFareDetailBean().getTotalFare());

			obj.put("jobPaymentType", creditCard);

			obj.put("serviceCharge", info.getJobFareDetailBean().getBookingServiceCharge());

			WebIO.getInstance().emit("jobPaymentReceivedByDriver", obj);

		} catch (JSONException e) {
			e.printStackTrace();
			dismiss();
		}

	}

	private void showDialog() {
		dialog.show();
	}

	private void dismiss() {
		if(dialog != null)
			dialog.dismiss();
	}

	@Override
	public void onClick(View v) {

		// Without a connection the trip is flagged offline in the database and in isActiveJob, so
		// a confirmation that follows skips the server.
		if(!Utils.isOnline(this, WebIO.getInstance().connected())) {
			SQLiteDatabaseHandler.getHandler(this);
			SQLiteDatabaseHandler.addOfflineToDB(this, jobId, 1);

			isActiveJob = true;
		}

		switch (v.getId()) {

			case R.id.payment_received:
				// Opens or closes the panel of card payment options instead of paying directly.
				onSlideViewButtonClick(buttonLayoutTwo);

				break;
			case R.id.card_payment_received:
				// The cash button confirms with the lowercased cash string as the payment type.
				chargeComfirmation(getString(R.string.coustomer_cash_message), getResources().getString(R.string.cash).toLowerCase());
				break;
		}

	}

	// Notifies support that the passenger left and asks to terminate the job.
	private void getSupport(final String message) {

		try {

			JSONObject obj = new JSONObject();
			obj.put("jobId", jobId);
			obj.put("message", message);

			// Files the dispute as the driver's, with termination requested; jobDisputeListener
			// finishes the screen when the server accepts it.
			obj.put("jobDisputeBy", "driver");
			obj.put("isTerminate", true);

			WebIO.getInstance().emit("newJobDispute", obj);

		} catch (JSONException e) {
			e.printStackTrace();

			dismiss();
		}

	}

	//confirmation for passenger leave
	private void passengerLeave() {
		AlertDialog.Builder builder = new AlertDialog.Builder(NormalDynamicFarePaymentActivity.this);
		LayoutInflater inflater = getLayoutInflater();
		View dialogLayout = inflater.inflate(R.layout.end_trip_dialog_layout, null);
		builder.setView(dialogLayout);
		final TextView message = (TextView) dialogLayout.findViewById(R.id.message);
		final TextView title = (TextView) dialogLayout.findViewById(R.id.title);
		title.setText(getString(R.string.confirmation_required));
		final Button okBtn = (Button) dialogLayout.findViewById(R.id.ok_btn);
		final Button cancelBtn = (Button) dialogLayout.findViewById(R.id.cancel_btn);

		message.setText(getString(R.string.passenger_trip_leaved_resion));


		final AlertDialog alertDialog = builder.create();
		alertDialog.setCancelable(false);
		/*********Click Events*********/
		cancelBtn.setOnClickListener(v -> alertDialog.dismiss());

		okBtn.setOnClickListener(view -> {

			// Termination needs the server, so an offline trip only gets a toast and the dialog
			// stays open. Online, the progress dialog is shown here and closed by
			// jobDisputeListener.
			if(!isActiveJob) {

				dialog.show();

				alertDialog.dismiss();

				getSupport(getResources().getString(R.string.passenger_leve_ride));
			} else {
				Toast.makeText(this, getString(R.string.unable_to_complete_transaction), Toast.LENGTH_LONG).show();
			}


		});

		alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
		alertDialog.show();
	}

	/**
	 * Shows a confirmation for one payment type. On OK, the trip is first saved locally as
	 * finished, with that type and the current position and time. The payment is then sent, or for
	 * an offline trip the feedback screen opens directly.
	 */
	private void chargeComfirmation(String message, String paymentType) {
		AlertDialog.Builder builder = new AlertDialog.Builder(NormalDynamicFarePaymentActivity.this);
		LayoutInflater inflater = getLayoutInflater();
		View dialogLayout = inflater.inflate(R.layout.end_trip_dialog_layout, null);
		builder.setView(dialogLayout);
		final TextView messageTxt = (TextView) dialogLayout.findViewById(R.id.message);
		final TextView title = (TextView) dialogLayout.findViewById(R.id.title);
		title.setText(getString(R.string.confirmation_required));
		final Button okBtn = (Button) dialogLayout.findViewById(R.id.ok_btn);
		final Button cancelBtn = (Button) dialogLayout.findViewById(R.id.cancel_btn);
		messageTxt.setText(message);



		final AlertDialog alertDialog = builder.create();
		alertDialog.setCancelable(false);
		/*********Click Events*********/
		cancelBtn.setOnClickListener(v -> alertDialog.dismiss());

		okBtn.setOnClickListener(view -> {
			// The finished state is written to the database before any network step, so the stored
			// trip shows completion even when sending fails or the device is offline.
			info.setJobLastStatus("completed");
			info.setJobStatus("finished");
			info.setJobPaymentType(paymentType);
			info.getTrackInfoJobBean()
					.setJobFinishedBean(getCurrentJobParamsBean());
			SQLiteDatabaseHandler.getHandler(this);
			SQLiteDatabaseHandler.updateTripToDB(this, info.getId(),
					new Gson().toJson(info, TripInfo.class));

			if(!isActiveJob) {
				if(jobId == null || info == null){
					Toast.makeText(this, getString(R.string.error_occured), Toast.LENGTH_SHORT).show();
					return;
				}
				// A type equal to the paywithkey string opens card entry instead of emitting the
				// payment.
				if (paymentType.equalsIgnoreCase(getString(R.string.paywithkey))) {
					paywithkey();
				} else {
					paid(paymentType);
				}
			} else {
				ActivityUtils.startFeedBackActivity(this, info.getId(), paymentType,
						Utils.roundTwoDigits(info.getJobFareDetailBean().getTotalFare()),
						String.valueOf(info.getClientBean().getContactNumber()), info.getJobType());
				finish();
			}

			alertDialog.dismiss();

		});

		alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
		alertDialog.show();
	}

	/**
	 * Builds the finish point from the current location, with longitude first and latitude second,
	 * plus the current time as a Joda ISO-8601 string.
	 */
	private JobParamsBean getCurrentJobParamsBean() {
		List<Double> coordinates = new ArrayList<>();
		coordinates.add(LocationUtils.checkLocationPoints().getLongitude());
		coordinates.add(LocationUtils.checkLocationPoints().getLatitude());

		JobParamsBean job = new JobParamsBean();
		job.setCoords(coordinates);
		job.setTime(DateTime.now().toString());

		return job;
	}

	/**
	 * The fare is passed with String.valueOf, so a fare of 25.5 is sent as "25.5", not in
	 * two-digit form.
	 */
	private void paywithkey() {
		//pass jobfare with braintree sdk
		ActivityUtils.startBrainTree(this, UserData.getOneTimePaymentToken(this), String.valueOf(info.getJobFareDetailBean().getTotalFare()), "pay");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Socket callbacks are moved to the UI thread before touching views. The final dismiss runs
	 * after the try, so the dialog closes even when parsing the reply fails.
	 */
	private FixBugListener jobDisputeListener = new FixBugListener() {
		@Override
		public void call(String data) {
			runOnUiThread(() -> {
				try {

					Utils.print("newJobDispute: " + data);

					SupportResponse obj = new Gson().fromJson(data, SupportResponse.class);

					dialog.dismiss();
					Utils.refreshTripHistory();

					// On success the stored trip is removed and the screen closes; on failure the
					// server message is shown as a toast.
					if (obj.isSuccess()) {

						clearDataBase();
						Toast.makeText(NormalDynamicFarePaymentActivity.this, R.string.job_has_been_terminated, Toast.LENGTH_SHORT).show();
						finish();

					} else {
						Toast.makeText(NormalDynamicFarePaymentActivity.this, "" + obj.getMessage(), Toast.LENGTH_SHORT).show();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

				dismiss();
			});
		}
	};

	/**
	 * Handles the reply to getPaymentInfo. The server's fare format and fare detail replace the
	 * local ones. On success the trip is saved and rendered; on failure the server message is
	 * shown, and any exception during handling shows a generic error.
	 */
	private FixBugListener cardListener = new FixBugListener() {

		@Override
		public void call(String data) {
			runOnUiThread(() -> {
				dismiss();
				Utils.refreshTripHistory();
				try {

					Utils.print("getDispatchPaymentInformation: " + data);

					TripResponse obj = new Gson().fromJson(data, TripResponse.class);

					// A trip not stored on this phone is taken whole from the server.
					if (info == null) info = obj.getDispatch();
					if (obj.getDispatch() != null) {
						info.setFareFormat(obj.getDispatch().getFareFormat());
						info.setJobFareDetailBean(obj.getDispatch().getJobFareDetailBean());
					}

					if (obj.isSuccess()) {

						info.setFareFormat(obj.getDispatch().getFareFormat());
						info.setJobFareDetailBean(obj.getDispatch().getJobFareDetailBean());

						SQLiteDatabaseHandler.getHandler(NormalDynamicFarePaymentActivity.this);
						// The refreshed trip is saved by info's id, so a later offline fallback
						// reads the server's fare.
						SQLiteDatabaseHandler.updateTripToDB(NormalDynamicFarePaymentActivity.this, info.getId(),
								new Gson().toJson(info, TripInfo.class));

						setData();

					} else {

						Utils.showError(container, obj.getMessage());
					}

				} catch (Exception e) {
					e.printStackTrace();

					Utils.showError(container, getString(R.string.error_occured));
				}
			});
		}
	};

	/**
	 * Handles the reply to paid. On success the stored trip is cleared and feedback opens with the
	 * payment type kept by paid; a parse failure is only logged.
	 */
	private FixBugListener receivePayment = new FixBugListener() {
		@Override
		public void call(String data) {

			Utils.print("jobPaymentReceivedByDriver: " + data);
			runOnUiThread(() -> {

				Utils.refreshTripHistory();
				dismiss();

				try {
					PaymentPaidResponse obj = new Gson().fromJson(data, PaymentPaidResponse.class);

					if (obj.isSuccess()) {


						clearDataBase();
						ActivityUtils.startFeedBackActivity(NormalDynamicFarePaymentActivity.this, info.getId(), paymentType,
								Utils.roundTwoDigits(info.getJobFareDetailBean().getTotalFare()),
								String.valueOf(info.getClientBean().getContactNumber()), info.getJobType());
						finish();

					} else {

						Utils.showError(container, obj.getMessage());
					}

				} catch (Exception e) {

					e.printStackTrace();
				}

			});

		}
	};

	/**
	 * The view becomes visible first, then slides up from one full height below into place over
	 * 500 ms. setFillAfter keeps it at the end position.
	 */
	public void slideUp(View view){
		view.setVisibility(View.VISIBLE);
		TranslateAnimation animate = new TranslateAnimation(
				0,
				0,
				view.getHeight(),  // fromYDelta
				0);                // toYDelta
		animate.setDuration(500);
		animate.setFillAfter(true);

		animate.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});

		view.startAnimation(animate);
	}

	/**
	 * Slides the view down by its own height. When the animation ends, the whole button panel is
	 * hidden, not just the animated view.
	 */
	public void slideDown(final View view){

		TranslateAnimation animate = new TranslateAnimation(
				0,
				0,
				0,                 // fromYDelta
				view.getHeight()); // toYDelta
		animate.setDuration(500);
		animate.setFillAfter(true);

		animate.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				buttonLayoutTwo.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});

		view.startAnimation(animate);
	}

	/**
	 * Listener for on button click.
	 *
	 * @param view slideComponent view
	 */
	public void onSlideViewButtonClick(View view) {
		if (isUp) {
			slideDown(myView);
		} else {
			buttonLayoutTwo.setVisibility(View.VISIBLE);
			slideUp(myView);
		}
		isUp = !isUp;
	}

	@OnClick({2131362289, R.id.key_in_card_details, R.id.personal_card_reader, R.id.charge_save_card, R.id.cancel})
	public void onViewClicked(View view) {
		// The saved-card option confirms with the lowercased paynow string, the personal card
		// reader confirms as cash, and key-in card details opens card entry directly without the
		// confirmation dialog.
		switch (view.getId()) {
			case R.id.cancel:
				onSlideViewButtonClick(buttonLayoutTwo);
				break;
			case R.id.charge_save_card:
				chargeComfirmation(getResources().getString(R.string.coustomer_card_message), getResources().getString(R.string.paynow).toLowerCase());
				break;
			case R.id.key_in_card_details:
				paywithkey();
				break;
			case R.id.personal_card_reader:
				chargeComfirmation(getResources().getString(R.string.coustomer_personal_machine), getResources().getString(R.string.cash).toLowerCase());
				break;

		}
	}

	/**
	 * Tapping passenger-leave asks for confirmation before any termination request is sent.
	 */
	@OnClick(R.id.passenger_leve)
	public void onViewClicked() {
		passengerLeave();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// The toolbar's up arrow behaves like the back button.
			case android.R.id.home:
				onBackPressed();
				return true;
		}

		return super.onOptionsItemSelected(item);
	}

	private void setDataTwo() {
	}
}
