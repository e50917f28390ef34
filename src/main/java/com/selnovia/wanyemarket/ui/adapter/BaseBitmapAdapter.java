/*
 * Shared base for list adapters: it holds the item list, an inflater, HTML image and tag helpers
 * and a position-to-checked map, and answers count and item lookup from the list. Subclasses
 * implement getView, inflate their own row layout and wrap it in ItemViewHolder, which looks up a
 * fixed set of view ids once per inflated row and is stored as the row's tag. Most holder getters
 * set their view VISIBLE as they return it, so a call both fetches and reveals a view. Replacing
 * the list through updateItems or one of its aliases triggers a redraw.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.utils.html.HtmlImageGetter;
import com.selnovia.wanyemarket.utils.html.HtmlTagHandler;
import com.selnovia.wanyemarket.widget.MyGridView;
import com.selnovia.wanyemarket.widget.TagCloudView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class BaseBitmapAdapter extends BaseAdapter
{
    protected Context context;
    /**
     * Assigned by reference in the constructors and updateItems, so the adapter reads whatever
     * list the caller passed, including later changes made to that list.
     */
    protected List<? extends Object> items = new ArrayList<Object>();
    protected LayoutInflater inflater;
    /**
     * Only the three-argument constructor sets this; it stays null otherwise.
     */
    protected Handler handler;
    protected com.nostra13.universalimageloader.core.ImageLoader imageLoader;
    /**
     * Static, so every adapter instance shares one map, and each newly constructed adapter
     * replaces it with a fresh map keyed by position.
     */
    private static HashMap<Integer, Boolean> checkStates;
    /**
     * Exposed through getBitmaps and setBitmaps; nothing in this class adds to it.
     */
    public List<Bitmap> bitmaps = new ArrayList<>();

    public HtmlImageGetter getCacheHelper()
    {
        return cacheHelper;
    }

    /**
     * Built from the context in the two-argument constructor only.
     */
    HtmlImageGetter cacheHelper;
    public HtmlTagHandler getOptions()
    {
        return options;
    }

    HtmlTagHandler options;
    /**
     * Built with a 1.4f argument, whereas options uses the no-argument constructor.
     */
    HtmlTagHandler scaledOptions;

    public HtmlTagHandler getScaledOptions()
    {
        return scaledOptions;
    }


    /**
     * Marks every current position 0..size-1 unchecked, e.g. three items give {0=false, 1=false,
     * 2=false}; an empty list leaves the map empty. It needs checkStates already assigned, which
     * is why both constructors create the map first.
     */
    public void initCheckStates()
    {
        for (int i = 0; i < items.size(); i++)
        {
            getCheckStates().put(i, false);
        }
    }



    /**
     * Because the map is static, any caller sees the map of the most recently constructed adapter,
     * not necessarily this one's.
     */
    public static HashMap<Integer, Boolean> getCheckStates()
    {
        return checkStates;
    }

    /**
     * Replaces the shared map for all instances; later initCheckStates calls write into the new
     * map.
     */
    public static void setCheckStates(HashMap<Integer, Boolean> checkStates)
    {
        BaseBitmapAdapter.checkStates = checkStates;
    }

    public List<Bitmap> getBitmaps()
    {
        return bitmaps;
    }

    public void setBitmaps(List<Bitmap> bitmaps)
    {
        this.bitmaps = bitmaps;
    }

    /**
     * Creates the HTML helpers before storing the list; the map must be created before
     * initCheckStates runs, or its put calls would hit a null map.
     */
    @SuppressLint("UseSparseArrays")
    public BaseBitmapAdapter(Context context, List<? extends Object> items)
    {
        cacheHelper = new HtmlImageGetter(context);
        options = new HtmlTagHandler();
        scaledOptions = new HtmlTagHandler(1.4f);
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
        checkStates = new HashMap<Integer, Boolean>();
        initCheckStates();
    }

    /**
     * Unlike the two-argument form, this one does not create cacheHelper, options or
     * scaledOptions, so their getters return null for adapters built this way.
     */
    @SuppressLint("UseSparseArrays")
    public BaseBitmapAdapter(Context context, List<? extends Object> items, Handler handler)
    {
        this.context = context;
        this.items = items;
        this.handler = handler;
        inflater = LayoutInflater.from(context);
        checkStates = new HashMap<Integer, Boolean>();
        initCheckStates();
    }

    @Override
    public int getCount()
    {
        // Reads the current list's size, so items must not be null.
        return items.size();
    }

    /**
     * The check map is not resized here, so positions beyond the earlier list have no entry until
     * initCheckStates runs again.
     */
    public void updateItems(List<? extends Object> items)
    {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * setData, setItems and setList all forward to updateItems, so they behave identically.
     */
    public void setData(List<? extends Object> items)
    {
        updateItems(items);
    }

    public void setItems(List<? extends Object> items)
    {
        updateItems(items);
    }

    public void setList(List<? extends Object> items)
    {
        updateItems(items);
    }

    @Override
    public Object getItem(int pos)
    {
        return items.get(pos);
    }

    @Override
    public long getItemId(int pos)
    {
        // Every row reports id 0, so ids do not tell items apart.
        return 0;
    }


    /**
     * Caches a row's child views so a recycled row skips the id lookups; subclasses create it once
     * per inflated view and fetch it back from the view's tag on reuse.
     */
    public class ItemViewHolder
    {
        View itemView;
        TextView title;
        TextView subtitle, subtitleLeft,subtitleRight;
        TextView status, statusSecond;
        TextView price, priceAlt;
        TextView count, quantity;
        TextView brand;
        TextView remark;
        TextView total;
        TextView time;
        TextView note;
        TextView detail;
        TextView extra;
        TextView info1, info2, info3, info4, info5;

        ImageView image1, image4, image5, image6;
        ImageView image2;
        View spacer;
        ImageView image3, image0;
        MyGridView picGrid;
        RatingBar ratingBar;
        CheckBox checkBox;
        Button actionButton;
        Button secondActionButton;
        Button increaseButton, decreaseButton;
        EditText numberInput;
        LinearLayout bottomLayout;
        RelativeLayout extraLayout, sideLayout1, sideLayout2;
        LinearLayout leftLayout, centerLayout, rightLayout, bottomRightLayout;
        View divider;
        TagCloudView tagCloud;
        ImageButton imageButton;
        FrameLayout frameLayout;
        View remarkView;
        public ItemViewHolder(View itemView)
        {
            this.itemView = itemView;
            initViews();
        }

        /**
         * Each lookup runs only while its field is still null; findViewById returns null when the
         * layout lacks that id, so the field stays null for such layouts. Fields not looked up
         * here, such as quantity, note, detail, extra, the info fields, image0, image4 to image6
         * and the left, center, right and bottom-right layouts, are never assigned in this class.
         */
        void initViews()
        {

            if (title == null)
                title = (TextView) itemView.findViewById(R.id.textView1);
            if (subtitle == null)
                subtitle = (TextView) itemView.findViewById(R.id.textView2);
            if (status == null)
                status = (TextView) itemView.findViewById(R.id.textView3);
            if (subtitleLeft == null)
                subtitleLeft = (TextView) itemView.findViewById(R.id.textView2_1);
            if (subtitleRight == null)
                subtitleRight = (TextView) itemView.findViewById(R.id.textView2_2);
            if (statusSecond == null)
                statusSecond = (TextView) itemView.findViewById(R.id.textView3_1);
            if (priceAlt == null)
                priceAlt = (TextView) itemView.findViewById(R.id.textView4_1);
            if (price == null)
                price = (TextView) itemView.findViewById(R.id.textView4);
            if (count == null)
                count = (TextView) itemView.findViewById(R.id.textView5);
            if (brand == null)
                brand = (TextView) itemView.findViewById(R.id.textView6);
            if (total == null)
                total = (TextView) itemView.findViewById(R.id.textView7);
            if (time == null)
                time = (TextView) itemView.findViewById(R.id.textView8);
            if (picGrid == null)
                picGrid = (MyGridView) itemView.findViewById(R.id.gridView1);
            if (image1 == null)
                image1 = (ImageView) itemView.findViewById(R.id.imageView1);
            if (image2 == null)
                image2 = (ImageView) itemView.findViewById(R.id.imageView2);
            if (image3 == null)
                image3 = (ImageView) itemView.findViewById(R.id.imageView3);
            if (numberInput == null)
                numberInput = (EditText) itemView.findViewById(R.id.editText1);
            if (decreaseButton == null)
                decreaseButton = (Button) itemView.findViewById(R.id.button1);
            if (increaseButton == null)
                increaseButton = (Button) itemView.findViewById(R.id.button2);
            if (actionButton == null)
                actionButton = (Button) itemView.findViewById(R.id.button3);
            if (secondActionButton == null)
                secondActionButton = (Button) itemView.findViewById(R.id.button4);

            if (checkBox == null)
                checkBox = (CheckBox) itemView.findViewById(R.id.checkBox1);

            if(divider == null)
                divider = itemView.findViewById(R.id.line1);
            if (bottomLayout == null)
                bottomLayout = (LinearLayout) itemView.findViewById(R.id.layout_1);
            if (extraLayout == null)
                extraLayout = (RelativeLayout) itemView.findViewById(R.id.layout_2);
            if (checkBox == null)
                checkBox = (CheckBox) itemView.findViewById(R.id.checkBox1);

            if (tagCloud == null)
                tagCloud = (TagCloudView) itemView.findViewById(R.id.tag_cloud_view_para);
            if (frameLayout == null)
                frameLayout = (FrameLayout) itemView.findViewById(R.id.layout_9);
            if (remark == null)
                remark = (TextView) itemView.findViewById(R.id.textView7_0);
            if(remarkView == null)
                remarkView = (View)itemView.findViewById(R.id.remark);
        }



        /**
         * Returns the view found under R.id.remark, or null when the layout has none.
         */
        public View getRemarkView()
        {
            return remarkView;
        }

        public TextView getSubtitleRight()
        {
            return subtitleRight;
        }

        public TextView getQuantity()
        {
            return quantity;
        }

        public TextView getRemark()
        {
            return remark;
        }

        /**
         * Reveals the view before returning it; with no null check, the row layout must contain
         * textView1 or this call throws a NullPointerException.
         */
        public TextView getTitle()
        {
            title.setVisibility(View.VISIBLE);
            return title;
        }

        public TextView getSubtitle()
        {
            subtitle.setVisibility(View.VISIBLE);
            return subtitle;
        }

        public TextView getStatus()
        {
            status.setVisibility(View.VISIBLE);
            return status;
        }



        public TextView getSubtitleLeft()
        {
            return subtitleLeft;
        }

        public TextView getStatusSecond()
        {
            return statusSecond;
        }

        public TextView getPriceAlt()
        {
            return priceAlt;
        }

        /**
         * Same reveal-then-return pattern; it requires textView4 in the layout, and
         * RefundGoodAdapter and RefundOrderAdapter use it for their quantity or name text.
         */
        public TextView getPrice()
        {
            price.setVisibility(View.VISIBLE);
            return price;
        }

        /**
         * Named with a trailing 2 but returns the textView5 view, revealing it first.
         */
        public TextView getCount2()
        {
            count.setVisibility(View.VISIBLE);
            return count;
        }

        public TextView getBrand()
        {
            brand.setVisibility(View.VISIBLE);
            return brand;
        }

        public TextView getTotal()
        {
            total.setVisibility(View.VISIBLE);
            return total;
        }

        public TextView getTime()
        {
            time.setVisibility(View.VISIBLE);
            return time;
        }

        public TextView getNote()
        {
            note.setVisibility(View.VISIBLE);
            return note;
        }

        public TagCloudView getTagCloud()
        {
            tagCloud.setVisibility(View.VISIBLE);
            return tagCloud;
        }

        public View getItemView()
        {
            return itemView;
        }

        public TextView getDetail()
    {
        detail.setVisibility(View.VISIBLE);
        return detail;
    }

        public TextView getExtra()
        {
            extra.setVisibility(View.VISIBLE);
            return extra;
        }

        public TextView getInfo1()
        {
            return info1;
        }

        public TextView getInfo2()
        {
            return info2;
        }

        public TextView getInfo3()
        {
            return info3;
        }

        public TextView getInfo4()
        {
            return info4;
        }

        public TextView getInfo5()
        {
            return info5;
        }

        /**
         * Reveals imageView1; AddressAdapter2 calls it only for this effect on its first row.
         */
        public ImageView getImage1()
        {
            image1.setVisibility(View.VISIBLE);
            return image1;
        }

        public ImageView getImage2()
        {
            image2.setVisibility(View.VISIBLE);
            return image2;
        }

        public ImageView getImage3()
        {
            image3.setVisibility(View.VISIBLE);
            return image3;
        }

        public ImageView getImage0()
        {
            image0.setVisibility(View.VISIBLE);
            return image0;
        }

        /**
         * The null-checked getters from here on return null without error when the layout lacks
         * the view, so callers must check the result before using it.
         */
        public RatingBar getRatingBar()
        {
            if(ratingBar != null) ratingBar.setVisibility(View.VISIBLE);
            return ratingBar;
        }

        /**
         * Reveals and returns the box, so adapters call it even when they only set the checked
         * state.
         */
        public CheckBox getCheckBox()
        {
            if(checkBox != null) checkBox.setVisibility(View.VISIBLE);
            return checkBox;
        }

        /**
         * Maps to R.id.button1; RefundOrderAdapter uses it as its single action button.
         */
        public Button getDecreaseButton()
        {
            if(decreaseButton != null) decreaseButton.setVisibility(View.VISIBLE);

            return decreaseButton;
        }

        public Button getIncreaseButton()
        {
            if(increaseButton != null) increaseButton.setVisibility(View.VISIBLE);
            return increaseButton;
        }

        public Button getActionButton()
        {
            if(actionButton != null) actionButton.setVisibility(View.VISIBLE);
            return actionButton;
        }

        public Button getSecondActionButton()
        {
            if(secondActionButton != null) secondActionButton.setVisibility(View.VISIBLE);
            return secondActionButton;
        }

        public EditText getNumberInput()
        {
            if(numberInput != null) numberInput.setVisibility(View.VISIBLE);
            return numberInput;
        }

        /**
         * Maps to R.id.layout_1; both refund adapters reveal it here and then set its visibility
         * again from the item's state.
         */
        public LinearLayout getBottomLayout()
        {
            if(bottomLayout != null) bottomLayout.setVisibility(View.VISIBLE);
            return bottomLayout;
        }

        public RelativeLayout getExtraLayout()
        {
            if(extraLayout != null) extraLayout.setVisibility(View.VISIBLE);
            return extraLayout;
        }

        public RelativeLayout getSideLayout1()
        {
            if(sideLayout1 != null) sideLayout1.setVisibility(View.VISIBLE);
            return sideLayout1;
        }

        /**
         * initViews never looks up sideLayout1, so getSideLayout1 returns null until this setter
         * supplies a view.
         */
        public void setSideLayout1(RelativeLayout sideLayout1)
        {
            this.sideLayout1 = sideLayout1;
        }

        public RelativeLayout getSideLayout2()
        {
            if(sideLayout2 != null) sideLayout2.setVisibility(View.VISIBLE);
            return sideLayout2;
        }

        /**
         * Same as setSideLayout1: this setter is the only way sideLayout2 gets a value.
         */
        public void setSideLayout2(RelativeLayout sideLayout2)
        {
            this.sideLayout2 = sideLayout2;
        }

        public ImageView getImage4()
        {
            image4.setVisibility(View.VISIBLE);
            return image4;
        }
        public ImageView getImage5()
        {
            image5.setVisibility(View.VISIBLE);
            return image5;
        }
        public ImageView getImage6()
        {
            image6.setVisibility(View.VISIBLE);
            return image6;
        }

        public LinearLayout getLeftLayout()
        {
            leftLayout.setVisibility(View.VISIBLE);
            return leftLayout;
        }
        public LinearLayout getCenterLayout()
        {
            centerLayout.setVisibility(View.VISIBLE);
            return centerLayout;
        }
        public LinearLayout getRightLayout()
        {
            rightLayout.setVisibility(View.VISIBLE);
            return rightLayout;
        }
        public LinearLayout getBottomRightLayout()
        {
            bottomRightLayout.setVisibility(View.VISIBLE);
            return bottomRightLayout;
        }

        public FrameLayout getFrameLayout()
        {
            frameLayout.setVisibility(View.VISIBLE);
            return frameLayout;
        }

        /**
         * The view comes from R.id.line1 in initViews unless setDivider has replaced it.
         */
        public View getDivider()
        {
            if(divider != null) divider.setVisibility(View.VISIBLE);
            return divider;
        }

        /**
         * Replaces the divider found in initViews; getDivider then reveals the new view.
         */
        public void setDivider(View divider)
        {
            this.divider = divider;
        }

        /**
         * Returns the grid found under R.id.gridView1, revealing it when present.
         */
        public MyGridView getPicGrid()
        {
            if(picGrid != null) picGrid.setVisibility(View.VISIBLE);
            return picGrid;
        }
    }
}
