/*
 * Binds the title, toolbar, picture and update button into UploadProfilePictureActivity, failing
 * at bind time if any id is missing or has another type. Debounced clicks on the update button are
 * forwarded to onViewClicked. The picture's own click listener is set by the activity in onCreate,
 * not here. view7f0a0bd2 keeps the button so unbind can remove its listener, and unbind clears all
 * four fields and throws if called twice.
 */
package driver.cab.com.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import driver.cab.com.R;
import driver.cab.com.widgets.FontButton;
import driver.cab.com.widgets.FontTextView;

public class UploadProfilePictureActivity_ViewBinding implements Unbinder {
  private UploadProfilePictureActivity target;

  private View view7f0a0bd2;

  @UiThread
  public UploadProfilePictureActivity_ViewBinding(UploadProfilePictureActivity target) {
    // Searches the whole window from its decor view, so setContentView must run before binding, as
    // onCreate does.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UploadProfilePictureActivity_ViewBinding(final UploadProfilePictureActivity target,
      View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", FontTextView.class);
    target.appToolbarActionbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'appToolbarActionbar'", Toolbar.class);
    target.pic = Utils.findRequiredViewAsType(source, R.id.pic, "field 'pic'", CircleImageView.class);
    view = Utils.findRequiredView(source, R.id.update, "field 'update' and method 'onViewClicked'");
    target.update = Utils.castView(view, R.id.update, "field 'update'", FontButton.class);
    view7f0a0bd2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UploadProfilePictureActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.appToolbarActionbar = null;
    target.pic = null;
    target.update = null;

    // The listener is removed through the kept reference before that reference is nulled.
    view7f0a0bd2.setOnClickListener(null);
    view7f0a0bd2 = null;
  }
}
