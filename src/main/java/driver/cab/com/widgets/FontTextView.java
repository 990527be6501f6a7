/*
 * Gives a TextView the app font: all three constructors run init after super, so the typeface is
 * swapped only after the XML attributes, including any text style, have been applied.
 */
package driver.cab.com.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import driver.cab.com.utils.FontUtils;
import driver.cab.com.utils.Fonts;

/**
 * A TextView in the app's font; screens set its size from the user's font setting.
 */
public class FontTextView extends AppCompatTextView {

    public FontTextView(Context context) {
        super(context);
        init();
    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inside the layout editor preview the default typeface stays, since no font is loaded
        // there.
        if (!isInEditMode()) {
            // The current style, or 0 (Typeface.NORMAL) when no typeface exists yet, is passed on,
            // so bold or italic text keeps its style in the app font.
            setTypeface(FontUtils.getTypeface(getContext(), Fonts.helviteca.getName()), getTypeface() == null ? 0 : getTypeface().getStyle());
        }
    }
}
