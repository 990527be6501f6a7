/*
 * Lists drivers in a RecyclerView. Each row shows the driver's name, a status dot, a trip count,
 * car details and a profile image loaded with Picasso. The fleetNumber passed in sets how rows
 * behave. When it is null, rows open the driver's trips screen and show message and call buttons.
 * Otherwise those buttons are hidden, and a tap shows either a busy dialog or a confirmation
 * dialog through the given fragment. setData replaces the list, and an optional view given to
 * setEmpty is shown or hidden each time getItemCount runs.
 */
package driver.cab.com.DispatcherModule.adapters;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import driver.cab.com.DispatcherModule.ui.fragments.ActiveDriversListFragment;
import driver.cab.com.R;
import driver.cab.com.communication.models.AssignDriverModel;
import driver.cab.com.communication.models.Fleet;
import driver.cab.com.utils.ActivityUtils;
import driver.cab.com.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The class is abstract, so a subclass must implement onClickListner before an adapter can be
 * created.
 */
public abstract class ActiveDriversListAdapter extends RecyclerView.Adapter<ActiveDriversListAdapter.ViewHolder> {

    /**
     * The list is kept as given rather than copied, so a caller that changes its own list must
     * trigger a notify call for the rows to update.
     */
    private List<AssignDriverModel> mValues;
    ActiveDriversListFragment activeDriversListFragmen;
    /**
     * Only whether this is null is checked, which picks between the two row modes; its contents
     * are not read in this adapter.
     */
    Fleet fleetNumber;

