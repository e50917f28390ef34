/*
 * Binds cart goods into list rows showing image, name, spec, quantity and a price label, plus a
 * checkbox and a quantity stepper whose clicks change the Good in place. Every change is reported
 * to the Handler passed in, using ShopCartFragment message codes. Check changes post the new
 * checked total and whether all rows are checked. Stepper clicks post the Good, and a tap on the
 * quantity field posts the row position. allChecked switches every row between two layouts and is
 * changed through setAllChecked.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.constants.UrlConstants;
import com.selnovia.wanyemarket.ui.fragment2.ShopCartFragment;
import com.selnovia.wanyemarket.utils.GlideUtil;
import com.selnovia.wanyemarket.utils.html.HtmlImageGetter;
import com.selnovia.wanyemarket.utils.html.HtmlTagHandler;

import java.util.List;

/**
 *商品行适配器
 */
public class TrolleyGoodAdapter extends BaseBitmapAdapter {
	/**
	 * This flag changes the layout, not the checkbox state. When true, each row shows bottomLayout
	 * and hides the extra layout and the spec text.
	 */
	boolean allChecked = false;
	/**
	 * Used without a null check by every click handler, so the constructor must receive a non-null
	 * Handler.
	 */
	Handler handler10;	
	/**
	 * Built once in the constructor and shared by all rows. Images get a rounded-corner transform
	 * with radius 5 and show the network placeholder while loading.
	 */
	com.bumptech.glide.request.RequestOptions requestOptions;

	public TrolleyGoodAdapter(Context context, List<?> beans, Handler handler,boolean isallchecked) {
		super(context, beans);
		this.handler10=handler;
		this.allChecked=isallchecked;
		requestOptions = new com.bumptech.glide.request.RequestOptions().transform( new GlideUtil.GlideRoundTransform(context, 5)).placeholder(R.mipmap.network);
	}
	public boolean getAllChecked(){
		return allChecked;
	}
	
	/**
	 * notifyDataSetChanged makes every visible row run getView again, so the new layout mode
	 * applies at once.
	 */
	public void setAllChecked(boolean checked){
		this.allChecked=checked;
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Good good=(Good)getItem(position);
		ItemViewHolder holder;
		// A new row is inflated once and its ItemViewHolder is stored in the tag, and recycled
		// rows read it back. Because views are reused, every field below must be set on each call.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_trolley_good, null);

			holder = new ItemViewHolder(convertView);

			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView
					.getTag();
		}
		ImageView article1 = holder.getImage1();
		LinearLayout bottomLayout=holder.getBottomLayout();
		RelativeLayout relativeLayout1=holder.getExtraLayout();
		final Button decreaseButton=holder.getDecreaseButton();
		final EditText   quantityInput=holder.getNumberInput();
		TextView buySumText=(TextView) holder.getItemView().findViewById(R.id.textView3_1);
		
		if(allChecked){
			bottomLayout.setVisibility(View.VISIBLE);
			relativeLayout1.setVisibility(View.INVISIBLE);
			holder.getStatus().setVisibility(View.GONE);
		}else{
			bottomLayout.setVisibility(View.INVISIBLE);
			relativeLayout1.setVisibility(View.VISIBLE);
		}
		
		//大于1的时候数量才可以递减
		if(good.getBuy_sum()==1){
			decreaseButton.setEnabled(false);
		}else{
			decreaseButton.setEnabled(true);
		}
		
		com.bumptech.glide.Glide.with(context).load(good.getImg()).apply(requestOptions).into(article1);
		holder.getTitle().setText(good.getName());
		
