/*
 * Fills the product tab of the goods detail screen from a Good: an image pager with a page
 * indicator, plus name, price, stock, limits, delivery, seller badges, parameters and a
 * customer-service list. onViewCreated finds the views and wires up the pull-to-refresh layout,
 * the pager and the click targets. showGood then redraws everything from a freshly loaded Good, so
 * it needs those views to exist first. Pulling down asks the host to reload the goods, pulling up
 * switches to the second tab, and taps open the spec dialog or the third tab. The host must
 * therefore be a GoodsDetail. The fragment and its pager adapter share the imgs list.
 */
package com.selnovia.wanyemarket.ui.home.GoodsDetail;

import static com.selnovia.wanyemarket.constants.UrlConstants.MONEY_FORMAT;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.ui.adapter2.SingleTypeAdapter;
import com.selnovia.wanyemarket.ui.adapter2.ViewHolder;
import com.selnovia.wanyemarket.utils.html.HtmlImageGetter;
import com.selnovia.wanyemarket.utils.html.HtmlTagHandler;
import com.selnovia.wanyemarket.widget.BGARefresh.BGARefreshLayout;
import com.selnovia.wanyemarket.widget.BGARefresh.RefreshViewHolder;
import com.selnovia.wanyemarket.widget.MyListView;
import com.selnovia.wanyemarket.widget.TagCloudView;
import com.selnovia.wanyemarket.widget.photoview.HackyViewPager;
import com.selnovia.wanyemarket.widget.photoview.PhotoFragmentFactory;


import java.util.ArrayList;
import java.util.List;

import org.cj.util.DateUtil;

public class GoodsInfoFragment extends Fragment implements View.OnClickListener, BGARefreshLayout.RefreshDelegate {


