package driver.cab.com.ui;

import android.os.Bundle;
import android.webkit.WebView;

import driver.cab.com.utils.APIUtils;

/**
 * The video tutorials page: the app manual with its videos, in a web view.
 */
public class VideosActivity extends CommonActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);
        webView.loadUrl(APIUtils.GOOGLE_PLAY_VIDEOS_URL);
    }
}
