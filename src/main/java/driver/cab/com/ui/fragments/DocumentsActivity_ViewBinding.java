/*
 * Connects a DocumentsActivity to the views of its layout. The constructor looks up each required
 * view by ID, stores it in the activity's matching field, and hooks the main and update views to
 * the activity's onViewClicked. Those two clickable views are also kept here so unbind can detach
 * their listeners. unbind may run only once, and afterwards the activity's view fields are null
 * again.
 */
package driver.cab.com.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import driver.cab.com.R;
import driver.cab.com.widgets.FontButton;
import driver.cab.com.widgets.FontTextView;

public class DocumentsActivity_ViewBinding implements Unbinder {
  private DocumentsActivity target;

  /**
   * Held only so unbind can remove the click listener set on the main view. view7f0a0bd2 plays the
   * same role for the update button.
   */
  private View view7f0a0673;

  private View view7f0a0bd2;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set or the required lookups fail.
   */
  public DocumentsActivity_ViewBinding(DocumentsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DocumentsActivity_ViewBinding(final DocumentsActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an error naming the field when the ID is missing from the
    // tree or the view has another type.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", FontTextView.class);
    target.clenderIc = Utils.findRequiredViewAsType(source, R.id.clender_ic, "field 'clenderIc'", AppCompatCheckBox.class);
    target.offlineJobIndicator = Utils.findRequiredViewAsType(source, R.id.offline_job_indicator, "field 'offlineJobIndicator'", ImageView.class);
    target.appToolbarActionbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'appToolbarActionbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'recyclerView'", RecyclerView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", CircleImageView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    view = Utils.findRequiredView(source, R.id.main, "field 'main' and method 'onViewClicked'");
    target.main = Utils.castView(view, R.id.main, "field 'main'", LinearLayout.class);
    view7f0a0673 = view;
    // The debouncing listener ignores repeat clicks that arrive in quick succession, so a double
    // tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.update, "field 'update' and method 'onViewClicked'");
    target.update = Utils.castView(view, R.id.update, "field 'update'", FontButton.class);
    view7f0a0bd2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DocumentsActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.clenderIc = null;
    target.offlineJobIndicator = null;
    target.appToolbarActionbar = null;
    target.recyclerView = null;
    target.image = null;
    target.content = null;
    target.main = null;
    target.update = null;
    target.container = null;

    // Removing the listeners drops the anonymous classes' reference back to the activity.
    view7f0a0673.setOnClickListener(null);
    view7f0a0673 = null;
    view7f0a0bd2.setOnClickListener(null);
    view7f0a0bd2 = null;
  }
}
