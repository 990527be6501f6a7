/*
 * Handles alarm broadcasts for a signed-in driver and turns each one into either a fare-estimation
 * notification or a trip-start reminder. Which path runs depends on whether the intent carries a
 * non-empty sdffhr extra. On the trip path the intentFlagAlram extra is parsed from JSON into a
 * TripInfo. A tone and a notification are always produced, and an in-app alert is queued through a
 * main-looper Handler only when the app is on screen. The alarm registered for that trip is then
 * cancelled.
 */
package driver.cab.com;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;

import driver.cab.com.DynamicFareModule.models.TripInfo;
import driver.cab.com.onsitetrans.MyFirebaseMessagingService;
import driver.cab.com.utils.UserData;
import driver.cab.com.utils.Utils;

import java.util.List;

public class AlarmReceiver extends BroadcastReceiver {
    /**
     * Static and recreated on every trip alarm; being bound to the main looper, the alert is built
     * from the UI thread's queue after onReceive returns.
     */
    static Handler mHandler ;
    @Override
    public void onReceive(Context context, Intent intent) {
        // Alarms are ignored unless a stored profile exists and the user id is non-empty; the
        // check assumes getUser is non-null whenever getProfileInfo is.
        if(UserData.getProfileInfo(context)!=null && UserData.getUser(context).getId() != null && UserData.getUser(context).getId().length() > 0){
            setAlarmAction(context,intent);
        }

    }
    private void setAlarmAction(Context context,Intent intent){
        if(intent!=null){
            String sdffhr=intent.getStringExtra("sdffhr");
            String mem_name=intent.getStringExtra("mem_name");
            String mem_add=intent.getStringExtra("mem_add");
            // A non-empty sdffhr extra selects the fare path, where intentFlagAlram is read as an
            // int (0 if absent) and passed on as a string.
            if(sdffhr!=null && sdffhr.length() > 0){
                MyFirebaseMessagingService.showJobFareEstimationNotification(context,String.valueOf(intent.getIntExtra("intentFlagAlram",0)),sdffhr,mem_name,mem_add);
            }else{
                Log.i("SET NEW ALARM","in service");
                Utils.playReadyTripTone(MyApplication.getApplication());
                // On this path intentFlagAlram holds trip JSON; a null or empty string makes Gson
                // return null, which skips both the in-app alert and the alarm cancel below.
                TripInfo tripInfo = new Gson().fromJson(intent.getStringExtra("intentFlagAlram"), TripInfo.class);
                mHandler=new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message inputMessage) {
                        TripInfo tripInfo = (TripInfo)inputMessage.obj;
                        String strName=tripInfo.getPriorityClientBean().getDisplayName();
                        String strAddress=tripInfo.getJobOriginAddress();
                        String message = MyApplication.getApplication().getString(R.string.dont_forget);
                        String title = MyApplication.getApplication().getString(R.string.trp_rmd);
                        MyApplication.showApplicationLevelAlertForTripStart(title,message,false,tripInfo);
                    }
                };
                // The alert message is only queued when the app is on screen and the trip parsed;
                // the notification is posted in both branches.
                if((isAppInForeground(context) || MyApplication.isActivityVisible()) && (tripInfo!=null)){
                    MyFirebaseMessagingService.showTripStartNotification2(context,intent.getStringExtra("intentFlagAlram"));
                    mHandler.obtainMessage(1, tripInfo).sendToTarget();
                }else{
                    MyFirebaseMessagingService.showTripStartNotification2(context,intent.getStringExtra("intentFlagAlram"));
                }
                // Reached whether the app is in the foreground or not, provided the JSON parsed.
                if(tripInfo!=null){
                    Utils.cancelTripAlarm(context, tripInfo.getId());
                }
            }

        }
    }

    /**
     * Builds a dialog from dialog_layout with the alert string as title and msg as body, and its
     * OK button only dismisses it; the transparent window background is applied after show().
     */
    private void showAlert(Activity context,String msg){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        LayoutInflater inflater = context.getLayoutInflater();
        final View view = inflater.inflate(R.layout.dialog_layout, null);
        alertDialog.setView(view);
        TextView text_message = (TextView) view.findViewById(R.id.message);
        TextView textView_title = (TextView) view.findViewById(R.id.title);
        textView_title.setText(context.getString(R.string.alert));
        text_message.setText(msg);
        Button ok_btn = (Button) view.findViewById(R.id.ok_btn);
        final AlertDialog ad = alertDialog.create();
        ok_btn.setOnClickListener(v -> ad.dismiss());
        ad.show();
        ad.getWindow().setBackgroundDrawableResource(R.color.transparent);
    }
    /**
     * Compares the package of the top activity in the most recent running task with this app's own
     * package.
     */
    private boolean isAppInForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> services = activityManager.getRunningTasks(1);
        // An empty task list counts as background.
        if (services.isEmpty()) {
            return false;
        }
        return services.get(0).topActivity.getPackageName().equals(context.getPackageName());
    }
}
