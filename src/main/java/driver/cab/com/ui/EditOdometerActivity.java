/*
 * Lets the user edit three odometer readings passed in by the launching Intent under KEY_BEGIN,
 * KEY_START and KEY_STOP, and returns the edited text to the caller with RESULT_OK. onCreate fills
 * the three fields from the extras. The save button runs checkOfValidation, which compares each
 * entered value with the value the screen was opened with. A rise of 300 or more first opens a
 * yes/no dialog; otherwise the result is sent at once. A listener for the socket event
 * "createDispatchTrip" is registered in onCreate and removed in onDestroy; on a successful reply
 * it shows the server message and closes the screen.
 */
package driver.cab.com.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;

import driver.cab.com.MyApplication;
import driver.cab.com.R;
import driver.cab.com.communication.response.CommonResponse;
import driver.cab.com.dialog.Progress;
import driver.cab.com.sockets.FixBugListener;
import driver.cab.com.sockets.WebIO;
import driver.cab.com.utils.FontUtils;
import driver.cab.com.utils.Fonts;
import driver.cab.com.utils.Utils;
import driver.cab.com.widgets.FontButton;
import driver.cab.com.widgets.FontEditText;

public class EditOdometerActivity extends BaseActivity {
    @BindView(R.id.begin)
    FontEditText begin;
    @BindView(R.id.start)
    FontEditText start;
    @BindView(R.id.stop)
    FontEditText stop;
    @BindView(R.id.save_btn)
    FontButton saveBtn;
    @BindView(R.id.main_layout)
    RelativeLayout main;

    /**
     * Loading dialog built in onCreate; the socket listener dismisses it when a reply arrives, if
     * it exists by then.
     */
    private Progress mProgress;
    /**
     * Created while the activity is built on the main thread, so posting to it moves socket
     * callbacks onto the thread that may touch views.
     */
    private Handler handler = new Handler();
    /**
     * Readings the screen was opened with. They stay fixed while the user edits and are the
     * baseline checkOfValidation compares against; an empty string means no earlier reading and is
     * treated as 0.
     */
    private String beginOdo="";
    private String startOdo="";
    private String stopOdo="";
    int lstBeg,lstStr,lstSto;


    /**
     * The same keys are used to read the incoming readings and to write the edited ones into the
     * result Intent, so a caller reads the result back with the keys it sent.
     */
    public static final String KEY_BEGIN = "odometerBegin";
    public static final String KEY_START = "odometerStart";
    public static final String KEY_STOP = "odometerStop";
    public static final int REQUEST_CODE = 173;




