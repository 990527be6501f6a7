/*
 * Draws text in a font loaded from the app's assets. getTypeface loads each asset font once into a
 * static cache keyed by its asset path, and getStyledTitle wraps a whole title in a span that sets
 * that typeface on the text paint.
 */
package driver.cab.com.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import java.util.HashMap;
import java.util.Map;

public class FontUtils {

    private static final Map<String, Typeface> cache = new HashMap<>();

    // Typefaces are loaded from the assets once and kept.
    public static Typeface getTypeface(Context context, String name) {
        Typeface typeface = cache.get(name);
        if (typeface == null) {
            // A name that is not an asset makes createFromAsset throw, so nothing is cached for
            // it.
            typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), name);
            cache.put(name, typeface);
        }
        return typeface;
    }

    public static SpannableString getStyledTitle(Context context, int title, String fontName) {
        return getStyledTitle(context, context.getString(title), fontName);
    }

    // An action bar title drawn in the given asset font.
    public static SpannableString getStyledTitle(Context context, CharSequence title, String fontName) {
        // A null title becomes empty text, so the span covers zero characters.
        SpannableString s = new SpannableString(title == null ? "" : title);
        s.setSpan(new TypefaceSpan(getTypeface(context, fontName)), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return s;
    }

    /**
     * Overrides both the measure and the draw state so the text is measured in the same font it is
     * drawn in; with only the draw state, widths would come from the default font.
     */
    private static class TypefaceSpan extends MetricAffectingSpan {
        private final Typeface typeface;

        TypefaceSpan(Typeface typeface) {
            this.typeface = typeface;
        }

        @Override
        public void updateMeasureState(TextPaint p) {
            p.setTypeface(typeface);
        }

        @Override
        public void updateDrawState(TextPaint tp) {
            tp.setTypeface(typeface);
        }
    }
}
