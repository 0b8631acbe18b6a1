/*
 * Colours every match of a search string in a TextView's current text and sets the result back as
 * a SpannableString.
 */
package app.util;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 关键字高亮
 */
public class TextHighlighter {

    public static long lastTime = 0;

    /**
     * 高亮显示关键字
     *
     * @param textView 文本View
     * @param keywords 搜索关键字
     * @param color    高亮颜色
     */
    public static void highlight(final TextView textView, String keywords, int color) {
        try {
            if (TextUtils.isEmpty(keywords)) {
                return;
            }
            if (textView == null) {
                return;
            }
            CharSequence oldText = textView.getText();
            SpannableString spannableString = new SpannableString(oldText);
            // keywords is compiled as a regular expression, so characters such as '.' or '(' act
            // as pattern syntax; an invalid pattern throws, the catch absorbs it, and the text
            // stays unchanged.
            Pattern p = Pattern.compile(keywords);
            Matcher m = p.matcher(spannableString);
            while (m.find()) {
                int word_start = m.start();
                int word_end = m.end();
                // Each match gets its own span; EXCLUSIVE_EXCLUSIVE keeps text inserted at either
                // edge uncoloured.
                spannableString.setSpan(new ForegroundColorSpan(color), word_start, word_end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            textView.setText(spannableString);
        } catch (Exception e) {
        }
    }
}
