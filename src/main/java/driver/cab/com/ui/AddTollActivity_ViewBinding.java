/*
 * Connects an AddTollActivity to its views, and later breaks that link. The constructor resolves
 * each required view by id under source, casts it to the field's type and assigns it to the
 * activity. The minus, plus and save buttons get debouncing listeners that pass the tapped view to
 * onViewClicked(View), while the toolbar's listener calls the no-argument onViewClicked. The four
 * clickable views are also kept here, so unbind can remove their listeners after nulling the
 * activity's fields; unbind may run only once.
 */
package driver.cab.com.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import driver.cab.com.R;
import driver.cab.com.widgets.FontButton;
import driver.cab.com.widgets.FontEditText;
import driver.cab.com.widgets.FontTextView;

public class AddTollActivity_ViewBinding implements Unbinder {
  private AddTollActivity target;

  private View minusViewRef;

  private View plusViewRef;

  private View saveViewRef;

  private View toolbarActionbarViewRef;

  /**
   * Binds against the window's decor view, so the content view must already be set;
   * AddTollActivity calls setContentView before ButterKnife.bind.
   */
  public AddTollActivity_ViewBinding(AddTollActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddTollActivity_ViewBinding(final AddTollActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an error naming the field if the id is missing under source or the
    // view has another type. The title field is not assigned here; the activity looks it up
    // itself.
    target.topTitleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'topTitleTV'", RelativeLayout.class);
    target.backbtn = Utils.findRequiredViewAsType(source, R.id.backbtn, "field 'backbtn'", ImageView.class);
    target.tapIcon = Utils.findRequiredViewAsType(source, R.id.tapIcon, "field 'tapIcon'", ImageView.class);
    // minus, plus and save share one handler in the activity, which tells them apart with a switch
    // on the view id.
    view = Utils.findRequiredView(source, R.id.minus, "field 'minus' and method 'onViewClicked'");
    target.minus = Utils.castView(view, R.id.minus, "field 'minus'", FontButton.class);
    minusViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.waitTime = Utils.findRequiredViewAsType(source, R.id.wait_time, "field 'waitTime'", FontTextView.class);
    view = Utils.findRequiredView(source, R.id.plus, "field 'plus' and method 'onViewClicked'");
    target.plus = Utils.castView(view, R.id.plus, "field 'plus'", FontButton.class);
    plusViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.toll = Utils.findRequiredViewAsType(source, R.id.toll, "field 'toll'", FontEditText.class);
    target.stops = Utils.findRequiredViewAsType(source, R.id.stops, "field 'stops'", FontEditText.class);
    target.startReading = Utils.findRequiredViewAsType(source, R.id.start_reading, "field 'startReading'", FontEditText.class);
    target.stopReading = Utils.findRequiredViewAsType(source, R.id.stop_reading, "field 'stopReading'", FontEditText.class);
    view = Utils.findRequiredView(source, R.id.save, "field 'save' and method 'onViewClicked'");
    target.save = Utils.castView(view, R.id.save, "field 'save'", FontButton.class);
    saveViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_actionbar, "field 'toolbarActionbar' and method 'onViewClicked'");
    target.toolbarActionbar = Utils.castView(view, R.id.toolbar_actionbar, "field 'toolbarActionbar'", Toolbar.class);
    toolbarActionbarViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls the no-argument overload, which is empty in the activity.
        target.onViewClicked();
      }
    });
    target.readingsLayout = Utils.findRequiredViewAsType(source, R.id.readings_layout, "field 'readingsLayout'", LinearLayout.class);
    target.updateEscortSign = Utils.findRequiredViewAsType(source, R.id.update_sign, "field 'updateEscortSign'", TextView.class);
    target.signatureImage = Utils.findRequiredViewAsType(source, R.id.signature, "field 'signatureImage'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", EditText.class);
    target.relation = Utils.findRequiredViewAsType(source, R.id.relation, "field 'relation'", EditText.class);
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.list, "field 'recycleView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AddTollActivity target = this.target;
    // A repeat call throws here because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topTitleTV = null;
    target.backbtn = null;
    target.tapIcon = null;
    target.minus = null;
    target.waitTime = null;
    target.plus = null;
    target.toll = null;
    target.stops = null;
    target.startReading = null;
    target.stopReading = null;
    target.save = null;
    target.toolbarActionbar = null;
    target.readingsLayout = null;
    target.updateEscortSign = null;
    target.signatureImage = null;
    target.name = null;
    target.relation = null;
    target.recycleView = null;

    // Detaching the listeners drops the anonymous classes that hold the activity, so these views
    // no longer keep it reachable.
    minusViewRef.setOnClickListener(null);
    minusViewRef = null;
    plusViewRef.setOnClickListener(null);
    plusViewRef = null;
    saveViewRef.setOnClickListener(null);
    saveViewRef = null;
    toolbarActionbarViewRef.setOnClickListener(null);
    toolbarActionbarViewRef = null;
  }
}
