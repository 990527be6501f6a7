/*
 * Binds a DispatcherDashboardFragmentNew to the views in an inflated layout and wires three of
 * those views to its single onViewClicked handler. The constructor fills the fragment's view
 * fields by id, then attaches a click listener to each clickable view. It keeps its own references
 * to those clickable views so that unbind can detach the listeners later. unbind must run once,
 * after the constructor, and a second call throws.
 */
package driver.cab.com.DispatcherModule.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import driver.cab.com.R;
import driver.cab.com.widgets.FontTextView;

public class DispatcherDashboardFragmentNew_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind also uses it as the already-unbound flag.
   */
  private DispatcherDashboardFragmentNew target;

  /**
   * Held only so unbind can detach the listener; the fragment's own futureCard field is cleared
   * separately.
   */
  private View futureCard;

  private View create_nemt_trip;

  private View seekBarCardView;

  public DispatcherDashboardFragmentNew_ViewBinding(DispatcherDashboardFragmentNew target,
      View source) {
    this.target = target;

    View view;
    target.topCounter = Utils.findRequiredViewAsType(source, R.id.top_counter, "field 'topCounter'", FontTextView.class);
    target.topCounterStatus = Utils.findRequiredViewAsType(source, R.id.top_counter_status, "field 'topCounterStatus'", FontTextView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'seekBar'", SeekBar.class);
    target.seekBarCard = Utils.findRequiredViewAsType(source, R.id.seek_bar_card, "field 'seekBarCard'", CardView.class);
    // The raw view is fetched first and cast afterwards, because the same instance is needed both
    // for the typed fragment field and for the listener and this private reference.
    view = Utils.findRequiredView(source, R.id.future_card, "field 'futureCard' and method 'onViewClicked'");
    target.futureCard = Utils.castView(view, R.id.future_card, "field 'futureCard'", CardView.class);
    futureCard = view;
    // The anonymous listener holds the fragment, so the view keeps the fragment reachable until
    // unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.main = Utils.findRequiredViewAsType(source, R.id.main, "field 'main'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.today_status = Utils.findRequiredViewAsType(source, R.id.today_status, "field 'today_status'", FontTextView.class);
    view = Utils.findRequiredView(source, R.id.create_nemt_trip, "field 'create_nemt_trip' and method 'onViewClicked'");
    target.create_nemt_trip = Utils.castView(view, R.id.create_nemt_trip, "field 'create_nemt_trip'", Button.class);
    create_nemt_trip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.progress_view = Utils.findRequiredViewAsType(source, R.id.progress_view, "field 'progress_view'", RelativeLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
    // This view has no fragment field, only a click binding, so this private reference is the only
    // handle unbind has on it.
    view = Utils.findRequiredView(source, R.id.seek_bar_card_view, "method 'onViewClicked'");
    seekBarCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    DispatcherDashboardFragmentNew target = this.target;
    // Nulling this.target before the clearing below means that a repeated unbind stops here
    // instead of touching views that are already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topCounter = null;
    target.topCounterStatus = null;
    target.seekBar = null;
    target.seekBarCard = null;
    target.futureCard = null;
    target.main = null;
    target.recyclerView = null;
    target.today_status = null;
    target.create_nemt_trip = null;
    target.progress_view = null;
    target.progressBar = null;

    // Clearing listeners breaks the view-to-fragment reference held by each listener, which the
    // field nulling above cannot do.
    futureCard.setOnClickListener(null);
    futureCard = null;
    create_nemt_trip.setOnClickListener(null);
    create_nemt_trip = null;
    seekBarCardView.setOnClickListener(null);
    seekBarCardView = null;
  }
}
