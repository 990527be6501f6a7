/*
 * Shows a list of drivers for assignment, filling each row from an AssignDriverModel with name,
 * status dot, trip count, car details, photo and optional distances. Display flags are set through
 * public setters, and rows read them on their next bind. Taps on a row's forward, special-rate and
 * Google-miles views are passed to the abstract onClickListner, tagged "FWD_NORMAL", "FWD" or
 * "MILES", so a subclass decides what each action does. A row tap is handled here and opens the
 * driver's active trips, but only for a dispatcher.
 */
package driver.cab.com.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import driver.cab.com.R;
import driver.cab.com.communication.models.AssignDriverModel;
import driver.cab.com.utils.ActivityUtils;
import driver.cab.com.utils.UserData;
import driver.cab.com.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The class is abstract so that every user must supply onClickListner. The list passed in is kept
 * by reference, so later changes to it show up once the adapter is notified.
 */
public abstract class MyAssignDriverListRecyclerViewAdapter extends RecyclerView.Adapter<MyAssignDriverListRecyclerViewAdapter.ViewHolder> {

    /**
     * These flags are read only in onBindViewHolder. Their setters do not call
     * notifyDataSetChanged, so rows already on screen keep their old look until they are bound
     * again.
     */
    private boolean showSpecialRateFwd, showMiles;
    private List<AssignDriverModel> mValues;
    /**
     * The status dot is shown by default, and showIndicator hides it for every row.
     */
    private boolean isShowIndicator = true;

