/*
 * Lets the user ask for a refund on part of an order. On start it fetches the order's goods with
 * OrderGoodsRequest and shows them in RefundGoodAdapter. That adapter, like ImageGridAdapter,
 * talks back through the shared handler, so each checkbox or quantity change recomputes the total.
 * Photos come from the album (request code 1) or the camera (request code 2), are shrunk to 1200
 * pixels and uploaded. Each upload's server path and display URL are added at the same index in
 * two parallel lists. Submitting sends the checked goods, the server paths, action 3, the reason
 * and the refund way, then sets result 5 and finishes.
 */
package com.selnovia.wanyemarket.ui.me.order;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.constants.UrlConstants;
import com.selnovia.wanyemarket.request.shop.OrderActionResponse;
import com.selnovia.wanyemarket.request.shop.OrderGoodsRequest;
import com.selnovia.wanyemarket.net.request.UploadImageRequest;
import com.selnovia.wanyemarket.net.XmlResponseParser;
import com.selnovia.wanyemarket.order.GoodListProtocol;
import com.selnovia.wanyemarket.order.ImageInfo;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.Order;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.adapter.ImageGridAdapter;
import com.selnovia.wanyemarket.ui.adapter.RefundGoodAdapter;
import com.selnovia.wanyemarket.widget.MyGridView;
import com.selnovia.wanyemarket.widget.MyListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.cj.MyApplication;
import org.cj.util.PhotoUtils;
import org.cj.http.protocol.HttpRequest;

public class ApplyRefund extends Base implements View.OnClickListener
{
    /**
     * Message codes shared with the adapters through the handler; codes 3, 4 and 5 all lead to the
     * same total recompute.
     */
    public static final int MSG_SHOW_DIALOG = 1;
    public static final int MSG_REMOVE_PHOTO = 2;
    public static final int MSG_REFRESH_PRICE = 3;
    public static final int MSG_REFRESH_GOODS = 4;
    public static final int MSG_REFRESH_TOTAL = 5;
    MyListView goodsListView;
    RefundGoodAdapter goodsAdapter;

    GridView photoGrid;
    ImageGridAdapter photoAdapter;

    TextView totalText;

    EditText reasonEdit;

    //图片
    Dialog photoDialog;
    View dialogView;
    public Uri photoUri;
    //Data
    List<Good> goods = new ArrayList<>();
    List<Good> checkedGoods = new ArrayList<>();
    /**
     * Server-side image paths, which are the values submitted; photoPaths holds the display URLs
     * at the same indexes, so every add or remove must touch both lists.
     */
    List<String> photoUrls = new ArrayList<>();

    List<String> photoPaths = new ArrayList<>();

    public String photoPath = "";

    Order order = new Order();

    /**
     * Defaults to 2, the "back" row; tapping the wallet row switches it to 1.
     */
    int refundWay = 2;//1为退款到钱包

