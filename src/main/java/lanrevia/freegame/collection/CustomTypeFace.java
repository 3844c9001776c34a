/*
 * A text span that applies one given Typeface both when text is drawn and when it is measured, so
 * the measured width matches what is drawn. Any bold or italic that the paint's previous typeface
 * had, and that the new one lacks, is imitated with fake bold and a skew.
 */
package lanrevia.freegame.collection;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/** A span that draws and measures its text in the given typeface (used for menu titles). */
public class CustomTypeFace extends TypefaceSpan {
    private final Typeface newType;

    public CustomTypeFace(String family, Typeface type) {
        super(family);
        newType = type;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        applyCustomTypeFace(ds, newType);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyCustomTypeFace(paint, newType);
    }

    /**
     * Example: the old typeface is BOLD_ITALIC (3) and the new one is BOLD (1), so fake = 3 & ~1 =
     * 2, and only italic is faked, by a skew of -0.25. A paint with no typeface counts as style 0
     * and fakes nothing.
     */
    private static void applyCustomTypeFace(Paint paint, Typeface tf) {
        int oldStyle = paint.getTypeface() == null ? 0 : paint.getTypeface().getStyle();
        int fake = oldStyle & ~tf.getStyle();
        if ((fake & Typeface.BOLD) != 0)
            paint.setFakeBoldText(true);
        if ((fake & Typeface.ITALIC) != 0)
            paint.setTextSkewX(-0.25f);
        paint.setTypeface(tf);
    }
}
