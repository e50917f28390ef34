/*
 * Drives a banner row of a RecyclerView: an image slider built from a list of ads, plus four
 * shortcut buttons. The constructor sizes the slider from the screen width and registers the
 * holder as the click listener for the buttons. bindAds rebuilds the slides, and each slide gets
 * its own click handler that opens a screen chosen by the ad's type. Buttons 1 and 2 need the
 * hosting Context to be a Base so that login state can be checked.
 */
package com.selnovia.wanyemarket.ui.holder;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Ad;
import com.selnovia.wanyemarket.bean.AdObj;
import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.Login;
import com.selnovia.wanyemarket.ui.home.GiftDetailActivity;
import com.selnovia.wanyemarket.ui.home.GoodsDetail.GoodsDetail;
import com.selnovia.wanyemarket.ui.serve.Help;
import com.selnovia.wanyemarket.ui.web.AdvDetail;
import com.selnovia.wanyemarket.ui.web.IBrowser1;

import java.util.List;

import org.cj.view.slider.library.SliderLayout;
import org.cj.view.slider.library.SliderTypes.BaseSliderView;
import org.cj.view.slider.library.SliderTypes.TextSliderView;

public class AdHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    Context context;
    AnimationDrawable animation;
    SliderLayout slider;

    public AdHolder(View itemView) {
        super(itemView);

        context = itemView.getContext();
        slider = (SliderLayout) itemView.findViewById(R.id.slider);
        // slider spans the screen width at half its height
        ViewGroup.LayoutParams lp = slider.getLayoutParams();
        lp.width = AppConfig.getInstance().getScreenWidth();
        // Integer division sets the height: a 1080-pixel-wide screen gives a 540-pixel-tall
        // slider.
        lp.height = AppConfig.getInstance().getScreenWidth() / 2;
        slider.setLayoutParams(lp);

        itemView.findViewById(R.id.button1).setOnClickListener(this);
        itemView.findViewById(R.id.button2).setOnClickListener(this);
        itemView.findViewById(R.id.button3).setOnClickListener(this);
        itemView.findViewById(R.id.button4).setOnClickListener(this);
    }

    public void bindAds(AdObj adObj) {
        // Clearing first keeps slides from piling up when a recycled holder is bound again.
        slider.removeAllSliders();
        //显示广告
        if (adObj.getAds().size() == 0) {
            // An empty list hides the slider entirely, and the loop below then adds nothing.
            slider.setVisibility(View.GONE);
        } else {
            slider.setVisibility(View.VISIBLE);
        }
        final List<Ad> ads = adObj.getAds();
        for (int i = 0; i < ads.size(); i++) {
            // This is a per-iteration copy, because the anonymous listener can capture only an
            // effectively final local and i changes on each pass.
            int index = i;
            TextSliderView textSliderView = new TextSliderView(context);
            // Each ad's image is fitted into its slide, with a placeholder shown until it loads.
            textSliderView
                    .image(ads.get(i).getImg())
                    .setScaleType(BaseSliderView.ScaleType.Fit)
                    .setPlaceholder(R.mipmap.activity_network);
            textSliderView.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {

                @Override
                public void onSliderClick(BaseSliderView slider) {
                    // Any tap halts automatic cycling, even for a type that has no matching
                    // screen.
                    AdHolder.this.slider.stopAutoCycle();

                    // Type 1 opens goods detail by goods_id, type 2 opens an ad detail page by the
                    // ad's id, and type 3 opens a gift detail by its gifts id; any other type only
                    // stops cycling.
                    if (ads.get(index).getType() == 1) {
                        Intent intent = new Intent(context, GoodsDetail.class);
                        intent.putExtra("goods_id", ads.get(index).getGoods_id());
                        intent.putExtra("groupid", "");
                        context.startActivity(intent);

                    } else if (ads.get(index).getType() == 2) {
                        context.startActivity(new Intent(context, AdvDetail.class).putExtra("adv_id", ads.get(index).getId()));

                    } else if (ads.get(index).getType() == 3) {
                        context.startActivity(new Intent(context, GiftDetailActivity.class).putExtra("libao_id", ads.get(index).getGifts_id()));

                    }
                }
            });
            slider.addSlider(textSliderView);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button1:
                // The cast throws ClassCastException unless the holder's Context is a Base;
                // logged-out users are sent to Login instead of Help.
                if (((Base) context).isLoggedIn())
                    context.startActivity(new Intent(context, Help.class).putExtra("type", 2));
                else
                    context.startActivity(new Intent(context, Login.class));
                break;

            case R.id.button2:
                // This is the same login gate as button1, but it opens Help with type 3.
                if (((Base) context).isLoggedIn())
                    context.startActivity(new Intent(context, Help.class).putExtra("type", 3));
                else
                    context.startActivity(new Intent(context, Login.class));
                break;
            case R.id.button3:
                // Button3 only shows a long toast and opens nothing.
                Toast.makeText(context, "即将开放，敬请期待", Toast.LENGTH_LONG
                ).show();
                break;
            case R.id.button4:
                // Opens IBrowser1 with a title and a relative page path passed as the URL extra.
                context.startActivity(new Intent(context, IBrowser1.class).putExtra("TITLE", "客服").putExtra("URL", "yh_user_service_1_0.html?id=1&"));
                break;
        }
    }
}
