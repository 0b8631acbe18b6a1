/*
 * Decorates countdown text. The delegate formatter builds the plain string. From startOffset on,
 * each run of digits then gets a DigitBadgeSpan in the primary colors and each separator character
 * its own one-character badge in the secondary colors. Spans are remembered by character index in
 * two SparseArrays, and an optional SpanListener runs last to style the prefix and the whole text.
 * setColors and setSecondaryColors belong before format, since each span copies the colors when it
 * is made.
 */
package com.calravo.chuchutui.groupbuying.countdown;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.MetricAffectingSpan;
import android.util.SparseArray;
import android.widget.TextView;

import com.priletor.basebusiness.widget.CountDownTextView;

public class CountDownSpanFormatter implements CountDownTextView.TimeFormatter {

    private int textColor;
    private int backgroundColor;
    private int secondaryTextColor;
    private int secondaryBackgroundColor;
    /**
     * Keyed by character index in the formatted text, so a cached span only fits while each format
     * yields the same layout.
     */
    private SparseArray<MetricAffectingSpan> badgeSpans;
    private SparseArray<AbsoluteSizeSpan> sizeSpans;
    /**
     * Characters before this index get no badge and are left to the listener's applyRange.
     */
    private int startOffset = 0;
    private CountDownTextView.TimeFormatter delegate;
    private SpanListener listener;
    private int spanMode;
    float padding = 0;


    public CountDownSpanFormatter(int startOffset, CountDownTextView.TimeFormatter delegate, float padding) {
        this.startOffset = startOffset;
        this.delegate = delegate;
        this.badgeSpans = new SparseArray<>();
        this.sizeSpans = new SparseArray<>();
        this.padding = padding;
    }

    @Override
    public CharSequence format(TextView v, long time) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(delegate.format(v, time));
        // Spans go on a fresh builder, so each tick starts from unstyled delegate text.
        applySpans(v.getTextSize(), spannableStringBuilder);
        return spannableStringBuilder;
    }

    // Wraps each run of digits in a badge and each separator in its own badge, caching the spans by index.
    private void applySpans(float textSize, SpannableStringBuilder text) {
        // workingStart is the index just before the current digit run, so a run covers
        // workingStart+1 up to the next separator.
        int workingStart = startOffset - 1;
        MetricAffectingSpan span = null;
        AbsoluteSizeSpan sizeSpan = null;
        float dimension = padding;
        for (int i = startOffset; i < text.length(); i++) {
            span = badgeSpans.get(i);
            sizeSpan = sizeSpans.get(i);
            // With both spans cached for index i, a digit takes its span across i and i+1 and then
            // skips i+1. Any other character takes it over itself alone, plus the size span in
            // mode 1.
            if (span != null && sizeSpan != null) {
                int next = i + 1;
                try {
                    Integer.valueOf(text.subSequence(i, next).toString());
                    text.setSpan(span, i, i + 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    i = next;
                } catch (Exception e) {
                    text.setSpan(span, i, next, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    if (spanMode == 1) {
                        text.setSpan(sizeSpan, i, next, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                }
            } else {
                int next = i + 1;
                try {
                    // A single character that parses as an integer counts as a digit; anything
                    // else throws and is handled as a separator.
                    Integer.valueOf(text.subSequence(i, next).toString());
                    // The final run has no separator after it, so it is closed at the last
                    // character with count i - workingStart.
                    if (i == text.length() - 1) {
                        span = new DigitBadgeSpan(backgroundColor, textColor, new float[]{
                                dimension, dimension, dimension, dimension, dimension}, i - workingStart);
                        text.setSpan(span,
                                workingStart + 1, next, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                } catch (Exception e) {

                    // With startOffset 0, "12:34:56" gives badges over "12", ":", "34", ":" and
                    // "56". At index 2 the run [0,2) gets count 2, the colon its own badge and
                    // workingStart becomes 2. The last run [6,8) closes at index 7 with count 7 -
                    // 5 = 2. Two separators in a row give an empty run with count 0.
                    span = new DigitBadgeSpan(backgroundColor, textColor, new float[]{
                            dimension, dimension, dimension, dimension, dimension}, i - workingStart - 1);
                    text.setSpan(span,
                            workingStart + 1, i, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    workingStart = i;
                    // A separator has zero left and right insets, so its badge hugs the character
                    // while keeping the vertical padding and the trailing gap.
                    span = new DigitBadgeSpan(secondaryBackgroundColor, secondaryTextColor, new float[]{
                            0, dimension, 0, dimension, dimension}, 1);
                    text.setSpan(span,
                            i, next, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                    if (spanMode == 1) {
                        text.setSpan(sizeSpan, i, next, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        sizeSpans.append(i, sizeSpan);
                    }
                }
                // Each visited index is recorded here, so a later format looks up badges by the
                // same positions.
                badgeSpans.append(i, span);
            }

        }
        // The listener runs after all badges so its spans are added last; applyRange is skipped
        // when there is no prefix.
        if (listener != null) {
            if (startOffset > 0) {
                listener.applyRange(0, startOffset, text);
            }
            listener.applyAll(text);
        }
    }


    public void setColors(int textColor, int backgroundColor) {
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
    }

    public void setSecondaryColors(int textColor, int backgroundColor) {
        this.secondaryTextColor = textColor;
        this.secondaryBackgroundColor = backgroundColor;
    }


    public interface SpanListener {
        void applyRange(int start, int end, SpannableStringBuilder builder);

        void applyAll(SpannableStringBuilder builder);
    }
}
