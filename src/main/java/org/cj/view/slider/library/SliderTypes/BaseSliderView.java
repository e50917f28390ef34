package org.cj.view.slider.library.SliderTypes;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * One slide of a {@link org.cj.view.slider.library.SliderLayout}: an image loaded from a url.
 * Setters return the slide so that they chain.
 */
public abstract class BaseSliderView {

    public enum ScaleType {
        Fit(ImageView.ScaleType.FIT_XY),
        CenterCrop(ImageView.ScaleType.CENTER_CROP),
        CenterInside(ImageView.ScaleType.CENTER_INSIDE);

        final ImageView.ScaleType imageScaleType;

        ScaleType(ImageView.ScaleType imageScaleType) {
            this.imageScaleType = imageScaleType;
        }
    }

    public interface OnSliderClickListener {
        void onSliderClick(BaseSliderView slider);
    }

    protected final Context context;
    private String url;
    private ScaleType scaleType = ScaleType.Fit;
    private int placeholder;
    private OnSliderClickListener listener;

    protected BaseSliderView(Context context) {
        this.context = context;
    }

    public BaseSliderView image(String url) {
        this.url = url;
        return this;
    }

    public BaseSliderView setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
        return this;
    }

    /** The drawable resource shown until the image has loaded. */
    public BaseSliderView setPlaceholder(int resId) {
        this.placeholder = resId;
        return this;
    }

    public BaseSliderView setOnSliderClickListener(OnSliderClickListener listener) {
        this.listener = listener;
        return this;
    }

    /** A new view showing this slide. */
    public abstract View getView();

    /** Loads the image into target and makes taps reach the click listener. */
    protected void bindImage(View slide, ImageView target) {
        target.setScaleType(scaleType.imageScaleType);
        RequestOptions options = new RequestOptions();
        if (placeholder != 0) {
            options = options.placeholder(placeholder);
        }
        Glide.with(context).load(url).apply(options).into(target);
        slide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSliderClick(BaseSliderView.this);
                }
            }
        });
    }
}
