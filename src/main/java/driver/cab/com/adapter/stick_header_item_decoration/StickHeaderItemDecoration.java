/*
 * After the list draws its rows, onDrawOver finds the top visible child's adapter position and
 * asks StickyHeaderInterface for the position of its section header. It then inflates and binds a
 * fresh header view, measures it to the list's width, and draws it at the top. If the child
 * spanning the header's bottom edge is itself a header, the canvas is shifted up so the incoming
 * header pushes the current one off. fixLayoutSize stores the measured height in
 * stickyHeaderHeight, which getChildInContact reads, so measuring must come before the contact
 * search.
 */
package driver.cab.com.adapter.stick_header_item_decoration;

import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws the header of the first visible row's section over the top of the list, pushed up by the
 * next header as it scrolls in.
 */
public class StickHeaderItemDecoration extends RecyclerView.ItemDecoration {

    private final StickyHeaderInterface listener;
    /**
     * Written on each draw by fixLayoutSize and read by getChildInContact; it is 0 until the first
     * measurement.
     */
    private int stickyHeaderHeight;

    public StickHeaderItemDecoration(@NonNull StickyHeaderInterface listener) {
        this.listener = listener;
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        View topChild = parent.getChildAt(0);
        // With no children there is nothing to stick.
        if (topChild == null) {
            return;
        }
        int topChildPosition = parent.getChildAdapterPosition(topChild);
        // A child that is being removed or animated out has no adapter position, so nothing is
        // drawn on that frame.
        if (topChildPosition == RecyclerView.NO_POSITION) {
            return;
        }
        int headerPos = listener.getHeaderPositionForItem(topChildPosition);
        View currentHeader = getHeaderViewForItem(headerPos, parent);
        fixLayoutSize(parent, currentHeader);
        // The header is laid out from y = 0, so its bottom equals its measured height, which is
        // the line where the next header makes contact.
        int contactPoint = currentHeader.getBottom();
        View childInContact = getChildInContact(parent, contactPoint, headerPos);
        // Saving and restoring the canvas keeps the translation from reaching anything drawn after
        // this decoration.
        c.save();
        if (childInContact != null && listener.isHeader(parent.getChildAdapterPosition(childInContact))) {
            // For example, with a 60 px header and the next header's top at 40, the shift is -20:
            // the sticky header is drawn from -20 to 40 and ends exactly where the next one
            // begins.
            c.translate(0, childInContact.getTop() - currentHeader.getHeight());
        }
        currentHeader.draw(c);
        c.restore();
    }

    private View getHeaderViewForItem(int headerPosition, RecyclerView parent) {
        // A new view is inflated and bound on every frame; nothing is cached between draws.
        View header = LayoutInflater.from(parent.getContext()).inflate(listener.getHeaderLayout(headerPosition), parent, false);
        listener.bindHeaderData(header, headerPosition);
        return header;
    }

    private View getChildInContact(RecyclerView parent, int contactPoint, int currentHeaderPos) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int heightTolerance = 0;
            if (currentHeaderPos != i && listener.isHeader(parent.getChildAdapterPosition(child))) {
                // For a header child, this shifts its bottom by the difference between the sticky
                // height and its own height, so it is treated as if it had the sticky header's
                // height. For example, sticky 60 and child 40 give +20.
                heightTolerance = stickyHeaderHeight - child.getHeight();
            }
            // The tolerance applies only to children whose top is below the list's top edge.
            int childBottomPosition = child.getTop() > 0 ? child.getBottom() + heightTolerance : child.getBottom();
            // Picks the child whose span covers the contact point: its top is at or above that
            // point and its bottom is strictly below it.
            if (childBottomPosition > contactPoint && child.getTop() <= contactPoint) {
                return child;
            }
        }
        return null;
    }

    private void fixLayoutSize(ViewGroup parent, View view) {
        // The width is fixed to the list's width, and the height is left unspecified so the header
        // takes its natural wrapped height.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);
        // getChildMeasureSpec subtracts the list's padding and applies the header's own layout
        // params. The header therefore needs layout params, which the inflate call with a parent
        // supplies.
        int childWidth = ViewGroup.getChildMeasureSpec(widthSpec, parent.getPaddingLeft() + parent.getPaddingRight(), view.getLayoutParams().width);
        int childHeight = ViewGroup.getChildMeasureSpec(heightSpec, parent.getPaddingTop() + parent.getPaddingBottom(), view.getLayoutParams().height);
        view.measure(childWidth, childHeight);
        // Lays the header out at the origin. The assignment inside the call records the height for
        // getChildInContact.
        view.layout(0, 0, view.getMeasuredWidth(), stickyHeaderHeight = view.getMeasuredHeight());
    }

    /**
     * getHeaderPositionForItem must return a valid header position for any item, because its
     * result is inflated and bound unchecked.
     */
    public interface StickyHeaderInterface {

        int getHeaderPositionForItem(int itemPosition);

        int getHeaderLayout(int headerPosition);

        void bindHeaderData(View header, int headerPosition);

        boolean isHeader(int itemPosition);
    }
}
