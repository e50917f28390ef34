/*
 * Holds one inflated list row, caches its child views by id and offers chained setters that bind
 * data to those children. The constructor stores the holder as the row view's tag, which
 * MultiItemAdapter.getView and the static get read back when the list hands over a recycled row.
 * Those callers also write position and layoutId. Each setter finds its child through findView,
 * changes one property and returns this.
 */
package com.selnovia.wanyemarket.ui.adapter2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.util.Linkify;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

/**
 * 视图持有者
 */
public class ViewHolder {
    /**
     * Maps view ids to child views found earlier, so an id that was found is searched in the row
     * only once.
     */
    private SparseArray<View> mViews;
    private View mConvertView;
    private Context mContext;
    /**
     * Written by MultiItemAdapter and by get on reuse, so the holder reports the row it currently
     * shows.
     */
    protected int position;
    protected int layoutId;

    public ViewHolder(Context context,View convertView,ViewGroup parent,int position){
        mContext=context;
        mConvertView=convertView;
        this.position=position;
        mViews=new SparseArray<>();
        // Storing the holder as the tag is what lets a recycled row be turned back into its holder
        // without another search.
        mConvertView.setTag(this);
    }

    /**
     * Does the same create-or-reuse step as MultiItemAdapter.getView, but without the
     * onViewHolderCreated hook. A null convertView inflates layoutId into parent without attaching
     * it; otherwise the existing holder gets the new position.
     */
    public static ViewHolder get(Context context, View convertView,
                                 ViewGroup parent, int layoutId, int position) {
        ViewHolder holder = null;
        if (convertView == null) {
            View itemView = LayoutInflater.from(context).inflate(layoutId,
                    parent, false);
            holder = new ViewHolder(context, itemView, parent, position);
            holder.layoutId=layoutId;
        } else {
            holder = (ViewHolder) convertView.getTag();
            holder.position = position;
        }
        return holder;
    }

    public <T extends View> T findView(int viewId) {
        View view = mViews.get(viewId);
        // SparseArray.get returns null for an absent id, so an id whose view was not found is
        // searched again on each call.
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // The cast is unchecked: a wrong target type fails with ClassCastException where the
        // caller assigns the result.
        return (T) view;
    }

    public <T extends View> T getView(int viewId) {
        return findView(viewId);
    }

