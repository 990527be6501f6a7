/*
 * Runs first-launch setup as six pages in a non-swipeable pager: language, time format, font size,
 * notifications, speed setting and navigation app. The 0-based step index is restored from
 * "prefAppConfig", which stores it 1-based, and drives both the page shown and the header texts
 * set by setHeaderValues. Next advances and saves the step. On the last page, or whenever Skip is
 * tapped, proceedNext marks setup as done, opens MainActivity with or without the
 * incomplete-profile flag, and finishes this activity.
 */
package driver.cab.com.ui.appConfiguration;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import driver.cab.com.MainActivity;
import driver.cab.com.R;
import driver.cab.com.communication.models.User;
import driver.cab.com.ui.BaseActivity;
import driver.cab.com.utils.ActivityUtils;
import driver.cab.com.utils.SharedPrefers;
import driver.cab.com.utils.UserData;
import driver.cab.com.utils.Utils;
import driver.cab.com.widgets.FontButton;
import driver.cab.com.widgets.NonSwipeableViewPager;

import java.util.ArrayList;
import java.util.List;

public class InitialAppConfigurationActivity extends BaseActivity {

    /**
     * 0-based index into fragmentList; the preference holds it plus one, so a stored 3 reopens
     * index 2, the font size page.
     */
    private int currentFragment = 0;


