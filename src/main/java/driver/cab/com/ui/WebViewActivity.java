/*
 * Shows a web page inside the shared base layout: the toolbar serves as the action bar with an up
 * arrow, the title goes into a separate TextView, and a WebView made in code is added to the
 * container and loads the "link" extra.
 */
package driver.cab.com.ui;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import driver.cab.com.R;

/**
 * Shows the page of the "link" extra under a toolbar titled with the "title" extra.
 */
public class WebViewActivity extends CommonActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_layout);
        setSupportActionBar(findViewById(R.id.app_toolbar_actionbar));
        // The action bar's own title is blanked, so only the title TextView shows text.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((TextView) findViewById(R.id.title_tv)).setText(getIntent().getStringExtra("title"));
        WebView webView = new WebView(this);
        // A WebViewClient keeps followed links loading inside this view instead of handing them to
        // an outside browser.
        webView.setWebViewClient(new WebViewClient());
        ((FrameLayout) findViewById(R.id.container)).addView(webView);
        webView.loadUrl(getIntent().getStringExtra("link"));
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up finishes this screen, returning to whichever screen started it.
        finish();
        return true;
    }
}
