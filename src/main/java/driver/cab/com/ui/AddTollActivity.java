/*
 * Screen for reviewing and editing a trip's extras: waiting minutes, toll fee, added stop
 * locations, odometer readings, and an escort's name, relation and signature. On creation it loads
 * the trip named by the JOB_ID extra from the local SQLite handler, parses the stored job JSON
 * with Gson into a TripInfo, and prefills the form. Stop locations and the signature come from
 * other activities, and their results arrive in onActivityResult. Saving validates the toll, packs
 * the values into an intent under the public key constants and finishes with RESULT_OK, so callers
 * read the result with those same keys.
 */
package driver.cab.com.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;

import driver.cab.com.DispatcherModule.ui.activities.DispatcherDashboardActivity;
import driver.cab.com.DynamicFareModule.models.TripInfo;
import driver.cab.com.DynamicFareModule.ui.AdditionalWaitTimeAdapter;
import driver.cab.com.MyApplication;
import driver.cab.com.R;
import driver.cab.com.communication.database.SQLiteDatabaseHandler;
import driver.cab.com.communication.database.TripObject;
import driver.cab.com.communication.models.TargetLocation;
import driver.cab.com.communication.models.User;
import driver.cab.com.utils.ActivityUtils;
import driver.cab.com.utils.UserData;
import driver.cab.com.widgets.FontButton;
import driver.cab.com.widgets.FontEditText;
import driver.cab.com.widgets.FontTextView;

import java.util.ArrayList;
import java.util.List;

public class AddTollActivity extends BaseActivity
{
    public static int REQUEST_RESULT = 2874;

    /**
     * Result key for the toll fee, returned as a double on save; the keys below carry the stop
     * count, wait minutes, stop list, odometer readings, name, relation and signature.
     */
    public static final String TOLL_KEY = "tol";
    public static final String STOPS_KEY = "stip";
    public static final String WAIT_TIME_KEY = "waijt";
    /**
     * Read from the starting intent to choose the trip row that prefills the form.
     */
    public static final String JOB_ID = "id54";
    public static final String JOB_TYPE = "jobtypetoll";
    public static final String STOPS_LOC = "Stopsloc";
    public static final String ODO_START = "odo_start";
    public static final String ODO_STOP = "odo_stop";
    public static final String NAME = "name";
    public static final String RELATION = "relation";
    public static final String ESCORT_SIGNATURE = "escort_sign";

    @BindView(R.id.titleTV)
    RelativeLayout topTitleTV;
    @BindView(R.id.backbtn)
    ImageView backbtn;
    @BindView(R.id.tapIcon)
    ImageView tapIcon;

    @BindView(R.id.minus)
    FontButton minus;
    @BindView(R.id.wait_time)
    FontTextView waitTime;
    @BindView(R.id.plus)
    FontButton plus;
    /**
     * Not bound through ButterKnife; onCreate looks it up by id itself.
     */
    FontTextView title;
    @BindView(R.id.toll)
    FontEditText toll;
    @BindView(R.id.stops)
    FontEditText stops;
    @BindView(R.id.start_reading)
    FontEditText startReading;
    @BindView(R.id.stop_reading)
    FontEditText stopReading;
    @BindView(R.id.save)
    FontButton save;
    @BindView(R.id.toolbar_actionbar)
    Toolbar toolbarActionbar;
    @BindView(R.id.readings_layout)
    LinearLayout readingsLayout;
    @BindView(R.id.update_sign)
    TextView updateEscortSign;
    @BindView(R.id.signature)
    ImageView signatureImage;
    @BindView(R.id.name)
    EditText name;
    @BindView(R.id.relation)
    EditText relation;

    @BindView(R.id.list)
    RecyclerView recycleView;

    /**
     * Stop locations shown by the adapter. Prefill and picker results both append to this one list
     * instance, and save returns the whole list.
     */
    private ArrayList<TargetLocation> additionalModel;

