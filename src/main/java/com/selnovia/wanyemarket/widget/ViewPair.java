/*
 * Holds two private View fields, with no constructor, accessors or behavior.
 */
package com.selnovia.wanyemarket.widget;

import android.view.View;

public class ViewPair {
    private View firstView;
    private View secondView;
}
