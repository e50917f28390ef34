/*
 * A button that adds nothing to the platform's Button; both constructors only pass their arguments
 * to it.
 */
package org.cj.view.Button;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The framework's button, a plain android.widget.Button.
 */
public class Button extends android.widget.Button {

    public Button(Context context) {
        super(context);
    }

    public Button(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
