/*
 * Resolves the server address once, when the class loads, and holds endpoint paths and page
 * addresses as string constants. The live address comes from the "pref_company_url" preference or
 * a string resource. The active address comes from the "is_ip" preference, with the live address
 * as its fallback. Static fields initialize in textual order, so each derived value sees only the
 * fields declared above it, and the final URL constants are fixed at load time.
 */
package driver.cab.com.utils;

import driver.cab.com.MyApplication;
import driver.cab.com.R;

public class APIUtils {
    /**
     * Declared first because getLiveServerIp, called on the next line, falls back to it; declared
     * below LIVE_IP, it would still be null during that call.
     */
    public static String DEFAULT_LIVE_IP = MyApplication.getApplication().getResources().getString(R.string.live_ip);
    /**
     * Fixed at class load; a later change to the "pref_company_url" preference is not seen here
     * unless the field is reassigned.
     */
    public static String LIVE_IP = getLiveServerIp();
    public static String DEV_IP = MyApplication.getApplication().getResources().getString(R.string.dev_ip);
    public static String SERVER_IP;
    /**
     * One expression sets both fields: getServerIp runs once, and its result becomes SERVER_IP and
     * BASE_URL.
     */
    public static final String BASE_URL = SERVER_IP = getServerIp();

    /**
     * Built from SERVER_IP right after it is assigned, so it ends in "/api/". Paths without a
     * leading slash, such as "users/me", continue it, while paths starting with "/api/" carry the
     * prefix themselves and would repeat it if joined to SERVER_URL.
     */
    public static final String SERVER_URL = SERVER_IP + "/api/";
    public static final String IMAGE_URL = SERVER_IP;
    public static final String UPDATE_DRIVER_VEHICLE_INFO_URL = "fleets/";

    public static final String GET_DRIVER_INFO_URL = "users/me";
    public static final String GET_COMPANIES_INFO_URL_old = "companyselections";
    public static final String GET_COMPANIES_INFO_URL = "companyselections/list";
    public static final String GET_STATUS_COMPANIES_INFO_URL = "";
    public static final String EDIT_PROFILE_URL = "";
    /**
     * A full address already joined to SERVER_URL, unlike the bare paths around it.
     */
    public static final String UPDATE_PROFILE_IMAGES = SERVER_URL + "drivers/documents";
    public static final String UPDATE_DRIVER_SIGNATURE_IMAGES = SERVER_URL+"drivers/signature";
    public static final String UPLOAD_DRIVER_VEHICLE_INFO_URL = "fleets/driver";
    public static final String UPLOAD_DRIVER_DOC_URL = "briefcases/documents/";
    public static final String UPLOAD_IMAGE_URL = "/api/vehicleinspections";

    public static final String GET_LIST_MAINTENACES_URL = "maintenances";
    public static final String GET_LIST_SERVICES_URL = "maintenances/services";

    public static final String ACCIDENTAL_REPORTS_URL = "/api/accidentalreports/";
    public static final String COMPANIES_URL = "companies/active";
    public static final String COMPANY_DRIVER_URL = "companies/exist";
    public static final String CUSTOMER_REVIEW_URL = "/api/companies/review/";
    public static final String CORPORATE_USERS_URL = "/api/cooperates";
    public static final String DRIVER_ASSIGNED_FLEET_URL = "/api/fleets/assignfleet";
    public static final String DRIVER_CURRENT_FLEET_URL = "/api/fleets/currentfleet";

    public static final String EMAIL_VERIFY_URL = "/api/drivers/isemail/";
    public static final String FETCH_FLEET_INSPECTION_URL = "/api/vehicleinspections";
    public static final String INVOICE_EMAIL_URL = "jobs/invoice/";

    public static final String REQUEST_FLEET_URL = "/api/fleets/all";
    public static final String REQUEST_REQUEST_MEDIA_URL = "/api/snapshots";
    public static final String REQUEST_UPDATE_DRIVER_SIGNATURE_IMAGES_URL = "/api/drivers/signature/";
    public static final String REQUEST_UPDATE_DRIVER_DOCUMENTS_URL = "/api/drivers/documents/";
    public static final String REQUEST_UPDATE_PROFILE_IMAGE_URL = "/api/users/picture";
    public static final String REQUEST_SUBMIT_MEDIA_URL = "/api/snapshots/driver";
    public static final String REQUEST_UPDATE_PASSWORD_URL = "/api/users/password";
    public static final String REQUEST_TIMELINES_URL = "/api/timelines";
    public static final String REQUEST_TIMELINES_CURRENT_URL ="/api/timelines/current";
    public static final String REQUEST_CTC_MARKETPLACE_URL = "/api/brokersettings/ctc";
    public static final String REQUEST_TRIP_CLONE_URL = "/api/assigns/clonetrip/";
    public static final String REQUEST_MULTI_FORWARD_TRIPS_URL= "/api/assigns/selectedtrips/";
    public static final String REQUEST_MEDICAL_TYPES_URL = "/api/medicaltypes";
    public static final String REQUEST_INVOICE_URL = "/api/jobs/invoice/";