		holder.getStatus().setText("规格："+good.getGuige_cs());
		buySumText.setText("x"+good.getBuy_sum());
		// isTj rows show image2 and add the old price to the label. Type 1 formats hb, type 2
		// formats jf, and type 0 formats only prices. Each price string goes through
		// Float.parseFloat and MONEY_FORMAT, so a non-numeric value throws NumberFormatException.
		if(good.isTj()){
			holder.getImage2().setVisibility(View.VISIBLE);
			if (good.getType() ==1) {
				holder.getBrand().setText(Html.fromHtml(context.getString(R.string.use_hb_n1, UrlConstants.MONEY_FORMAT.format(Float.parseFloat(good.getOri_price())),UrlConstants.MONEY_FORMAT.format(Float.parseFloat(good.getHb())),good.getOld_price()),getCacheHelper(),getOptions()));
			}else if (good.getType() ==2) {
				holder.getBrand().setText(Html.fromHtml(context.getString(R.string.use_jf_n1, UrlConstants.MONEY_FORMAT.format(Float.parseFloat(good.getOri_price())),UrlConstants.MONEY_FORMAT.format(Float.parseFloat(good.getJf())),good.getOld_price()),getCacheHelper(),getOptions()));
			}else if (good.getType() ==0) {
				holder.getBrand().setText(Html.fromHtml(context.getString(R.string.use_xj_1, UrlConstants.MONEY_FORMAT.format(Float.parseFloat(good.getOri_price())),UrlConstants.MONEY_FORMAT.format(Float.parseFloat(good.getOld_price()))),new HtmlImageGetter(context),new HtmlTagHandler()));
			}
		}else{
			holder.getImage2().setVisibility(View.GONE);
			if (good.getType() ==1) {
				holder.getBrand().setText(Html.fromHtml(context.getString(R.string.use_hb, UrlConstants.MONEY_FORMAT.format(Float.parseFloat(good.getOri_price())),UrlConstants.MONEY_FORMAT.format(Float.parseFloat(good.getHb()))),getCacheHelper(),null));
			}else if (good.getType() ==2) {
				holder.getBrand().setText(Html.fromHtml(context.getString(R.string.use_jf, UrlConstants.MONEY_FORMAT.format(Float.parseFloat(good.getOri_price())),UrlConstants.MONEY_FORMAT.format(Float.parseFloat(good.getJf()))),getCacheHelper(),null));
			}else if (good.getType() ==0) {
				holder.getBrand().setText(Html.fromHtml(context.getString(R.string.use_xj, UrlConstants.MONEY_FORMAT.format(Float.parseFloat(good.getOri_price()))),new HtmlImageGetter(context),null));
			}
		}
		