    TextView sjTypeText, realText, assureText, deliveryText;
    HackyViewPager viewPager;
    TextView indicator, indicatorSum;
    LinearLayout indicatorLayout;
    ImageView goodsImage;
    FrameLayout imgLayout;
    TextView nameText, priceText, salesText, inventoryText, importLocText, guigeText, paramsText, deliverTimeText, limitSumText, limitTimeText, extraText;
    TextView buySumText, qidingText, xsmText;
    RelativeLayout deliverTimeLayout, paramsLayout;
    LinearLayout limitLayout, infoLayout;
    LinearLayout bottomLayout;
    TagCloudView tagCloud;
    MyListView csListView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the layout; all view lookups happen in onViewCreated.
        View view = inflater.inflate(R.layout.fragment_goodsdetail_good, container, false);
        return view;
    }




    BGARefreshLayout refreshLayout;
    ImagePagerAdapter adapter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Every view below must exist in fragment_goodsdetail_good, or a later setText or
        // setVisibility call fails on null.
        refreshLayout = (BGARefreshLayout) view.findViewById(R.id.bgaRefreshLayout);

        viewPager = (HackyViewPager) view.findViewById(R.id.pager);
        indicator = (TextView) view.findViewById(R.id.indicator);
        indicatorSum = (TextView) view.findViewById(R.id.indicator_sum);

        tagCloud = (TagCloudView) view.findViewById(R.id.tag_cloud_view_6);


        // The adapter starts on the shared imgs list, which stays empty until showGood fills it.
        adapter = new ImagePagerAdapter(getChildFragmentManager(), imgs);
        viewPager.setAdapter(adapter);
        indicatorLayout = (LinearLayout) view.findViewById(R.id.indicator_layout);
        goodsImage = (ImageView) view.findViewById(R.id.imageView1);
        imgLayout = (FrameLayout) view.findViewById(R.id.img_layout);
        nameText = (TextView) view.findViewById(R.id.textView1);
        priceText = (TextView) view.findViewById(R.id.textView2);
        salesText = (TextView) view.findViewById(R.id.textView4);
        inventoryText = (TextView) view.findViewById(R.id.textView5);
        qidingText = (TextView) view.findViewById(R.id.textView15);
        importLocText = (TextView) view.findViewById(R.id.textView6);
        xsmText = (TextView) view.findViewById(R.id.textView18);

        guigeText = (TextView) view.findViewById(R.id.textView7);
        paramsText = (TextView) view.findViewById(R.id.textView8);
        buySumText = (TextView) view.findViewById(R.id.textView9);
        deliverTimeText = (TextView) view.findViewById(R.id.textView10);
        limitSumText = (TextView) view.findViewById(R.id.textView11);
        limitTimeText = (TextView) view.findViewById(R.id.textView12);
        limitLayout = (LinearLayout) view.findViewById(R.id.limit_layout);
        deliverTimeLayout = (RelativeLayout) view.findViewById(R.id.deliver_time_layout);
        paramsLayout = (RelativeLayout) view.findViewById(R.id.layout_2);
        extraText = (TextView) view.findViewById(R.id.textView17);
        bottomLayout = (LinearLayout) view.findViewById(R.id.layout_3);
        csListView = (MyListView) view.findViewById(R.id.listView);
        sjTypeText = (TextView) view.findViewById(R.id.textView19);
        realText = (TextView) view.findViewById(R.id.textView20);
        assureText = (TextView) view.findViewById(R.id.textView21);
        deliveryText = (TextView) view.findViewById(R.id.textView22);
        infoLayout = (LinearLayout) view.findViewById(R.id.info_layout);


        // Makes the image area a square whose side is the configured image size, so 720 gives a
        // 720 by 720 frame.
        ViewGroup.LayoutParams layoutParams = imgLayout.getLayoutParams();
        layoutParams.width = AppConfig.getInstance().getImageSize();
        layoutParams.height = AppConfig.getInstance().getImageSize();
        imgLayout.setLayoutParams(layoutParams);


        // The pull-up loading view is enabled as well, because onLoadMore is what moves the user
        // on to the next tab.
        refreshLayout.setRefreshViewHolder(new RefreshViewHolder(getActivity(), true));
        refreshLayout.setDelegate(this);
        refreshLayout.setIsShowLoadingMoreView(true);

        tagCloud.setTags(comments);
        good.setComment_contents(comments);

        adapter.setImgs(imgs);
        // The indicator is split over two views: the current page number here and "/count" in
        // indicatorSum, for example "1" and "/4" for four images.
        indicator.setText("1");
        indicatorSum.setText("/" + imgs.size());
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                getString(R.string.viewpager_indicator_sum, (arg0 + 1), viewPager
                        .getAdapter().getCount());
                // Pager positions start at 0, so position 0 shows "1".
                indicator.setText(String.valueOf(arg0 + 1));
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        // layout_2 is the same view as paramsLayout; tapping it opens the spec dialog, and
        // comment_layout jumps to the comments tab.
        view.findViewById(R.id.layout_2).setOnClickListener(this);
        view.findViewById(R.id.comment_layout).setOnClickListener(this);
    }

    public void setBuyCount(int c) {
        // Appends the 件 unit, so 3 shows as "3件".
        buySumText.setText(c + "件");
    }

    /**
     * Starts as an empty Good, so the field is not null before the first showGood.
     */
    Good good = new Good();
    /**
     * The pager adapter holds this same list instance, which is why showGood refills it in place.
     */
    ArrayList<String> imgs = new ArrayList<String>();
    List<String> comments;


    public void showGood(Good good) {
        this.good = good;

        // Stops the pull-to-refresh spinner that onRefresh started, now that new data has arrived.
        refreshLayout.endRefreshing();

        // Clearing and refilling keeps the list instance that the adapter and the photo pages
        // share.
        imgs.clear();
        imgs.addAll(good.getImgs());
        // A new adapter makes the pager rebuild its pages from the new list instead of reusing
        // pages built for the old one.
        adapter = new ImagePagerAdapter(getChildFragmentManager(), imgs);
        viewPager.setAdapter(adapter);

        adapter.setImgs(imgs);
        // With no images, the pager and indicator are hidden and the single goodsImage is shown
        // instead; with one or more images it is the other way round.
        viewPager.setVisibility(imgs.size() == 0 ? View.GONE : View.VISIBLE);
        indicatorSum.setText("/" + imgs.size());
        indicatorLayout.setVisibility(imgs.size() == 0 ? View.GONE : View.VISIBLE);
        goodsImage.setVisibility(imgs.size() == 0 ? View.VISIBLE : View.GONE);

        // goodsImage is loaded in both cases, with the network placeholder shown until the image
        // arrives.
        com.bumptech.glide.Glide.with(getActivity()).load(good.getImg()).apply(new RequestOptions().placeholder(R.mipmap.network)).into(goodsImage);


        nameText.setText(good.getName());
        salesText.setText(getString(R.string.tx_also_sel, String.valueOf(good.getSales_sum())));
        inventoryText.setText(getString(R.string.tx_hav_num, String.valueOf(good.getInventory_sum())));

        // An empty start quantity shows as "0"; getQiding_num must not return null.
        qidingText.setText(getString(R.string.tx_qd_num, good.getQiding_num().equals("") ? "0" : good.getQiding_num()));

        importLocText.setText("进口地：" + good.getImportLoc());


        xsmText.setText(good.getXsm());
        xsmText.setVisibility(View.VISIBLE);
        // The text is visible by default and hidden only when it is null or empty, so a Good
        // without it leaves no blank line. The spec line below follows the same pattern.
        if (TextUtils.isEmpty(good.getXsm())) {
            xsmText.setVisibility(View.GONE);
        }

        guigeText.setText("规格：" + good.getGuige_cs());
        guigeText.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(good.getGuige_cs())) {
            guigeText.setVisibility(View.GONE);
        }

        // The label is always set, but the row is hidden further down when the time is empty.
        deliverTimeText.setText("预计送达时间:" + good.getDeliver_time());
        // The limit box appears only for tj or tg goods.
        if (good.isTj() || good.isTg()) {
            limitLayout.setVisibility(View.VISIBLE);
            // A limit of 0 or -1 hides the count line; any other value, such as 5, is put into the
            // limit_sum text and parsed as HTML.
            if (good.getS_lsum() == 0 || good.getS_lsum() == -1) {
                limitSumText.setVisibility(View.GONE);
            } else {
                limitSumText.setVisibility(View.VISIBLE);
                limitSumText.setText(Html.fromHtml(getString(R.string.limit_sum, String.valueOf(good.getS_lsum()))));
            }
            // A time range is shown only when both ends are set. The yyyyMMdd strings are
            // rewritten as yyyy-MM-dd, and limit_tm_tg is used instead of limit_tm when isTg is
            // true.
            if (cz.msebera.android.httpclient.util.TextUtils.isEmpty(good.getS_ldate()) || cz.msebera.android.httpclient.util.TextUtils.isEmpty(good.getE_ldate())) {
                limitTimeText.setText("");
            } else {
                int textId = good.isTg() ? R.string.limit_tm_tg : R.string.limit_tm;
                limitTimeText.setText(getString(textId, DateUtil.convert(good.getS_ldate(), "yyyyMMdd", "yyyy-MM-dd"),
                        DateUtil.convert(good.getE_ldate(), "yyyyMMdd", "yyyy-MM-dd")));
            }
        } else {
            limitLayout.setVisibility(View.GONE);
        }
        deliverTimeLayout.setVisibility(cz.msebera.android.httpclient.util.TextUtils.isEmpty(good.getDeliver_time()) ? View.GONE : View.VISIBLE);

        tagCloud.setTags(good.getComment_contents());
        // The tags are kept up to date, but the cloud always stays hidden.
        tagCloud.setVisibility(View.GONE);
        sjTypeText.setText("商家：" + good.getSj_type());
        sjTypeText.setVisibility(cz.msebera.android.httpclient.util.TextUtils.isEmpty(good.getSj_type()) ? View.GONE : View.VISIBLE);
        // Each badge shows only for the exact value "1".
        realText.setVisibility("1".equals(good.getIsreal()) ? View.VISIBLE : View.GONE);
        assureText.setVisibility("1".equals(good.getIsassure()) ? View.VISIBLE : View.GONE);
        // The info row is hidden only when both flags are exactly "0". Any other pair, null
        // included, keeps the row visible even if both badges are hidden.
        if ("0".equals(good.getIsreal()) && "0".equals(good.getIsassure())) {
            infoLayout.setVisibility(View.GONE);
        } else {
            infoLayout.setVisibility(View.VISIBLE);
        }
        String postType = "物流";
        // A postType of "1" shows 快递 and anything else shows 物流; the value must not be null. A
        // level of "1" adds 货到自付, otherwise 包邮.
        if (good.getPostType().equals("1")) {
            postType = "快递";
        }
        deliveryText.setText("1".equals(good.getLevel()) ? "配送方式： " + postType + "  货到自付" : "配送方式： " + postType + "   包邮");

        String params = "";
        // Joins the parameter values with two spaces, so A, B, C becomes "A  B  C". An empty list
        // gives "" and hides paramsLayout below.
        for (int i = 0; i < good.getParas().size(); i++) {
            if (i == 0) {
                params = params + good.getParas().get(i).getValue();
            } else {
                params = params + "  " + good.getParas().get(i).getValue();
            }
        }

        paramsText.setText(params);
        // Shows the count with the same 件 unit that setBuyCount uses.
        buySumText.setText(good.getBuy_sum() + "件");
        paramsLayout.setVisibility(good.getParas().size() == 0 ? View.GONE : View.VISIBLE);

        // The price text depends on isTj and type. Type 0 uses only the xj wording, 1 adds getHb
        // and 2 adds getJf, and the tj variants also show getOld_price. Each amount goes through
        // Float.parseFloat and MONEY_FORMAT, so a non-numeric string throws NumberFormatException.
        // Any other type leaves the text from the previous good.
        if (good.isTj()) {
            if (good.getType() == 1) {
                priceText.setText(Html.fromHtml(getActivity().getString(R.string.use_hb_n_tj,
                        MONEY_FORMAT.format(Float.parseFloat(good.getOri_price())),
                        MONEY_FORMAT.format(Float.parseFloat(good.getHb())),
                        MONEY_FORMAT.format(Float.parseFloat(good.getOld_price()))),
                        new HtmlImageGetter(getActivity()),
                        new HtmlTagHandler()));
            } else if (good.getType() == 2) {
                priceText.setText(Html.fromHtml(getActivity().getString(R.string.use_jf_n_tj,
                        MONEY_FORMAT.format(Float.parseFloat(good.getOri_price())),
                        MONEY_FORMAT.format(Float.parseFloat(good.getJf())),
                        MONEY_FORMAT.format(Float.parseFloat(good.getOld_price()))),
                        new HtmlImageGetter(getActivity()),
                        new HtmlTagHandler()));
            } else if (good.getType() == 0) {
                priceText.setText(Html.fromHtml(getActivity().getString(R.string.use_xj_1,
                        MONEY_FORMAT.format(Float.parseFloat(good.getOri_price())),
                        MONEY_FORMAT.format(Float.parseFloat(good.getOld_price()))),
                        new HtmlImageGetter(getActivity()),
                        new HtmlTagHandler()));
            }
        } else {
            if (good.getType() == 1) {
                // Outside tj the HTML is parsed with no tag handler, so only the built-in tags
                // take effect.
                priceText.setText(Html.fromHtml(getActivity().getString(R.string.use_hb,
                        MONEY_FORMAT.format(Float.parseFloat(good.getOri_price())),
                        MONEY_FORMAT.format(Float.parseFloat(good.getHb()))),
                        new HtmlImageGetter(getActivity()),
                        null));
            } else if (good.getType() == 2) {
                priceText.setText(Html.fromHtml(getActivity().getString(R.string.use_jf,
                        MONEY_FORMAT.format(Float.parseFloat(good.getOri_price())),
                        MONEY_FORMAT.format(Float.parseFloat(good.getJf()))),
                        new HtmlImageGetter(getActivity()),
                        null));
            } else if (good.getType() == 0) {
                priceText.setText(Html.fromHtml(getActivity().getString(R.string.use_xj,
                        MONEY_FORMAT.format(Float.parseFloat(good.getOri_price()))),
                        new HtmlImageGetter(getActivity()),
                        null));
            }
        }
        // tg is checked after tj and overwrites whatever price text was set above. Here the raw
        // strings are passed without formatting, and the stock and sales lines switch to the tg
        // totals.
        if (good.isTg()) {
            if (good.getType() == 1) {
                priceText.setText(Html.fromHtml(getActivity().getString(R.string.tg_price_hb_2, good.getOri_price(), good.getOld_price(), good.getHb()),
                        new HtmlImageGetter(getActivity()), new HtmlTagHandler()));
            } else if (good.getType() == 2) {
                priceText.setText(Html.fromHtml(getActivity().getString(R.string.tg_price_jf_2, good.getOri_price(), good.getOld_price(), good.getJf()),
                        new HtmlImageGetter(getActivity()), new HtmlTagHandler()));
            } else if (good.getType() == 0) {
                priceText.setText(Html.fromHtml(getActivity().getString(R.string.tg_price_xj, good.getOri_price(), good.getOld_price()),
                        new HtmlImageGetter(getActivity()), new HtmlTagHandler()));
            }
            inventoryText.setText(getString(R.string.mbl, good.getTgNumAll()));
            salesText.setText(getString(R.string.yd, good.getTgNumNow()));
        }
        // A new adapter is built on every call from getCsList, one row per entry showing its name
        // and content.
        csListView.setAdapter(new SingleTypeAdapter<Good.CS>(getActivity(), R.layout.item_cs, good.getCsList()) {
            @Override
            protected void convert(ViewHolder holder, Good.CS item, int position) {
                TextView nameText = (TextView) holder.findView(R.id.textView1);
                TextView infoText = (TextView) holder.findView(R.id.textView2);
                nameText.setText(item.getName());
                infoText.setText(item.getContent());
            }
        });
    }

    /**
     * Redoes only the parameter line and the buy count, in the same way showGood does, and leaves
     * the rest of the page as it is.
     */
    public void refreshParams(Good good) {
        String params = "";
        for (int i = 0; i < good.getParas().size(); i++) {
            if (i == 0) {
                params = params + good.getParas().get(i).getValue();
            } else {
                params = params + "  " + good.getParas().get(i).getValue();
            }
        }
        paramsText.setText(params);
        buySumText.setText(good.getBuy_sum() + "件");
    }

    /**
     * The spinner started by this pull keeps turning until the reloaded goods reach showGood.
     */
    @Override
    public void onRefresh(BGARefreshLayout refreshLayout) {

        ((GoodsDetail) getActivity()).loadGoodsDetail();
    }

    @Override
    public boolean onLoadMore(BGARefreshLayout refreshLayout) {
        // The Handler binds to the looper of the calling thread and switches to the second tab 500
        // ms after the pull-up.
        new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                ((GoodsDetail) getActivity()).selectSecondTab();
                return false;
            }
        }).sendEmptyMessageDelayed(0, 500);

        return false;
    }

    @Override
    public void onClick(View view) {
        // Both ids were given this listener at the end of onViewCreated; other ids do nothing.
        switch (view.getId()) {
            case R.id.layout_2:
                ((GoodsDetail) getActivity()).showSpecDialog();

                break;
            case R.id.comment_layout:
                ((GoodsDetail) getActivity()).selectThirdTab();
                break;
        }
    }

    /**
     * Pages through the image URLs. FragmentStatePagerAdapter keeps fragments only near the
     * current page and saves the state of the rest.
     */
    private class ImagePagerAdapter extends FragmentStatePagerAdapter {

        public ArrayList<String> imgs;

        public ImagePagerAdapter(FragmentManager fm, ArrayList<String> imgs) {
            super(fm);
            this.imgs = imgs;
        }

        public void setImgs(ArrayList<String> imgs) {
            this.imgs = imgs;
            // notifyDataSetChanged makes the pager read getCount again and refresh its pages.
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages.
            return imgs == null ? 0 : imgs.size();
        }

        @Override
        public Fragment getItem(int position) {
            // the photo page gets the fragment's own image list
            return PhotoFragmentFactory.create(imgs.get(position), GoodsInfoFragment.this.imgs, position);
        }
    }
}
