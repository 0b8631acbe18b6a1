/*
 * SpannableStringBuilder whose style helpers wrap each appended piece in one span covering exactly
 * that piece, and whose overridden editing methods return this so calls chain. Style helpers skip
 * null or empty text. Spans use SPAN_EXCLUSIVE_EXCLUSIVE, so text added later at either edge does
 * not take on the style.
 */
package app.util;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;

public class SpanTextBuilder extends SpannableStringBuilder {
    public SpanTextBuilder() {
        super();
    }

    public SpanTextBuilder(CharSequence text) {
        super(text);
    }

    /**
     * Example: appendStrikethrough("9.9").appendBold("5") gives "9.95" with strikethrough on 0..3
     * and bold on 3..4.
     */
    public SpanTextBuilder appendStrikethrough(final CharSequence text) {
        if (!TextUtils.isEmpty(text)) {
            StrikethroughSpan span = new StrikethroughSpan();
            SpannableString ss = new SpannableString(text);
            ss.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            append(ss);
        }
        return this;
    }

    public SpanTextBuilder appendBold(final CharSequence text) {
        if (!TextUtils.isEmpty(text)) {
            StyleSpan span = new StyleSpan(android.graphics.Typeface.BOLD);
            SpannableString ss = new SpannableString(text);
            ss.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            append(ss);
        }
        return this;
    }

    public SpanTextBuilder appendColor(final CharSequence text, int color) {
        if (!TextUtils.isEmpty(text)) {
            ForegroundColorSpan span = new ForegroundColorSpan(color);
            SpannableString ss = new SpannableString(text);
            ss.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            append(ss);
        }
        return this;
    }

    /**
     * AbsoluteSizeSpan's int constructor takes the size in pixels, not sp or dp.
     */
    public SpanTextBuilder appendSize(final CharSequence text, int size) {
        if (!TextUtils.isEmpty(text)) {
            AbsoluteSizeSpan span = new AbsoluteSizeSpan(size);
            SpannableString ss = new SpannableString(text);
            ss.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            append(ss);
        }
        return this;
    }

    /**
     * Narrowing the return type keeps chained calls typed as SpanTextBuilder, so style helpers can
     * follow.
     */
    @Override
    public SpanTextBuilder append(CharSequence text) {
        super.append(text);
        return this;
    }

    @Override
    public SpanTextBuilder append(CharSequence text, int start, int end) {
        super.append(text, start, end);
        return this;
    }

    @Override
    public SpanTextBuilder append(char text) {
        super.append(text);
        return this;
    }

    @Override
    public SpanTextBuilder replace(int st, int en, CharSequence source) {
        super.replace(st, en, source);
        return this;
    }

    @Override
    public SpanTextBuilder replace(int st, int en, CharSequence source, int start, int end) {
        super.replace(st, en, source, start, end);
        return this;
    }

    /**
     * insert and delete return the wider SpannableStringBuilder type, so a chain after them cannot
     * reach the style helpers without a cast.
     */
    @Override
    public SpannableStringBuilder insert(int where, CharSequence tb, int start, int end) {
        super.insert(where, tb, start, end);
        return this;
    }

    @Override
    public SpannableStringBuilder insert(int where, CharSequence tb) {
        super.insert(where, tb);
        return this;
    }

    @Override
    public SpannableStringBuilder delete(int st, int en) {
        super.delete(st, en);
        return this;
    }
}
