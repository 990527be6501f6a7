/*
 * Fills MainScreenActivity's drawer-header view fields from a view tree and clears them again. The
 * one-argument constructor binds against the activity's decor view. The two-argument one looks up
 * each id under source; a missing view, or a view of another type, makes the lookup throw with the
 * field's name in the message. unbind nulls every bound field and the stored target, so a second
 * call throws.
 */
package driver.cab.com.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import driver.cab.com.R;
import driver.cab.com.widgets.FontTextView;

public class MainScreenActivity_ViewBinding implements Unbinder {
  private MainScreenActivity target;

  public MainScreenActivity_ViewBinding(MainScreenActivity target) {
    // The decor view is the window's root, so every id in the activity's content layout is
    // reachable from it.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds the drawer header: profile picture, name, vehicle, status switch and its progress.
   */
  public MainScreenActivity_ViewBinding(MainScreenActivity target, View source) {
    this.target = target;

    target.editProfile = Utils.findRequiredViewAsType(source, R.id.edit_profile, "field 'editProfile'", RelativeLayout.class);
    target.userPic = Utils.findRequiredViewAsType(source, R.id.user_pic, "field 'userPic'", CircleImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", FontTextView.class);
    target.company = Utils.findRequiredViewAsType(source, R.id.company, "field 'company'", FontTextView.class);
    target.cab = Utils.findRequiredViewAsType(source, R.id.cab, "field 'cab'", FontTextView.class);
    target.number = Utils.findRequiredViewAsType(source, R.id.number, "field 'number'", FontTextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.available = Utils.findRequiredViewAsType(source, R.id.available, "field 'available'", FontTextView.class);
    target.activeStatus = Utils.findRequiredViewAsType(source, R.id.active_status, "field 'activeStatus'", ImageView.class);
  }

  @Override
  public void unbind() {
    MainScreenActivity target = this.target;
    // target is set to null just below, so this guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields means the activity no longer holds these views after unbinding.
    target.editProfile = null;
    target.userPic = null;
    target.name = null;
    target.company = null;
    target.cab = null;
    target.number = null;
    target.progressBar = null;
    target.available = null;
    target.activeStatus = null;
  }
}
