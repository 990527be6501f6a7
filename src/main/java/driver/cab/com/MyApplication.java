/*
 * Holds process-wide state and services for the driver app. On start it registers itself for
 * activity lifecycle events, fills static lookup lists, initializes Realm and builds two Retrofit
 * clients on OkHttp instances from defaultOkHttpClient. The lifecycle callbacks track the resumed
 * activity in isActive and activityOnTop. They also send action codes to FloatingViewService or
 * CameraViewService, depending on foreground state, overlay and camera permissions, the stored
 * profile and preferences. The static alert helpers read isActive and activityOnTop, so they show
 * a dialog only while some activity is resumed and drop the alert otherwise. Locale handling goes
 * through a LocalizationApplicationDelegate that wraps the base context, the application context
 * and the resources.
 */
package driver.cab.com;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.multidex.MultiDex;

import com.akexorcist.localizationactivity.core.LocalizationApplicationDelegate;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import driver.cab.com.DynamicFareModule.models.TripInfo;
import driver.cab.com.communication.LoggingInterceptor;
import driver.cab.com.communication.database.SQLiteDatabaseHandler;
import driver.cab.com.communication.models.CancelTripObject;
import driver.cab.com.communication.models.User;
import driver.cab.com.communication.response.AssignedJobNotificationResponse;
import driver.cab.com.communication.response.NewAlertResponse;
import driver.cab.com.communication.response.OnDriverResponse;
import driver.cab.com.realmDB.Migration;
import driver.cab.com.sockets.FixBugListener;
import driver.cab.com.surveillanceCamera.CameraViewService;
import driver.cab.com.surveillanceCamera.NativeVideoPlayerActivity;
import driver.cab.com.ui.FullScreenPreview;
import driver.cab.com.ui.GoToStoreActivity;
import driver.cab.com.utils.APIUtils;
import driver.cab.com.utils.ActivityUtils;
import driver.cab.com.utils.DateUtils;
import driver.cab.com.utils.FloatingViewService;
import driver.cab.com.utils.SharedPrefers;
import driver.cab.com.utils.UserData;
import driver.cab.com.utils.Utils;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.exceptions.RealmMigrationNeededException;

import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * The class is its own ActivityLifecycleCallbacks, and onCreate does the registration, so no
 * callback fires before then. Most members are static and reach the instance through
 * getApplication(), which returns null until onCreate has run.
 */
public class MyApplication extends Application implements Application.ActivityLifecycleCallbacks {

    /**
     * mRetrofit targets APIUtils.SERVER_URL with the scalar and Gson converters. mRetrofitTemp has
     * a fixed base URL and only the Gson converter. Both stay null until onCreate builds them.
     */
    private Retrofit mRetrofit, mRetrofitTemp;
    private static MyApplication myApp;
    /**
     * Process-wide values kept for other screens. Within this class only the static setters below
     * write them.
     */
    private static OnDriverResponse.Client client;
    private static String eta;
    private static String jobId;
    private SimpleDateFormat formatter;
    private String serverDate = "", myDate = "";
    /**
     * Opened lazily by getRealm through initRealm and then kept for the life of the process.
     */
    private Realm realm;
    /**
     * isActive is true from onActivityResumed until the next onActivityPaused.
     * isInterestingActivityVisible is true from GoToStoreActivity's resume until its stop, so it
     * stays true while that activity is only paused.
     */
    private static boolean isActive, isInterestingActivityVisible;

    // ENG - get list of companies
    static List<CompaniesNameList> companyNameList = new ArrayList<>();
    /**
     * Pairs of code and display name: an unknown entry first, then US states and territories, then
     * Canadian provinces. Filled once in onCreate.
     */
    static List<CompaniesNameList> statesList = new ArrayList<>();
    /**
     * Status names, reset in onCreate to arrived, started and completed. Because the field is
     * reassigned there, a reference taken before onCreate still points at the earlier empty list.
     */
    public static List<String> statusesForSnapshot = new ArrayList<>();

    /**
     * When true, onActivityResumed does not start the camera overlay. It has no effect on an
     * overlay that is already running, since that branch does not read this flag.
     */
    public boolean stopCamera =false;

    private FixBugListener rListener = new FixBugListener() {
        @Override
        public void call(String str) {

        }
    };

    /**
     * Set to the activity being resumed and cleared on pause, so it is null whenever no activity
     * is resumed. All the alert helpers build their dialogs on it.
     */
    public static Activity activityOnTop;

    /**
     * Separate from activityOnTop: it changes only through setCurrentActivity, never through the
     * lifecycle callbacks, so it keeps whatever was last set until the next call.
     */
    public static Activity mCurrentActivity = null;

    public static TextToSpeech t1;

