package driver.cab.com.DynamicFareModule.ui;

import android.os.Bundle;

import driver.cab.com.R;
import driver.cab.com.ui.CommonActivity;

/**
 * A screen ActivityUtils opens; its content goes in the container.
 */
public class UpfrontDynamicFareActivity extends CommonActivity {

    public static final int REQUEST_RESULT = 2236;
    public static final String TOLL_FEE = "udf_toll_fee";
    public static final String WAIT_TIME = "udf_wait_time";
    public static final String STOPS = "udf_stops";
    public static final String IS_FEED_BACK = "udf_is_feed_back";
    public static final String JOB_ID = "udf_job_id";
    public static final String JOB_TYPE = "udf_job_type";
    public static final String NAME = "udf_name";
    public static final String RELATION = "udf_relation";
    public static final String ESCORT_SIGN = "udf_escort_sign";
    public static final String STOPSDETAILS = "udf_stops_details";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
    }
}
