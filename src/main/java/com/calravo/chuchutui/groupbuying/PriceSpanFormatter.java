/*
 * Builds a styled price string. A currency symbol from resources is prepended when the price lacks
 * one. AbsoluteSizeSpans are then set by position: the symbol gets a fixed 16dip, and the parts
 * before and after each decimal point get the two sizes the caller passes. A range written with
 * "-" is split so each side's integer and decimal parts are sized separately.
 */
package com.calravo.chuchutui.groupbuying;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;

import com.calravo.chuchutui.R;
import com.calravo.core.utils.check.CheckUtils;

public class PriceSpanFormatter {
    private AbsoluteSizeSpan sizeSpan;
    private String rmbSymbol = "";

    public PriceSpanFormatter(Context context) {
        CheckUtils.checkNotNull(context, "context can't be null.");
        sizeSpan = new AbsoluteSizeSpan(
                context.getResources().getDimensionPixelSize(R.dimen.font_11_sp));
        rmbSymbol = context.getResources().getString(R.string.rmb_symbol);
    }

    /**
     * Returns "" for null or empty input. Both sizes are dip, since every span passes true for the
     * dip flag. smallTextSize goes on digits before a dot and bigertextSize on the dot and what
     * follows.
     */
    public CharSequence formatPrice(String price, int smallTextSize, int bigertextSize) {
        if (TextUtils.isEmpty(price)) {
            return "";
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // Only the first character of the price is compared with the symbol, so a price already
        // starting with it is not given a second one.
        if (!price.subSequence(0, 1).toString().equals(rmbSymbol)) {
            spannableStringBuilder.append(rmbSymbol);
        }
        spannableStringBuilder.append(price);
        // The symbol range is sized by this fixed 16dip span, which replaces the one built in the
        // constructor.
        sizeSpan = new AbsoluteSizeSpan(16, true);
        String s = spannableStringBuilder.toString();
        // callen is the first dot and rentenStart the first dash, both -1 when absent; the
        // positions below index into s, which holds the same text as the builder.
        int callen = s.indexOf(".");
        int rentenStart = s.indexOf("-");
        spannableStringBuilder.setSpan(sizeSpan, 0, rmbSymbol.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // With a one-character symbol S, "12.50" becomes S12.50 and callen is 3, so "12" gets the
        // small size and ".50" the bigger one. A price with no dot keeps only the symbol span.
        if (s.contains(".") && !s.contains("-")) {
                spannableStringBuilder.setSpan(new AbsoluteSizeSpan(smallTextSize, true),
                        rmbSymbol.length(), callen,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(new AbsoluteSizeSpan(bigertextSize, true), callen,
                        s.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (s.contains(".") && s.contains("-")) {
            // rentdot is the first dot at or after the dash; for S10.5-20.8, callen is 3,
            // rentenStart 5 and rentdot 8.
            int rentdot = s.indexOf(".", rentenStart);
            //双价带小数点
            if (rentdot > 0 && callen != rentdot) {
                // Continuing S10.5-20.8: "10" is small, ".5-" is big (the dash goes with the first
                // decimals), "20" is small and ".8" is big.
                spannableStringBuilder.setSpan(new AbsoluteSizeSpan(smallTextSize, true),
                        rmbSymbol.length(), callen,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(
                        new AbsoluteSizeSpan(bigertextSize, true), callen, rentenStart + 1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(
                        new AbsoluteSizeSpan(smallTextSize, true), rentenStart + 1, rentdot,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(
                        new AbsoluteSizeSpan(bigertextSize, true), rentdot, s.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            //双价不带小数点
            else if (rentdot == -1 && callen != rentdot) {
                // Only the first side has a dot, as in S10.5-20: "10" is small, ".5-" big and "20"
                // small.
                spannableStringBuilder.setSpan(new AbsoluteSizeSpan(smallTextSize, true),
                        rmbSymbol.length(), callen,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(
                        new AbsoluteSizeSpan(bigertextSize, true), callen, rentenStart + 1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(
                        new AbsoluteSizeSpan(smallTextSize, true), rentenStart + 1, s.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (rentdot > 0 && callen == rentdot) {
                // Only the second side has a dot, so callen and rentdot are the same index, as in
                // S10-20.8: "10-20" is small and ".8" big.
                spannableStringBuilder.setSpan(new AbsoluteSizeSpan(smallTextSize, true),
                        rmbSymbol.length(), callen,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(new AbsoluteSizeSpan(bigertextSize, true), callen,
                        s.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableStringBuilder;
    }
}
