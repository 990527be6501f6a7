/*
 * Opens a single pro tip passed in the starting intent, puts its title in the base layout's title
 * view, and loads its picture with Picasso into an ImageView added to the container at run time.
 * The up arrow finishes the screen.
 */
package driver.cab.com.protips;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import driver.cab.com.R;
import driver.cab.com.communication.models.ProTip;
import driver.cab.com.ui.CommonActivity;

/**
 * Shows a pro tip's picture under its title.
 */
public class ImageViewerActivity extends CommonActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_layout);
        setSupportActionBar(findViewById(R.id.app_toolbar_actionbar));
        // Cleared because the tip's title is shown in title_tv instead.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Expects a Serializable ProTip under "KEY_PRO_TIP"; the code that starts this screen must
        // put one there.
        ProTip tip = (ProTip) getIntent().getSerializableExtra("KEY_PRO_TIP");
        ((TextView) findViewById(R.id.title_tv)).setText(tip.getTitle());
        // Built in code and added to the layout's container, so the layout holds no image view of
        // its own.
        ImageView image = new ImageView(this);
        ((FrameLayout) findViewById(R.id.container)).addView(image);
        // Shows a loading placeholder until the image arrives and doc_placeholder if loading
        // fails.
        Picasso.get().load(tip.getImage()).placeholder(R.drawable.loading_placeholder).error(R.drawable.doc_placeholder).into(image);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
