/*
 * Drives the shopping-cart screen. It loads the cart with CartLoadRequest when the user is logged
 * in, lets the user check goods, delete them in edit mode and go on to order confirmation. Cart
 * rows report quantity, check and edit actions through the public handler, which re-totals the
 * cart, syncs the select-all boxes, runs purchase-limit checks before sending a BuyGoodRequest, or
 * opens a spec dialog. Network results arrive in onSuccess and onFailure. A load result is merged
 * into goods with earlier check marks kept, and a delete or buy result triggers a fresh load.
 * selectedGoods is a shared scratch list that collectChecked rebuilds before each use, so the
 * checkout and delete paths call it first.
 */
package com.selnovia.wanyemarket.ui.fragment2;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.ResultWrapper;
import com.selnovia.wanyemarket.net.XmlResponseParser;
import com.selnovia.wanyemarket.request.shop.BuyGoodRequest;
import com.selnovia.wanyemarket.request.shop.CartLoadRequest;
import com.selnovia.wanyemarket.request.shop.CartUpdateRequest;
import com.selnovia.wanyemarket.order.GoodList;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.Login;
import com.selnovia.wanyemarket.ui.MainActivity;
import com.selnovia.wanyemarket.ui.adapter.TrolleyGoodAdapter;
import com.selnovia.wanyemarket.ui.home.GoodsDetail.GoodsDetail;
import com.selnovia.wanyemarket.ui.me.order.OrderConfirm;
import com.selnovia.wanyemarket.ui.service.RefreshListenerRegistry;
import com.selnovia.wanyemarket.utils.ImmersionBar.ImmersionBarHelper;
import com.selnovia.wanyemarket.widget.AutoListView.AutoListView;
import com.selnovia.wanyemarket.widget.GoodSpecDialog;
import com.selnovia.wanyemarket.widget.MessageDialog;
import org.cj.http.protocol.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class ShopCartFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener
        , RefreshListenerRegistry.RefreshListener, AutoListView.OnRefreshListener {

    Button leftButton;
    Button rightButton;
    AutoListView listView;
    TrolleyGoodAdapter adapter;
    LinearLayout emptyLayout;
    LinearLayout loadingLayout;
    LinearLayout noLoginLayout;
    Button shopButton;
    FrameLayout bottomLayout;
    LinearLayout bottomBar;

    Button editButton;
    RelativeLayout normalBar;
    RelativeLayout editBar;
    CheckBox selectAllBox1;
    CheckBox selectAllBox2;
    Button extraButton;
    List<Good> goods = new ArrayList<>();
    ArrayList<Good> selectedGoods = new ArrayList<>();
    /**
     * Holds the good currently being re-specified through the spec dialog opened by MSG_EDIT_GOOD.
     */
    Good selectedGood = new Good();//选中的商品
    boolean editMode = false;
    boolean allChecked = false;
    /**
     * Set only by the one-argument constructor. It shows the back button and makes the go-shopping
     * buttons start MainActivity instead of switching its tab.
     */
    boolean showLeftButton = false;
    /**
     * Set once the views exist. refreshVisibility does nothing until then, because it touches
     * those views.
     */
    boolean viewCreated = false;
    // 立即购买
    org.cj.view.Button.Button purchaseButton;
    /**
     * Row index taken from an MSG_EDIT_GOOD message. The spec dialog callback reads it later to
     * pick the good to resend.
     */
    int position;//点击商品的位置
    int lastBuySum;//上次购物车购买数量
    public static final int MSG_SUM_CHANGED = 10;
    public static final int MSG_CHECK_ALL = 11;
    public static final int MSG_CHECK_BUY = 12;
    public static final int MSG_EDIT_GOOD = 13;
    public static final int MSG_BUY_AGAIN = 17;
    public static final int MSG_LIMIT_INVENTORY = 14;
    public static final int MSG_LIMIT_DETAIL = 15;
    public static final int MSG_RESERVED = 16;
    /**
     * The adapter receives this handler in onViewCreated and posts row events to it. Every message
     * first runs updateTotal, whatever its type, before the branch for that type.
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            updateTotal();
            if (msg.what == MSG_SUM_CHANGED) {
                if ((float) msg.obj > 0) {

                }
            } else if (msg.what == MSG_CHECK_ALL) {
                // The message payload becomes the select-all state, and both checkboxes are kept
                // in step with it.
                allChecked = (boolean) msg.obj;
                MyApplication.getInstance().getLogger().log(allChecked);
                selectAllBox1.setChecked((boolean) msg.obj);
                selectAllBox2.setChecked((boolean) msg.obj);
            } else if (msg.what == MSG_CHECK_BUY) {//立即购买
                //选择数量不能大于库存且不能大于剩余限购数量
                Good good = (Good) msg.obj;
                // Limited goods are checked against the smaller of remaining quota (s_lsum -
                // s_lsum_buy) and stock. For example, with limit 5 and 2 already bought, the quota
                // is 3. With stock 2 the quota is larger, so any quantity of 2 or more is refused.
                // With stock 10, a quantity of 4 is refused because 4 > 3, and a quantity of 3 is
                // sent.
                if (good.getS_lsum() > 0) {//单次限购大于0
                    if ((good.getS_lsum() - good.getS_lsum_buy()) > good.getInventory_sum()) {//剩余限购数量大于库存数量
                        if (good.getBuy_sum() >= good.getInventory_sum()) {//选择数量大于或等于库存数量时
                            ((Base) getActivity()).showToast(false, getString(R.string.tx_limit_buy_inventory, String.valueOf(good.getInventory_sum())));
                        } else {
                            ((Base) getActivity()).sendRequestWithRes(new BuyGoodRequest(good, ((Base) getActivity()).getToken()), -1);
                        }
                    } else {//没有大于库存
                        if (good.getBuy_sum() > good.getS_lsum() - good.getS_lsum_buy()) {
                            ((Base) getActivity()).showToast(false, getString(R.string.tx_limit_buy_detail4,
                                    good.getName(), String.valueOf(good.getS_lsum()),
                                    String.valueOf(good.getS_lsum_buy()), (good.getS_lsum() - good.getS_lsum_buy())));
                        } else {
                            ((Base) getActivity()).sendRequestWithRes(new BuyGoodRequest(good, ((Base) getActivity()).getToken()), -1);
                        }
                    }
                } else {//不限购
                    // Unlimited goods are refused only when the chosen quantity is strictly above
                    // stock, so a quantity equal to stock is sent.
                    if (good.getBuy_sum() > good.getInventory_sum()) {
                        ((Base) getActivity()).showToast(false, getString(R.string.tx_limit_buy_inventory, good.getInventory_sum()));
                    } else {
                        ((Base) getActivity()).sendRequestWithRes(new BuyGoodRequest(good, ((Base) getActivity()).getToken()), -1);
                    }
                }
            } else if (msg.what == MSG_BUY_AGAIN) {
                // Buying again skips all quantity and limit checks and sends the request directly.
                Good good = (Good) msg.obj;
                ((Base) getActivity()).sendRequestWithRes(new BuyGoodRequest(good, ((Base) getActivity()).getToken()), -1);
            } else if (msg.what == MSG_EDIT_GOOD) {
                //规格弹窗(修改本身规格)
                position = (int) msg.obj;
                selectedGood = goods.get(position);
                // Records the row's quantity before the dialog can change it.
                lastBuySum = goods.get(position).getBuy_sum();
                GoodSpecDialog specDialog = new GoodSpecDialog(getActivity(), selectedGood, new GoodSpecDialog.OnSpecConfirmListener() {
                    @Override
                    public void onSpecConfirm(boolean confirm, Good good) {
                        // A cancelled dialog sends nothing. On confirm, the good at the recorded
                        // position is sent, and onSuccess reloads the cart.
                        if (confirm) {
                            selectedGood = good;
                            ((Base) getActivity()).sendRequestWithRes(new BuyGoodRequest(goods.get(position), ((Base) getActivity()).getToken()), -1);
                        }
                    }
                });
                specDialog.show();
            } else if (msg.what == MSG_LIMIT_INVENTORY) {//大于库存
                // Only shows the stock-limit hint; nothing is sent.
                Good good = (Good) msg.obj;
                ((Base) getActivity()).showToast(false, getString(R.string.tx_limit_buy_inventory, good.getInventory_sum()));
            } else if (msg.what == MSG_LIMIT_DETAIL) {//大于限购数量
                // Only shows the purchase-limit hint with the limit, the amount already bought and
                // their difference; nothing is sent.
                Good good = (Good) msg.obj;
                ((Base) getActivity()).showToast(false, getString(R.string.tx_limit_buy_detail4, good.getName(), String.valueOf(good.getS_lsum()),
                        String.valueOf(good.getS_lsum_buy()), String.valueOf(good.getS_lsum() - good.getS_lsum_buy())));
            }
            // Returning true marks every message as handled here.
            return true;
        }
    });

    @SuppressLint("ValidFragment")
    public ShopCartFragment() {
    }

    @SuppressLint("ValidFragment")
    public ShopCartFragment(boolean showLeftButton) {
        // Decides how the back button and the go-shopping buttons behave; see showLeftButton.
        this.showLeftButton = showLeftButton;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shopcart, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set before any view lookup, so the refreshVisibility call at the end of this method is
        // allowed to run.
        viewCreated = true;
        leftButton = (Button) view.findViewById(R.id.left);
        rightButton = (Button) view.findViewById(R.id.right);
        if (showLeftButton) {
            leftButton.setVisibility(View.VISIBLE);
        } else {
            leftButton.setVisibility(View.GONE);
        }
        // R.id.left is the same view as leftButton, so only that button finishes the activity
        // through onClick.
        view.findViewById(R.id.left).setOnClickListener(this);
        initImmersionBar();
        ImmersionBarHelper.apply(getActivity(), view.findViewById(R.id.bar_layout));
        listView = (AutoListView) view.findViewById(R.id.listView);
        listView.setOnRefreshListener(this);
        // The whole cart comes back in a single CartLoadRequest, so only pull-to-refresh is
        // enabled.
        listView.setPullLoadEnabled(false);
        emptyLayout = (LinearLayout) view.findViewById(R.id.empty_layout);
        loadingLayout = (LinearLayout) view.findViewById(R.id.loading_layout);
        noLoginLayout = (LinearLayout) view.findViewById(R.id.nolog_layout);
        shopButton = (Button) view.findViewById(R.id.button3);
        bottomLayout = (FrameLayout) view.findViewById(R.id.bottom_layout);//底部布局

        // editButton and rightButton point to the same R.id.right view. One reference changes its
        // label and the other changes its visibility.
        editButton = (Button) view.findViewById(R.id.right);
        normalBar = (RelativeLayout) view.findViewById(R.id.layout_1);
        editBar = (RelativeLayout) view.findViewById(R.id.layout_2);
        selectAllBox1 = (CheckBox) view.findViewById(R.id.checkBox1);
        selectAllBox2 = (CheckBox) view.findViewById(R.id.checkBox2);

        listView.setOnItemClickListener(this);

        purchaseButton = (org.cj.view.Button.Button) view.findViewById(R.id.button1);
        // The adapter is built with the handler and the current editMode, so row events reach
        // handleMessage.
        adapter = new TrolleyGoodAdapter(getActivity(), goods, handler, editMode);
        listView.setAdapter(adapter);


        view.findViewById(R.id.right).setOnClickListener(this);
        view.findViewById(R.id.layout).setOnClickListener(this);
        view.findViewById(R.id.button1).setOnClickListener(this);
        view.findViewById(R.id.button2).setOnClickListener(this);
        view.findViewById(R.id.button3).setOnClickListener(this);
        view.findViewById(R.id.button4).setOnClickListener(this);
        view.findViewById(R.id.button5).setOnClickListener(this);
        selectAllBox1.setOnClickListener(this);
        selectAllBox2.setOnClickListener(this);
        // The registry registration must come before refreshVisibility, which starts the first
        // cart load when the user is logged in.
        onLoadData();
        RefreshListenerRegistry.register(this);
        refreshVisibility();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void handleBeanEvent(ResultWrapper wrapper) {
        super.handleBeanEvent(wrapper);
        MyApplication.getInstance().getLogger().info("EventCenter eventCenter");
        // Only events with code 10001 make the fragment re-check login and reload; all other codes
        // are left to the base class.
        if (wrapper.getCode() == 10001) {
            refreshVisibility();
        }
    }

    @Override
    protected boolean needsEventBus() {
        // Opting in here is what lets handleBeanEvent receive events.
        return true;
    }

    public void refreshVisibility() {
        if (!viewCreated) return;
        // When logged in, onRefresh starts the load, and the empty, bottom and edit views are set
        // later from its result. When logged out, the login prompt is shown and the checkout bar
        // and edit button are hidden.
        if (((Base) getActivity()).isLoggedIn()) {
            onRefresh();
            shopButton.setVisibility(View.VISIBLE);
            noLoginLayout.setVisibility(View.GONE);
        } else {
            loadingLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            shopButton.setVisibility(View.GONE);
            noLoginLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
            rightButton.setVisibility(View.GONE);
        }
    }

    public void onLoadData() {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onSuccess(HttpRequest r, String res) throws Exception {
        super.onSuccess(r, res);
        // The visibility of the empty placeholder, the checkout bar and the edit button all
        // depends on the loaded count. An empty cart shows only the placeholder.
        if (r instanceof CartLoadRequest) {
            GoodList list = new GoodList();
            list.parse(res);
            setGoods(list.getGoods());
            listView.onRefreshComplete();
            loadingLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(list.getGoods().size() == 0 ? View.VISIBLE : View.GONE);
            bottomLayout.setVisibility(list.getGoods().size() == 0 ? View.GONE : View.VISIBLE);
            rightButton.setVisibility(list.getGoods().size() == 0 ? View.GONE : View.VISIBLE);
        } else if (r instanceof CartUpdateRequest) {
            // The response is parsed only for its side effects in the parser, and the fragment
            // then reloads either way.
            new XmlResponseParser().parse(res);
            // A successful delete flips edit mode once, so a delete sent from edit mode returns to
            // normal mode before the reload.
            toggleEditMode();
            onRefresh();
        } else if (r instanceof BuyGoodRequest) {
            new XmlResponseParser().parse(res);
            // Reloading after a buy or spec change shows the server's updated quantities and
            // prices.
            onRefresh();
        }
    }

    @Override
    public void onFailure(HttpRequest r, Throwable error) {
        super.onFailure(r, error);
        // A failed load is shown like an empty cart, and checkout and edit are hidden.
        if (r instanceof CartLoadRequest) {
            loadingLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
            rightButton.setVisibility(View.GONE);
        }
    }

    public void setGoods(List<Good> lists) {
        // Check marks are kept across reloads by matching ids. For example, if the old list is [A
        // checked, B] and the new list is [A, B, C], A stays checked while B and C come back with
        // the flags the parser gave them.
        if (goods.size() > 0) {
            List<Good> goodList = new ArrayList<>();
            goodList.addAll(goods);
            goods.clear();
            MyApplication.getInstance().getLogger().log(goodList.size() + "");
            for (int i = 0; i < lists.size(); i++) {
                for (int j = 0; j < goodList.size(); j++) {
                    if (lists.get(i).getId().equals(goodList.get(j).getId())) {
                        lists.get(i).setCheck(goodList.get(j).isCheck());
                    }
                }
            }
            goods.addAll(lists);
        } else {
            // On the first load the parsed list itself becomes goods.
            goods = lists;
        }
        adapter.updateItems(goods);

        // Both the select-all boxes and the total are recomputed from the merged list. With an
        // empty list the loop in updateSelectAllState never runs, so both boxes end up checked.
        updateSelectAllState();
        updateTotal();
    }

    void toggleEditMode() {
        editMode = !editMode;
        // The new mode is passed to the adapter's setAllChecked, then the bottom bars and the
        // R.id.right label are swapped.
        adapter.setAllChecked(editMode);
        normalBar.setVisibility(editMode ? View.GONE : View.VISIBLE);
        editBar.setVisibility(editMode ? View.VISIBLE : View.GONE);
        editButton.setText(editMode ? R.string.bt_finl : R.string.bt_edit);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.checkBox1: {
                // The stored flag is flipped instead of reading the box's own state. Both boxes
                // and every good are then set to match, and the total is redone.
                allChecked = !allChecked;
                selectAllBox1.setChecked(allChecked);
                selectAllBox2.setChecked(allChecked);
                for (int i = 0; i < goods.size(); i++) {
                    goods.get(i).setCheck(allChecked);
                }
                adapter.notifyDataSetChanged();
                updateTotal();
            }
            break;
            case R.id.checkBox2: {
                allChecked = !allChecked;
                selectAllBox1.setChecked(allChecked);
                selectAllBox2.setChecked(allChecked);
                for (int i = 0; i < goods.size(); i++) {
                    goods.get(i).setCheck(allChecked);
                }
                adapter.notifyDataSetChanged();
                updateTotal();
            }
            break;
            case R.id.button_sure: {
                // When everything is selected, the id "0" is sent in place of a list. Otherwise
                // checked ids are joined with commas, such as "12,15,20". If nothing is checked,
                // no request is sent.
                if (allChecked) {//全选的情况
                    sendRequestWithRes(new CartUpdateRequest(String.valueOf(0), ((Base) getActivity()).getToken()), -1);
                } else {
                    collectChecked();
                    //需要删除的商品Id
                    if (selectedGoods.size() > 0) {
                        String idString = "";
                        for (int i = 0; i < selectedGoods.size(); i++) {
                            if (i == 0) {
                                idString = selectedGoods.get(i).getId();
                            } else {
                                idString += "," + selectedGoods.get(i).getId();
                            }
                        }
                        sendRequestWithRes(new CartUpdateRequest(idString, ((Base) getActivity()).getToken()), -1);
                    } else {
                        showIconToastRes(false, R.string.HINT_SEL_GOOD);
                    }
                }
            }
            break;
            case R.id.right: {
                toggleEditMode();
                // Rows are redrawn so they pick up the new edit state.
                adapter.notifyDataSetChanged();
            }
            break;
            case R.id.left: {
                getActivity().finish();
            }
            break;
            case R.id.button1: {
                //立即购买(创建订单)
                if (checkSumLimits()) {//是否所有限购商品的购买数量都没有大于剩余
                    if (checkOrderable()) {//所有商品都已上架且库存、起订数量满足
                        if (selectedGoods.size() > 0) {
                            startActivity(new Intent(getActivity(), OrderConfirm.class).putExtra(Good.class.getSimpleName(), selectedGoods));
                        } else {
                            showIconToastRes(false, R.string.HINT_SEL_GOOD_);
                        }
                    }
                }
            }
            break;
            // Asks for confirmation, showing the number of checked goods. The callback collects
            // the checked goods again, so changes made while the dialog is open are included.
            case R.id.button2:
                collectChecked();
                //需要删除的商品Id
                if (selectedGoods.size() > 0) {
                    new MessageDialog(getActivity(), "确认要删除这" + selectedGoods.size() +
                            "种商品吗？", new MessageDialog.DialogResultListener() {
                        @Override
                        public void onResult(boolean confirm, Bundle data) {
                            if (confirm) {
                                if (allChecked) {//全选的情况
                                    sendRequestWithRes(new CartUpdateRequest(String.valueOf(0), ((Base) getActivity()).getToken()), -1);
                                } else {
                                    collectChecked();
                                    //需要删除的商品Id
                                    if (selectedGoods.size() > 0) {
                                        String idString = "";
                                        for (int i = 0; i < selectedGoods.size(); i++) {
                                            if (i == 0) {
                                                idString = selectedGoods.get(i).getId();
                                            } else {
                                                idString += "," + selectedGoods.get(i).getId();
                                            }
                                        }
                                        sendRequestWithRes(new CartUpdateRequest(idString, ((Base) getActivity()).getToken()), -1);
                                    } else {
                                        showIconToastRes(false, R.string.HINT_SEL_GOOD);
                                    }
                                }
                            }
                        }
                    }, true).show();
                } else {
                    showIconToastRes(false, R.string.HINT_SEL_GOOD_);
                }
                break;

            case R.id.button3:
                // The go-shopping buttons start a new MainActivity when this fragment sits in its
                // own activity, and otherwise switch the hosting MainActivity to its home tab.
                if (showLeftButton) {
                    startActivity(new Intent(getActivity(), MainActivity.class));
                } else {
                    ((MainActivity) getActivity()).selectHomeTab();
                }
                break;
            case R.id.button4:
                if (showLeftButton) {
                    startActivity(new Intent(getActivity(), MainActivity.class));
                } else {
                    ((MainActivity) getActivity()).selectHomeTab();
                }
                break;
            case R.id.button5:
                startActivity(new Intent(getActivity(), Login.class));
                break;
        }
    }

    @Override
    public void onRefresh() {
        // When logged out nothing is requested; the pull indicator is just stopped.
        if (((Base) getActivity()).isLoggedIn())
            sendRequestWithRes(new CartLoadRequest(((Base) getActivity()).getToken()), -1);
        else
            listView.onRefreshComplete();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row n opens goods[n-1], one below the row position.
        startActivity(new Intent(getActivity(), GoodsDetail.class).putExtra(Good.class.getName(), goods.get(position - 1)));
    }

    //收集选中的商品
    public List<Good> collectChecked() {
        // Rebuilds the shared selectedGoods in place from the goods' check flags and returns that
        // same list, not a copy.
        selectedGoods.clear();
        for (int i = 0; i < goods.size(); i++) {
            if (goods.get(i).isCheck()) {
                selectedGoods.add(goods.get(i));
            }
        }
        return selectedGoods;
    }

    public void updateSelectAllState() {
        // Starts out true, and any single unchecked good clears it.
        allChecked = true;
        for (int i = 0; i < goods.size(); i++) {
            if (!goods.get(i).isCheck()) {
                allChecked = false;
            }
        }

        selectAllBox1.setChecked(allChecked);
        selectAllBox2.setChecked(allChecked);
    }

    //判断是否有限购商品大于限购数量
    public boolean checkSumLimits() {
        // Only goods with a positive limit are checked. For example, with limit 5, 2 already
        // bought and a quantity of 4, 4 > 3, so the hint shows the remaining 3 and false is
        // returned for the first such good.
        collectChecked();
        for (int i = 0; i < selectedGoods.size(); i++) {
            if (selectedGoods.get(i).getS_lsum() > 0)
                if (selectedGoods.get(i).getBuy_sum() > (selectedGoods.get(i).getS_lsum() - selectedGoods.get(i).getS_lsum_buy())) {
                    showIconToast(false, getString(R.string.tx_limit_buy_detail4, selectedGoods.get(i).getName(), String.valueOf(selectedGoods.get(i).getS_lsum()),
                            String.valueOf(selectedGoods.get(i).getS_lsum_buy()), (selectedGoods.get(i).getS_lsum() - selectedGoods.get(i).getS_lsum_buy())));
                    return false;
                }
        }
        return true;
    }

    //判断是否上架,至少库存大于购买数
    public boolean checkOrderable() {
        // Reads selectedGoods as left by the last collectChecked, which checkSumLimits just ran.
        // Each good is checked in order: status 2 or 3 gets the same hint, then quantity above
        // stock, then a positive minimum order that is not reached. For example, a minimum of 6
        // with a quantity of 4 fails.
        for (int i = 0; i < selectedGoods.size(); i++) {
            if (selectedGoods.get(i).getStatus() == 2) {
                showIconToast(false, getString(R.string.tx_good_xj, selectedGoods.get(i).getName()));
                return false;
            }

            if (selectedGoods.get(i).getStatus() == 3) {
                showIconToast(false, getString(R.string.tx_good_xj, selectedGoods.get(i).getName()));
                return false;
            }

            if (selectedGoods.get(i).getBuy_sum() > selectedGoods.get(i).getInventory_sum()) {
                showIconToast(false, getString(R.string.HINT_GWC_KC, selectedGoods.get(i).getName(), selectedGoods.get(i).getInventory_sum()));
                return false;
            }

            if (selectedGoods.get(i).getQiding_sum() > 0 && selectedGoods.get(i).getBuy_sum() < selectedGoods.get(i).getQiding_sum()) {//未达到起订数量
                showIconToast(false, getString(R.string.HINT_QD_KC, selectedGoods.get(i).getName(), selectedGoods.get(i).getQiding_sum()));
                return false;
            }
        }
        return true;
    }

    public void updateTotal() {
        // Adds up each checked good's total_price as a float, so a price string that is not
        // numeric throws NumberFormatException. The button always gets the same fixed label.
        collectChecked();
        float mTotal = 0f;
        for (int i = 0; i < selectedGoods.size(); i++) {
            mTotal += Float.parseFloat(selectedGoods.get(i).getTotal_price());
        }
        purchaseButton.setText(R.string.bt_purchase_now);
    }

    @Override
    public void onLoginStateChanged() {
        // The null checks let this run before onViewCreated has set the views, and isAdded skips
        // work when the fragment is detached.
        if (activity.isLoggedIn() && isAdded()) {
            if (noLoginLayout != null && shopButton != null) {
                noLoginLayout.setVisibility(View.GONE);
                shopButton.setVisibility(View.VISIBLE);
            }
        } else {
            if (isAdded() && noLoginLayout != null && shopButton != null) {
                noLoginLayout.setVisibility(View.VISIBLE);
                shopButton.setVisibility(View.GONE);
            }
        }
    }
}
