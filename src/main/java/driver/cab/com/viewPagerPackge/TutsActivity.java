/*
 * Shows a swipeable tutorial pager with a dot indicator and two buttons, continue and skip. A
 * page-scroll listener rewrites the continue label and hides skip on the last page. The click
 * handler then reads that label back to decide whether to advance a page, close the screen, or
 * leave the tutorial. Leaving records that the tutorial was viewed, then opens either the main
 * screen (when a stored user has an id) or MainActivity. When opened with the IS_FROM_SETTING
 * extra, skip and the last-page button only close the screen.
 */
package driver.cab.com.viewPagerPackge;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import driver.cab.com.MainActivity;
import driver.cab.com.MyApplication;
import driver.cab.com.R;
import driver.cab.com.ui.CommonActivity;
import driver.cab.com.utils.ActivityUtils;
import driver.cab.com.utils.UserData;
import driver.cab.com.utils.Utils;

import me.relex.circleindicator.CircleIndicator;

public class TutsActivity extends CommonActivity {

    ViewPager vpPager;
    MyPagerAdapter adapterViewPager;
    @BindView(R.id.contiune)
    TextView contiune;
    @BindView(R.id.skip)
    TextView skip;
    /**
     * Intent extra key; when true the screen was opened from settings, so leaving just finishes
     * instead of routing onward and marking the tutorial viewed.
     */
    public static final String IS_FROM_SETTING = "isfromsetting";
    boolean isFromSetting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pager);
        ButterKnife.bind(this);
        // Phones are locked to portrait; tablets keep free rotation.
        if (!Utils.isTablet(TutsActivity.this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        isFromSetting = getIntent().getBooleanExtra(IS_FROM_SETTING, false);
        vpPager = findViewById(R.id.vpPager);
        CircleIndicator defaultIndicator = findViewById(R.id.indicator_one);
        adapterViewPager = new MyPagerAdapter(getSupportFragmentManager());
        vpPager.setAdapter(adapterViewPager);
        defaultIndicator.setViewPager(vpPager);
        vpPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            public void onPageScrollStateChanged(int state) {
            }

            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                // Called repeatedly while swiping, with position as the leftmost visible page, so
                // with 4 pages the labels switch only once position reaches 3, i.e. when the last
                // page has been reached.
                if (position == vpPager.getAdapter().getCount() - 1) {
                    if (!isFromSetting)
                        contiune.setText(getString(R.string.get_started));
                    else
                        contiune.setText(getString(R.string.diss_miss));
                    skip.setVisibility(View.GONE);
                } else {
                    contiune.setText(getString(R.string.continue_text));
                    skip.setVisibility(View.VISIBLE);

                }
            }

            @Override
            public void onPageSelected(int position) {

            }


        });
    }

    @OnClick({R.id.contiune, R.id.skip})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.contiune:
                // The label set by the scroll listener acts as the page state here: "get started"
                // means the last page in the normal flow.
                if (contiune.getText().toString().equalsIgnoreCase(getString(R.string.get_started))) {
                    // A stored user with a non-null id goes straight to the main screen; otherwise
                    // MainActivity is started.
                    if (UserData.getUser(TutsActivity.this) != null && UserData.getUser(TutsActivity.this).getId() != null) {
                        ActivityUtils.startMainScreen(TutsActivity.this,false);
                    } else {
                        startActivity(new Intent(TutsActivity.this, MainActivity.class));
                    }
                    // Records that the tutorial has been viewed before this screen closes.
                    UserData.addViewPagerFirstime(TutsActivity.this, true);

                    finish();
                } else if (contiune.getText().equals(getString(R.string.diss_miss))) {
                    finish();
                } else
                    this.vpPager.setCurrentItem((this.vpPager.getCurrentItem() + 1));

                break;
            case R.id.skip:
                // From settings, skip just closes on any page; otherwise it takes the same exit
                // path as "get started", without visiting the remaining pages.
                if (isFromSetting)
                    finish();
                else {
                    if (UserData.getUser(TutsActivity.this) != null && UserData.getUser(TutsActivity.this).getId() != null) {
                        ActivityUtils.startMainScreen(TutsActivity.this,false);
                    } else {
                        startActivity(new Intent(TutsActivity.this, MainActivity.class));
                    }
                    UserData.addViewPagerFirstime(TutsActivity.this, true);

                    finish();
                }
                break;
        }
    }

        @Override
    protected void onResume() {
        super.onResume();
        // Registers this screen as the app's current activity each time it comes back to the
        // foreground.
        MyApplication.setCurrentActivity(TutsActivity.this);
    }
}