    public View getConvertView() {
        return mConvertView;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    /************************以下为辅助方法*****************************/

    /**
     * 设置TextView的值
     */
    public ViewHolder setText2(int viewId, String text) {
        TextView view = findView(viewId);
        view.setText(text);
        return this;
    }

    /**
     * 设置ImageView的资源
     */
    public ViewHolder setImageResource2(int viewId, int resId) {
        ImageView view = findView(viewId);
        view.setImageResource(resId);
        return this;
    }

    /**
     * 设置ImageView的资源
     */
    public ViewHolder setImageBitmap2(int viewId, Bitmap bm) {
        ImageView view = findView(viewId);
        view.setImageBitmap(bm);
        return this;
    }

    /**
     * 设置ImageView的资源
     */
    public ViewHolder setImageDrawable2(int viewId, Drawable drawable) {
        ImageView view = findView(viewId);
        view.setImageDrawable(drawable);
        return this;
    }

    /**
     * 设置View的背景色
     */
    public ViewHolder setBackgroundColor2(int viewId, int color) {
        View view = findView(viewId);
        view.setBackgroundColor(color);
        return this;
    }

    /**
     * 设置View的背景资源
     */
    public ViewHolder setBackgroundResource2(int viewId, int backgroundRes) {
        View view = findView(viewId);
        view.setBackgroundResource(backgroundRes);
        return this;
    }

    /**
     * 设置TextView字体颜色
     */
    public ViewHolder setTextColor2(int viewId, int textColor) {
        TextView view = (TextView) findView(viewId);
        view.setTextColor(textColor);
        return this;
    }

    /**
     * 设置TextView字体颜色
     */
    public ViewHolder setTextColorRes(int viewId, int textColorRes) {
        TextView view = (TextView) findView(viewId);
        // Resolves the color resource id to an ARGB value before setting it; a plain color value
        // passed here would be read as a resource id.
        view.setTextColor(mContext.getResources().getColor(textColorRes));
        return this;
    }

    /**
     * 设置透明度
     */
    @SuppressLint("NewApi")
    public ViewHolder setAlpha2(int viewId, float value) {
        // On API 11 and up the view's alpha is set directly.
        if (Build.VERSION.SDK_INT >= 11) {
            findView(viewId).setAlpha(value);
        } else {
            // API11以下用动画设置透明度
            AlphaAnimation alpha = new AlphaAnimation(value, value);
            // A zero-length animation with fill-after keeps the view at the given alpha on API
            // levels below 11.
            alpha.setDuration(0);
            alpha.setFillAfter(true);
            findView(viewId).startAnimation(alpha);
        }
        return this;
    }

    /**
     * 设置View可见或者隐藏
     */
    public ViewHolder setVisible(int viewId, boolean visibleOrGone) {
        // GONE hides the view without keeping its space, unlike INVISIBLE.
        findView(viewId).setVisibility(visibleOrGone ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * 设置文本可点击
     */
    public ViewHolder linkify(int viewId) {
        TextView view = findView(viewId);
        // Linkify.ALL makes web addresses, email addresses, phone numbers and map addresses
        // clickable.
        Linkify.addLinks(view, Linkify.ALL);
        return this;
    }

    /**
     * 为TextView设置样式
     */
    public ViewHolder setTypeface(Typeface typeface, int... viewsId) {
        // Applies the same typeface to every listed id; passing no ids changes nothing.
        for (int viewId : viewsId) {
            TextView view = (TextView) findView(viewId);
            view.setTypeface(typeface);
            // The OR keeps the view's existing paint flags and adds subpixel text positioning.
            view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }
        return this;
    }

    /**
     * 设置进度
     */
    public ViewHolder setProgress2(int viewId, int progress) {
        ProgressBar view = findView(viewId);
        view.setProgress(progress);
        return this;
    }

    /**
     * 设置进度
     */
    public ViewHolder setProgressWithMax(int viewId, int progress, int max) {
        ProgressBar view = findView(viewId);
        // Max is set before progress so a value above the old max is not clamped: with an old max
        // of 100, progress 150 and max 200 end at 150.
        view.setMax(max);
        view.setProgress(progress);
        return this;
    }

    /**
     * 设置最大进度值
     */
    public ViewHolder setMax2(int viewId, int max) {
        ProgressBar view = findView(viewId);
        view.setMax(max);
        return this;
    }

    /**
     * 设置rating值
     */
    public ViewHolder setRating2(int viewId, float rating) {
        RatingBar view = findView(viewId);
        view.setRating(rating);
        return this;
    }

    /**
     * 设置rating值
     */
    public ViewHolder setRatingWithMax(int viewId, float rating, int max) {
        RatingBar view = findView(viewId);
        // Uses the same order as setProgressWithMax, so the rating is not cut to the old max.
        view.setMax(max);
        view.setRating(rating);
        return this;
    }

    /**
     * 设置数据
     */
    public ViewHolder setTag2(int viewId, Object data) {
        View view = findView(viewId);
        view.setTag(data);
        return this;
    }

    /**
     * 设置数据
     */
    public ViewHolder setTagWithKey(int viewId, int key, Object data) {
        View view = findView(viewId);
        // View.setTag(int, Object) needs a key that is an application resource id and throws
        // IllegalArgumentException otherwise.
        view.setTag(key, data);
        return this;
    }

    /**
     * 设置选中
     */
    public ViewHolder setChecked2(int viewId, boolean checked) {
        // The view must implement Checkable, as a CheckBox does; otherwise the cast throws
        // ClassCastException.
        Checkable view = (Checkable) findView(viewId);
        view.setChecked(checked);
        return this;
    }

    /**
     * 设置点击回调事件
     */
    public ViewHolder setOnClickListener2(int viewId, View.OnClickListener listener) {
        View view = findView(viewId);
        view.setOnClickListener(listener);
        return this;
    }

    /**
     * 设置触摸回调事件
     */
    public ViewHolder setOnTouchListener2(int viewId, View.OnTouchListener listener) {
        View view = findView(viewId);
        view.setOnTouchListener(listener);
        return this;
    }

    /**
     * 设置长按回调事件
     */
    public ViewHolder setOnLongClickListener2(int viewId, View.OnLongClickListener listener) {
        View view = findView(viewId);
        view.setOnLongClickListener(listener);
        return this;
    }
}
