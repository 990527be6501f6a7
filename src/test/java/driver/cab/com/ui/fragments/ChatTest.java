/*
 * One Robolectric test plays both sides of a chat. One side is the driver's app, put on duty with
 * its location service running. The other is a dispatcher client on its own socket.io connection
 * to the stub server's socket port. Dispatch emits newAlertSender, the driver's app shows an
 * in-app alert, and its OK opens ChatActivity with the seeded history plus the new message. The
 * test then checks the seeded message's formatted time, the snackbar for an empty send, the typed
 * reply reaching the dispatcher as newAlertReceiver with the input cleared, and an attached
 * picture stored as an image alert.
 */
package driver.cab.com.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import driver.cab.com.R;
import driver.cab.com.testing.Await;
import driver.cab.com.testing.Frames;
import driver.cab.com.testing.OnDuty;
import driver.cab.com.testing.Photos;
import driver.cab.com.testing.Screens;
import driver.cab.com.ui.ChatActivity;
import driver.cab.com.utils.DateUtils;
import driver.cab.stub.SocketEndpoints;
import driver.cab.stub.StubServer;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * A message from dispatch reaches the driver on duty, who answers it from the chat.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /**
     * DRIVER_ID is the receiver of dispatch's message. DISPATCHER_ID opens the dispatcher's
     * session on the stub server.
     */
    private static final String DRIVER_ID = "5f0000000000000000000001";
    private static final String DISPATCHER_ID = "5f0000000000000000000004";

    @Test
    public void dispatchWritesAndTheDriverRepliesFromTheChat() throws Exception {
        StubServer s = StubServer.start();
        Activity main = OnDuty.start();
        // The location service the main screen started listens for dispatch's messages.
        OnDuty.locationService();
        // The idle gives the location service time to connect and start listening before dispatch
        // writes.
        Await.idleFor(1500);

        // Dispatch, on its own connection, writes to the driver.
        List<String> heard = new CopyOnWriteArrayList<>();
        IO.Options options = new IO.Options();
        // forceNew gives dispatch a connection of its own instead of one shared with the app's
        // socket client in the same JVM.
        options.forceNew = true;
        // The dispatcher's session token goes in the query string, so the server knows who is
        // sending.
        options.query = "token=" + SocketEndpoints.openSession(s, DISPATCHER_ID);
        Socket dispatch = IO.socket("http://127.0.0.1:" + SocketEndpoints.PORT, options);
        // The listener is registered before connect so no reply is missed. A CopyOnWriteArrayList
        // is used because socket events arrive on the client's thread while the test thread reads
        // the list.
        dispatch.on("newAlertReceiver", args -> heard.add(String.valueOf(args[0])));
        dispatch.connect();
        try {
            // The test waits for the connection before it emits.
            Await.until(dispatch::connected);
            dispatch.emit("newAlertSender", new JSONObject().put("receiver", DRIVER_ID).put("message", "Please call the office."));

            Await.until(() -> alert("Please call the office.") != null);
            // alert is called again because the polling lambda does not hand back the dialog it
            // found.
            alert("Please call the office.").findViewById(R.id.ok_btn).performClick();
            Activity chat = Screens.next(main);
            assertEquals(ChatActivity.class, chat.getClass());
            RecyclerView list = chat.findViewById(R.id.list);
            // The earlier message of the seed and the new one.
            Await.until(() -> list.getAdapter().getItemCount() == 2);
            // The list is drawn so that position 0 has a view holder whose time can be read.
            Frames.draw(chat);
            // The seeded message's time is formatted, not the server's ISO text.
            assertEquals(DateUtils.changeDateFormateForTextView("2026-12-17T08:00:00Z"),
                    ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.chat_time)).getText().toString());

            // An empty message is not sent.
            chat.findViewById(R.id.bt_send).performClick();
            Await.idleFor(100);
            // The snackbar's text is found from the decor view by the Material library's
            // snackbar_text id, not through the chat layout.
            TextView error = chat.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
            assertEquals(chat.getString(R.string.please_write_some_things), error.getText().toString());

            ((EditText) chat.findViewById(R.id.et_message)).setText("On my way.");
            chat.findViewById(R.id.bt_send).performClick();
            // Both conditions must hold: the reply is the third item in the list, and dispatch's
            // listener has heard it.
            Await.until(() -> list.getAdapter().getItemCount() == 3 && !heard.isEmpty());
            assertTrue(heard.get(0).contains("On my way."));
            assertEquals("", ((EditText) chat.findViewById(R.id.et_message)).getText().toString());

            // A picture attached in the chat goes out as a message of its own.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            Photos.grantAccess();
            chat.findViewById(R.id.attachment_btn).performClick();
            Photos.takeShot(chat);
            Await.until(() -> list.getAdapter().getItemCount() == 4);
            // The newest alert in the server's store is the picture message, and its type is
            // image.
            assertEquals("image", s.store.all("alerts").get(s.store.all("alerts").size() - 1).getAsJsonObject().get("type").getAsString());
        } finally {
            // Closing in finally keeps a failed assertion from leaving the dispatcher's socket
            // open.
            dispatch.close();
        }
    }

    /** The shown in-app alert with the given message. */
    private static Dialog alert(String message) {
        // Scans every dialog Robolectric recorded as shown and returns the first one still showing
        // whose message view holds exactly the given text. It returns null when none does, which
        // is the value Await.until polls on.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView text = d.findViewById(R.id.message);
            if (d.isShowing() && text != null && message.equals(text.getText().toString())) return d;
        }
        return null;
    }
}
