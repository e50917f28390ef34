/*
 * A bottom dialog where the user picks specification values and a purchase count for a Good, sees
 * its price, and reports the chosen action to an OnGoodsActionListener. onCreate binds the views,
 * routes every button through one click listener, watches the count field, then calls refreshView.
 * refreshView computes the count ceiling from the purchase limit and inventory, resets the count
 * to the minimum order, and picks a price template. The plus and minus buttons change buyCount,
 * copy it into goods, redraw the total and send ACTION_UPDATE_INFO. Spec changes arrive through
 * the Handler given to GoodParaAdapter, and the confirm, add-cart and buy-now actions pass through
 * checkBuyAllowed first.
 */
package com.selnovia.wanyemarket.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.constants.UrlConstants;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.adapter.GoodParaAdapter;
import com.selnovia.wanyemarket.ui.home.GoodsDetail.GoodsDetail;
import com.selnovia.wanyemarket.utils.DensityUtil;
import com.selnovia.wanyemarket.utils.GlideUtil.GlideRoundTransform;
import com.selnovia.wanyemarket.utils.html.HtmlImageGetter;
import com.selnovia.wanyemarket.utils.html.HtmlTagHandler;

import org.cj.MyApplication;
import org.cj.config.AppConfig;

public class SelectGoodsParaDialog extends Dialog {
    TextView nameText;
    EditText countEdit;
    TextView priceText;
    TextView totalPriceText;
    TextView salesText;
    TextView inventoryText;
    TextView startCountText;
    TextView limitText;
    private TextView paraText;
    ImageView goodsImage;
    MyListView paraList;
    Button confirmButton;
    Button buyNowButton;
    Button decreaseButton;
    Button increaseButton;
    Context context;
    // 限购的商品数量
    int maxCount;
    OnGoodsActionListener listener;
    Button addCartButton;
    /**
     * Set by setOperation, which refreshView calls with GoodsDetail.dialogType. onConfirm
     * validates against this value.
     */
    public int operation;
    /**
     * Action code passed to the listener by onAddCart, and also one of the cases handled by
     * setOperation.
     */
    public static final int OP_ADD_CART = 17;
    /**
     * Replaced by the constructor and by setGoods. It is also changed in place through setBuy_sum
     * and bindParaPositions, so the listener receives this same object carrying the chosen count
     * and positions.
     */
    Good goods = new Good();
    /**
     * Static, so it is shared by every instance of the dialog. onCreate sets it to true.
     */
    public static boolean shown = false;
    GoodParaAdapter paraAdapter;
    /**
     * True when S_lsum is non-zero. It decides how the count watcher enables the buttons and which
     * limit message is shown.
     */
    boolean limited = false;
    /**
     * Starts at 1 and is reset by refreshView to the minimum order (qiding) or 1. updatePriceText
     * multiplies the unit prices by this value.
     */
    int buyCount = 1;
    /**
     * Unit prices parsed in refreshView. hbPrice and jfPrice keep their previous value, which is
     * 0.0 until first set, when the goods field is empty.
     */
    Float oriPrice = 0.0f;
    Float hbPrice = 0.0f;
    Float jfPrice = 0.0f;
    // 规格选择变化后通知监听者
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            notifyDelayedConfirm();
            return false;
        }
    });

    /**
     * Only stores its arguments. Views are bound later in onCreate, so refreshView calls made
     * before the dialog is created skip every view update.
     */
    public SelectGoodsParaDialog(Context context, Good goods, OnGoodsActionListener listener) {
        super(context, R.style.bottom_dialog);
        this.context = context;
        this.goods = goods;
        this.listener = listener;
        // Tapping outside the window dismisses the dialog.
        setCanceledOnTouchOutside(true);
    }

    /**
     * Recomputes limits and prices from goods and, once views exist, fills them and resets the
     * count. It runs from onCreate and from setGoods, so each new goods starts again from the
     * minimum order count.
     */
    @SuppressLint("StringFormatMatches")
    public void refreshView() {
        // A zero S_lsum means no purchase limit, and the ceiling is then the inventory alone.
        limited = goods.getS_lsum() != 0;
        if (limited) {
            // The ceiling is the smaller of the remaining limit and the inventory. For example,
            // S_lsum 5, S_lsum_buy 2 and inventory 10 give a remaining 3, so maxCount is 3; with
            // inventory 2 instead, maxCount is 2.
            if ((goods.getS_lsum() - goods.getS_lsum_buy()) <= goods.getInventory_sum()) {
                maxCount = goods.getS_lsum() - goods.getS_lsum_buy();
            } else {
                maxCount = goods.getInventory_sum();
            }
            if (goods.getS_lsum() != 0)
                if (limitText != null) {
                    limitText.setText("限购：" + goods.getS_lsum());
                }
        } else {
            maxCount = goods.getInventory_sum();
            if (limitText != null) {
                limitText.setText("");
            }
        }
        // Ori_price must be numeric text, because Float.parseFloat throws on null or non-numeric
        // input.
        oriPrice = Float.parseFloat(goods.getOri_price());
        // hb and jf are parsed only when non-empty. Otherwise the earlier value stays in the
        // field.
        if (!DensityUtil.isEmpty(goods.getHb())) {
            hbPrice = Float.parseFloat(goods.getHb());
        }
        if (!DensityUtil.isEmpty(goods.getJf())) {
            jfPrice = Float.parseFloat(goods.getJf());
        }
        // paraText is null until onCreate binds the views, so this whole block runs only after the
        // dialog is created.
        if (paraText != null) {
            paraText.setText(goods.getPara());
            nameText.setText("名称: " + goods.getName());
            salesText.setText("已售：" + goods.getSales_sum());
            inventoryText.setText("库存：" + goods.getInventory_sum());

            startCountText.setText("起订：" + goods.getQiding_sum());
            // A minimum order of 0 means none, so the count starts at 1. With qiding 10, the field
            // shows "10" and buyCount is 10. Once onCreate has added the watcher, this setText
            // also triggers it, which refreshes the button enablement.
            if (goods.getQiding_sum() != 0) {
                countEdit.setText(String.valueOf(goods.getQiding_sum()));
                buyCount = goods.getQiding_sum();
                goods.setBuy_sum(buyCount);
            } else {
                countEdit.setText("1");
                buyCount = 1;
                goods.setBuy_sum(buyCount);
            }
            // Loads the goods image with corners rounded by radius 5 and shows the network
            // placeholder while it loads.
            Glide.with(context).load(goods.getImg())
                    .apply(new RequestOptions().transform(new GlideRoundTransform(context, 5))
                            .placeholder(R.mipmap.network)).into(goodsImage);

            // Must run before the adapter is built so the adapter sees each buy-param's selected
            // position.
            bindParaPositions();
            paraAdapter = new GoodParaAdapter(context, goods.getBuyParas(), handler);
            paraList.setAdapter(paraAdapter);
            setOperation(GoodsDetail.dialogType);
            // isTj selects the templates that also show the old price. Type 1 adds the hb price,
            // type 2 adds the jf price and type 0 adds neither. Any other type leaves both texts
            // as they were.
            if (goods.isTj()) {
                if (goods.getType() == 1) {
                    // Price and total get the same unit-price text here. Only updatePriceText
                    // later redraws the total with count-multiplied values.
                    priceText.setText(Html.fromHtml(getContext().getString(R.string.use_hb_n1, UrlConstants.MONEY_FORMAT.format(Float.parseFloat(goods.getOri_price())), UrlConstants.MONEY_FORMAT.format(Float.parseFloat(goods.getHb())), UrlConstants.MONEY_FORMAT.format(Float.parseFloat(goods.getOld_price()))), new HtmlImageGetter(context), new HtmlTagHandler()));
                    totalPriceText.setText(Html.fromHtml(getContext().getString(R.string.use_hb_n1, UrlConstants.MONEY_FORMAT.format(Float.parseFloat(goods.getOri_price())), UrlConstants.MONEY_FORMAT.format(Float.parseFloat(goods.getHb())), UrlConstants.MONEY_FORMAT.format(Float.parseFloat(goods.getOld_price()))), new HtmlImageGetter(context), new HtmlTagHandler()));
                } else if (goods.getType() == 2) {
                    priceText.setText(Html.fromHtml(getContext().getString(R.string.use_jf_n1, UrlConstants.MONEY_FORMAT.format(Float.parseFloat(goods.getOri_price())), UrlConstants.MONEY_FORMAT.format(Float.parseFloat(goods.getJf())), UrlConstants.MONEY_FORMAT.format(Float.parseFloat(goods.getOld_price()))), new HtmlImageGetter(context), new HtmlTagHandler()));
                    totalPriceText.setText(Html.fromHtml(getContext().getString(R.string.use_jf_n1, UrlConstants.MONEY_FORMAT.format(Float.parseFloat(goods.getOri_price())), UrlConstants.MONEY_FORMAT.format(Float.parseFloat(goods.getJf())), UrlConstants.MONEY_FORMAT.format(Float.parseFloat(goods.getOld_price()))), new HtmlImageGetter(context), new HtmlTagHandler()));
                } else if (goods.getType() == 0) {
                    priceText.setText(Html.fromHtml(getContext().getString(R.string.use_xj_1, UrlConstants.MONEY_FORMAT.format(Float.parseFloat(goods.getOri_price())), UrlConstants.MONEY_FORMAT.format(Float.parseFloat(goods.getOld_price()))), new HtmlImageGetter(context), new HtmlTagHandler()));
                    totalPriceText.setText(Html.fromHtml(getContext().getString(R.string.use_xj_1, UrlConstants.MONEY_FORMAT.format(Float.parseFloat(goods.getOri_price())), UrlConstants.MONEY_FORMAT.format(Float.parseFloat(goods.getOld_price()))), new HtmlImageGetter(context), new HtmlTagHandler()));
                }
            } else {
                if (goods.getType() == 1) {
                    priceText.setText(Html.fromHtml(getContext().getString(R.string.use_hb, UrlConstants.MONEY_FORMAT.format(Float.parseFloat(goods.getOri_price())), UrlConstants.MONEY_FORMAT.format(Float.parseFloat(goods.getHb()))), new HtmlImageGetter(context), null));
                    totalPriceText.setText(Html.fromHtml(getContext().getString(R.string.use_hb, UrlConstants.MONEY_FORMAT.format(Float.parseFloat(goods.getOri_price())), UrlConstants.MONEY_FORMAT.format(Float.parseFloat(goods.getHb()))), new HtmlImageGetter(context), null));
                } else if (goods.getType() == 2) {
                    priceText.setText(Html.fromHtml(getContext().getString(R.string.use_jf, UrlConstants.MONEY_FORMAT.format(Float.parseFloat(goods.getOri_price())), UrlConstants.MONEY_FORMAT.format(Float.parseFloat(goods.getJf()))), new HtmlImageGetter(context), null));
                    totalPriceText.setText(Html.fromHtml(getContext().getString(R.string.use_jf, UrlConstants.MONEY_FORMAT.format(Float.parseFloat(goods.getOri_price())), UrlConstants.MONEY_FORMAT.format(Float.parseFloat(goods.getJf()))), new HtmlImageGetter(context), null));
                } else if (goods.getType() == 0) {
                    priceText.setText(Html.fromHtml(getContext().getString(R.string.use_xj, UrlConstants.MONEY_FORMAT.format(Float.parseFloat(goods.getOri_price()))), new HtmlImageGetter(context), null));
                    totalPriceText.setText(Html.fromHtml(getContext().getString(R.string.use_xj, UrlConstants.MONEY_FORMAT.format(Float.parseFloat(goods.getOri_price()))), new HtmlImageGetter(context), null));
                }
            }
            // Runs after the tj/normal branch and overwrites both texts. The raw price strings are
            // passed in the order ori, old, then hb or jf, without MONEY_FORMAT.
            if (goods.isTg()) {//团购价
                if (goods.getType() == 1) {
                    priceText.setText(Html.fromHtml(context.getString(R.string.tg_price_hb, goods.getOri_price(), goods.getOld_price(), goods.getHb()), new HtmlImageGetter(getContext()), new HtmlTagHandler()));
                    totalPriceText.setText(Html.fromHtml(context.getString(R.string.tg_price_hb, goods.getOri_price(), goods.getOld_price(), goods.getHb()), new HtmlImageGetter(getContext()), new HtmlTagHandler()));
                } else if (goods.getType() == 2) {
                    priceText.setText(Html.fromHtml(context.getString(R.string.tg_price_jf, goods.getOri_price(), goods.getOld_price(), goods.getJf()), new HtmlImageGetter(getContext()), new HtmlTagHandler()));
                    totalPriceText.setText(Html.fromHtml(context.getString(R.string.tg_price_jf, goods.getOri_price(), goods.getOld_price(), goods.getJf()), new HtmlImageGetter(getContext()), new HtmlTagHandler()));
                } else if (goods.getType() == 0) {
                    priceText.setText(Html.fromHtml(context.getString(R.string.tg_price_xj, goods.getOri_price(), goods.getOld_price()), new HtmlImageGetter(getContext()), new HtmlTagHandler()));
                    totalPriceText.setText(Html.fromHtml(context.getString(R.string.tg_price_xj, goods.getOri_price(), goods.getOld_price()), new HtmlImageGetter(getContext()), new HtmlTagHandler()));
                }
                // Group-buy goods cannot go to the cart. Sales and inventory switch to the current
                // and target group numbers.
                addCartButton.setVisibility(View.GONE);
                salesText.setText(context.getString(R.string.yd, goods.getTgNumNow()));
                inventoryText.setText(context.getString(R.string.mbl, goods.getTgNumAll()));
                // A status of 1 gives button6 the tg_over text and disables it.
                if (goods.getTgStatus() == 1) {
                    ((Button) findViewById(R.id.button6)).setText(R.string.tg_over);
                    findViewById(R.id.button6).setEnabled(false);
                }
            }
        }

    }

    /**
     * Sets up the window, binds the views and listeners, then fills the views through refreshView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests made
        // after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_sel_goods_para);

        Window dialogWindow = getWindow();
        // Anchors the window at the bottom with the menu animation. The empty drawable replaces
        // the default dialog background, and zero decor padding lets the layout reach the screen
        // edges.
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);
        dialogWindow.setBackgroundDrawable(new BitmapDrawable());
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        // Full screen width and two thirds of the height. For example, a height of 1920 gives
        // 1280.
        getWindow().setLayout(AppConfig.getInstance().getScreenWidth(), AppConfig.getInstance().getScreenHeight() * 2 / 3);
        paraList = (MyListView) findViewById(R.id.listView1);
        priceText = (TextView) findViewById(R.id.textView1);
        nameText = (TextView) findViewById(R.id.textView2);
        goodsImage = (ImageView) findViewById(R.id.imageView1);
        countEdit = (EditText) findViewById(R.id.editText1);
        totalPriceText = (TextView) findViewById(R.id.textView6);
        salesText = (TextView) findViewById(R.id.textView_1);
        inventoryText = (TextView) findViewById(R.id.textView_2);
        startCountText = (TextView) findViewById(R.id.textView_3);
        limitText = (TextView) findViewById(R.id.textView_4);
        paraText = (TextView) findViewById(R.id.para_tv);

        decreaseButton = (Button) findViewById(R.id.button2);
        increaseButton = (Button) findViewById(R.id.button3);
        confirmButton = (Button) findViewById(R.id.button4);
        addCartButton = (Button) findViewById(R.id.button5);
        buyNowButton = (Button) findViewById(R.id.button6);

        ImageButton closeButton = (ImageButton) findViewById(R.id.button_close);
        // These look up the same views as decreaseButton and increaseButton.
        Button decreaseBtn = (Button) findViewById(R.id.button2);
        Button increaseBtn = (Button) findViewById(R.id.button3);
        increaseButton.setEnabled(true);
        paraText.setText(goods.getPara());
        // A single listener dispatches on the clicked view's id.
        View.OnClickListener l = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.button4) {
                    onConfirm(view);
                } else if (view.getId() == R.id.button_close) {
                    closeDialog();
                } else if (view.getId() == R.id.button2) {
                    decreaseCount();
                } else if (view.getId() == R.id.button3) {
                    increaseCount();
                } else if (view.getId() == R.id.button5) {
                    onAddCart(view);
                } else if (view.getId() == R.id.button6) {
                    onBuyNow(view);
                }
            }
        };
        confirmButton.setOnClickListener(l);
        addCartButton.setOnClickListener(l);
        buyNowButton.setOnClickListener(l);
        closeButton.setOnClickListener(l);
        decreaseBtn.setOnClickListener(l);
        increaseBtn.setOnClickListener(l);
        // Only toggles the plus and minus buttons. Typing does not change buyCount or the goods
        // buy sum, which stay at the last button or refresh value.
        countEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // With no limit, both buttons stay enabled and increaseCount enforces the
                // inventory ceiling instead.
                if (limited) {
                    // An empty field is ignored. Otherwise Integer.parseInt expects digits only.
                    if (!countEdit.getText().toString().equals("")) {
                        // With maxCount 3, typing 3 or more disables plus, while 2 leaves both
                        // buttons enabled.
                        if (Integer.parseInt(countEdit.getText().toString()) >= maxCount) {
                            // 如果数量不足,进货按钮不可用
                            increaseButton.setEnabled(false);
                            decreaseButton.setEnabled(true);
                        } else {
                            decreaseButton.setEnabled(true);
                            increaseButton.setEnabled(true);
                        }
                    }
                } else {
                    decreaseButton.setEnabled(true);
                    increaseButton.setEnabled(true);
                }

            }
        });

        // refreshView runs here because the views are now bound, so its guarded block fills them.
        shown = true;
        refreshView();
    }

    /**
     * Swaps in new goods and re-renders, which also resets the count to the minimum order.
     */
    public void setGoods(Good goods) {
        this.goods = goods;
        refreshView();
    }

    /**
     * For each chosen spec in getParas, finds the buy-param with the same id and stores the index
     * of the matching value as its position. For example, id "c" with value "red" against values
     * [blue, red] gives position 1. If a value appears twice, the last index wins. With no match,
     * the position is left unchanged.
     */
    public void bindParaPositions() {
        for (int i = 0; i < goods.getParas().size(); i++) {
            for (int j = 0; j < goods.getBuyParas().size(); j++) {
                if (goods.getBuyParas().get(j).getId().equals(goods.getParas().get(i).getId())) {
                    for (int k = 0; k < goods.getBuyParas().get(j).getValues().size(); k++) {
                        if (goods.getBuyParas().get(j).getValues().get(k).equals(goods.getParas().get(i).getValue()))
                            goods.getBuyParas().get(j).setPosition(k);
                    }
                }
            }
        }
    }

    /**
     * Validates with the stored operation, then reports GoodsDetail.dialogType with the goods.
     */
    public void onConfirm(View v) {
        if (checkBuyAllowed(operation)) {
            if (listener != null)
                listener.onAction(GoodsDetail.dialogType, goods);
        }
    }

    /**
     * Validation for OP_ADD_CART always passes, so this notifies whenever a listener is set.
     */
    public void onAddCart(View v) {
        if (checkBuyAllowed(OP_ADD_CART)) {
            if (listener != null)
                listener.onAction(OP_ADD_CART, goods);
        }
    }

    /**
     * Reports ACTION_BUY_NOW only when the count passes the ceiling and minimum order checks.
     */
    public void onBuyNow(View v) {
        if (checkBuyAllowed(GoodsDetail.ACTION_BUY_NOW)) {
            if (listener != null)
                listener.onAction(GoodsDetail.ACTION_BUY_NOW, goods);
        }
    }

    /**
     * Only ACTION_BUY_NOW is checked, and every other operation returns true. Failures show a
     * toast through the context, which must therefore be a Base.
     */
    public boolean checkBuyAllowed(int operation) {
        boolean ret = true;

        if (operation == GoodsDetail.ACTION_BUY_NOW) {
            // Group-buy goods skip the ceiling check.
            if (!goods.isTg() && goods.getBuy_sum() > maxCount) {
                String msg;
                // When the remaining limit is below the inventory, the limit message applies. For
                // example, S_lsum 5 with 5 already bought leaves 0 remaining, so tip_2 is shown
                // with "5"; with 2 bought, tip2 is shown with "5" and "3".
                if (limited && goods.getInventory_sum() > (goods.getS_lsum() - goods.getS_lsum_buy())) {
                    if (goods.getS_lsum() - goods.getS_lsum_buy() > 0) {
                        msg = context.getString(R.string.tx_limit_buy_tip2, String.valueOf(goods.getS_lsum()), String.valueOf(goods.getS_lsum() - goods.getS_lsum_buy()));
                    } else {
                        msg = context.getString(R.string.tx_limit_buy_tip_2, String.valueOf(goods.getS_lsum()));
                    }
                } else if (limited && goods.getInventory_sum() <= (goods.getS_lsum() - goods.getS_lsum_buy())) {
                    msg = context.getString(R.string.tx_limit_buy_inventory, String.valueOf(goods.getInventory_sum()));
                } else {
                    msg = context.getString(R.string.tx_limit_buy_inventory, String.valueOf(goods.getInventory_sum()));
                }
                ((Base) context).showToast(false, msg);
                ret = false;
            } else if (goods.getQiding_sum() > 0 && goods.getBuy_sum() < goods.getQiding_sum()) {
                ((Base) context).showToast(false, "进货数量小于起订量，请重新设置进货数量！");
                ret = false;
            }
        }

        return ret;
    }

    /**
     * Dismisses without notifying the listener.
     */
    public void closeDialog() {
        dismiss();

    }

    /**
     * Refuses to go below a count of 1. Otherwise it lowers buyCount, syncs goods, redraws the
     * total and field, then sends ACTION_UPDATE_INFO.
     */
    public void decreaseCount() {
        if (goods.getBuy_sum() == 1) {
            ((Base) context).showToast(false, "至少购买一件商品");
        } else {
            buyCount--;
            goods.setBuy_sum(buyCount);
            updatePriceText();
            countEdit.setText(String.valueOf(goods.getBuy_sum()));
            listener.onAction(GoodsDetail.ACTION_UPDATE_INFO, goods);
        }
    }

    /**
     * Blocked once the count reaches maxCount, unless the goods are group-buy. With maxCount 3 and
     * count 3, a toast is shown and nothing changes. The limit message is chosen as in
     * checkBuyAllowed.
     */
    public void increaseCount() {
        if (goods.getBuy_sum() >= maxCount && !goods.isTg()) {//团购超卖也可以买

            if (limited) {
                String msg;
                // A positive remaining limit is shown in the message that includes the remaining
                // count. Otherwise the plain limit message is used.
                if ((goods.getS_lsum() - goods.getS_lsum_buy()) > 0) {
                    msg = context.getString(R.string.tx_limit_buy_tip2, String.valueOf(goods.getS_lsum()), String.valueOf(goods.getS_lsum() - goods.getS_lsum_buy()));
                } else {
                    msg = context.getString(R.string.tx_limit_buy_tip_2, String.valueOf(goods.getS_lsum()));
                }
                ((Base) context).showToast(false, msg);
            } else {
                String msg = context.getString(R.string.tx_limit_buy_inventory, String.valueOf(goods.getInventory_sum()));
                ((Base) context).showToast(false, msg);
            }
        } else {
            // buyCount and the goods buy sum move together so the listener and the totals see the
            // same count.
            buyCount++;
            goods.setBuy_sum(buyCount);
            countEdit.setText(String.valueOf(goods.getBuy_sum()));
            updatePriceText();

            listener.onAction(GoodsDetail.ACTION_UPDATE_INFO, goods);
        }

    }

    /**
     * Multiplies each unit price by buyCount and redraws only the total. For example, oriPrice
     * 12.5 with buyCount 3 gives 37.5, formatted by MONEY_FORMAT. The plain total is set first and
     * is overwritten whenever the type matches a template.
     */
    void updatePriceText() {
        Float totalOriPrice = buyCount * oriPrice;
        Float totalHbPrice = buyCount * hbPrice;
        Float totalJfPrice = buyCount * jfPrice;
        totalPriceText.setText(UrlConstants.MONEY_FORMAT.format(totalOriPrice));
        if (goods.isTj()) {
            if (goods.getType() == 1) {
                totalPriceText.setText(Html.fromHtml(getContext().getString(R.string.use_hb_n1, UrlConstants.MONEY_FORMAT.format(totalOriPrice), UrlConstants.MONEY_FORMAT.format(totalHbPrice), UrlConstants.MONEY_FORMAT.format(Float.parseFloat(goods.getOld_price()) * buyCount)), new HtmlImageGetter(context), new HtmlTagHandler()));
            } else if (goods.getType() == 2) {
                totalPriceText.setText(Html.fromHtml(getContext().getString(R.string.use_jf_n1, UrlConstants.MONEY_FORMAT.format(totalOriPrice), UrlConstants.MONEY_FORMAT.format(totalJfPrice), UrlConstants.MONEY_FORMAT.format(Float.parseFloat(goods.getOld_price()) * buyCount)), new HtmlImageGetter(context), new HtmlTagHandler()));
            } else if (goods.getType() == 0) {
                totalPriceText.setText(Html.fromHtml(getContext().getString(R.string.use_xj_1, UrlConstants.MONEY_FORMAT.format(totalOriPrice), UrlConstants.MONEY_FORMAT.format(Float.parseFloat(goods.getOld_price()) * buyCount)), new HtmlImageGetter(context), new HtmlTagHandler()));
            }
        } else {
            if (goods.getType() == 1) {
                totalPriceText.setText(Html.fromHtml(getContext().getString(R.string.use_hb, UrlConstants.MONEY_FORMAT.format(totalOriPrice), UrlConstants.MONEY_FORMAT.format(totalHbPrice)), new HtmlImageGetter(context), null));
            } else if (goods.getType() == 2) {
                totalPriceText.setText(Html.fromHtml(getContext().getString(R.string.use_jf, UrlConstants.MONEY_FORMAT.format(totalOriPrice), UrlConstants.MONEY_FORMAT.format(totalJfPrice)), new HtmlImageGetter(context), null));
            } else if (goods.getType() == 0) {
                totalPriceText.setText(Html.fromHtml(getContext().getString(R.string.use_xj, UrlConstants.MONEY_FORMAT.format(totalOriPrice)), new HtmlImageGetter(context), null));
            }
        }
        // The group-buy templates are applied last, so they take precedence over the tj and normal
        // ones. The old price is parsed and multiplied on each call.
        if (goods.isTg()) {//团购
            if (goods.getType() == 1) {
                totalPriceText.setText(Html.fromHtml(context.getString(R.string.tg_price_hb, UrlConstants.MONEY_FORMAT.format(totalOriPrice), UrlConstants.MONEY_FORMAT.format(Float.parseFloat(goods.getOld_price()) * buyCount), UrlConstants.MONEY_FORMAT.format(totalHbPrice)), new HtmlImageGetter(getContext()), new HtmlTagHandler()));
            } else if (goods.getType() == 2) {
                totalPriceText.setText(Html.fromHtml(context.getString(R.string.tg_price_jf, UrlConstants.MONEY_FORMAT.format(totalOriPrice), UrlConstants.MONEY_FORMAT.format(Float.parseFloat(goods.getOld_price()) * buyCount), UrlConstants.MONEY_FORMAT.format(totalJfPrice)), new HtmlImageGetter(getContext()), new HtmlTagHandler()));
            } else if (goods.getType() == 0) {
                totalPriceText.setText(Html.fromHtml(context.getString(R.string.tg_price_xj, UrlConstants.MONEY_FORMAT.format(totalOriPrice), UrlConstants.MONEY_FORMAT.format(Float.parseFloat(goods.getOld_price()) * buyCount)), new HtmlImageGetter(getContext()), new HtmlTagHandler()));
            }
        }
    }

    /**
     * The what codes sent here are OP_ADD_CART, ACTION_BUY_NOW, ACTION_UPDATE_INFO,
     * ACTION_SUBMIT_SPEC and GoodsDetail.dialogType.
     */
    public interface OnGoodsActionListener {
        public void onAction(int what, Good goods);
    }

    /**
     * Called from the Handler after a spec change and sends the goods with its updated positions.
     */
    public void notifyDelayedConfirm() {
        if (listener != null) {
            listener.onAction(GoodsDetail.ACTION_SUBMIT_SPEC, goods);
        }
    }

    /**
     * Logs and stores the operation, then sets which buttons are visible. OP_ADD_CART and
     * ACTION_BUY_NOW both show only confirm. ACTION_SHOW_SPEC shows buy-now and, except for
     * group-buy, add-cart. The null check skips the buttons before onCreate, and other values
     * leave visibility unchanged.
     */
    public void setOperation(int operation) {
        MyApplication.getInstance().getLogger().log("op == " + operation);
        this.operation = operation;
        switch (operation) {
            case OP_ADD_CART:
                if (confirmButton != null) {
                    confirmButton.setVisibility(View.VISIBLE);
                    addCartButton.setVisibility(View.GONE);
                    buyNowButton.setVisibility(View.GONE);
                }
                break;
            case GoodsDetail.ACTION_BUY_NOW:
                if (confirmButton != null) {
                    confirmButton.setVisibility(View.VISIBLE);
                    addCartButton.setVisibility(View.GONE);
                    buyNowButton.setVisibility(View.GONE);
                }
                break;
            case GoodsDetail.ACTION_SHOW_SPEC:
                if (confirmButton != null) {
                    confirmButton.setVisibility(View.GONE);
                    if (!goods.isTg())//如果是团购都不显示这个了
                        addCartButton.setVisibility(View.VISIBLE);
                    buyNowButton.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

}