    private FontButton nextButton, skipButton;
    private List<Fragment> fragmentList;
    private TextView titleTV, stepTV, subTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_initial_app_configuration);
        // With nothing saved the default 1 gives index 0; after proceedNext has stored 6, the
        // index is 5.
        currentFragment = SharedPrefers.getInteger(this, "prefAppConfig", 1) - 1;
        titleTV = findViewById(R.id.title_tv);
        stepTV = findViewById(R.id.step_tv);
        subTV = findViewById(R.id.sub_tv);
        nextButton = findViewById(R.id.nextbtn);
        skipButton = findViewById(R.id.skipBtn);
        // Both calls use views, so they must come after the findViewById lookups above.
        changeFontSizes();
        setHeaderValues();

        fragmentList = new ArrayList<>();

        fragmentList.add(new AppLanguageConfigFragment());
        fragmentList.add(new AppTimeFormatCofigFragment());
        fragmentList.add(new FontSizeConfigFragment());
        fragmentList.add(new AppNotificationConfigFragment());
        fragmentList.add(new SpeedSettingConfigFragment());
        fragmentList.add(new NavigationAppsConfigFragment());

        NonSwipeableViewPager pager = findViewById(R.id.viewPager);
        pager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), fragmentList));
        // false jumps straight to the restored page without a scroll animation.
        pager.setCurrentItem(currentFragment, false);

        // Skip is shown here whatever step was restored; only the Next handler hides it and sets
        // the Done label, and only when it reaches index 5.
        skipButton.setVisibility(View.VISIBLE);

        nextButton.setOnClickListener(view -> {
            // Example: on index 4, a tap moves to 5, stores 6, shows the last page, relabels Next
            // as Done and hides Skip; a further tap at index 5 calls proceedNext.
            if (currentFragment < 5) {
                currentFragment = currentFragment + 1;
                // The step is saved before the page changes, so a relaunch resumes on the page
                // just reached.
                SharedPrefers.saveInteger(this, "prefAppConfig", currentFragment + 1);
                pager.setCurrentItem(currentFragment);
                if (currentFragment == 5) {
                    nextButton.setText(getString(R.string.done));
                    skipButton.setVisibility(View.GONE);
                }
                setHeaderValues();
            } else {
                proceedNext();
            }
        });
        skipButton.setOnClickListener(v -> proceedNext());
    }

    /**
     * An index outside 0–5 matches no case and leaves the header texts unchanged.
     */
    private void setHeaderValues() {
        switch (currentFragment) {
            case 0: {
                titleTV.setText(getString(R.string.lan));
                subTV.setText(getString(R.string.select_any_langg));
                stepTV.setText("1/6");
                break;
            }
            case 1: {
                titleTV.setText(getString(R.string.time_formatt));
                subTV.setText(getString(R.string.select_any_format));
                stepTV.setText("2/6");
                break;
            }
            case 2: {
                titleTV.setText(getString(R.string.fontsize));
                subTV.setText(getString(R.string.select_any_font_to_Set));
                stepTV.setText("3/6");
                break;
            }
            case 3: {
                titleTV.setText(getString(R.string.notification_sound));
                subTV.setText(getString(R.string.set_app_notification));
                stepTV.setText("4/6");
                break;
            }
            case 4: {
                titleTV.setText(getString(R.string.speed_limit));
                subTV.setText(getString(R.string.set_speed_alert));
                stepTV.setText("5/6");
                break;
            }
            case 5: {
                titleTV.setText(getString(R.string.def_nav_app));
                subTV.setText(getString(R.string.select_any_app_to_set_as_default_navigation_app));
                stepTV.setText("6/6");
                break;
            }
        }

    }

    private void proceedNext() {
        // Storing 6 means a later launch of this activity restores index 5, the last page.
        SharedPrefers.saveInteger(this, "prefAppConfig", 6);
        // With no stored user, no user id, or account status "pending", MainActivity opens with
        // isInComplete false; any other user goes through checkProfile.
        if (UserData.getUser(this) == null || UserData.getUser(this).getId() == null ||
                UserData.getUser(this).getAccountStatus().equalsIgnoreCase(
                        "pending")) {
            Intent intent = new Intent(InitialAppConfigurationActivity.this, MainActivity.class);
            intent.putExtra("isInComplete", false);
            startActivity(intent);
        } else {
            checkProfile();
        }
        // Runs on both branches, so this activity always closes after starting the next screen.
        finish();
    }

    /**
     * If no profile info is found, MainActivity is opened with isInComplete set to true before
     * proceedNext finishes this activity.
     */
    private void checkProfile() {
        User userData = UserData.getProfileInfo(this);

        if (userData != null) {
            // The checks are chained: isImage requires isSignature, and isAddress requires
            // isImage, so isAddress is true only when all three fields hold real values. An empty
            // string, the text "null", "Not Available" for the address, or one specific fixed
            // profile image URL each counts as missing.
            boolean isSignature = (userData.getDriverSignatureImage() != null &&
                    !TextUtils.isEmpty(userData.getDriverSignatureImage()) &&
                    !userData.getDriverSignatureImage().equals("null"));
            boolean isImage = (userData.getProfileImageURL() != null &&
                    !TextUtils.isEmpty(userData.getProfileImageURL()) &&
                    !userData.getProfileImageURL().equals("null") &&
                    !userData.getProfileImageURL().equals("https://assets.example/dummy-driver/profile.png")) && isSignature;

            boolean isAddress = (userData.getAddress() != null &&
                    !TextUtils.isEmpty(userData.getAddress()) &&
                    !userData.getAddress().equals("null") &&
                    !userData.getAddress().equals("Not Available")) &&
                    isImage;

            // Example: a signature and an address are present, but the profile image equals the
            // fixed URL; isImage is false, so isAddress is false and MainActivity opens with
            // isInComplete true.
            if (isAddress) {
                ActivityUtils.startMainScreen(this, false);
            } else {
                Intent intent = new Intent(InitialAppConfigurationActivity.this, MainActivity.class);
                intent.putExtra("isInComplete", true);
                startActivity(intent);
            }
        } else {
            Intent intent = new Intent(InitialAppConfigurationActivity.this, MainActivity.class);
            intent.putExtra("isInComplete", true);
            startActivity(intent);
        }
    }

    /**
     * Buttons use the body2 size, while the step and subtitle texts use the body size; the title
     * text is not resized here.
     */
    public void changeFontSizes() {
        nextButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBody2FontSize());
        skipButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBody2FontSize());
        stepTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        subTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
    }
}
