/*
 * Acts as the launch screen: it resets two app-wide flags, initialises Realm and loads the stored
 * profile, then picks the next screen after a one-second delay. Drivers who have not finished app
 * configuration go to the configuration screen. A signed-in driver with an active account has the
 * profile checked for completeness. Everyone else reaches MainActivity. The splash activity always
 * finishes after routing.
 */
package driver.cab.com;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import driver.cab.com.communication.models.User;
import driver.cab.com.ui.CommonActivity;
import driver.cab.com.ui.appConfiguration.InitialAppConfigurationActivity;
import driver.cab.com.utils.APIUtils;
import driver.cab.com.utils.ActivityUtils;
import driver.cab.com.utils.SharedPrefers;
import driver.cab.com.utils.UserData;
import driver.cab.com.utils.Utils;

public class Splash extends CommonActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Both static flags are reset on each entry through this screen.
        MyApplication.isLocaleChanged=false;
        MyApplication.isDriverFragment=false;
        // Phones are locked to portrait, while tablets keep free rotation.
        if (!Utils.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        System.out.println("==IP=="+ APIUtils.SERVER_IP);
        MyApplication.getApplication().initRealm();
        UserData.getProfileInfo(this);
        // Routing happens once after 1000 ms and is followed by finish(), so back never returns
        // here; for example, a missing prefAppConfig reads as 1, which is below 6, so the
        // configuration screen opens.
        new Handler().postDelayed(()->{
            if (SharedPrefers.getInteger(this, "prefAppConfig",1)<6){
                startActivity(new Intent(this, InitialAppConfigurationActivity.class));
            }else {
                // A missing user, a missing id or a pending account all lead to MainActivity with
                // isInComplete false.
                if(UserData.getUser(this) != null && UserData.getUser(this).getId() != null && !UserData.getUser(this).getAccountStatus().equalsIgnoreCase("pending")){
                    checkProfile();
                }else{
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.putExtra("isInComplete",false);
                    startActivity(intent);
                }
            }
            finish();
        },1000);
    }

    /**
     * canGoNext starts true only from a usable signature image, and the profile image and address
     * checks can only set it false, so all three must pass; for example, a signature with address
     * "Not Available" opens MainActivity with isInComplete true.
     */
    private void checkProfile() {
        User userInfo = UserData.getProfileInfo(this);
        // With no stored profile, sign-in opens with isInComplete true.
        if(userInfo!=null){
            boolean canGoNext=false;
            if(userInfo.getDriverSignatureImage()!=null
                    && !TextUtils.isEmpty(userInfo.getDriverSignatureImage())
                    && !userInfo.getDriverSignatureImage().equals("null")
            ){
                canGoNext=true;
            }

            // The literal string "null" and one fixed default image URL both count as having no
            // profile image.
            if(userInfo.getProfileImageURL()==null
                    || TextUtils.isEmpty(userInfo.getProfileImageURL())
                    || userInfo.getProfileImageURL().equals("null") || userInfo.getProfileImageURL().equals("https://storage.example/dummy-driver/profile.png")
            ){
                canGoNext=false;
            }
            if ((userInfo.getAddress() == null || TextUtils.isEmpty(userInfo.getAddress())
                    || userInfo.getAddress().equals("null") || userInfo.getAddress().equals("Not Available"))){
                canGoNext=false;
            }
            if(canGoNext){
                ActivityUtils.startMainScreen(this,false);
            }else{
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("isInComplete",true);
                startActivity(intent);
            }
        }else{
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("isInComplete",true);
            startActivity(intent);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Registers this activity as the current one each time it comes back to the foreground.
        MyApplication.setCurrentActivity(this);
    }
}