    /**
     * Created while the activity is being built, so messages run on the main thread and can touch
     * views directly; returning true marks each message as consumed.
     */
    public Handler handler = new Handler(new Handler.Callback()
    {
        @Override
        public boolean handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case MSG_SHOW_DIALOG:
                    photoDialog.show();
                    break;
                case MSG_REMOVE_PHOTO:
                    // msg.obj must be an Integer index that is valid in both photo lists, because
                    // both are trimmed at that position.
                    int position = (Integer) msg.obj;
                    photoPaths.remove(position);
                    photoUrls.remove(position);
                    photoAdapter.setImages(photoPaths);
                    break;
                case MSG_REFRESH_TOTAL:
                case MSG_REFRESH_PRICE:
                case MSG_REFRESH_GOODS:
                    updateTotal();
                    break;
            }
            return true;

        }
    });


    @Override
    public void onInit(Bundle savedInstanceState)
    {
        super.onInit(savedInstanceState);
        setBackNavigation();
        setTitle(R.string.tx_apply_refund);
        setRightButton(R.string.bt_submit);
        order = (Order) getIntent().getExtras().get(Order.class.getName());
        initPhotoDialog();
        initViews();
    }

    @Override
    protected void onRightTextClick()
    {
        super.onRightTextClick();
        // getCheckedGoods rebuilds checkedGoods here, before the list is handed to the request, so
        // the submit sends the current selection.
        if (getCheckedGoods().size() > 0 && !reasonEdit.getText().toString().equals(""))
        {
            sendRequest(new OrderActionResponse(order.getId(), checkedGoods, photoUrls, 3, reasonEdit.getText().toString(), refundWay));
        } else
        {
            // When both checks fail, the missing reason is reported rather than the empty
            // selection.
            if (reasonEdit.getText().toString().equals(""))
            {
                showToast("请输入退货退款原因");
            } else showToastRes(R.string.HINT_SEL_REFUND_GOOD);
        }
    }

    public void initViews()
    {
        goodsListView = (MyListView) findViewById(R.id.listView);
        goodsAdapter = new RefundGoodAdapter(this, goods, handler);
        goodsListView.setAdapter(goodsAdapter);

        photoGrid = (MyGridView) findViewById(R.id.gridView);
        photoAdapter = new ImageGridAdapter(photoPaths, this, handler);
        photoGrid.setAdapter(photoAdapter);

        totalText = (TextView) findViewById(R.id.textView2);
        reasonEdit = (EditText) findViewById(R.id.editText1);

        findViewById(R.id.layout_wallet).setOnClickListener(this);
        findViewById(R.id.layout_back).setOnClickListener(this);

        // Sent only after both adapters exist, so the response handler can update them.
        sendRequest(new OrderGoodsRequest(order.getId()));
    }

    @Override
    public void onResponse(HttpRequest request, String response) throws Exception
    {
        super.onResponse(request, response);
        if (request instanceof OrderGoodsRequest)
        {
            GoodListProtocol protocol = new GoodListProtocol();
            protocol.parseResponse(response);
            // Clearing and refilling keeps the same list object the adapter was built with.
            goods.clear();
            goods.addAll(protocol.getGoods());
            goodsAdapter.updateItems(goods);
            updateTotal();
        } else if (request instanceof UploadImageRequest)
        {
            ImageInfo image = new ImageInfo();
            image.parseResponse(response);
            // One upload adds one entry to each list, keeping the indexes paired for later
            // removal.
            photoUrls.add(image.getImgPath());
            photoPaths.add(image.getImgUrl());
            photoAdapter.setImages(photoPaths);
        } else if (request instanceof OrderActionResponse)
        {
            new XmlResponseParser().parseResponse(response);
            setResult(5);
            showToastRes(R.string.HINT_SUB_APPLY_REEFUND);
            finish();
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.album:
                photoDialog.dismiss();
                // Request code 1 matches the album case in onActivityResult.
                PhotoUtils.pickFromAlbum(this, 1);
                break;
            case R.id.photo:
                photoDialog.dismiss();
                // The path of the file the camera will write is kept in photoPath and read back
                // when result code 2 arrives.
                photoPath = PhotoUtils.takePhoto(this);
                break;
            case R.id.cancle:
                photoDialog.dismiss();
                break;
            case R.id.layout_wallet:
                refundWay = 1;
                ((CheckBox) findViewById(R.id.checkBoxWallet)).setChecked(true);
                ((CheckBox) findViewById(R.id.checkBoxBack)).setChecked(false);
                break;
            case R.id.layout_back:
                refundWay = 2;
                ((CheckBox) findViewById(R.id.checkBoxWallet)).setChecked(false);
                ((CheckBox) findViewById(R.id.checkBoxBack)).setChecked(true);
                break;
        }
    }

    /**
     * Rebuilds the shared checkedGoods list in place, in the same order as goods, and returns that
     * same list rather than a copy.
     */
    public List<Good> getCheckedGoods()
    {
        checkedGoods.clear();
        for (int i = 0; i < goods.size(); i++)
        {
            if (goods.get(i).isCheck())
            {
                checkedGoods.add(goods.get(i));
            }
        }
        return checkedGoods;
    }


    /**
     * Sums refund_sum × buy_price over the checked goods. For example, 2 × "9.50" plus 1 × "3"
     * gives 22.0, shown as "￥" followed by MONEY_FORMAT's text. A buy price that is not a number
     * makes parseFloat throw NumberFormatException.
     */
    public void updateTotal()
    {
        getCheckedGoods();
        MyApplication.getInstance().getLogger().log(checkedGoods.size());
        float price = 0;
        float itemPrice = 0;
        float totalPrice = 0;
        for (int i = 0; i < checkedGoods.size(); i++)
        {
            itemPrice = Float.parseFloat(checkedGoods.get(i).getBuy_price());
            price = checkedGoods.get(i).getRefund_sum() * itemPrice;
            totalPrice += price;
        }
        totalText.setText("￥" + UrlConstants.MONEY_FORMAT.format(totalPrice));
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_order_applyrefund;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
            case 1://相册
                com.selnovia.wanyemarket.MyApplication.getInstance().getLogger().log(photoPath);
                if (data != null)
                {
                    // The picked image is passed through resizeImage with 1200 by 1200; a null
                    // result means nothing is uploaded.
                    photoPath = PhotoUtils.resizeImage(ApplyRefund.this, data.getData(), 1200, 1200);
                    if (photoPath != null)
                        sendRequest(new UploadImageRequest("", photoPath), -1);
                }
                break;
            case 2://拍照
                // Stops when there is no path or no file at that path, for example when the camera
                // was closed without taking a picture.
                if (photoPath == null || !new File(photoPath).exists())
                    break;
                // Loads the photo scaled to 1200, then saves it back to the same path before
                // uploading.
                photoPath = PhotoUtils.saveBitmapToFile(PhotoUtils.loadScaledBitmap(photoPath, 1200), false, photoPath, 1200, 1200);
                com.selnovia.wanyemarket.MyApplication.getInstance().getLogger().log(photoPath);
                if (photoPath != null)
                {
                    photoUri = null;
                    sendRequest(new UploadImageRequest("", photoPath), -1);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds the photo-source dialog once; it is shown later through MSG_SHOW_DIALOG. Setting y to
     * the display height puts it at the bottom, full width, and touching outside closes it. Its
     * album, photo and cancel buttons all go to onClick.
     */
    public void initPhotoDialog()
    {
        dialogView = LayoutInflater.from(this).inflate(R.layout.photo_choose_dialog, null);
        photoDialog = new Dialog(ApplyRefund.this, R.style.transparentFrameWindowStyle);
        photoDialog.setContentView(dialogView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = photoDialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        photoDialog.onWindowAttributesChanged(wl);
        photoDialog.setCanceledOnTouchOutside(true);
        dialogView.findViewById(R.id.album).setOnClickListener(this);
        dialogView.findViewById(R.id.photo).setOnClickListener(this);
        dialogView.findViewById(R.id.cancle).setOnClickListener(this);
    }
}