    /**
     * Called off the main thread, so all work is posted to handler. The reply is parsed as
     * CommonResponse JSON. On success the message is toasted through the application context,
     * which outlives this activity, and the screen finishes; on failure the message is shown over
     * main_layout.
     */
    private FixBugListener createTripListener = new FixBugListener() {
        @Override
        public void call(final String response) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                        Utils.print("createDispatchTrip: " + response);
                    if (mProgress != null)
                        mProgress.dismiss();

                    Gson gson = new Gson();
                    // Malformed JSON makes Gson throw here, so neither branch below runs for such
                    // a reply.
                    CommonResponse res = gson.fromJson(response, CommonResponse.class);
                    if (res.isSuccess()) {
                        Toast.makeText(MyApplication.getApplication(), res.getMessage(), Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Utils.showError(main, res.getMessage());
                    }


                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_edit_odometer);
        ButterKnife.bind(this);
        setActionBarTitle(FontUtils.getStyledTitle(EditOdometerActivity.this, "Edit Odometer Values", Fonts.helviteca.getName()));
        mProgress = new Progress();
        mProgress.make(this);
        // getExtras() is dereferenced directly, so the activity must be started with at least one
        // extra or this throws; a missing key falls back to the empty string.
        beginOdo=getIntent().getExtras().getString(KEY_BEGIN,"");
        startOdo=getIntent().getExtras().getString(KEY_START,"");
        stopOdo=getIntent().getExtras().getString(KEY_STOP,"");

        // Keeps all three baselines non-null, because checkOfValidation calls equals on them.
        if (beginOdo==null) beginOdo="";
        if (startOdo==null) startOdo="";
        if (stopOdo==null) stopOdo="";

        // The fields start with the previous readings so the user edits them in place rather than
        // retyping.
        begin.append(beginOdo);
        start.append(startOdo);
        stop.append(stopOdo);
        // Registered and later removed with the same listener instance; replacing the field
        // between onCreate and onDestroy would leave the first one registered.
        WebIO.getInstance().addEvent("createDispatchTrip", createTripListener);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Reached through the debounced click listener that EditOdometerActivity_ViewBinding sets on
     * the save button.
     */
    @OnClick({R.id.save_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.save_btn:
                checkOfValidation();
        }
    }

    /**
     * Every value goes through Integer.parseInt, so a field holding a decimal point, spaces,
     * letters or a number beyond int range throws NumberFormatException. Only increases are
     * flagged. With last Begin 1000, an entry of 1300 gives 300 and warns, while 1299 does not. A
     * lower entry, or a cleared field that becomes 0, gives a negative difference and never warns.
     */
    private void checkOfValidation() {
        String errors = "";
        int lstBegin = 0;
        int lstStart =0;
        int lstStop = 0;
        lstBegin=Integer.parseInt(beginOdo.equals("")?"0":beginOdo);
        lstStart=Integer.parseInt(startOdo.equals("")?"0":startOdo);
        lstStop=Integer.parseInt(stopOdo.equals("")?"0":stopOdo);

        int edBegin = Integer.parseInt(geteditData(begin.getText().toString()));
        int edStart = Integer.parseInt(geteditData(start.getText().toString()));
        int edStop = Integer.parseInt(geteditData(stop.getText().toString()));
        // Counts how many of the three checks fired; 1 picks the singular message string, 2 or 3
        // the plural one.
        int count=0;

        // Warn when an entered value is 300 or more above the last saved one
        if((edBegin-lstBegin)>=300) {
            // The first hit has no separator. Start is joined with three spaces on the same line
            // and Stop with a newline. With all three firing: "Last Begin: 1000   Last Start:
            // 2000\nLast Stop: 3000".
            errors = "Last Begin: " + lstBegin ;
            count++;
        }
        if((edStart-lstStart)>=300){
            count++;
            if(errors.equals(""))
                errors = "Last Start: " + lstStart ;
            else
                errors = errors+ "   Last Start: " + lstStart ;
        }
        if((edStop-lstStop)>=300){
            count++;
            if(errors.equals("")) {
                errors = "Last Stop: " +lstStop;
            }else
                errors = errors+ "\nLast Stop: " +lstStop;
        }

        // Any warning defers the result to the dialog's Yes button. With no warning the result
        // goes back at once. The raw field text is returned, not the parsed ints, so a cleared
        // field comes back as an empty string.
        if(!errors.equals("")) {
            if (count == 1)
                showAlertWithButton(errors + "\n\n" + getString(R.string.odometer_value_is_more_then_error));
            else
                showAlertWithButton(errors + "\n\n" + getString(R.string.odometer_values_are_more_then_error));
        }else {
            Intent intent = new Intent();
            intent.putExtra(KEY_BEGIN,begin.getText().toString());
            intent.putExtra(KEY_START,start.getText().toString());
            intent.putExtra(KEY_STOP,stop.getText().toString());
            setResult(RESULT_OK,intent);
            finish();
        }


    }

    /**
     * Maps only the exact empty string to "0". Whitespace or other text passes through unchanged
     * to parseInt.
     */
    private String geteditData(String text) {
        if (text.equals(""))
            text="0";
        return text;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WebIO.getInstance().remove("createDispatchTrip", createTripListener);

    }

    /**
     * Yes builds the same result Intent as the no-warning path and finishes. No only closes the
     * dialog, leaving the user on this screen to correct the values.
     */
    private void showAlertWithButton(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.end_trip_dialog_layout, null);
        builder.setView(dialogLayout);
        TextView messagetv = (TextView) dialogLayout.findViewById(R.id.message);
        TextView title = (TextView) dialogLayout.findViewById(R.id.title);
        title.setText(getString(R.string.alert));
        messagetv.setText(message);
        Button ok_btn = (Button) dialogLayout.findViewById(R.id.ok_btn);
        ok_btn.setText(getString(R.string.yes));
        Button cancel_btn = (Button) dialogLayout.findViewById(R.id.cancel_btn);
        cancel_btn.setText(getString(R.string.no));
        final AlertDialog alertDialog = builder.create();

        cancel_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                alertDialog.dismiss();
            }
        });
        ok_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alertDialog.dismiss();
                Intent intent = new Intent();
                intent.putExtra(KEY_BEGIN,begin.getText().toString());
                intent.putExtra(KEY_START,start.getText().toString());
                intent.putExtra(KEY_STOP,stop.getText().toString());
                setResult(RESULT_OK,intent);
                finish();
            }
        });
        // A transparent window background leaves only the inflated layout's own drawing visible as
        // the dialog.
        alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        alertDialog.show();
    }

    private void showAlert(String message) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            LayoutInflater inflater = getLayoutInflater();
            View dialogLayout = inflater.inflate(R.layout.dialog_layout, null);
            builder.setView(dialogLayout);
            TextView messagetv = (TextView) dialogLayout.findViewById(R.id.message);
            TextView title = (TextView) dialogLayout.findViewById(R.id.title);
            title.setText(getString(R.string.alert));
            messagetv.setText(message);
            Button ok_btn = (Button) dialogLayout.findViewById(R.id.ok_btn);
            final AlertDialog alertDialog = builder.create();
            ok_btn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            alertDialog.show();
            alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
    }
}
