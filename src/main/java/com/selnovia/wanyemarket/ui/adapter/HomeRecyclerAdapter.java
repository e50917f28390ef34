/*
 * Maps each fixed section of MultiSectionAdapter to a layout and ViewHolder. Each create method
 * inflates one layout into a new holder, and the matching bind method reads that section's data
 * from the base class getter and casts the holder back to the type it was created as. Which
 * create/bind pair runs for a position is decided by the base class. Each pair must stay matched,
 * or the cast throws ClassCastException.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.ActivityObj;
import com.selnovia.wanyemarket.bean.AdObj;
import com.selnovia.wanyemarket.bean.CardCoponsObj;
import com.selnovia.wanyemarket.bean.GiftsObj;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.Goods;
import com.selnovia.wanyemarket.bean.Knows;
import com.selnovia.wanyemarket.bean.LoadMoreFooter;
import com.selnovia.wanyemarket.bean.TypeObj;
import com.selnovia.wanyemarket.ui.holder.ActivityHolder;
import com.selnovia.wanyemarket.ui.holder.AdHolder;
import com.selnovia.wanyemarket.ui.holder.ChosenHeaderViewHolder;
import com.selnovia.wanyemarket.ui.holder.EmptyHolder;
import com.selnovia.wanyemarket.ui.holder.GiftsHolder;
import com.selnovia.wanyemarket.ui.holder.GoodHolder;
import com.selnovia.wanyemarket.ui.holder.GoodsGridViewHolder;
import com.selnovia.wanyemarket.ui.holder.HeaderViewHolder;
import com.selnovia.wanyemarket.ui.holder.SpecialGoodsViewHolder;
import com.selnovia.wanyemarket.ui.holder.TypeViewHolder;
import com.selnovia.wanyemarket.ui.holder.VoucherViewHolder;

import java.util.List;

/**
 * Home page list built on the base class's fixed slots. Slot names do not describe the content:
 * the banner slot shows the group buys, and the empty-view slot is the header row over the
 * recommended goods, which are the items.
 */
public class HomeRecyclerAdapter extends MultiSectionAdapter<RecyclerView.ViewHolder, AdObj, TypeObj,
        CardCoponsObj, GiftsObj, ActivityObj, Goods, LoadMoreFooter, Good, LoadMoreFooter, Goods, List<Knows>> {

    /**
     * Created once from the constructor's Context and used by every create method.
     */
    private LayoutInflater inflater;
    /**
     * Passed only to item rows, through bindItem.
     */
    private Handler handler;

    public HomeRecyclerAdapter(Context context,Handler handler) {
        this.handler=handler;
        inflater = LayoutInflater.from(context);
    }

    @Override
    protected RecyclerView.ViewHolder createHeader(ViewGroup parent, int viewType) {
        // Inflating with the parent and attachToRoot false gives the view the parent's layout
        // params while leaving it to RecyclerView to attach.
        View view = inflater.inflate(R.layout.item_holder_banner, parent,false);
        return new AdHolder(view);
    }

    @Override
    protected RecyclerView.ViewHolder createSubHeader(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_holder_type, parent,false);
        return new TypeViewHolder(view);
    }

    @Override
    protected RecyclerView.ViewHolder createSectionHeader(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_holder_vocher, parent,false);
        return new VoucherViewHolder(view);
    }

    @Override
    protected RecyclerView.ViewHolder createSectionTitle(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_holder_gifts, parent,false);
        return new GiftsHolder(view);
    }

    @Override
    protected RecyclerView.ViewHolder createSectionFooter(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_holder_activities, parent,false);
        return new ActivityHolder(view);
    }

    /**
     * The sticky header slot and the banner slot both take Goods, but each uses its own layout and
     * holder class.
     */
    @Override
    protected RecyclerView.ViewHolder createStickyHeader(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_holder_special, parent,false);
        return new GoodsGridViewHolder(view);
    }

    @Override
    protected RecyclerView.ViewHolder createBanner(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_holder_tg, parent,false);
        return new SpecialGoodsViewHolder(view);
    }

    @Override
    protected RecyclerView.ViewHolder createItem(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_goods_list, parent,false);
        return new GoodHolder(view);
    }

    /**
     * The footer slot's holder is given the whole List of Knows at bind time.
     */
    @Override
    protected RecyclerView.ViewHolder createFooter(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_holder_news, parent,false);
        return new HeaderViewHolder(view);
    }

    /**
     * Despite the slot name, this builds the header row over the recommended goods.
     */
    @Override
    protected RecyclerView.ViewHolder createEmptyView(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_holder_tj_, parent,false);
        return new ChosenHeaderViewHolder(view);
    }

    /**
     * The loading slot uses the no-more-goods layout, and bindLoading leaves it unchanged.
     */
    @Override
    protected RecyclerView.ViewHolder createLoading(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.empty_no_more_goods, parent,false);
        return new EmptyHolder(view);
    }


    /**
     * The position is ignored here: header, sub-header, section header, title, footer, sticky
     * header and banner each bind one object taken from their getter.
     */
    @Override
    protected void bindHeader(RecyclerView.ViewHolder holder, int position) {
        AdObj headObj=getHeader();
        ((AdHolder)holder).bindAds(headObj);
    }

    @Override
    protected void bindSubHeader(RecyclerView.ViewHolder holder, int position) {
        TypeObj typeObj=getSubHeader();
        ((TypeViewHolder)holder).bindData(typeObj);
    }

    @Override
    protected void bindSectionHeader(RecyclerView.ViewHolder holder, int position) {
        CardCoponsObj cardCoponsObj=getSectionHeader();
        ((VoucherViewHolder)holder).bindData(cardCoponsObj);
    }

    @Override
    protected void bindSectionTitle(RecyclerView.ViewHolder holder, int position) {
        GiftsObj giftsObj=getSectionTitle();
        ((GiftsHolder)holder).bindGifts(giftsObj);
    }

    @Override
    protected void bindSectionFooter(RecyclerView.ViewHolder holder, int position) {
        ActivityObj activityObj=getSectionFooter();
        ((ActivityHolder)holder).bindActivities(activityObj);
    }

    @Override
    protected void bindStickyHeader(RecyclerView.ViewHolder holder, int position) {
        Goods goods=getStickyHeader();
        ((GoodsGridViewHolder)holder).bindData(goods);
    }

    @Override
    protected void bindBanner(RecyclerView.ViewHolder holder, int position) {
        Goods goods=getBanner();
        ((SpecialGoodsViewHolder)holder).bindData(goods);
    }

    /**
     * The only bind method that uses position, reading one Good from the base item list. The
     * handler is passed so the holder can post messages for that good.
     */
    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, int position) {
        Good good=getItem(position);
        ((GoodHolder)holder).bindGood(good,handler);
    }

    /**
     * The holder receives the whole list at once rather than one entry per row.
     */
    @Override
    protected void bindFooter(RecyclerView.ViewHolder holder, int position) {
        List<Knows> newses=getFooter();
        ((HeaderViewHolder)holder).bindData(newses);
    }

    /**
     * This slot has no data object; binding only sets up the holder's "more" click.
     */
    @Override
    protected void bindEmptyView(RecyclerView.ViewHolder holder, int position) {
        ((ChosenHeaderViewHolder)holder).setMoreClick();
    }

    /**
     * The row is a static layout, so nothing needs binding.
     */
    @Override
    protected void bindLoading(RecyclerView.ViewHolder holder, int position) {

    }
}