    public MyAssignDriverListRecyclerViewAdapter(List<AssignDriverModel> mValues) {
        this.mValues = mValues;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_assigndriverlist, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Each branch below sets visibility, text or image both ways, because a recycled holder
        // still carries whatever the previous driver's row left in it.
        holder.mItem = mValues.get(position);
        if (showMiles) {
            // 9999.0 marks an unknown distance
            if (mValues.get(position).getMiles() != 9999.0) {
                String twoDigitsMiles = Utils.roundTwoDigits(mValues.get(position).getMiles());
                holder.miles.setText(", " + twoDigitsMiles + " Miles");
                holder.miles.setVisibility(View.VISIBLE);
            } else {
                holder.miles.setVisibility(View.GONE);
            }
        } else {
            holder.miles.setVisibility(View.GONE);
        }
        holder.name.setText(mValues.get(position).getDisplayName());
        // Only the first status entry decides the colour: "online" gives green, "buzy" gives red,
        // and any other value gives black.
        if (mValues.get(position).getStatus().get(0).equalsIgnoreCase("online")) {
            holder.statusView.setBackgroundResource(R.drawable.circle_green);
        } else if (mValues.get(position).getStatus().get(0).equalsIgnoreCase("buzy")) {
            holder.statusView.setBackgroundResource(R.drawable.circle_red);
        } else {
            holder.statusView.setBackgroundResource(R.drawable.circle_black);
        }
        // For example, 3 active trips gives "3 Trips", and 0 clears the text so a recycled row
        // does not keep another driver's count.
        if (mValues.get(position).getActiveTrips() > 0) {
            holder.status.setText(mValues.get(position).getActiveTrips() + " Trips");
        } else {
            holder.status.setText("");
        }
        // The radio button is always hidden here, yet its checked state is still kept in step with
        // isSelected below.
        holder.selection.setVisibility(View.GONE);
        holder.fwd.setVisibility(View.VISIBLE);
        if (showSpecialRateFwd) {
            holder.specialRateFwd.setVisibility(View.VISIBLE);
        } else {
            holder.specialRateFwd.setVisibility(View.GONE);
        }
        holder.fwd.setImageResource(R.drawable.ic_mini_fwd);
        holder.type.setText(mValues.get(position).getDriverCar());
        holder.carRegistration.setText(mValues.get(position).getDriverCarModel() + " " + mValues.get(position).getDriverCarNumber());
        // A null or empty URL cancels any pending Picasso load into this ImageView and clears it,
        // so a late load cannot put another driver's photo into a reused row.
        if (mValues.get(position).getProfileImageURL() != null && mValues.get(position).getProfileImageURL().length() > 0) {
            Picasso.get().load(mValues.get(position).getProfileImageURL()).
                    placeholder(R.drawable.profile_pic)
                    .into(holder.driverImage);
        } else {
            Picasso.get().cancelRequest(holder.driverImage);
            holder.driverImage.setImageDrawable(null);
        }
        if (mValues.get(position).isSelected()) {
            holder.selection.setChecked(true);
        } else {
            holder.selection.setChecked(false);
        }
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row tap does nothing unless the logged-in profile's role is "dispatcher" and
                // the driver has at least one active trip.
                if (UserData.getProfileInfo(holder.itemView.getContext()).getProfileRole().equalsIgnoreCase("dispatcher")) {
                    if (mValues.get(position).getActiveTrips() > 0) {
                        ActivityUtils.startActiveDriverTripsActivity(holder.itemView.getContext(), mValues.get(position).get_id(), mValues.get(position).getDisplayName());
                    }
                }
            }
        });
        holder.fwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener uses the position captured when the row was bound, not the holder's
                // current adapter position.
                onClickListner(position, mValues.get(position), "FWD_NORMAL");
            }
        });
        holder.specialRateFwd.setOnClickListener(v -> onClickListner(position, mValues.get(position), "FWD"));

        if (isShowIndicator) {
            holder.statusView.setVisibility(View.VISIBLE);
        } else {
            holder.statusView.setVisibility(View.GONE);
        }
        // The view is always shown. It holds a stored distance when the model has one, and
        // otherwise a prompt string that doubles as the "not yet requested" marker.
        holder.googleMiles.setVisibility(View.VISIBLE);
        if (mValues.get(position).getGoogleMiles() != null && mValues.get(position).getGoogleMiles().length() > 0) {
            holder.googleMiles.setText(mValues.get(position).getGoogleMiles());
        }else{
            holder.googleMiles.setText(holder.itemView.getContext().getResources().getString(R.string.see_gogle_miles));
        }
        holder.googleMiles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only request miles while the placeholder text is still shown
                if (holder.googleMiles.getText().toString().equalsIgnoreCase(holder.itemView.getContext().getResources().getString(R.string.see_gogle_miles))) {
                    // Once a real distance has replaced the prompt text, taps on this view stop
                    // sending "MILES".
                    onClickListner(position, mValues.get(position), "MILES");
                }
            }
        });

    }

    public void showMiles(boolean show) {
        this.showMiles = show;
    }

    public void showSpecialRateFwd(boolean showSpecialRateFwd) {
        this.showSpecialRateFwd = showSpecialRateFwd;
    }

    /**
     * The given list becomes the adapter's data by reference, and every row is redrawn.
     */
    public void setFilter(List<AssignDriverModel> driverData) {
        mValues = new ArrayList<>();
        mValues = driverData;
        notifyDataSetChanged();
    }

    /**
     * Unlike the other flag setters, this one redraws all rows right away.
     */
    public void showIndicator(boolean b) {
        this.isShowIndicator = b;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Called with the row position, its model and an action flag: "FWD_NORMAL" for the forward
     * icon, "FWD" for the special-rate button and "MILES" for the distance prompt.
     */
    public abstract void onClickListner(int position, AssignDriverModel assignDriverModel, String flag);

    /**
     * Looks up each row view once when the holder is created, so binding does no findViewById
     * calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView name, miles, status, type, carRegistration, specialRateFwd, googleMiles;
        public final View statusView;
        public AssignDriverModel mItem;
        public final ImageView driverImage;
        public RelativeLayout rootLayout;
        public RadioButton selection;
        public ImageView fwd;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            statusView = view.findViewById(R.id.status_view);
            name = view.findViewById(R.id.name);
            miles = view.findViewById(R.id.miles);
            carRegistration = view.findViewById(R.id.car_registration);
            type = view.findViewById(R.id.type);
            googleMiles = view.findViewById(R.id.google_miles);
            specialRateFwd = view.findViewById(R.id.special_rate_fwd);
            status = view.findViewById(R.id.status);
            driverImage = view.findViewById(R.id.driver_image);
            rootLayout = view.findViewById(R.id.root);
            selection = view.findViewById(R.id.selected);
            fwd = view.findViewById(R.id.call);
        }

    }
}
