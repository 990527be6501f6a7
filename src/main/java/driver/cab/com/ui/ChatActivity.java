/*
 * Puts a ChatFragment in the container the first time only, under the tag ChatFragment.TAG,
 * copying three intent extras into its arguments: "id", "subject", and the "ssxr" flag, which is
 * false when absent. The action bar's own title is left empty; the fragment shows its title in a
 * separate text view through setToolbarTitle.
 */
package driver.cab.com.ui;

import android.os.Bundle;
import android.widget.TextView;

import driver.cab.com.R;
import driver.cab.com.ui.fragments.ChatFragment;

/**
 * Hosts ChatFragment under a toolbar; the intent's "id", "subject" and "ssxr" extras become the
 * fragment's conversation id, title and mode.
 */
public class ChatActivity extends CommonActivity {

    private TextView titleTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_layout);
        setSupportActionBar(findViewById(R.id.app_toolbar_actionbar));
        // Left empty so it doesn't show next to the title text view.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        titleTv = findViewById(R.id.title_tv);
        // After a recreation the restored fragment keeps its own arguments, so no new one is made.
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            args.putString(ChatFragment.KEY_ID, getIntent().getStringExtra("id"));
            args.putString(ChatFragment.KEY_SUBJECT, getIntent().getStringExtra("subject"));
            args.putBoolean(ChatFragment.IS_CHAT, getIntent().getBooleanExtra("ssxr", false));
            ChatFragment fragment = new ChatFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment, ChatFragment.TAG).commit();
        }
    }

    /**
     * Called by the fragment; it writes the title into the layout's text view, not the action bar.
     */
    public void setToolbarTitle(String title) {
        titleTv.setText(title);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
