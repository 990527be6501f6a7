/*
 * Builds a scrolling list in code from the documents passed in the intent, with one title per
 * document followed by either its image, loaded by Picasso, or a no-document line.
 */
package driver.cab.com.DispatcherModule.ui.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import driver.cab.com.R;
import driver.cab.com.communication.models.UserDocumentInfo;
import driver.cab.com.ui.CommonActivity;

/**
 * A driver's documents, as the profile screen hands them on ("document_list"): each title with its
 * picture, or a line saying none was uploaded.
 */
public class ActiveDriverDocumentActivity extends CommonActivity {

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.documents);
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        // Sixteen density-independent pixels converted to screen pixels; at density 2.0 that is 32
        // px, truncated toward zero by the int cast.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        list.setPadding(pad, pad, pad, pad);
        // The extra is cast unchecked; when it is missing the list stays empty but the screen
        // still opens.
        ArrayList<UserDocumentInfo> documents = (ArrayList<UserDocumentInfo>) getIntent().getSerializableExtra("document_list");
        if (documents != null) {
            for (UserDocumentInfo document : documents) {
                TextView title = new TextView(this);
                title.setText(document.getTitle());
                list.addView(title);
                // Null and empty URLs both count as no upload.
                if (TextUtils.isEmpty(document.getUrl())) {
                    TextView none = new TextView(this);
                    none.setText(R.string.no_document);
                    list.addView(none);
                } else {
                    ImageView image = new ImageView(this);
                    image.setAdjustViewBounds(true);
                    // Images span the full width at a fixed height of six pads, 96 dp, which is
                    // 192 px at density 2.0.
                    list.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 6 * pad));
                    Picasso.get().load(document.getUrl()).placeholder(R.drawable.doc_placeholder).into(image);
                }
            }
        }
        // A ScrollView takes a single child, so the vertical list is wrapped in it to scroll when
        // the documents overflow the screen.
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        setContentView(scroll);
    }
}
