package org.cj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The framework's text field for search boxes, a plain EditText.
 */
public class ClearEditText extends EditText {

    public ClearEditText(Context context) {
        super(context);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
