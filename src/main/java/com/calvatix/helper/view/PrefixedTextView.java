/*
 * Text view that puts a prefix, read from its first styled attribute, in front of every text it is
 * given.
 */
package com.calvatix.helper.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.calvatix.helper.R;

public class PrefixedTextView extends TextView {

    private CharSequence prefix;

    private static boolean isEmpty(CharSequence cs) {
        return cs == null || "".equals(cs);
    }

    public PrefixedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PrefixedTextView);
        prefix = ta.getString(0);
        ta.recycle();
        // The superclass constructor set the XML text while prefix was still null, so the text is
        // set again here to add the prefix.
        if(!isEmpty(prefix))
            setText(getText());
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        CharSequence pre = prefix;
        StringBuffer sb = new StringBuffer();
        if(!isEmpty(pre))
            sb.append(pre);
        if(!isEmpty(text))
            sb.append(text);
        // Always passes a plain String; with neither part present, it is empty.
        super.setText(sb.toString(), type);
    }
}
