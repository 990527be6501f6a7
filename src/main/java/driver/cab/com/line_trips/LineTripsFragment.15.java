package driver.cab.com.line_trips;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

import driver.cab.com.AccidentialReoprtingModule.dialogs.EmergencyAlertDialog;
import driver.cab.com.R;
import driver.cab.com.communication.models.AssignDriverModel;
import driver.cab.com.communication.models.User;
import driver.cab.com.communication.response.AssignListItems;
import driver.cab.com.dialog.CancelDropResionDialog;
import driver.cab.com.dialog.CancelResionDialog;
import driver.cab.com.dialog.TodaysVehicleDialog;
import driver.cab.com.dialog.TodaysVehicleDialogTwo;
import driver.cab.com.dialog.TripChecklistDialog;
import driver.cab.com.event.RefreshAssignList;
import driver.cab.com.ui.fragments.BaseLocationFragment;
import driver.cab.com.utils.ActivityUtils;
import driver.cab.com.utils.DateUtils;
import driver.cab.com.utils.SharedPrefers;
import driver.cab.com.utils.UserData;
import driver.cab.com.utils.Utils;
import driver.cab.com.waypoints.AssignedTripDialog;
import driver.cab.com.waypoints.DropTripDialog;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.DateTime;

/**
 * Lists a driver's assigned trips and handles accepting, starting, rejecting and cancelling them.
 */
