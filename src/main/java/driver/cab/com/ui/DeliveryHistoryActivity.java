/*
 * Fetches the driver's deliveries over the socket connection and lists them, with a note shown
 * when the list is empty. Each time the screen resumes, it registers historyListener for
 * DELIVERY_HISTORY and then sends the request. The reply is parsed on the main thread and replaces
 * the contents of the list the adapter reads, and the adapter is then told to redraw. A
 * RefreshDelivery event, received between onStart and onStop, sends the same request again, so the
 * list follows server-side changes while it is open.
 */
package driver.cab.com.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import driver.cab.com.R;
import driver.cab.com.communication.Events;
import driver.cab.com.communication.models.Delivery;
import driver.cab.com.communication.response.DeliveryHistoryResponse;
import driver.cab.com.event.RefreshDelivery;
import driver.cab.com.sockets.FixBugListener;
import driver.cab.com.sockets.WebIO;
import driver.cab.com.utils.ActivityUtils;
import driver.cab.com.utils.DateUtils;
import driver.cab.com.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * The driver's deliveries ("deliveryHistory"), newest first, opened from the new delivery
 * notification; a row opens its details.
 */
public class DeliveryHistoryActivity extends CommonActivity {

    /**
     * Bound to the main looper, so posting a socket reply through it lets the reply touch the
     * views and the adapter's list on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The adapter reads this list by position, so it is changed only inside the posted reply
     * handler, which notifies the adapter straight after.
     */
    private final List<Delivery> deliveries = new ArrayList<>();
    private RecyclerView list;
    private TextView empty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_history);
        Toolbar toolbar = findViewById(R.id.toolbar_actionbar);
        toolbar.setTitle(R.string.delivery_history);
        toolbar.setNavigationIcon(R.drawable.arrow_left);
        toolbar.setNavigationOnClickListener(v -> finish());
        empty = findViewById(R.id.empty_text);
        list = findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is anonymous because RecyclerView.ViewHolder is abstract; each row inflates
        // item_delivery and is filled in onBindViewHolder.
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_delivery, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                Delivery delivery = deliveries.get(position);
                View row = holder.itemView;
                ((TextView) row.findViewById(R.id.route)).setText(getString(R.string.delivery_route, delivery.getOriginAddress(), delivery.getDestinationAddress()));
                ((TextView) row.findViewById(R.id.status)).setText(DeliverDetailActivity.statusText(row.getContext(), delivery.getStatus()));
                ((TextView) row.findViewById(R.id.date)).setText(DateUtils.changeDateFormateForTextView(delivery.getCreated()));
                // The listener is set again on every bind because rows are recycled; each lambda
                // captures the delivery bound at that moment and passes both its id and the whole
                // model.
                row.setOnClickListener(v -> ActivityUtils.startDeliveryDetail(DeliveryHistoryActivity.this, delivery.get_id(), delivery));
            }

            @Override
            public int getItemCount() {
                return deliveries.size();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop means refresh events reach the screen only
        // while it is visible.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is added before getHistory emits, so the reply has a handler when it comes
        // back.
        WebIO.getInstance().addEvent(Events.DELIVERY_HISTORY, historyListener);
        getHistory();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Once the screen is paused, replies no longer reach the list.
        WebIO.getInstance().remove(Events.DELIVERY_HISTORY, historyListener);
    }

    /** A delivery changed on the server while the list is open. */
    @Subscribe
    public void onEvent(RefreshDelivery event) {
        getHistory();
    }

    private void getHistory() {
        // The request body is an empty JSON object. A false return means the request was not sent,
        // so no reply will come, and the error is shown at once.
        if (!WebIO.getInstance().emit(Events.DELIVERY_HISTORY, new JSONObject())) {
            Utils.showError(list, getString(R.string.error_occured));
        }
    }

    private final FixBugListener historyListener = new FixBugListener() {
        @Override
        public void call(String result) {
            Utils.print("deliveryHistory: " + result);
            handler.post(() -> {
                DeliveryHistoryResponse response = new Gson().fromJson(result, DeliveryHistoryResponse.class);
                // On failure, or when the reply has no list, the rows already shown stay as they
                // were and only the server's message is shown.
                if (!response.isSuccess() || response.getDeliveries() == null) {
                    Utils.showError(list, response.getMessage());
                    return;
                }
                // Clearing first replaces the list rather than appending to it. An empty list is a
                // success and leaves the list with zero rows.
                deliveries.clear();
                deliveries.addAll(response.getDeliveries());
                list.getAdapter().notifyDataSetChanged();
                // The empty note is shown only after a successful reply with zero deliveries.
                // Before the first reply, its visibility is whatever the layout sets.
                empty.setVisibility(deliveries.isEmpty() ? View.VISIBLE : View.GONE);
            });
        }
    };
}
