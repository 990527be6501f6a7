/*
 * Shows check-in and check-out timings for one calendar month as a list, with month totals of
 * break and working time split into hour and minute fields. onCreate builds the progress dialog,
 * onCreateView binds the views, and onViewCreated sets font sizes, gives the adapter the shared
 * list and loads the current month. The left and right arrows move calendarObject one month back
 * or forward and reload it. Each load is an asynchronous Retrofit request whose callback refills
 * the list and totals, and getDailyTimeStamps replaces a single row from a per-day request.
 */
package driver.cab.com.checkin_checkout;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import driver.cab.com.MyApplication;
import driver.cab.com.R;
import driver.cab.com.communication.models.AllTimingsObject;
import driver.cab.com.communication.models.CheckInOutObject;
import driver.cab.com.communication.request.RequestAPIs;
import driver.cab.com.dialog.Progress;
import driver.cab.com.ui.fragments.BaseFragment;
import driver.cab.com.utils.DateUtils;
import driver.cab.com.utils.UserData;
import driver.cab.com.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class TimeInOutFragment extends BaseFragment {
    public static final String TAG = TimeInOutFragment.class.getName();

    @BindView(R.id.list)
    RecyclerView recyclerView;

    @BindView(R.id.main)
    RelativeLayout main;

    @BindView(R.id.empty_view)
    LinearLayout empty;

    @BindView(R.id.empty_text)
    TextView emptyTextTV;

    @BindView(R.id.monthTv)
    TextView monthTv;

    @BindView(R.id.yearTv)
    TextView yearTv;

    @BindView(R.id.working_hor_txt)
    TextView working_hor_txt;

    @BindView(R.id.total_brk_hours_txt)
    TextView total_brk_hours_txt;

    @BindView(R.id.date_txt)
    TextView date_txt;

    @BindView(R.id.time_in_txt)
    TextView time_in_txt;

    @BindView(R.id.time_out_txt)
    TextView time_out_txt;

    @BindView(R.id.break_txt)
    TextView break_txt;

    @BindView(R.id.working_hourss_txt)
    TextView working_hourss_txt;

    @BindView(R.id.totalWorkingHoursTV)
    TextView totalWorkingHoursTV;

    @BindView(R.id.totalBreakHoursTV)
    TextView totalBreakHoursTV;

    @BindView(R.id.totalWorkingMinsTV)
    TextView totalWorkingMinsTV;

    @BindView(R.id.totalBreakMinsTV)
    TextView totalBreakMinsTV;

    /**
     * The one backing list shared with the adapter. The callbacks clear, fill or replace items in
     * place and then pass it to setFilter, so this instance must stay the same after
     * onViewCreated.
     */
    private List<CheckInOutObject> list;
    private TimingsAdapter adapter;
    /**
     * The month being shown. Only its year and month are read when the request range is built, and
     * the arrow clicks shift it by one month.
     */
    private Calendar calendarObject;

    /**
     * Created once in onCreate and shared by both requests. A second request shows the same
     * dialog, and the first callback to finish dismisses it.
     */
    Progress loading;

    /**
     * Dismisses the dialog if onCreate has built it. It is called from onDestroyView so the dialog
     * is not left on screen after the view is gone.
     */
    public void dissMiss() {
        if (loading != null) {
            loading.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The dialog needs a context. requireContext() throws if the fragment is not attached.
        loading = new Progress();
        loading.make(requireContext());
        loading.setMessage(getString(R.string.please_wait));
    }

    private void showLoader() {
        loading.show();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_time_in_out_list, container, false);
        // The Unbinder is kept so that onDestroyView can clear every bound view field.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }


    /**
     * Set in onCreateView and used once in onDestroyView to release the bound views.
     */
    Unbinder unbinder;


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Utils supplies every size used here, in sp. The body size goes to the empty text and the
        // two total labels, the header size to the month, and the caption size to the year and the
        // column headings.
        emptyTextTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        total_brk_hours_txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        working_hor_txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());

        monthTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getHeaderFontSize());
        yearTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getCaptionFontSize());
        date_txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getCaptionFontSize());
        time_in_txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getCaptionFontSize());
        time_out_txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getCaptionFontSize());
        break_txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getCaptionFontSize());
        working_hourss_txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getCaptionFontSize());


        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        list = new ArrayList<>();
        // The adapter receives this same list instance, so later changes to list show after
        // notifyDataSetChanged. Row clicks do nothing because onClickListener is empty.
        adapter = new TimingsAdapter(getContext(), this, list) {
            @Override
            public void onClickListener(CheckInOutObject data) {
            }
        };
        adapter.setEmpty(empty);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // Starts on the current month. setHeaderMonthAndYear fires the first request, so the list
        // fills asynchronously after the view is shown.
        calendarObject = Calendar.getInstance();
        setHeaderMonthAndYear();


    }

    // Shows the selected month and loads its timings from the first to the last millisecond of that month.
    private void setHeaderMonthAndYear() {

        // The month name and four-digit year are formatted in the device's default locale, so the
        // header follows the phone's language.
        String dateString = new SimpleDateFormat("MMMM", Locale.getDefault()).format(calendarObject.getTime());
        String yearString = new SimpleDateFormat("yyyy", Locale.getDefault()).format(calendarObject.getTime());

        monthTv.setText(dateString);
        yearTv.setText(yearString);

        // Starts from now and then overwrites year, month, day and every time field. The result is
        // midnight at the start of the first day of the shown month, in the default time zone.
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.set(Calendar.YEAR, calendarObject.get(Calendar.YEAR));
        startCalendar.set(Calendar.MONTH, calendarObject.get(Calendar.MONTH));
        startCalendar.set(Calendar.DAY_OF_MONTH, calendarObject.getActualMinimum(Calendar.DAY_OF_MONTH));
        startCalendar.set(Calendar.HOUR_OF_DAY, 0);
        startCalendar.set(Calendar.MINUTE, 0);
        startCalendar.set(Calendar.SECOND, 0);
        startCalendar.set(Calendar.MILLISECOND, 0);

        Calendar endCalendar = Calendar.getInstance();
        endCalendar.set(Calendar.YEAR, calendarObject.get(Calendar.YEAR));
        endCalendar.set(Calendar.MONTH, calendarObject.get(Calendar.MONTH));
        // The day count comes from calendarObject, which has the same year and month. A leap-year
        // February gives 29 and a 30-day month gives 30, so the end is 23:59:59.999 on the last
        // real day.
        endCalendar.set(Calendar.DAY_OF_MONTH, calendarObject.getActualMaximum(Calendar.DAY_OF_MONTH));
        endCalendar.set(Calendar.HOUR_OF_DAY, 23);
        endCalendar.set(Calendar.MINUTE, 59);
        endCalendar.set(Calendar.SECOND, 59);
        endCalendar.set(Calendar.MILLISECOND, 999);

        // The Joda value is overwritten at once by the calendar's milliseconds, so only the
        // calendar's instant reaches the request.
        Date start = new DateTime().toDate();
        start.setTime(startCalendar.getTimeInMillis());
        Date end = new DateTime().toDate();
        end.setTime(endCalendar.getTimeInMillis());

        String startIso = DateUtils.dateToISO(start);
        String endIso = DateUtils.dateToISO(end);

        callInOutTimingsAPI(startIso, endIso);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        dissMiss();
    }


    /**
     * Handles both arrow views; each click moves one month and reloads. If calendarObject is null,
     * the click resets it to the current month and does not shift it.
     */
    @OnClick({R.id.left, R.id.right})
    public void onViewClicked(View view) {
        int id = view.getId();

        switch (id) {

            case R.id.left:

                if (calendarObject == null) {
                    calendarObject = Calendar.getInstance();
                } else {
                    // Calendar.add carries into the year, so stepping back from January gives
                    // December of the previous year.
                    calendarObject.add(Calendar.MONTH, -1);
                }
                setHeaderMonthAndYear();
                break;


            case R.id.right: {
                if (calendarObject == null) {
                    calendarObject = Calendar.getInstance();
                } else {
                    calendarObject.add(Calendar.MONTH, 1);
                }
                setHeaderMonthAndYear();
                break;
            }

        }
    }


    /**
     * Asks for all timings between the two ISO bounds. The stored token is passed prefixed with
     * "JWT ". enqueue runs the call in the background, and on Android the callbacks run on the
     * main thread.
     */
    public void callInOutTimingsAPI(String startIso, String endIso) {
        loading.show();
        Retrofit retrofit = MyApplication.getApplication().getRetrofit();
        RequestAPIs service = retrofit.create(RequestAPIs.class);
        Call<List<AllTimingsObject>> call = service.getCheckInOutTimingsAPI("JWT " + UserData.getToken(getContext()), startIso, endIso);
        call.enqueue(new Callback<List<AllTimingsObject>>() {
            @Override
            public void onResponse(Call<List<AllTimingsObject>> call, Response<List<AllTimingsObject>> response) {
                // unbind sets totalBreakHoursTV to null. A null here means the view was destroyed
                // while the request ran, so the result is dropped and onDestroyView handles the
                // dialog.
                if (totalBreakHoursTV == null) {
                    return;
                }
                List<AllTimingsObject> res = response.body();
                list.clear();
                String breakTiming = "00:00";
                String workingTiming = "00:00";
                // Only the first element of the response is read. If the body is null or empty, or
                // its job list is null or empty, list stays cleared and both totals stay at
                // "00:00".
                if (res != null && res.size() > 0 && res.get(0).getJobs() != null && res.get(0).getJobs().size() > 0) {
                    list.addAll(res.get(0).getJobs());
                    try {
                        // Each conversion has its own try block, so if one fails only that total
                        // keeps its "00:00" default.
                        breakTiming =DateUtils.getDateFromMillis(res.get(0).getBreakTimeInMillis());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        workingTiming =DateUtils.getDateFromMillis(res.get(0).getWorkTimeInMillis());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // The text is split on colons, so "02:45" puts 02 in the hours field and 45 in the
                // minutes field. Any missing part falls back to "00".
                String[] splitBreaks = breakTiming.split(":");
                if (splitBreaks.length > 0) {
                    totalBreakHoursTV.setText(splitBreaks[0]);
                } else {
                    totalBreakHoursTV.setText("00");
                }
                if (splitBreaks.length > 1) {
                    totalBreakMinsTV.setText(splitBreaks[1]);
                } else {
                    totalBreakMinsTV.setText("00");
                }


                String[] splitWorking = workingTiming.split(":");
                if (splitWorking.length > 0) {
                    totalWorkingHoursTV.setText(splitWorking[0]);
                } else {
                    totalWorkingHoursTV.setText("00");
                }
                if (splitWorking.length > 1) {
                    totalWorkingMinsTV.setText(splitWorking[1]);
                } else {
                    totalWorkingMinsTV.setText("00");
                }


                // The views are refreshed only after both totals are written. The dialog is
                // dismissed last.
                adapter.setFilter(list);
                adapter.notifyDataSetChanged();
                if (loading != null) {
                    loading.dismiss();
                }
            }

            @Override
            public void onFailure(Call<List<AllTimingsObject>> call, Throwable t) {
                // A failure leaves list and the totals as they were and shows the throwable's
                // message.
                t.printStackTrace();
                Utils.showNotifier(getActivity(), t.getMessage(), "ERROR");
                if (loading != null) {
                    loading.dismiss();
                }
            }
        });
    }

    /**
     * Fetches the record for one date. If that record has at least one break, it is swapped into
     * list at pos so that row shows the detailed record. pos must be a valid index in list.
     */
    public void getDailyTimeStamps(String date, int pos) {

        loading.show();
        Retrofit retrofit = MyApplication.getApplication().getRetrofit();
        RequestAPIs service = retrofit.create(RequestAPIs.class);
        Call<CheckInOutObject> call = service.getDayTimelinesAPI("JWT " + UserData.getToken(getContext()), date);
        call.enqueue(new Callback<CheckInOutObject>() {
            @Override
            public void onResponse(Call<CheckInOutObject> call, Response<CheckInOutObject> response) {
                CheckInOutObject res = response.body();
                if (res != null && res.getBreaks() != null && res.getBreaks().size() > 0) {
                    // Removing and then adding at the same index keeps the other rows in their
                    // positions and the list size unchanged.
                    list.remove(pos);
                    list.add(pos, res);
                    adapter.setFilter(list);
                    adapter.notifyDataSetChanged();
                }
                if (loading != null) {
                    loading.dismiss();
                }
            }

            @Override
            public void onFailure(Call<CheckInOutObject> call, Throwable t) {
                t.printStackTrace();
                // requireActivity throws IllegalStateException if the fragment is no longer
                // attached when the failure arrives.
                Utils.showNotifier(requireActivity(), t.getMessage(), "ERROR");
                if (loading != null) {
                    loading.dismiss();
                }
            }
        });
    }
}