    /**
     * Builds a new client on each call, so mRetrofit and mRetrofitTemp get separate instances with
     * separate connection pools. Connect, read and write timeouts are each ten minutes, and every
     * request passes through LoggingInterceptor as an application interceptor.
     */
    public static OkHttpClient defaultOkHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(10, TimeUnit.MINUTES);
        builder.readTimeout(10, TimeUnit.MINUTES);
        builder.writeTimeout(10, TimeUnit.MINUTES);
        LoggingInterceptor logging = new LoggingInterceptor();
        builder.interceptors().add(logging);

        // The prefix test is case-sensitive. When it matches, the client keeps this single spec,
        // which has no cleartext entry. OkHttp then negotiates only TLS 1.2 with the listed suites
        // and refuses plain http URLs on this client.
        if(APIUtils.SERVER_IP.startsWith("https")){
            builder.connectionSpecs(Collections.singletonList(new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                    .tlsVersions(TlsVersion.TLS_1_2)
                    .cipherSuites(
                            CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256,
                            CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
                            CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256,

                            CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA,
                            CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA,
                            CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA,
                            CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA,
                            CipherSuite.TLS_DHE_RSA_WITH_AES_128_CBC_SHA)
                    .build()));
        }

        return builder.build();
    }

    /**
     * Asks Google Play services to update the platform security provider. The repairable and
     * not-available failures are printed and swallowed, so the caller continues with whatever
     * provider is already installed.
     */
    public static void initializeSSLContext(Context mContext){
        try {
            SSLContext.getInstance("TLSv1.2");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        try {
            ProviderInstaller.installIfNeeded(mContext.getApplicationContext());
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        }
    }

    // Installs a default socket factory that validates certificates against the system trust store
    public static void handleSSLHandshake() {
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the platform's default trust anchors.
            trustManagerFactory.init((KeyStore) null);
            SSLContext sc = SSLContext.getInstance("SSL");
            sc.init(null, trustManagerFactory.getTrustManagers(), new java.security.SecureRandom());
            // This replaces the process-wide default for every later HttpsURLConnection. Any
            // exception above is swallowed, which leaves the previous default factory in place.
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns the instance stored in onCreate and is null before that. Every static helper below
     * that calls it depends on this.
     */
    public static MyApplication getApplication() {
        return myApp;
    }

    public static OnDriverResponse.Client getClient() {
        return client;
    }

    public static void setClient(OnDriverResponse.Client client) {
        MyApplication.client = client;
    }

    public static String getEta() {
        return eta;
    }

    public static void setEta(String eta) {
        MyApplication.eta = eta;
    }

    public static String getJobId() {
        return jobId;
    }

    public static void setJobId(String jobId) {
        MyApplication.jobId = jobId;
    }

    /**
     * True only between onActivityResumed and the following onActivityPaused.
     */
    public static boolean isActivityVisible() {
        return isActive;
    }

    /**
     * Order matters here. myApp must be set before anything calls getApplication(), and Realm.init
     * must run before getRealm opens a Realm. The two list builders append to static lists, so
     * they rely on onCreate running only once per process.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        MultiDex.install(this);
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
        statusesForSnapshot = new ArrayList<String>();
        statusesForSnapshot.add("arrived");
        statusesForSnapshot.add("started");
        statusesForSnapshot.add("completed");

        myApp = this;
        registerActivityLifecycleCallbacks(this);
        buildCompanyNameList();
        buildStatesList();
        formatter = new SimpleDateFormat("dd/MM/yyyy");
        DateUtils.setTimeFormate();
        // Must come before any getRealm call, because initRealm builds its configuration against
        // the initialized library.
        Realm.init(this);
        System.out.println(APIUtils.BASE_URL + "======Urls=====" + APIUtils.SERVER_URL);
        // The scalar converter is added before Gson, and Retrofit tries converters in the order
        // added. String and primitive bodies are therefore handled as plain text, and other types
        // fall through to Gson.
        mRetrofit = new Retrofit.Builder()
                .baseUrl(APIUtils.SERVER_URL)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(defaultOkHttpClient())
                // Callbacks on the main thread, as Retrofit itself does on a device (it can't
                // tell the platform apart on a JVM host).
                .callbackExecutor(ContextCompat.getMainExecutor(this))
                .build();

        // Uses its own OkHttp client and only the Gson converter. Unlike mRetrofit, its base URL
        // does not come from APIUtils.
        mRetrofitTemp = new Retrofit.Builder()
                .baseUrl("https://oauth.dispatch-service.example")
                .addConverterFactory(GsonConverterFactory.create())
                .client(defaultOkHttpClient())
                .callbackExecutor(ContextCompat.getMainExecutor(this))
                .build();
    }

    // ENG - build companya name list
    private void buildCompanyNameList(){
        // Each entry pairs a stored key with the label shown to users. The order added here is the
        // order callers get from getCompanyNameList.
        companyNameList.add(new CompaniesNameList("logisticscare","Logisticare"));
        companyNameList.add(new CompaniesNameList("first","MTM"));
        companyNameList.add(new CompaniesNameList("americanLogistics","American Logistics"));
        companyNameList.add(new CompaniesNameList("vapremier","VA Premier"));
        companyNameList.add(new CompaniesNameList("medtrans","NMN"));
        companyNameList.add(new CompaniesNameList("access2Ride","Access2Care"));
        companyNameList.add(new CompaniesNameList("mas","MAS"));
        companyNameList.add(new CompaniesNameList("united","Verida"));
        companyNameList.add(new CompaniesNameList("privatepay","Private Pay"));
        companyNameList.add(new CompaniesNameList("medicaid","Medicaid"));
        companyNameList.add(new CompaniesNameList("epic","EPIC"));
        companyNameList.add(new CompaniesNameList("amera","Amera"));
        companyNameList.add(new CompaniesNameList("onecall","OneCall"));
        companyNameList.add(new CompaniesNameList("veyo","Veyo"));
        companyNameList.add(new CompaniesNameList("lcp","LCP"));
        companyNameList.add(new CompaniesNameList("medex","Medex"));
        companyNameList.add(new CompaniesNameList("arn","ARN"));
        companyNameList.add(new CompaniesNameList("callthecar","Call The Car"));
        companyNameList.add(new CompaniesNameList("abcinsurance","Abc Insurance"));
        companyNameList.add(new CompaniesNameList("modivcare","Modivcare"));
        companyNameList.add(new CompaniesNameList("welltrans","WellTrans"));
        companyNameList.add(new CompaniesNameList("tncarrier","Tennessee Carriers"));
        companyNameList.add(new CompaniesNameList("saferide","SafeRide"));
        companyNameList.add(new CompaniesNameList("ride2md","Ride2MD"));
        companyNameList.add(new CompaniesNameList("iehp","IEHP"));
        companyNameList.add(new CompaniesNameList("caloptima","CalOptima"));
        companyNameList.add(new CompaniesNameList("providearide","Provide A Ride"));
        companyNameList.add(new CompaniesNameList("wellmed","WellMed"));
    }

    // ENG - build states list
    private void buildStatesList(){
        // The unknown entry is added first, so it sits at index zero ahead of every state,
        // territory and province.
        statesList.add(new CompaniesNameList("unknown","Unknown"));
        statesList.add(new CompaniesNameList("AL","Alabama (AL)"));
        statesList.add(new CompaniesNameList("AK","Alaska (AK)"));
        statesList.add(new CompaniesNameList("AZ","Arizona (AZ)"));
        statesList.add(new CompaniesNameList("AR","Arkansas (AR)"));
        statesList.add(new CompaniesNameList("CA","California (CA)"));
        statesList.add(new CompaniesNameList("CO","Colorado (CO)"));
        statesList.add(new CompaniesNameList("CT","Connecticut (CT)"));
        statesList.add(new CompaniesNameList("DE","Delaware (DE)"));
        statesList.add(new CompaniesNameList("FL","Florida (FL)"));
        statesList.add(new CompaniesNameList("GA","Georgia (GA)"));
        statesList.add(new CompaniesNameList("HI","Hawaii (HI)"));
        statesList.add(new CompaniesNameList("ID","Idaho (ID)"));
        statesList.add(new CompaniesNameList("IL","Illinois (IL)"));
        statesList.add(new CompaniesNameList("IN","Indiana (IN)"));
        statesList.add(new CompaniesNameList("IA","Iowa (IA)"));
        statesList.add(new CompaniesNameList("KS","Kansas (KS)"));
        statesList.add(new CompaniesNameList("KY","Kentucky (KY)"));
        statesList.add(new CompaniesNameList("LA","Louisiana (LA)"));
        statesList.add(new CompaniesNameList("ME","Maine (ME)"));
        statesList.add(new CompaniesNameList("MD","Maryland (MD)"));
        statesList.add(new CompaniesNameList("MA","Massachusetts (MA)"));
        statesList.add(new CompaniesNameList("MI","Michigan (MI)"));
        statesList.add(new CompaniesNameList("MN","Minnesota (MN)"));
        statesList.add(new CompaniesNameList("MS","Mississippi (MS)"));
        statesList.add(new CompaniesNameList("MO","Missouri (MO)"));
        statesList.add(new CompaniesNameList("MT","Montana (MT)"));
        statesList.add(new CompaniesNameList("NE","Nebraska (NE)"));
        statesList.add(new CompaniesNameList("NV","Nevada (NV)"));
        statesList.add(new CompaniesNameList("NH","New Hampshire (NH)"));
        statesList.add(new CompaniesNameList("NJ","New Jersey (NJ)"));
        statesList.add(new CompaniesNameList("NM","New Mexico (NM)"));
        statesList.add(new CompaniesNameList("NY","New York (NY)"));
        statesList.add(new CompaniesNameList("NC","North Carolina (NC)"));
        statesList.add(new CompaniesNameList("ND","North Dakota (ND)"));
        statesList.add(new CompaniesNameList("OH","Ohio (OH)"));
        statesList.add(new CompaniesNameList("OK","Oklahoma (OK)"));
        statesList.add(new CompaniesNameList("OR","Oregon (OR)"));
        statesList.add(new CompaniesNameList("PA","Pennsylvania (PA)"));
        statesList.add(new CompaniesNameList("RI","Rhode Island (RI)"));
        statesList.add(new CompaniesNameList("SC","South Carolina (SC)"));
        statesList.add(new CompaniesNameList("SD","South Dakota (SD)"));
        statesList.add(new CompaniesNameList("TN","Tennessee (TN)"));
        statesList.add(new CompaniesNameList("TX","Texas (TX)"));
        statesList.add(new CompaniesNameList("UT","Utah (UT)"));
        statesList.add(new CompaniesNameList("VT","Vermont (VT)"));
        statesList.add(new CompaniesNameList("VA","Virginia (VA)"));
        statesList.add(new CompaniesNameList("WA","Washington (WA)"));
        statesList.add(new CompaniesNameList("WV","West Virginia (WV)"));
        statesList.add(new CompaniesNameList("WI","Wisconsin (WI)"));
        statesList.add(new CompaniesNameList("WY","Wyoming (WY)"));
        statesList.add(new CompaniesNameList("DC","District of Columbia (DC)"));
        statesList.add(new CompaniesNameList("AS","American Samoa (AS)"));
        statesList.add(new CompaniesNameList("GU","Guam (GU)"));
        statesList.add(new CompaniesNameList("MP","Northern Mariana Islands (MP)"));
        statesList.add(new CompaniesNameList("PR","Puerto Rico (PR)"));
        statesList.add(new CompaniesNameList("VI","Virgin Islands (VI)"));

        // Canada provinces

        statesList.add(new CompaniesNameList("AB","Alberta (AB)"));
        statesList.add(new CompaniesNameList("BC","British Columbia (BC)"));
        statesList.add(new CompaniesNameList("MB","Manitoba (MB)"));
        statesList.add(new CompaniesNameList("NB","New Brunswick (NB)"));
        statesList.add(new CompaniesNameList("NL","Newfoundland (NL)"));
        statesList.add(new CompaniesNameList("NS","Nova Scotia (NS)"));
        statesList.add(new CompaniesNameList("NT","Northwest Territories (NT)"));
        statesList.add(new CompaniesNameList("NU","Nunavut (NU)"));
        statesList.add(new CompaniesNameList("ON","Ontario (ON)"));
        statesList.add(new CompaniesNameList("PE","Prince Edward Island (PE)"));
        statesList.add(new CompaniesNameList("QC","Quebec (QC)"));
        statesList.add(new CompaniesNameList("SK","Saskatchewan (SK)"));
        statesList.add(new CompaniesNameList("YT","Yukon (YT)"));
    }

    // ENG - get list of companies
    public static List<CompaniesNameList> getCompanyNameList(){
        // Returns the shared static list itself, not a copy, so a change made by one caller is
        // seen by every other caller.
        return companyNameList;
    }

    // ENG - get list of states....
    public static List<CompaniesNameList> getStatesList(){
        return statesList;
    }

    /**
     * Null until onCreate has built it, as is the temporary instance below.
     */
    public Retrofit getRetrofit() {
        return mRetrofit;
    }

    public Retrofit getTempRetrofit() {
        return mRetrofitTemp;
    }

    /**
     * Matches a running service by its fully qualified class name and returns false when nothing
     * matches. It is used here for both FloatingViewService and CameraViewService.
     */
    public boolean isFloatingViewServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    private boolean isCameraViewServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }

    /**
     * Runs on every resume in three steps. First it refreshes a running floating overlay. Next it
     * sends a running camera overlay a code when the profile no longer allows the camera, or
     * starts the overlay when all its conditions hold. Last it records the resumed activity.
     */
    @Override
    public void onActivityResumed(@NonNull Activity activity) {

        // A running floating overlay gets code 5432 on every resume. onActivityStopped sends it
        // 9876 when the whole app leaves the foreground.
        if (isFloatingViewServiceRunning(FloatingViewService.class)) {
            Intent intent = new Intent(getApplicationContext(), FloatingViewService.class);
            intent.putExtra("floating_actions", 5432);

            // From Android O on, a service the app may start from the background has to go through
            // startForegroundService; older versions use startService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intent);
            } else {
                startService(intent);
            }
        }

        // Handle Cam overlay
        if (isFloatingViewServiceRunning(CameraViewService.class)){
            // Sends 5432 to a running camera overlay when there is no profile, no profile id, or a
            // company whose camera flag is off. A profile with an id but a null company meets none
            // of these conditions, so nothing is sent then.
            if (UserData.getProfileInfo(getApplicationContext())==null ||
                    (UserData.getProfileInfo(getApplicationContext()).getId()==null) ||
                    (UserData.getProfileInfo(getApplicationContext()).getDriverCompany()!=null  && !UserData.getProfileInfo(getApplicationContext()).getDriverCompany().isCamera())){
                Intent intent = new Intent(getApplicationContext(), CameraViewService.class);
                intent.putExtra("surveillance_actions", 5432);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(intent);
                } else {
                    startService(intent);
                }
            }
        }
        else if (!isFloatingViewServiceRunning(CameraViewService.class) && Settings.canDrawOverlays(this) &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this,Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED &&
                UserData.getProfileInfo(getApplicationContext())!=null && UserData.getProfileInfo(getApplicationContext()).getId()!=null &&
                UserData.getProfileInfo(getApplicationContext()).getDriverCompany()!=null && UserData.getProfileInfo(getApplicationContext()).getDriverCompany().isCamera() &&
                SharedPrefers.getBoolean(getApplication(),"show_camera_overlay",true) && !(getCurrentActivity() instanceof Splash) && !stopCamera){

            System.out.println("----camera->>>"+getCurrentActivity());

            Intent intent = new Intent(getApplicationContext(), CameraViewService.class);
            intent.putExtra("surveillance_actions", 9876);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intent);
            } else {
                startService(intent);
            }
        }

        // Set here but cleared only in onActivityStopped, not on pause.
        if (activity instanceof GoToStoreActivity) {
            isInterestingActivityVisible = true;
        }
        // Recorded after the service checks, so activityOnTop always names the activity that has
        // just resumed.
        isActive = true;
        activityOnTop = activity;


    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        // Both are cleared on every pause and set again by the next resume. Between the two, the
        // alert helpers show nothing.
        isActive = false;
        activityOnTop = null;
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        if (activity instanceof GoToStoreActivity) {
            isInterestingActivityVisible = false;
        }

        // The overlay steps run only when no process named exactly after the package has
        // foreground importance. That means the whole app has gone to the background, not just one
        // activity replaced by another.
        if (!isAppOnForeground(this)) {
            // The floating overlay starts with 9876 only on Android M or later, with overlay
            // permission, a profile with an id, and show_app_overlay true (it defaults to true).
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(this)) {

                if (UserData.getProfileInfo(getApplicationContext())!=null && UserData.getProfileInfo(getApplicationContext()).getId()!=null) {

                    if (SharedPrefers.getBoolean(getApplication(), "show_app_overlay", true)) {
                        Intent intent = new Intent(getApplicationContext(), FloatingViewService.class);
                        intent.putExtra("floating_actions", 9876);


                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            startForegroundService(intent);
                        } else {
                            startService(intent);
                        }
                    }
                }
            }

            // When the app goes to the background, a running camera overlay gets 5432. This is the
            // same code that resume sends when the profile disallows the camera.
            if (isFloatingViewServiceRunning(CameraViewService.class)) {
                Intent intent = new Intent(getApplicationContext(), CameraViewService.class);
                intent.putExtra("surveillance_actions", 5432);


                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(intent);
                } else {
                    startService(intent);
                }
            }
        }
    }


    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }

    /**
     * Returns true only when a process whose name equals the package name has foreground
     * importance. A null process list gives false, and processes named with a suffix after the
     * package do not count.
     */
    public static boolean isAppOnForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
        final String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && appProcess.processName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }


    /**
     * The configuration carries schema version 4 together with the Migration instance. The printed
     * value is that configured version.
     */
    public void initRealm() {
        RealmConfiguration config = new RealmConfiguration.Builder()
                .schemaVersion(4L)
                .migration(new Migration())
                .deleteRealmIfMigrationNeeded()
                .build();
        System.out.println("==SchemaVersion==" + config.getSchemaVersion());
        try {
            realm = Realm.getInstance(config);

        } catch (RealmMigrationNeededException e) {
            realm = Realm.getInstance(config);
        }
    }

    /**
     * Opens the Realm on first use and returns the same instance afterwards. Realm instances are
     * bound to the thread that opened them, so this cached one belongs to the first caller's
     * thread. onCreate must already have called Realm.init.
     */
    public Realm getRealm() {
        if (realm == null) {
            initRealm();
        }
        return realm;
    }


    /**
     * True while GoToStoreActivity is between its resume and its stop.
     */
    public static boolean isGoToStoreActivityVisible() {
        return isInterestingActivityVisible;
    }

    public static Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    /**
     * The only way mCurrentActivity changes, since the lifecycle callbacks here never touch it.
     */
    public static void setCurrentActivity(Activity currentActivity) {
        mCurrentActivity = currentActivity;
    }

    /**
     * Shows a one-button dialog on activityOnTop only while an activity is resumed. Otherwise it
     * returns without showing anything and without playing the tone. When alarm is true, the tone
     * plays before the dialog is built.
     */
    public static void showApplicationLevelAlert(String title, String message, boolean alarm){
        if(isActive){
            if(MyApplication.activityOnTop!=null){
                if(alarm){
                    Utils.playReadyTripTone(getApplication());
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(MyApplication.activityOnTop);
                LayoutInflater layoutInflater = MyApplication.activityOnTop.getLayoutInflater();
                // Inflated with no parent on activityOnTop's inflater, so the view takes that
                // activity's theme.
                View view = layoutInflater.inflate(R.layout.dialog_layout, null);
                builder.setView(view);
                TextView txt_message = view.findViewById(R.id.message);
                TextView txt_title = view.findViewById(R.id.title);

                txt_title.setText(title);
                txt_message.setText(message);

                // Lets a long message scroll inside its text view instead of stretching the
                // dialog.
                txt_message.setMovementMethod(new ScrollingMovementMethod());
                Button button1 = view.findViewById(R.id.ok_btn);
                button1.setText(getApplication().getString(R.string.close));

                // Created before the click listener is attached, so the listener can dismiss this
                // same dialog instance.
                AlertDialog alertDialog = builder.create();
                button1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        alertDialog.dismiss();

                    }
                });

                alertDialog.show();
                // Called after show. With cancelling disabled, the back key and taps outside do
                // not close the dialog, so only its button does.
                alertDialog.setCancelable(false);
                // A transparent window background leaves only the inflated layout's own drawing
                // visible. requireNonNull throws if the dialog has no window.
                Objects.requireNonNull(alertDialog.getWindow()).setBackgroundDrawableResource(R.color.transparent);

            }
        }
    }

    /**
     * The same dialog as showApplicationLevelAlert, except that closing it also finishes
     * mCurrentActivity. That activity can differ from activityOnTop, where the dialog is shown.
     */
    public static void showApplicationLevelAlertWithFinishActivity(String title, String message, boolean alarm){
        if(isActive){
            if(MyApplication.activityOnTop!=null){

                if(alarm){
                    Utils.playReadyTripTone(getApplication());
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(MyApplication.activityOnTop);
                LayoutInflater layoutInflater = MyApplication.activityOnTop.getLayoutInflater();
                View view = layoutInflater.inflate(R.layout.dialog_layout, null);
                builder.setView(view);
                TextView txt_message = view.findViewById(R.id.message);
                TextView txt_title = view.findViewById(R.id.title);

                txt_title.setText(title);
                txt_message.setText(message);

                txt_message.setMovementMethod(new ScrollingMovementMethod());
                Button button1 = view.findViewById(R.id.ok_btn);
                button1.setText(getApplication().getString(R.string.close));

                AlertDialog alertDialog = builder.create();
                button1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        alertDialog.dismiss();
                        // mCurrentActivity is set only from outside through setCurrentActivity and
                        // can be null here.
                        if(mCurrentActivity != null){
                            mCurrentActivity.finish();
                        }

                    }
                });

                alertDialog.show();
                alertDialog.setCancelable(false);
                Objects.requireNonNull(alertDialog.getWindow()).setBackgroundDrawableResource(R.color.transparent);

            }
        }
    }

    /**
     * No dialog is shown. When the job id is non-empty, the trip and its trail rows are deleted
     * on the UI thread. With a null or empty id, nothing happens.
     */
    public static void showCancelTripDialog(CancelTripObject cancelTripObject) {
        ContextCompat.getMainExecutor(getApplication()).execute(() -> {
            if (cancelTripObject.getJobId() != null && cancelTripObject.getJobId().length() > 0) {
                SQLiteDatabaseHandler.getHandler(getApplication());
                SQLiteDatabaseHandler.deleteTripFromDB(getApplication(), cancelTripObject.getJobId());
                SQLiteDatabaseHandler.deleteTripTrailFromDB(getApplication(), cancelTripObject.getJobId());
            }
        });
    }

    /**
     * A two-button trip prompt. The start button dismisses the dialog and opens the on-way screen
     * with the trip's id, job type and real odometer; the later button only dismisses.
     */
    public static void showApplicationLevelAlertForTripStart(String title, String message, boolean alarm, TripInfo tripInfo){
        if(isActive){
            if(MyApplication.activityOnTop!=null){
                if(alarm){
                    Utils.playReadyTripTone(getApplication());
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(MyApplication.activityOnTop);
                LayoutInflater layoutInflater = MyApplication.activityOnTop.getLayoutInflater();
                View view = layoutInflater.inflate(R.layout.end_trip_dialog_layout, null);
                builder.setView(view);
                TextView txt_message = view.findViewById(R.id.message);
                TextView copy_btn = view.findViewById(R.id.copy_btn);
                TextView txt_title = view.findViewById(R.id.title);
                // INVISIBLE hides the copy button but keeps its space in the layout, unlike GONE
                // in the snapshot dialog.
                copy_btn.setVisibility(View.INVISIBLE);
                txt_title.setText(title);
                txt_message.setText(message);

                txt_message.setMovementMethod(new ScrollingMovementMethod());
                txt_message.setGravity(Gravity.LEFT);
                Button startnow_btn = view.findViewById(R.id.ok_btn);
                startnow_btn.setText(MyApplication.activityOnTop.getString(R.string.start_now));
                startnow_btn.setBackground(activityOnTop.getResources().getDrawable(R.drawable.button_pressed));

                Button st_ltr_btn = view.findViewById(R.id.cancel_btn);
                st_ltr_btn.setText(MyApplication.activityOnTop.getString(R.string.st_ltr));
                st_ltr_btn.setBackground(activityOnTop.getResources().getDrawable(R.drawable.button_pressed_black));


                AlertDialog alertDialog = builder.create();
                startnow_btn.setOnClickListener(v -> {
                    alertDialog.dismiss();
                    // Reads activityOnTop at the moment of the tap, not at the moment the dialog
                    // was built.
                    ActivityUtils.startCompanyDriverOnWayScreen(MyApplication.activityOnTop, tripInfo.getId(),
                            tripInfo.getJobType(), tripInfo.getRealOdometer());
                });

                st_ltr_btn.setOnClickListener(v -> {
                    alertDialog.dismiss();
                });
                alertDialog.show();
                alertDialog.setCancelable(false);
                Objects.requireNonNull(alertDialog.getWindow()).setBackgroundDrawableResource(R.color.transparent);
            }
        }
    }

    /**
     * Shows the driver alert's message with copy, close and reply buttons. The title comes from
     * the caller and the text from alertPayload.getDriverAlert().
     */
    public static void showApplicationLevelAlert2(String title, NewAlertResponse alertPayload, boolean alarm) {
        if (isActive) {
            if (MyApplication.activityOnTop != null) {
                if (alarm) {
                    Utils.playReadyTripTone(getApplication());
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(MyApplication.activityOnTop);
                LayoutInflater layoutInflater = MyApplication.activityOnTop.getLayoutInflater();
                View view = layoutInflater.inflate(R.layout.end_trip_dialog_layout, null);
                builder.setView(view);
                TextView txt_message = view.findViewById(R.id.message);
                TextView copy_btn = view.findViewById(R.id.copy_btn);
                TextView txt_title = view.findViewById(R.id.title);
                copy_btn.setVisibility(View.VISIBLE);
                txt_title.setText(title);
                txt_message.setText(alertPayload.getDriverAlert().getMessage());

                txt_message.setMovementMethod(new ScrollingMovementMethod());
                txt_message.setGravity(Gravity.LEFT);

                copy_btn.setOnClickListener(v -> {
                    // When the marker is present there is at least one colon, so index 1 exists.
                    // It is the text between the first and second colon, with spaces removed.
                    // Example: "Vehicle Tracking Number: AB 12" gives "AB12", and any later colon
                    // ends the value there. Without the marker the whole message is copied.
                    String str = "";
                    if (alertPayload.getDriverAlert().getMessage().contains("Vehicle Tracking Number:"))
                        str = alertPayload.getDriverAlert().getMessage().split(":", -1)[1].replace(" ", "");
                    else
                        str = alertPayload.getDriverAlert().getMessage();

                    Utils.copyToClipboard(MyApplication.activityOnTop, str);
                });

                Button startnow_btn = view.findViewById(R.id.ok_btn);
                Button st_ltr_btn = view.findViewById(R.id.cancel_btn);

                st_ltr_btn.setText(getApplication().getString(R.string.close));
                st_ltr_btn.setBackground(activityOnTop.getResources().getDrawable(R.drawable.button_pressed_black));

                startnow_btn.setText(getApplication().getString(R.string.reply));
                startnow_btn.setBackground(activityOnTop.getResources().getDrawable(R.drawable.button_pressed));

                AlertDialog alertDialog = builder.create();
                st_ltr_btn.setOnClickListener(v -> {
                    alertDialog.dismiss();
                });

                startnow_btn.setOnClickListener(v -> {
                    alertDialog.dismiss();
                    // The reply depends on the role. A dispatcher (matched ignoring case) opens
                    // chat with the alert sender's id, and anyone else opens chat with their own
                    // profile id. With no profile or no role, the tap only closes the dialog.
                    User userProfile = UserData.getProfileInfo(MyApplication.activityOnTop);

                    if (userProfile != null && userProfile.getProfileRole() != null) {

                        if (userProfile.getProfileRole().equalsIgnoreCase("dispatcher")) {
                            ActivityUtils.startChatActivity(MyApplication.activityOnTop, alertPayload.getDriverAlert().getSender().get_id());
                        } else {
                            ActivityUtils.startChatActivity(MyApplication.activityOnTop, userProfile.getId());
                        }

                    }

                });
                alertDialog.show();
                alertDialog.setCancelable(false);
                Objects.requireNonNull(alertDialog.getWindow()).setBackgroundDrawableResource(R.color.transparent);
            }
        }
    }

    /**
     * Shows a snapshot notification. Open shows the payload's media, and Close only dismisses.
     */
    public static void showApplicationLevelAlertForSnapshots(String title, AssignedJobNotificationResponse snapshotsPayload, boolean alarm) {
        if (isActive) {
            if (MyApplication.activityOnTop != null) {
                if (alarm) {
                    Utils.playReadyTripTone(getApplication());
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(MyApplication.activityOnTop);
                LayoutInflater layoutInflater = MyApplication.activityOnTop.getLayoutInflater();
                View view = layoutInflater.inflate(R.layout.end_trip_dialog_layout, null);
                builder.setView(view);
                TextView txt_message = view.findViewById(R.id.message);
                TextView copy_btn = view.findViewById(R.id.copy_btn);
                TextView txt_title = view.findViewById(R.id.title);
                // GONE removes the copy button from the layout entirely.
                copy_btn.setVisibility(View.GONE);
                txt_title.setText(title);
                txt_message.setText(snapshotsPayload.getMessage());

                txt_message.setMovementMethod(new ScrollingMovementMethod());
                txt_message.setGravity(Gravity.LEFT);

                Button startnow_btn = view.findViewById(R.id.ok_btn);
                Button st_ltr_btn = view.findViewById(R.id.cancel_btn);

                startnow_btn.setText("Open");
                startnow_btn.setBackground(activityOnTop.getResources().getDrawable(R.drawable.button_pressed));

                st_ltr_btn.setText("Close");
                st_ltr_btn.setBackground(activityOnTop.getResources().getDrawable(R.drawable.button_pressed_black));

                AlertDialog alertDialog = builder.create();
                st_ltr_btn.setOnClickListener(v -> {
                    alertDialog.dismiss();
                });

                startnow_btn.setOnClickListener(v -> {
                    alertDialog.dismiss();
                    // Nothing opens when the media URL is null or empty. A type equal to video,
                    // ignoring case, opens the native video player with the URL and a label as
                    // extras; any other type opens the full-screen image preview. Both are started
                    // from mCurrentActivity rather than activityOnTop.
                    if (snapshotsPayload.getSnapshot().mediaURL != null && snapshotsPayload.getSnapshot().mediaURL.length() > 0) {
                        if (snapshotsPayload.getSnapshot().type.equalsIgnoreCase("video")) {
                            Intent intent = new Intent(getApplication(), NativeVideoPlayerActivity.class);
                            intent.putExtra("44822", snapshotsPayload.getSnapshot().mediaURL);
                            intent.putExtra("489522", "Video");
                            getCurrentActivity().startActivity(intent);
                        } else {
                            getCurrentActivity().startActivity(new Intent(getApplication(), FullScreenPreview.class)
                                    .putExtra("ImageView", snapshotsPayload.getSnapshot().mediaURL));
                        }
                    }
                });

                alertDialog.show();
                alertDialog.setCancelable(false);
                Objects.requireNonNull(alertDialog.getWindow()).setBackgroundDrawableResource(R.color.transparent);
            }
        }
    }


    /**
     * Wraps the base context, the application context and the resources so that the app-level
     * locale applies. The overrides below all route through it.
     */
    private LocalizationApplicationDelegate localizationDelegate = new LocalizationApplicationDelegate();

    @Override
    protected void attachBaseContext(Context base) {
        // The default language is set on the raw base context before it is wrapped, so the wrapped
        // context starts out in English when no other language has been chosen.
        localizationDelegate.setDefaultLanguage(base, Locale.ENGLISH);
        super.attachBaseContext(localizationDelegate.attachBaseContext(base));
        MultiDex.install(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Lets the delegate reapply the app locale after the system configuration changes.
        super.onConfigurationChanged(newConfig);
        localizationDelegate.onConfigurationChanged(this);
    }

    @Override
    public Context getApplicationContext() {
        // Every caller of getApplicationContext, including the service and profile checks above,
        // receives the delegate's localized context.
        return localizationDelegate.getApplicationContext(super.getApplicationContext());
    }

    @Override
    public Resources getResources() {
        // Resources are resolved through the delegate, so getString calls such as the close and
        // reply labels above follow the chosen locale.
        return localizationDelegate.getResources(getBaseContext(), super.getResources());
    }
    public static boolean isLocaleChanged = false;
    public static boolean isDriverFragment = false;

}
