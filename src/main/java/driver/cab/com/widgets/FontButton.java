/*
 * A Button that applies the font named by Fonts.helviteca in every constructor, while keeping
 * whatever style the layout or theme gave it.
 */
package driver.cab.com.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import driver.cab.com.utils.FontUtils;
import driver.cab.com.utils.Fonts;

/**
 * A Button in the app's font; screens set its size from the user's font setting.
 */
public class FontButton extends AppCompatButton {

    public FontButton(Context context) {
        super(context);
        init();
    }

    public FontButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FontButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The font is skipped in the layout editor's preview, where FontUtils is not called.
        if (!isInEditMode()) {
            // The current typeface's style, or 0 (normal) when there is none, is passed back so
            // that a bold button stays bold in the new font.
            setTypeface(FontUtils.getTypeface(getContext(), Fonts.helviteca.getName()), getTypeface() == null ? 0 : getTypeface().getStyle());
        }
    }
}
