/*
 * Shows one dispute's messages between the driver and support over the WebIO socket and sends the
 * driver's replies. onCreate registers three listeners first. It then either fetches the messages
 * for the trip named by the intent's "id", or, without an id, asks for the driver's disputes;
 * disputesListener takes the first dispute from that reply and then fetches its messages. Every
 * listener posts its work to the main-thread handler before it touches views or the shared
 * messages list. A successful send clears the input and fetches the list again, and onDestroy
 * removes the same three listener instances.
 */
package driver.cab.com.disputeModule;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import driver.cab.com.R;
import driver.cab.com.adapter.MyChatRecyclerViewAdapter;
import driver.cab.com.communication.Events;
import driver.cab.com.communication.models.ChatModel;
import driver.cab.com.communication.response.DisputesResponse;
import driver.cab.com.communication.response.SupportResponse;
import driver.cab.com.sockets.FixBugListener;
import driver.cab.com.sockets.WebIO;
import driver.cab.com.ui.CommonActivity;
import driver.cab.com.utils.UserData;
import driver.cab.com.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The messages between the driver and support about one trip ("id": the trip, "subject": the
 * title); the driver's message opens the dispute or adds to it. Opened from a dispute push, which
 * names no trip, it shows the dispute support last wrote in.
 */
public class DisputeChatActivity extends CommonActivity {

    /**
     * The trip whose messages are shown. It is null until the intent or the disputes reply
     * supplies it, and while it is null send does nothing.
     */
    private String jobId;
    /**
     * The adapter is given this same list in onCreate, so replies clear and refill it in place
     * rather than replacing it.
     */
    private final List<ChatModel> messages = new ArrayList<>();
    private MyChatRecyclerViewAdapter adapter;
    private RecyclerView list;
    private EditText etMessage;
    private TextView titleTv;
    /**
     * Socket replies are posted here, so the views and the messages list are changed only on the
     * main looper.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * Replaces the whole list with the reply's messages. On a failed reply it shows the server's
     * message and keeps the old rows.
     */
    private final FixBugListener messagesListener = new FixBugListener() {
        @Override
        public void call(String result) {
            Utils.print("getDisputeMessages: " + result);
            uiHandler.post(() -> {
                // The reply is parsed inside the posted runnable, so the parsing also runs on the
                // main thread.
                DisputesResponse response = new Gson().fromJson(result, DisputesResponse.class);
                if (!response.isSuccess()) {
                    Utils.showError(list, response.getMessage());
                    return;
                }
                messages.clear();
                // A success with null disputeMessages leaves the list empty, because it was
                // cleared just before.
                if (response.getDisputeMessages() != null) messages.addAll(response.getDisputeMessages());
                adapter.notifyDataSetChanged();
                // Scrolls to the last row, for example position 4 when there are 5 messages. An
                // empty list is skipped because position -1 would be invalid.
                if (!messages.isEmpty()) list.scrollToPosition(messages.size() - 1);
            });
        }
    };

    // Without a trip: the latest dispute of the driver's.
    private final FixBugListener disputesListener = new FixBugListener() {
        @Override
        public void call(String result) {
            uiHandler.post(() -> {
                DisputesResponse response = new Gson().fromJson(result, DisputesResponse.class);
                // Once a trip is known, from the intent or an earlier reply, later disputes
                // replies are ignored, so the open chat never switches to another trip.
                if (jobId != null) return;
                if (!response.isSuccess() || response.getDisputes() == null || response.getDisputes().isEmpty()) {
                    Utils.showError(list, getString(R.string.no_dispute));
                    return;
                }
                // The first dispute in the reply is used. Its track id replaces the title, because
                // a push-opened screen has no subject.
                jobId = response.getDisputes().get(0).getJobId();
                titleTv.setText(response.getDisputes().get(0).getTrackId());
                getMessages();
            });
        }
    };

    /**
     * Handles the server's answer to a sent message.
     */
    private final FixBugListener sendListener = new FixBugListener() {
        @Override
        public void call(String result) {
            Utils.print("newJobDispute: " + result);
            uiHandler.post(() -> {
                SupportResponse response = new Gson().fromJson(result, SupportResponse.class);
                if (response.isSuccess()) {
                    // The input is cleared only on success, so a failed message stays in the box
                    // to retry. Fetching again shows the message just sent.
                    etMessage.setText("");
                    getMessages();
                } else {
                    Utils.showError(list, response.getMessage());
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_layout);
        setSupportActionBar(findViewById(R.id.app_toolbar_actionbar));
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        titleTv = findViewById(R.id.title_tv);
        titleTv.setText(getIntent().getStringExtra("subject"));
        // The chat layout is inflated straight into the base layout's container and attached to
        // it.
        View chat = getLayoutInflater().inflate(R.layout.fragment_chat_list, findViewById(R.id.container), true);
        // Support reads text only.
        chat.findViewById(R.id.attachment_btn).setVisibility(View.GONE);
        list = chat.findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        // Rows do nothing when tapped.
        adapter = new MyChatRecyclerViewAdapter(messages, chatModel -> {
        });
        list.setAdapter(adapter);
        etMessage = chat.findViewById(R.id.et_message);
        chat.findViewById(R.id.bt_send).setOnClickListener(v -> send());

        // The listeners are registered before any emit below, so a fast reply cannot arrive with
        // no listener in place.
        WebIO.getInstance().addEvent(Events.GET_SUPPORT_MESSAGE_LIST, messagesListener);
        WebIO.getInstance().addEvent(Events.GET_CHAT_SUPPORT_LIST, disputesListener);
        WebIO.getInstance().addEvent(Events.NEW_JOB_DISPUTE_RESPONSE, sendListener);
        jobId = getIntent().getStringExtra("id");
        if (jobId == null) {
            // With no trip in the intent, an empty request asks for the driver's disputes, and
            // disputesListener picks one.
            WebIO.getInstance().emit(Events.GET_CHAT_SUPPORT_LIST, new JSONObject());
        } else {
            getMessages();
        }
    }

    private void getMessages() {
        try {
            WebIO.getInstance().emit(Events.GET_SUPPORT_MESSAGE_LIST, new JSONObject().put("jobId", jobId));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Whitespace-only input counts as empty. For example, "   " trims to "" and shows the error.
     */
    private void send() {
        if (etMessage.getText().toString().trim().isEmpty()) {
            Utils.showError(list, getString(R.string.please_write_some_things));
            return;
        }
        // Returns silently while no dispute has been resolved yet, for example while the disputes
        // reply is still pending.
        if (jobId == null) return;
        try {
            JSONObject object = new JSONObject();
            object.put("jobId", jobId);
            // Takes the company id from the stored user, sends the trimmed text, and marks the
            // sender as "driver".
            object.put("companyId", UserData.getUser(this).getDriverCompany().getId());
            object.put("message", etMessage.getText().toString().trim());
            object.put("jobDisputeBy", "driver");
            WebIO.getInstance().emit(Events.NEW_JOB_DISPUTE_RESPONSE, object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    protected void onDestroy() {
        // Removes the exact listener instances added in onCreate, so the singleton WebIO stops
        // calling into this finished activity.
        super.onDestroy();
        WebIO.getInstance().remove(Events.GET_SUPPORT_MESSAGE_LIST, messagesListener);
        WebIO.getInstance().remove(Events.GET_CHAT_SUPPORT_LIST, disputesListener);
        WebIO.getInstance().remove(Events.NEW_JOB_DISPUTE_RESPONSE, sendListener);
    }
}
