/*
 * Feeds a ViewPager three tutorial pages. The adapter only creates each PageFragment and passes
 * its page index in the fragment's arguments. The fragment then looks up its picture, title and
 * text by that index in three parallel arrays. All three arrays must stay the same length, because
 * getCount reads only IMAGES.
 */
package driver.cab.com.viewPagerPackge;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import driver.cab.com.R;

/**
 * The tutorial pages: each shows a picture, a title and a short text.
 */
public class MyPagerAdapter extends FragmentPagerAdapter {

    /**
     * Index i in IMAGES, TITLES and TEXTS together makes page i. Adding a page means adding to all
     * three arrays, or drawing a page past the shortest array throws.
     */
    private static final int[] IMAGES = {R.drawable.assigned_trips, R.drawable.trip_history, R.drawable.disputes};
    private static final int[] TITLES = {R.string.tuts_title_1, R.string.tuts_title_2, R.string.tuts_title_3};
    private static final int[] TEXTS = {R.string.tuts_text_1, R.string.tuts_text_2, R.string.tuts_text_3};

    public MyPagerAdapter(FragmentManager fm) {
        // With this behaviour, only the page on screen reaches the resumed state; the other pages
        // stop at started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // The position travels in the arguments rather than through a constructor, so the index
        // survives when the system recreates the fragment.
        PageFragment page = new PageFragment();
        Bundle args = new Bundle();
        args.putInt("page", position);
        page.setArguments(args);
        return page;
    }

    @Override
    public int getCount() {
        return IMAGES.length;
    }

    public static class PageFragment extends Fragment {
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.item_tutorial_page, container, false);
            // requireArguments throws if the fragment was made without arguments; getItem always
            // supplies them.
            int page = requireArguments().getInt("page");
            ((ImageView) view.findViewById(R.id.page_image)).setImageResource(IMAGES[page]);
            ((TextView) view.findViewById(R.id.page_title)).setText(TITLES[page]);
            ((TextView) view.findViewById(R.id.page_text)).setText(TEXTS[page]);
            return view;
        }
    }
}