		// The checkbox is set from the model, and the listener reads isCheck from the model too,
		// so the Good holds the real state, not the widget.
		holder.getCheckBox().setChecked(good.isCheck());
		holder.getCheckBox().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			    // The flag is flipped first, so calcTotalPrice and isEveryGoodChecked already
			    // count this row. The total message goes out before the all-checked message.
			    good.setCheck(!good.isCheck());
				handler10.sendMessage(handler10.obtainMessage(
						ShopCartFragment.MSG_SUM_CHANGED, calcTotalPrice()));
				handler10.sendMessage(handler10.obtainMessage(ShopCartFragment.MSG_CHECK_ALL,
						isEveryGoodChecked()));

			}
		});

		// The watcher from this view's previous bind is removed before setText. Otherwise setting
		// the quantity would fire a watcher tied to another Good, and watchers would pile up on a
		// reused view.
		if (holder.getNumberInput().getTag() instanceof TextWatcher) {
			holder.getNumberInput().removeTextChangedListener((TextWatcher) holder.getNumberInput().getTag());
		}
		holder.getNumberInput().setText(String.valueOf(good.getBuy_sum()));

		holder.getDecreaseButton().setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Decrements only above 1, then updates the field and posts MSG_BUY_AGAIN
						// with the Good. At 1 nothing changes, but the second log line still runs.
						if (good.getBuy_sum() > 1) {
							good.setBuy_sum(good
									.getBuy_sum() - 1);
							quantityInput
									.setText(String.valueOf(good
											.getBuy_sum()));

							handler10.obtainMessage(ShopCartFragment.MSG_BUY_AGAIN,good).sendToTarget();
							MyApplication.getInstance().getLogger().log("购买数量减  -- "+good.getBuy_sum());
						}
						MyApplication.getInstance().getLogger().log("购买数量减 1 -- "+good.getBuy_sum());
					}
				});

		holder.getIncreaseButton().setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The upper bound is the smaller of the remaining limit (s_lsum minus
						// s_lsum_buy) and the inventory. With s_lsum 5, s_lsum_buy 2 and inventory
						// 10, the remaining 3 is not above 10, so at buy_sum 3 MSG_LIMIT_DETAIL is
						// sent. With inventory 2, 3 is above 2, so at buy_sum 2
						// MSG_LIMIT_INVENTORY is sent. Below the bound, buy_sum rises by one and
						// MSG_CHECK_BUY carries the Good.
						if(good.getS_lsum()>0){//限购
							if((good.getS_lsum()-good.getS_lsum_buy()) > good.getInventory_sum()){//库存校验
								//库存小于限购减去已购买
								if (good.getBuy_sum() >= good.getInventory_sum()) {
									//已达库存数量，提示库存不够
									handler10.obtainMessage(
											ShopCartFragment.MSG_LIMIT_INVENTORY, good)
											.sendToTarget();
								} else {
									good.setBuy_sum(good
											.getBuy_sum() + 1);
									quantityInput
											.setText(String.valueOf(good
													.getBuy_sum()));
									handler10.obtainMessage(
											ShopCartFragment.MSG_CHECK_BUY, good)
											.sendToTarget();
								}
							}else{
								//限购减去已购买不大于库存
								if (good.getBuy_sum() >= good.getS_lsum()-good.getS_lsum_buy()) {
									//已达限购数量，提示限购
									handler10.obtainMessage(
											ShopCartFragment.MSG_LIMIT_DETAIL, good)
											.sendToTarget();
								} else {
									good.setBuy_sum(good
											.getBuy_sum() + 1);
									quantityInput
											.setText(String.valueOf(good
													.getBuy_sum()));
									handler10.obtainMessage(
											ShopCartFragment.MSG_CHECK_BUY, good)
											.sendToTarget();
								}
							}

						}else{//无限购
							//已达库存数量----->提示库存不足
							if (good.getBuy_sum() >= good.getInventory_sum()) {
								handler10.obtainMessage(
										ShopCartFragment.MSG_LIMIT_INVENTORY, good)
										.sendToTarget();
							} else {
								//小于库存正常+1
								good.setBuy_sum(good
										.getBuy_sum() + 1);
								quantityInput
										.setText(String.valueOf(good
												.getBuy_sum()));

								handler10.obtainMessage(
										ShopCartFragment.MSG_CHECK_BUY, good)
										.sendToTarget();
							}
						}
					}
				});


		// Only afterTextChanged acts, and it reads buy_sum from the Good rather than the typed
		// text. The decrease button therefore follows the model value set by the stepper: enabled
		// at 2, disabled again at 1.
		TextWatcher numberWatcher =
				new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s,
											  int start, int before, int count) {

					}

					@Override
					public void beforeTextChanged(
							CharSequence s, int start,
							int count, int after) {

					}

					@Override
					public void afterTextChanged(Editable s) {
						if(good.getBuy_sum()==1){
							decreaseButton.setEnabled(false);
						}else{
							decreaseButton.setEnabled(true);
						}

					}
				};
		holder.getNumberInput().addTextChangedListener(numberWatcher);
		// Kept in the tag so that the next getView on this view can find and remove it.
		holder.getNumberInput().setTag(numberWatcher);


		// A tap on the quantity field posts the row position, boxed as an Integer, with
		// MSG_EDIT_GOOD.
		holder.getNumberInput().setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						handler10.obtainMessage(ShopCartFragment.MSG_EDIT_GOOD,position).sendToTarget();
					}
				});

		return convertView;
	}
	

	/**
	 * 计算已选商品总金额
	 */
	private float calcTotalPrice() {
		float totalPrice = 0f;
		// Sums buy_sum times buy_price over checked goods only, in float. Checked rows of 2 ×
		// "9.5" and 1 × "3" give 22.0, while unchecked rows add nothing. An empty or all-unchecked
		// list gives 0, and buy_price must parse as a float.
		for (int i = 0; i < items.size(); i++) {
			Good good = (Good) items.get(i);
			if (good.isCheck()) {
				float buySum = good.getBuy_sum();
				totalPrice += buySum
						* Float.parseFloat(good.getBuy_price());
			}
		}
		return totalPrice;
	}

	/**
	 * 检测是否所有商品都选
	 */
	private boolean isEveryGoodChecked() {
		// Stops at the first unchecked good, and an empty list returns true.
		for (int i = 0; i < items.size(); i++) {
			Good good = (Good) items.get(i);
			if (good.isCheck() == false) {
				return false;
			}
		}
		return true;
	}


}