    private AdditionalWaitTimeAdapter additionalWaitTimeAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        setContentView(R.layout.activity_toll_new);
        ButterKnife.bind(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        title = (FontTextView) findViewById(R.id.title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.arrow_left);
        toolbar.setTitle("");
        title.setText(R.string.additional_info);
        additionalModel=new ArrayList<>();
        recycleView.setLayoutManager(new LinearLayoutManager(AddTollActivity.this));
        // The adapter shares additionalModel by reference, so each change to the list must be
        // followed by notifyDataSetChanged. Its add action launches the stop location picker,
        // whose result is handled in onActivityResult.
        additionalWaitTimeAdapter=new AdditionalWaitTimeAdapter(additionalModel,false,true) {
            @Override
            protected void onAddAddress() {
                ActivityUtils.startStopLocation(AddTollActivity.this,null,false);
            }
        };
        // Hidden by default and shown below only for a dispatcher profile; the title tap handler
        // repeats the same role check.
        tapIcon.setVisibility(View.GONE);
        backbtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });
        User u = UserData.getProfileInfo(AddTollActivity.this);
        if (u != null && u.getProfileRole() != null && u.getProfileRole().equalsIgnoreCase("dispatcher")) {
            tapIcon.setVisibility(View.VISIBLE);
        }
        topTitleTV.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // u is captured in onCreate, so this check uses the profile as it was when the
                // screen opened.
                if (u != null && u.getProfileRole() != null && u.getProfileRole().equalsIgnoreCase("dispatcher")) {
                    // Skips the launch when the foreground activity is already the dispatcher
                    // dashboard, so a second copy is not opened on top of it.
                    if (!(MyApplication.getCurrentActivity() instanceof DispatcherDashboardActivity)) {
                        ActivityUtils.startDispatcherDashboardActivity(MyApplication.getCurrentActivity());
                    }
                }
            }
        });
        recycleView.setAdapter(additionalWaitTimeAdapter);


        // The odometer fields are hidden but are still prefilled and still returned on save.
        readingsLayout.setVisibility(View.INVISIBLE);
        SQLiteDatabaseHandler db = SQLiteDatabaseHandler.getHandler(this);
        // If no row exists for the id, or its job JSON parses to null, nothing is prefilled and
        // the form keeps its layout values.
        TripObject tripObject = db.getTripFromDB(this, intent.getStringExtra(JOB_ID));
        TripInfo tripInfo = tripObject != null ? new Gson().fromJson(tripObject.getJobInfo(), TripInfo.class) : null;
        if (tripObject != null && tripInfo != null) {
            // Assumes getAdditionalInfoJobBean() is non-null whenever tripInfo is.
            showTollTimeStopsData(tripInfo.getAdditionalInfoJobBean().getName(), tripInfo.getAdditionalInfoJobBean().getRelation(),
                    tripInfo.getAdditionalInfoJobBean().getEscortSignatureBase64(),
                    tripInfo.getAdditionalInfoJobBean().getStopDetails(),
                    tripInfo.getAdditionalInfoJobBean().getJobTollFee(), tripInfo.getAdditionalInfoJobBean().getStops()
                    , tripInfo.getAdditionalInfoJobBean().getAdditionalWaitTime());
        }
        if (tripInfo != null)
            showReading(tripInfo.getOdometerStart(), tripInfo.getOdometerStop());
        updateEscortSign.setOnClickListener(view -> {
            ActivityUtils.startEscortSignatureActivity(this);
        });
    }

    /**
     * Fills only values that carry something: zero numbers and empty strings leave a field as laid
     * out. For example, waitTime 12 shows as 12 followed by the mins string, while 0 leaves the
     * existing text. A non-empty signature is stored in signatureBase64 as well as decoded to a
     * bitmap, so an unchanged signature is still returned on save.
     */
    private void showTollTimeStopsData(String nameStr, String relationStr, String signatureBase64, List<TargetLocation> targetLocationList,
                                       double toll, int stops, int waitTime)
    {
        if (waitTime != 0)
            this.waitTime.setText(String.valueOf(waitTime) + " " + getString(R.string.mins));
        if (toll != 0f)
            this.toll.setText(String.valueOf(toll));
        if (stops != 0)
            this.stops.setText(String.valueOf(stops));
        if (!TextUtils.isEmpty(nameStr))
            this.name.setText(nameStr);
        if (!TextUtils.isEmpty(relationStr))
            this.relation.setText(relationStr);
        if (!TextUtils.isEmpty(signatureBase64)) {
            this.signatureBase64 = signatureBase64;
            byte[] decodedString = Base64.decode(signatureBase64, Base64.DEFAULT);
            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            signatureImage.setImageBitmap(decodedByte);
        }
        // Appends to the shared list, then refreshes the adapter even when nothing was added.
        if (targetLocationList != null)
            additionalModel.addAll(targetLocationList);
        additionalWaitTimeAdapter.notifyDataSetChanged();



    }

    private void showReading(String start, String stop)
    {
        startReading.setText(start);
        stopReading.setText(stop);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * minus and plus step the wait time; save validates the form and returns it.
     */
    @OnClick({R.id.minus, R.id.plus, R.id.save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.minus:
                addMints(false);
                break;
            case R.id.plus:
                addMints(true);
                break;
            case R.id.save:
                // Empty toll and stops fields are written back as 0, so the toll check and parse
                // below see a number.
                if (TextUtils.isEmpty(toll.getText().toString()))
                    toll.setText("0");
                if (TextUtils.isEmpty(stops.getText().toString()))
                    stops.setText("0");
                // Example: a toll of 250.5 passes and is returned as 250.5; 1200 fails, the field
                // shows the max-toll error and the screen stays open.
                if (hasLessThen999(toll.getText().toString())) {
                    Intent respIntent = new Intent();
                    // STOPS_KEY carries the number of picked stop locations, not the text of the
                    // stops field.
                    if (additionalModel!=null)
                        respIntent.putExtra(STOPS_KEY, additionalModel.size());
                    else {
                        additionalModel=new ArrayList<>();
                        respIntent.putExtra(STOPS_KEY, 0);

                    }
                    respIntent.putParcelableArrayListExtra(STOPS_LOC, additionalModel);

                    respIntent.putExtra(TOLL_KEY, Double.parseDouble(toll.getText().toString()));
                    // Strips the mins suffix before parsing, so a label of 7 plus the suffix
                    // becomes 7.0. The wait time is sent as a double although it is edited as an
                    // integer.
                    respIntent.putExtra(WAIT_TIME_KEY, Double.parseDouble(waitTime.getText().toString().replace(" " + getString(R.string.mins), "")));
                    respIntent.putExtra(ODO_START, startReading.getText().toString());
                    respIntent.putExtra(ODO_STOP, stopReading.getText().toString());
                    respIntent.putExtra(NAME, name.getText().toString());
                    respIntent.putExtra(RELATION, relation.getText().toString());
                    // Holds the prefilled or newly captured signature, or the field's initial
                    // value if neither happened.
                    respIntent.putExtra(ESCORT_SIGNATURE, signatureBase64);
                    setResult(RESULT_OK, respIntent);
                    finish();
                } else
                    toll.setError(getString(R.string.error_toll_max));
                break;
        }
    }

    /**
     * true adds a minute and false removes one. The label must hold an integer followed by a space
     * and the mins string: the suffix is stripped, the number parsed and stepped, then the suffix
     * is put back. For example, 5 becomes 6 on plus, and 0 stays 0 on minus through
     * checkValueNotZero.
     */
    private void addMints(boolean operation)
    {
        if (operation)
            waitTime.setText(String.valueOf(Integer.parseInt(waitTime.getText().toString().replace(" " +
                    getString(R.string.mins), "")) + 1) + " " + getString(R.string.mins));
        else
            waitTime.setText(checkValueNotZero(Integer.parseInt(waitTime.getText().toString().replace(" " +
                    getString(R.string.mins), "")) - 1) + " " + getString(R.string.mins));
    }

    /**
     * Clamps the stepped value at zero, so -1 becomes 0; positive values pass through unchanged.
     */
    private String checkValueNotZero(int value)
    {
        if (value <= 0)
            return "0";
        return String.valueOf(value);
    }

    /**
     * Accepts any number strictly below 999.99. It tries an integer parse first, printing the
     * stack trace if that fails, then a double parse. For example, 999 passes; 999.5 fails the
     * integer parse but passes as a double; 999.99 and 1000 fail; text that neither parse accepts
     * returns false.
     */
    private boolean hasLessThen999(String s)
    {
        try
        {
            int p = Integer.parseInt(s);
            if(p<999.99)
                return true;
            else
                return false;

        } catch (Exception e)
        {
            e.printStackTrace();
        }
        try
        {
            double p = Double.parseDouble(s);
            if(p<999.99)
                return true;
            else
                return false;

        } catch (Exception e)
        {
            return false;
        }

    }

    /**
     * Last known escort signature as Base64, set by prefill or by the signature activity's result
     * and sent back on save.
     */
    private String signatureBase64 = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // 3992: stop location picked, 123: escort signature captured
        if(requestCode==3992&&resultCode==RESULT_OK)
        {
            // The picked location arrives under kAddress and is appended to the shared list that
            // save returns.
            TargetLocation modelOut= data.getParcelableExtra("kAddress");
            additionalModel.add(modelOut);
            additionalWaitTimeAdapter.notifyDataSetChanged();
        }
        else if (requestCode == 123&&resultCode == RESULT_OK)
        {

            // Replaces any prefilled signature, and the same string is returned on save.
            signatureBase64 = data.getStringExtra("signatureImage");

            byte[] decodedString = Base64.decode(signatureBase64, Base64.DEFAULT);
            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            signatureImage.setImageBitmap(decodedByte);
        }
    }

    /**
     * Bound to toolbar taps and empty, so those taps have no effect.
     */
    @OnClick(R.id.toolbar_actionbar)
    public void onViewClicked() {
    }
}
