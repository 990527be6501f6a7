/*
 * Finds the layout's toolbar on first use, makes it the action bar with a back arrow, and caches
 * it; setActionBarTitle goes through that lookup first, so a subclass can set a title without
 * setting up the toolbar itself. getRetrofit returns the application's shared Retrofit instance.
 */
package driver.cab.com.ui;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import driver.cab.com.MyApplication;
import driver.cab.com.R;
import retrofit2.Retrofit;

/**
 * Base of the screens that talk to the server and show a toolbar with a back arrow.
 */
public class BaseActivity extends CommonActivity {

    private Toolbar actionBarToolbar;

    public Retrofit getRetrofit() {
        return MyApplication.getApplication().getRetrofit();
    }

    // The layout's toolbar ("toolbar_actionbar", "app_toolbar_actionbar" or "tool_bar") as the action bar.
    protected Toolbar getActionBarToolbar() {
        // The lookup runs once; after that the cached toolbar is returned even if the layout
        // changes.
        if (actionBarToolbar == null) {
            actionBarToolbar = findViewById(R.id.toolbar_actionbar);
            if (actionBarToolbar == null) {
                actionBarToolbar = findViewById(R.id.app_toolbar_actionbar);
            }
            // The id is checked for being a Toolbar before use, since a view with that id might be
            // of another type.
            if (actionBarToolbar == null && findViewById(R.id.tool_bar) instanceof Toolbar) {
                actionBarToolbar = findViewById(R.id.tool_bar);
            }
            // An action bar the subclass already set is left in place.
            if (actionBarToolbar != null && getSupportActionBar() == null) {
                setSupportActionBar(actionBarToolbar);
            }
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
        return actionBarToolbar;
    }

    public void setActionBarTitle(CharSequence title) {
        // Called for its side effect: it makes sure the toolbar is the action bar before the title
        // is set on it.
        getActionBarToolbar();
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }
}
