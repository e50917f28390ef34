package com.selnovia.wanyemarket.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;

/**
 * The menu shown on a long press in a web page. For an image ({@link WebView.HitTestResult#IMAGE_TYPE})
 * it offers "view" and "save", found by {@link #findItem} under R.id.item_longclicked_viewImage
 * and R.id.item_longclicked_saveImage.
 */
public class LongClickPopupWindow extends PopupWindow {

    private final LinearLayout menu;

    public LongClickPopupWindow(Context context, int hitTestType, int width, int height) {
        super(width, height);
        menu = new LinearLayout(context);
        menu.setOrientation(LinearLayout.VERTICAL);
        menu.setBackgroundColor(0xFFFFFFFF);
        if (hitTestType == WebView.HitTestResult.IMAGE_TYPE) {
            addItem(context, R.id.item_longclicked_viewImage, "查看图片");
            addItem(context, R.id.item_longclicked_saveImage, "保存图片");
        }
        setContentView(menu);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    private void addItem(Context context, int id, String text) {
        TextView item = new TextView(context);
        item.setId(id);
        item.setText(text);
        item.setGravity(Gravity.CENTER);
        menu.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
    }

    /** The menu item with this id, or null. */
    public View findItem(int id) {
        return menu.findViewById(id);
    }
}