public class LineTripsFragment extends BaseLocationFragment
		implements OnMapReadyCallback,
		CompoundButton.OnCheckedChangeListener,
		CancelDropResionDialog.CancelDropResionDialogClickListener,
		EmergencyAlertDialog.EmergencyAlertDialogClickListener,
		CancelResionDialog.CancelResionDialogClickListener,
		GoogleMap.OnMarkerClickListener,
		AssignedTripDialog.AssignedTripDialogClickListener,
		DropTripDialog.DropTripDialogClickListener, TodaysVehicleDialogTwo.TodaysVehicleDialogClickListenerTwo,
		TodaysVehicleDialog.TodaysVehicleDialogClickListener, TripChecklistDialog.TripChecklistDialogClickListener {

	private User user;
	public List<AssignListItems.AssignsJob> assignedTripsList;
	/**
	 * When true, tapping accept starts the trip without first moving an "offered" job to
	 * "accepted", and reject always asks for a drop reason.
	 */
	private boolean forcedAcceptTrips;
	private AssignListItems.AssignsJob selectedAssignedObject;

	@Override
	public void onAssignedTripDialogButtonClick(android.app.DialogFragment dialog, Activity activity, View v, int pos) {
		dialog.dismiss();
		switch (v.getId()) {
			case R.id.accept: {
				//accept start button click
				acceptStartButtonClick(assignedTripsList.get(pos));
				break;
			}
			case R.id.reject: {
				//drop cancel button
				if (forcedAcceptTrips) {
					CancelDropResionDialog.newInstance(new CancelDropResionDialog.CancelDropResionDialogClickListener() {
						@Override
						public void onDropOkButtonClick(DialogFragment dialog, View v, String reason, AssignDriverModel assignDriverModel) {
							dialog.dismiss();

							//reject trip
							updateAssignList(assignedTripsList.get(pos).getId(), reason, "cancelled");
						}

						@Override
						public void onDropCancelButtonClick(DialogFragment dialog, View v) {

							dialog.dismiss();
						}
					}).show(getActivity().getSupportFragmentManager(), "drop_fwd_dialog");

				} else {

					//cancel job button
					if (assignedTripsList.get(pos).getJobStatus().equalsIgnoreCase("accepted")) {

						CancelResionDialog.newInstance(new CancelResionDialog.CancelResionDialogClickListener() {
							@Override
							public void onButtonClick(DialogFragment cancelDialog, View cancelView, String reason) {
								cancelDialog.dismiss();
								// The "don't cancel" choice only closes the dialog and leaves the
								// job as it is.
								if (reason.equalsIgnoreCase(getString(R.string.don_t_cancel_job))) {
									cancelDialog.dismiss();
								} else {
									cancelDialog.dismiss();
									ActivityUtils.startCompanySignActivityForAssignCancel(getContext(), LineTripsFragment.this, assignedTripsList.get(pos).getId(), reason, false);
								}
							}
						}, true)
								.show(getActivity().getSupportFragmentManager(), "cancel_Job_dialog");

					} else {

						CancelDropResionDialog.newInstance(new CancelDropResionDialog.CancelDropResionDialogClickListener() {
							@Override
							public void onDropOkButtonClick(DialogFragment dialog, View v, String reason, AssignDriverModel assignDriverModel) {
								dialog.dismiss();

								//reject trip
								updateAssignList(assignedTripsList.get(pos).getId(), reason, "cancelled");
							}

							@Override
							public void onDropCancelButtonClick(DialogFragment dialog, View v) {

								dialog.dismiss();
							}
						}).show(getActivity().getSupportFragmentManager(), "drop_fwd_dialog");
					}

				}
				break;
			}
		}
	}

	/**
	 * Decides whether the trip can start now, needs a confirmation dialog, or can only be
	 * reported; a null job does nothing.
	 */
	private void acceptStartButtonClick(AssignListItems.AssignsJob tag) {


		if (tag == null) {
			return;
		}

		// Stays true unless the late-evening rule below clears it; false shows the cal_dis alert
		// instead of starting.
		boolean t = true;


		// late evening trips scheduled for 10 PM need the ready-for-pickup flag
		if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) >= 20) {

			// A schedule time that fails to format is let through rather than blocked.
			try {
				String standard = DateUtils.standardFormat(tag.getScheduleTime());
				if (standard.contains("2200") || standard.contains("10:00 PM") || standard.contains("10:00 pm")
						|| standard.contains("10:00 Pm")) {
					t = tag.isReadyForPickup();
				} else {
					t = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
				t = true;
			}
		}


		// 2 shows an info-only dialog with no start button, while 1 and 0 show a start button;
		// crossDate true skips the dialog and starts at once.
		int alertType = 2;
		boolean crossDate = false;
		String message = getString(R.string.hv_another_trip);
		// An empty or null list counts as nothing to wait for: alertType 0 and crossDate true
		// start the trip directly.
		if (assignedTripsList != null && assignedTripsList.size() > 0) {
			Date currentDate = new DateTime().toDate();
			// For the first trip in the list, a trip scheduled today or earlier (daysBetween <= 0)
			// starts directly, and a later one only gets a dialog.
			if (tag != null && tag.getId().equals(assignedTripsList.get(0).getId())) {
				DateTime startdateTime = DateUtils.convertStringDateTimeToDateTime(tag.getScheduleTime());

				if (user != null && user.getProfileRole() != null && user.getProfileRole().equalsIgnoreCase("dispatcher")) {

					if (DateUtils.daysBetween(currentDate, startdateTime.toDate()) > 0) {
						message = getString(R.string.starting_tomorrow_trip);
						alertType = 1;
					} else {
						message = getString(R.string.hv_another_trip);
						alertType = 0;
						crossDate = true;
					}
				} else {
					// A non-dispatcher on a future trip keeps alertType 2, so the dialog cannot
					// start it.
					if (DateUtils.daysBetween(currentDate, startdateTime.toDate()) > 0) {
						message = getString(R.string.hv_tomorrow_trip);
					} else {
						message = getString(R.string.hv_another_trip);
						alertType = 0;
						crossDate = true;
					}
				}
			} else {

				DateTime startdateTime = DateUtils.convertStringDateTimeToDateTime(tag.getScheduleTime());
				Calendar assignTripDate = DateUtils.getDatePart(startdateTime.toDate());
				Calendar currentTripDate = DateUtils.getDatePart(currentDate);
				// For any other trip, only one scheduled on a date before today starts directly;
				// today's or later trips go through the dialog.
				crossDate = assignTripDate.before(currentTripDate);
				if (user != null && user.getProfileRole() != null && user.getProfileRole().equalsIgnoreCase("dispatcher")) {

					if (DateUtils.daysBetween(currentDate, startdateTime.toDate()) > 0) {
						message = getString(R.string.starting_tomorrow_trip);
						alertType = 1;
					} else {
						message = getString(R.string.hv_another_trip);
						alertType = 0;
					}
				} else {
					if (DateUtils.daysBetween(currentDate, startdateTime.toDate()) > 0) {
						message = getString(R.string.hv_tomorrow_trip);
					} else {
						message = getString(R.string.hv_another_trip);
						alertType = 0;
					}
				}
			}
		} else {
			alertType = 0;
			crossDate = true;
		}


		if (forcedAcceptTrips) {
			//forcibly accept trips


			if (Utils.isInternetAvailable(getActivity())) {
				if (crossDate) {

					if (t) {
						this.user = UserData.getProfileInfo(requireContext());

						// Companies that time in "onway" fetch timing first instead of taking the
						// fleet or notes path.
						if (this.user != null && this.user.getDriverCompany() != null && this.user.getDriverCompany().isTime()
								&& this.user.getDriverCompany().getTimeinAt().equalsIgnoreCase("onway")) {
							getCurrentTimingAPI(tag);
						} else {

							// The default 0 maps to the epoch date, so with no stored day the
							// fleet is always fetched before a job can start.
							long lastDate = SharedPrefers.getLong(getActivity(), "last_date", 0);
							Date lastDateTime = DateUtils.getDatePart(new Date(lastDate)).getTime();
							Date currentDateTime = DateUtils.getDatePart(new Date()).getTime();
							DateUtils.daysBetween(lastDateTime, currentDateTime);
							// Only the date parts are compared, so any stored time on the same
							// calendar day counts as today.
							if (lastDateTime.getTime() != currentDateTime.getTime()) {
								getCurrentFleet();
							} else {
								// The job is kept in selectedAssignedObject and the notes are
								// shown; startJob is not called on this path.
								if (tag.getCombineNotes() != null && !TextUtils.isEmpty(tag.getCombineNotes())) {
									selectedAssignedObject = tag;
									genericDialog(getString(R.string.notes), tag.getCombineNotes(), tag.getId());
									return;
								}

								selectedAssignedObject = tag;

								startJob(selectedAssignedObject.getId());
							}


						}
					} else {
						showAlertDialog(getString(R.string.alert), getString(R.string.cal_dis));
					}


				} else {
					showAlertDialogWithOptions(getString(R.string.alert), message, alertType, tag);

				}
			} else {
				Utils.showNotifier(requireActivity(), getString(R.string.unable_to_complete_transaction), "ERROR");
			}
		} else {
			// The refresh event is posted only when something is subscribed to it.
			if (EventBus.getDefault().hasSubscriberForEvent(RefreshAssignList.class)) {
				EventBus.getDefault().post(new RefreshAssignList(true));
			}

			// Outside forced mode, an offered job is accepted first, and only later taps can start
			// it.
			if (tag.getJobStatus().equalsIgnoreCase("offered")) {

				updateAssignList(tag.getId(), "", "accepted");

			} else {


				if (Utils.isInternetAvailable(getActivity())) {
					if (crossDate) {


						if (t) {
							this.user = UserData.getProfileInfo(requireContext());

							if (this.user != null && this.user.getDriverCompany() != null && this.user.getDriverCompany().isTime()
									&& this.user.getDriverCompany().getTimeinAt().equalsIgnoreCase("onway")) {
								getCurrentTimingAPI(tag);
							} else {

								long lastDate = SharedPrefers.getLong(getActivity(), "last_date", 0);
								Date lastDateTime = DateUtils.getDatePart(new Date(lastDate)).getTime();
								Date currentDateTime = DateUtils.getDatePart(new Date()).getTime();
								DateUtils.daysBetween(lastDateTime, currentDateTime);
								if (lastDateTime.getTime() != currentDateTime.getTime()) {
									getCurrentFleet();
								} else {
									if (tag.getCombineNotes() != null && !TextUtils.isEmpty(tag.getCombineNotes())) {
										selectedAssignedObject = tag;
										genericDialog(getString(R.string.notes), tag.getCombineNotes(), tag.getId());
										return;
									}

									selectedAssignedObject = tag;

									startJob(selectedAssignedObject.getId());
								}


							}
						} else {
							showAlertDialog(getString(R.string.alert), getString(R.string.cal_dis));
						}
					} else {
						showAlertDialogWithOptions(getString(R.string.alert), message, alertType, tag);

					}
				} else {
					Utils.showNotifier(requireActivity(), getString(R.string.unable_to_complete_transaction), "ERROR");
				}
			}
		}

	}

	/**
	 * Confirmation dialog for starting a trip that did not qualify to start directly; alertType 2
	 * hides the start button.
	 */
	private void showAlertDialogWithOptions(String title, String message, int alertType, AssignListItems.AssignsJob item) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.end_trip_dialog_layout, null);
		builder.setView(view);

		TextView tvMessage = (TextView) view.findViewById(R.id.message);
		TextView txtTittle = (TextView) view.findViewById(R.id.title);
		txtTittle.setText(title);
		tvMessage.setText(message);
		Button ok = (Button) view.findViewById(R.id.ok_btn);
		Button cancel = (Button) view.findViewById(R.id.cancel_btn);
		cancel.setText(getString(R.string.close));
		ok.setText(getString(R.string.start));
		ok.setBackgroundResource(R.drawable.button_pressed);
		cancel.setBackgroundResource(R.drawable.button_pressed_black);

		// type 2: information only, no start button
		if (alertType == 2) {
			cancel.setText(getString(R.string.ok));
			cancel.setBackgroundResource(R.drawable.button_pressed);
			ok.setVisibility(View.GONE);
		}
		AlertDialog alertDialog = builder.create();

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Starting from here repeats the late-evening and connectivity checks but skips
				// the crossDate test, because the driver has confirmed.
				alertDialog.dismiss();


				if (item == null) {
					return;
				}

				boolean t = true;


				// Same rule as in acceptStartButtonClick: after 20:00, a trip at 22:00 needs the
				// ready-for-pickup flag, and a format error lets it through.
				if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) >= 20) {

					try {
						String standard = DateUtils.standardFormat(item.getScheduleTime());
						if (standard.contains("2200") || standard.contains("10:00 PM") || standard.contains("10:00 pm")
								|| standard.contains("10:00 Pm")) {
							t = item.isReadyForPickup();
						} else {
							t = true;
						}
					} catch (Exception e) {
						e.printStackTrace();
						t = true;
					}
				}


				if (forcedAcceptTrips) {
					//forcibly accept trips


					if (Utils.isInternetAvailable(getActivity())) {
						if (t) {
							user = UserData.getProfileInfo(requireContext());

							if (user != null && user.getDriverCompany() != null && user.getDriverCompany().isTime()
									&& user.getDriverCompany().getTimeinAt().equalsIgnoreCase("onway")) {
								getCurrentTimingAPI(item);
							} else {

								long lastDate = SharedPrefers.getLong(getActivity(), "last_date", 0);
								Date lastDateTime = DateUtils.getDatePart(new Date(lastDate)).getTime();
								Date currentDateTime = DateUtils.getDatePart(new Date()).getTime();
								DateUtils.daysBetween(lastDateTime, currentDateTime);
								if (lastDateTime.getTime() != currentDateTime.getTime()) {
									getCurrentFleet();
								} else {
									if (item.getCombineNotes() != null && !TextUtils.isEmpty(item.getCombineNotes())) {
										selectedAssignedObject = item;
										genericDialog(getString(R.string.notes), item.getCombineNotes(), item.getId());
										return;
									}

									selectedAssignedObject = item;

									startJob(selectedAssignedObject.getId());
								}


							}
						} else {
							showAlertDialog(getString(R.string.alert), getString(R.string.cal_dis));
						}
					} else {
						Utils.showNotifier(requireActivity(), getString(R.string.unable_to_complete_transaction), "ERROR");
					}
				} else {


					if (EventBus.getDefault().hasSubscriberForEvent(RefreshAssignList.class)) {
						EventBus.getDefault().post(new RefreshAssignList(true));
					}

					// An offered job is still only accepted here, even after confirming.
					if (item.getJobStatus().equalsIgnoreCase("offered")) {
						updateAssignList(item.getId(), "", "accepted");
					} else {


						if (Utils.isInternetAvailable(getActivity())) {
							if (t) {
								user = UserData.getProfileInfo(requireContext());

								if (user != null && user.getDriverCompany() != null && user.getDriverCompany().isTime()
										&& user.getDriverCompany().getTimeinAt().equalsIgnoreCase("onway")) {
									getCurrentTimingAPI(item);
								} else {

									long lastDate = SharedPrefers.getLong(getActivity(), "last_date", 0);
									Date lastDateTime = DateUtils.getDatePart(new Date(lastDate)).getTime();
									Date currentDateTime = DateUtils.getDatePart(new Date()).getTime();
									DateUtils.daysBetween(lastDateTime, currentDateTime);
									if (lastDateTime.getTime() != currentDateTime.getTime()) {
										getCurrentFleet();
									} else {
										if (item.getCombineNotes() != null && !TextUtils.isEmpty(item.getCombineNotes())) {
											selectedAssignedObject = item;
											genericDialog(getString(R.string.notes), item.getCombineNotes(), item.getId());
											return;
										}

										selectedAssignedObject = item;

										startJob(selectedAssignedObject.getId());
									}


								}
							} else {
								showAlertDialog(getString(R.string.alert), getString(R.string.cal_dis));
							}
						} else {
							Utils.showNotifier(requireActivity(), getString(R.string.unable_to_complete_transaction), "ERROR");
						}
					}

				}

			}
		});

		// The window exists only after create(), and the transparent background lets the layout's
		// own shape show.
		alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
		alertDialog.show();
	}


}