    public static final String REQUEST_FLEET_INFO_URL = "/api/fleets/getfleetInfo";
    /**
     * A full address ending in a slash, so a further segment can be appended after it.
     */
    public static final String SERVER_BUILD_VERSION = SERVER_URL + "versions/driver/android/";
    public static final String REQUEST_ACTIVER_DRIVER_PROFILE_INFO_URL = "/api/drivers/";

    public static final String CURRENT_DAILY_INSPECTION_URL = "/api/vehciledailyinspections/current";
    public static final String FLEET_DAILY_INSPECTION_URL = "/api/vehciledailyinspections";
    public static final String MARK_TRIP_AS_COMPLETED_URL = "/api/assigns/markcompleted";
    public static final String GENERATE_ACCIDENTAL_REPORTS_URL = "/api/generateaccidentalreports/";
    public static final String FLEET_INSPECTION_URL= "/api/vehicleinspections";
    public static final String ADD_FLEET_URL = "/api/fleets/dispatcher";
    public static final String ADD_DRIVER_URL = "/api/drivers/dispatcher";
    public static final String ADD_DRIVER_WITH_IMAGES_URL = "/api/drivers/dispatcherwithimages";
    public static final String FWAS_URL = "/api/fwas";
    /**
     * Read from string resources at class load, so the application object has to be available when
     * the class first loads.
     */
    public static final String TERMS_URL = MyApplication.getApplication().getResources().getString(R.string.url_terms);
    public static final String PRIVACY_URL = MyApplication.getApplication().getResources().getString(R.string.url_privacy);
    public static final String REQUEST_PRO_TIPS_URL = "/api/protips";
    public static final String GOOGLE_PLAY_VIDEOS_URL = "http://drive.google.com/viewerng/viewer?embedded=true&url=https://files.example/documents/app_manual.pdf";
    public static final String MENUAL_VIDEOS_URL = "https://files.example/documents/app_manual.pdf";
    public static final String REQUEST_TRIP_ASSISTANCE_URL = "/api/tripassistances";
    public static final String PDF_HTML_URL = "https://wiki.example/Driver-Training";
    public static final String VDC_PDF_URL = "https://wiki.example/Virtual-Dispatch-Center";
    public static final String PDF_URL = "https://files.example/documents/app_manual.pdf";

    public static final String SERVER_TEMP_URL = "https://oauth.example";
    public static final String SIGNIN_URL = "auth/signin";
    public static final String SIGNUP_URL = "auth/signup";
    public static final String SIGNUP_DRIVER_ONBOARD_URL = "drivers/onboard";
    public static final String SIGNUP_DRIVER_URL = "auth/signupdriver";
    public static final String FORGOT_PASSWORD = "auth/forgot";
    public static final String UPDATE_DRIVER_ONBOARD_URL = "drivers/";
    public static final String Add_SERVICES_URL = "maintenances";
    public static final String GET_FLEET_INFO = SERVER_URL + "fleets/getfleetInfo";
    public static final String GET_ALL_FLEETS_URL = "fleets/all";
    public static final String GET_ALL_FLEETS = SERVER_URL + "fleets/all";

    public static String getLiveServerIp() {
        // Reads "pref_company_url", passing DEFAULT_LIVE_IP as the default for a missing key.
        String IP = SharedPrefers.getString(MyApplication.getApplication(), "pref_company_url", DEFAULT_LIVE_IP);
        // An empty or null result also falls back, so a stored "" gives the resource value.
        if (IP == null || IP.isEmpty()) {
            IP = APIUtils.DEFAULT_LIVE_IP;
        }
        return IP;
    }

    public static String getServerIp() {
        // No empty check follows here, unlike getLiveServerIp, so a stored empty string is
        // returned as it is.
        String IP = SharedPrefers.getString(MyApplication.getApplication(), "is_ip", APIUtils.LIVE_IP);
        return IP;
    }

    /**
     * Refreshes only SERVER_IP from "is_ip"; BASE_URL, SERVER_URL, IMAGE_URL and the other final
     * constants keep the values set at class load.
     */
    public static void setServerIp() {
        APIUtils.SERVER_IP = SharedPrefers.getString(MyApplication.getApplication(), "is_ip", APIUtils.LIVE_IP);
    }
}
