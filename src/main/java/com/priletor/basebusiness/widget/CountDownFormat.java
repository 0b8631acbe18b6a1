package com.priletor.basebusiness.widget;

import android.widget.TextView;

/**
 * Formats the time left by a pattern: a run of d, H, m or s stands for the days, hours, minutes or
 * seconds, padded with zeros to the run's length (a digit before the run gives that length
 * instead, so "1d" is the days unpadded); anything else is kept as it is. "1d天HH时mm分" shows
 * 1 day 2 hours 3 minutes as "1天02时03分".
 */
public class CountDownFormat implements CountDownTextView.TimeFormatter {
    private final String pattern;

    public CountDownFormat(String pattern) {
        this.pattern = pattern;
    }

    @Override
    public CharSequence format(TextView v, long millisLeft) {
        long seconds = millisLeft / 1000;
        StringBuilder text = new StringBuilder();
        int i = 0;
        while (i < pattern.length()) {
            int start = i;
            int width = -1;
            if (Character.isDigit(pattern.charAt(i)) && i + 1 < pattern.length() && "dHms".indexOf(pattern.charAt(i + 1)) >= 0) {
                width = pattern.charAt(i) - '0';
                start = ++i;
            }
            char c = pattern.charAt(i);
            int unit = "dHms".indexOf(c);
            if (unit < 0) {
                text.append(c);
                i++;
                continue;
            }
            while (i < pattern.length() && pattern.charAt(i) == c) {
                i++;
            }
            long value = unit == 0 ? seconds / 86400 : unit == 1 ? seconds / 3600 % 24 : unit == 2 ? seconds / 60 % 60 : seconds % 60;
            String digits = String.valueOf(value);
            for (int pad = (width < 0 ? i - start : width) - digits.length(); pad > 0; pad--) {
                text.append('0');
            }
            text.append(digits);
        }
        return text.toString();
    }
}