    public ActiveDriversListAdapter(List<AssignDriverModel> items, Fleet fleetNumber, ActiveDriversListFragment activeDriversListFragment) {
        mValues = items;
        this.activeDriversListFragmen = activeDriversListFragment;
        this.fleetNumber = fleetNumber;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_assigndriverlist, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The bound driver is stored on the holder so the message and assignment click handlers
        // can read it.
        holder.mItem = mValues.get(position);

        holder.name.setText(mValues.get(position).getDisplayName());

        // Only the first status entry is read, so the list needs at least one element. The match
        // ignores case: "Online" gives green, "buzy" gives red, and any other value gives black.
        if (mValues.get(position).getStatus().get(0).equalsIgnoreCase("online")) {
            holder.statusView.setBackgroundResource(R.drawable.circle_green);
        } else if (mValues.get(position).getStatus().get(0).equalsIgnoreCase("buzy")) {
            holder.statusView.setBackgroundResource(R.drawable.circle_red);
        } else {
            holder.statusView.setBackgroundResource(R.drawable.circle_black);
        }

        // For 3 trips the text is "3 " plus the plural trps string, for 1 trip it uses the
        // singular trp string, and for 0 or fewer it is cleared so a recycled row does not keep an
        // old count.
        if (mValues.get(position).getActiveTrips() > 1) {
            holder.status.setText(mValues.get(position).getActiveTrips() + " " + activeDriversListFragmen.getString(R.string.trps));
        } else if (mValues.get(position).getActiveTrips() == 1) {
            holder.status.setText(mValues.get(position).getActiveTrips() + " " + activeDriversListFragmen.getString(R.string.trp));
        } else {
            holder.status.setText("");
        }


        holder.type.setText(mValues.get(position).getDriverCar());
        holder.car_registration.setText(mValues.get(position).getDriverCarModel() + " " + mValues.get(position).getDriverCarNumber());
        String imageUrl = mValues.get(position).getProfileImageURL();
        // Picasso refuses an empty path; null shows the placeholder.
        Picasso.get().load(imageUrl == null || imageUrl.isEmpty() ? null : imageUrl)
                .placeholder(R.drawable.profile_pic)
                .into(holder.driverImage);

        // Both branches set a color because rows are recycled, and the gray of a selected row
        // would otherwise carry over to an unselected one.
        if (mValues.get(position).isSelected()) holder.rootLayout
                .setBackgroundColor(holder.mView.getContext().getResources().getColor(R.color.new_gray));
        else holder.rootLayout.setBackgroundColor(holder.mView.getContext().getResources().getColor(R.color.white));

        // This opens the trips screen with the driver's id and display name. In fleet mode the
        // listener set further down replaces this one, because mView is the same view as itemView.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println(">>>>>>>>Clicked on Active Driver Trips Activity");

                ActivityUtils.startActiveDriverTripsActivity(holder.itemView.getContext(),
                        mValues.get(position).get_id(), mValues.get(position).getDisplayName());

            }
        });

        // A tap on the photo opens the driver's profile in both modes.
        holder.driverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtils.startActiveDriverProfileActivity(holder.itemView.getContext(),
                        mValues.get(position).get_id(), mValues.get(position).getDisplayName());

            }
        });

        if (fleetNumber == null) {
            // if Active Drivers
            holder.msg.setVisibility(View.VISIBLE);
            holder.msg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    System.out.println(">>>>>>>>Clicked on Messages");
                    ActivityUtils.startChatActivity(holder.itemView.getContext(), holder.mItem.get_id());
                }
            });

            holder.call.setVisibility(View.VISIBLE);
            holder.call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Utils.call(holder.itemView.getContext(), mValues.get(position).getContactNumber());
                }
            });
            // The snapshot and video buttons stay hidden in this mode. Their listeners pass the
            // row's driver and the type "snapshot" or "video" to the fragment.
            holder.snapshot.setVisibility(View.GONE);
            holder.video.setVisibility(View.GONE);

            holder.snapshot.setOnClickListener(view -> activeDriversListFragmen.requestSnapshotVideo(mValues.get(position),"snapshot"));
            holder.video.setOnClickListener(view -> activeDriversListFragmen.requestSnapshotVideo(mValues.get(position),"video"));

        } else {
            // if not active driver list
            holder.msg.setVisibility(View.GONE);
            holder.call.setVisibility(View.GONE);
            holder.snapshot.setVisibility(View.GONE);
            holder.video.setVisibility(View.GONE);

            // This replaces the trips-screen listener set above. A driver with 1 or more active
            // trips gets the busy dialog, and one with 0 gets a confirmation dialog for their id.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (holder.mItem.getActiveTrips() > 0) {
                        activeDriversListFragmen.showBusyDriverDialog();
                    } else {
                        activeDriversListFragmen.showConfirmationDialog(holder.mItem.get_id());
                    }
                }
            });

        }

    }

    @Override
    public int getItemCount() {
        // Counting rows also shows the empty view when the list has 0 items and hides it
        // otherwise. Nothing happens if setEmpty was never called.
        if (empty != null) empty.setVisibility(mValues.size() == 0 ? View.VISIBLE : View.GONE);

        return mValues.size();
    }

    public abstract void onClickListner(AssignDriverModel data);


    /**
     * Each holder looks up its views once, and every row then reuses them when it is bound.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final View statusView;
        public final TextView name;
        public final TextView miles;
        public final TextView statusOld;
        public final TextView type, car_registration;
        public final ImageView driverImage;
        public final TextView status;
        public RelativeLayout rootLayout;
        public ImageView msg, call, snapshot, video;
        public AssignDriverModel mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            statusView = view.findViewById(R.id.status_view);
            name = (TextView) view.findViewById(R.id.name);
            miles = (TextView) view.findViewById(R.id.miles);
            statusOld = (TextView) view.findViewById(R.id.status_old);
            type = (TextView) view.findViewById(R.id.type);
            car_registration = (TextView) view.findViewById(R.id.car_registration);
            status = (TextView) view.findViewById(R.id.status);
            msg = (ImageView) view.findViewById(R.id.msg);
            call = (ImageView) view.findViewById(R.id.call);
            snapshot = view.findViewById(R.id.snapshot_btn);
            video = view.findViewById(R.id.video_btn);
            driverImage = (ImageView) view.findViewById(R.id.driver_image);
            rootLayout = (RelativeLayout) view.findViewById(R.id.root);


            // Sizes are set in sp so they follow the user's font scale; the registration line uses
            // the smaller caption size.
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            statusOld.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            type.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            miles.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
            car_registration.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getCaptionFontSize());
            status.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        }

    }

    /**
     * The given list replaces the current one by reference. notifyDataSetChanged then redraws
     * every row, and through getItemCount it also refreshes the empty view.
     */
    public void setData(List<AssignDriverModel> data) {
        mValues = new ArrayList<>();
        mValues = data;
        notifyDataSetChanged();
    }

    private View empty;

    /**
     * Setting this is optional; without it, the list never shows or hides an empty state.
     */
    public void setEmpty(View empty) {
        this.empty = empty;
    }
}
