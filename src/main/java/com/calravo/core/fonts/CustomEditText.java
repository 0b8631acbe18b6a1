/*
 * An EditText that adds nothing; its only constructor takes attributes, for use from layout XML.
 */
package com.calravo.core.fonts;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class CustomEditText extends EditText {
	public CustomEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
