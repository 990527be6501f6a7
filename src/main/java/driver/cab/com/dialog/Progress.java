/*
 * Builds a title-less, non-cancelable Dialog in code that holds a spinner and a text message, and
 * shows or hides it on request. make must be called before the other methods; until then show,
 * dismiss and setMessage do nothing because their fields are still null. After one make, the same
 * instance can be shown and dismissed again and again.
 */
package driver.cab.com.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import driver.cab.com.R;

/**
 * The "please wait" dialog shown while a request runs: a spinner and a message, not cancelable.
 */
public class Progress {

    private Dialog dialog;
    private TextView message;

    public void make(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // Converts 16dp to pixels; for example, a density of 2.0 gives 32 px of padding on every
        // side and before the message.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        layout.setBackgroundColor(Color.WHITE);
        layout.addView(new ProgressBar(context));
        message = new TextView(context);
        message.setTextColor(Color.BLACK);
        message.setPadding(pad, 0, 0, 0);
        message.setText(R.string.please_wait);
        layout.addView(message);
        dialog.setContentView(layout);
        // A transparent window background lets only the white layout show, not the default dialog
        // frame.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public void setMessage(String text) {
        if (message != null) {
            message.setText(text);
        }
    }

    public void setProgressText(String text) {
        setMessage(text);
    }

    // Shown only while its screen is alive.
    public void show() {
        // Returns early when make was never called or the dialog is already up, so repeated show
        // calls do not stack.
        if (dialog == null || dialog.isShowing()) {
            return;
        }
        Context context = dialog.getContext();
        // Unwraps ContextWrapper layers until it reaches an Activity or a context that is not a
        // wrapper, so the finishing check below still works when the dialog was built from a
        // wrapped context.
        while (context instanceof android.content.ContextWrapper && !(context instanceof Activity)) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        // Showing a dialog over a finishing activity can raise a window token error, so the call
        // is dropped in that case.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    // Called when the screen goes away, so the dialog does not outlive it.
    public void stopTimer() {
        dismiss();
    }
}
