/*
 * Shows orders in a paged pull-to-refresh list split into five radio tabs, where each tab sets a
 * status filter and reloads page one. init wires the views and tab listeners, picks the opening
 * tab from the POS extra, and fetches complaint types whose names become cancel reasons. Row
 * actions in OrderAdapter post Messages to messageHandler, which stores the tapped order in
 * selectedOrder and then opens a payment, refund, comment or detail screen or sends a
 * CancelOrderRequest with an action code. Replies are parsed in onResponse or in per-request
 * handlers, and several successful actions, plus every return with request code 5, call onRefresh.
 */
package com.selnovia.wanyemarket.ui.me.order;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.net.XmlResponseParser;
import com.selnovia.wanyemarket.request.shop.CancelOrderRequest;
import com.selnovia.wanyemarket.request.shop.ComplainTypeRequest;
import com.selnovia.wanyemarket.request.shop.OrderActionResponse;
import com.selnovia.wanyemarket.request.shop.OrderInfoRequest;
import com.selnovia.wanyemarket.request.shop.OrderListRequest;
import com.selnovia.wanyemarket.order.ComplainTypeListProtocol;
import com.selnovia.wanyemarket.order.OrderGoodsProtocol;
import com.selnovia.wanyemarket.order.OrderListProtocol;
import com.selnovia.wanyemarket.bean.ComplainType;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.Order;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.MainActivity;
import com.selnovia.wanyemarket.ui.adapter.CancelReasonAdapter;
import com.selnovia.wanyemarket.ui.adapter.OrderAdapter;
import com.selnovia.wanyemarket.ui.web.OrderDetail;
import com.selnovia.wanyemarket.widget.AutoListView.AutoListView;
import com.selnovia.wanyemarket.widget.MessageDialog;
import com.selnovia.wanyemarket.widget.ReasonDialog;

import java.util.ArrayList;
import java.util.List;

import org.cj.BaseAppCompatFragmentActivity;
import org.cj.http.protocol.HttpRequest;

/**
 * The activity is its own refresh and load-more listener, so AutoListView drives paging through
 * onRefresh and onLoadMore.
 */
public class MyOrder extends Base implements View.OnClickListener, AdapterView.OnItemClickListener,
		AutoListView.OnRefreshListener, AutoListView.OnLoadListener {
	@Override
	@SuppressLint("ResourceAsColor")
	public void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		setBackNavigation();
		setTitle(R.string.my_order);
		// initViews must run before bindTabListeners, because the radio fields stay null until
		// findViewById assigns them there.
		initViews();
		bindTabListeners();

		Intent intent = getIntent();
		// Checking a radio fires its listener, which sets statusFilter and refreshes. Only the
		// tab-0 branch calls onRefresh directly when its button is already checked. POS maps to
		// buttons as 0 to radioTab0, 1 to radioTab3, 2 to radioTab1, 3 to radioTab2 and 4 to
		// radioTab4. Any other value sends no list request.
		if (intent.hasExtra("POS")) {
			initialTab = intent.getExtras().getInt("POS");
			switch (initialTab) {
			case TAB_0:
				if (radioTab0.isChecked())
					onRefresh();
				else
					radioTab0.setChecked(true);
				break;
			case 1:
				radioTab3.setChecked(true);
				break;
			case TAB_2:
				radioTab1.setChecked(true);
				break;
			case TAB_3:
				radioTab2.setChecked(true);
				break;
			case TAB_4:
				radioTab4.setChecked(true);
				break;
			default:
				break;
			}
		} else {
			// Without POS the list loads with whatever statusFilter holds, which is TAB_0 (0) by
			// default.
			onRefresh();
		}
		// Hides the loading layout that initViews made visible; the list itself stays hidden until
		// the first OrderListRequest reply sets its visibility.
		loadingLayout.setVisibility(View.GONE);

		// Until this reply arrives, reasons is empty, so a cancel dialog opened earlier has no
		// reasons to offer.
		sendRequest(new ComplainTypeRequest());
	}

	@Override
	public void onResponse(HttpRequest request, String response) throws Exception {
		super.onResponse(request, response);
		if (request instanceof OrderListRequest) {
			OrderListProtocol orderListProtocol = new OrderListProtocol();
			orderListProtocol.parse(response);
			// A refresh replaces the list and a load-more appends to it. For example, two pages of
			// 5 give 10 rows, and the next refresh drops back to that refresh's page.
			if (isRefresh) {
				orders.clear();
				listView.onRefreshComplete();
			} else
				listView.onLoadComplete();
			orders.addAll(orderListProtocol.getOrders());
			orderAdapter.setData(orders);
			loadingLayout.setVisibility(View.GONE);
			// The empty layout and the list are toggled oppositely from the running total, while
			// setResultSize gets only this page's count, not the total.
			emptyLayout.setVisibility(orders.size() == 0 ? View.VISIBLE : View.GONE);
			listView.setResultSize(orderListProtocol.getOrders().size());
			listView.setVisibility(orders.size() == 0 ? View.GONE : View.VISIBLE);
			isFirstLoad = false;
		} else if (request instanceof OrderInfoRequest) {
			OrderGoodsProtocol orderGoodsProtocol = new OrderGoodsProtocol();
			orderGoodsProtocol.parse(response);
			goToPay(orderGoodsProtocol.getOrder());
		} else if (request instanceof OrderActionResponse) {
			// The parser runs before the toast and refresh, so if it throws, the exception leaves
			// onResponse and neither of them happens.
			new XmlResponseParser().parse(response);
			showToastRes(R.string.HINT_SUBMIT);
			onRefresh();
		} else if (request instanceof ComplainTypeRequest) {
			ComplainTypeListProtocol complainTypeProtocol = new ComplainTypeListProtocol();
			complainTypeProtocol.parse(response);
			complainTypes = complainTypeProtocol.getComplainTypes();
			// Appends names in server order, so reasons.get(position) in the cancel dialogs lines
			// up with the complaint type at that index.
			for (int i = 0; i < complainTypes.size(); i++) {
				reasons.add(complainTypes.get(i).getName());
			}

		}
	}

	/**
	 * Stops at the first good with status 2 or 3, or whose buy_sum exceeds inventory_sum, and
	 * shows a toast naming that good. For example, buy 3 with stock 2 blocks payment, while 2 and
	 * 2 passes. OrderPay starts with selectedOrder and request code 5 only when all goods pass.
	 */
	public void goToPay(Order order) {
		for (Good good : order.getGoods()) {
			if (good.getStatus() == 2 || good.getStatus() == 3) {
				showToast(getString(R.string.tx_good_xj, good.getName()));
				return;
			}
			if (good.getBuy_sum() > good.getInventory_sum()) {
				showToast(getString(R.string.HINT_GWC_KC_, good.getName(),
						String.valueOf(good.getInventory_sum())));
				return;
			}

		}
		startActivityForResult(new Intent(this, OrderPay.class).putExtra(
				Order.class.getSimpleName(), selectedOrder), 5);
	}

	/**
	 * Each listener acts only on the checked=true call, so the uncheck calls that selectTab makes
	 * on the other buttons do nothing. Tabs map to statusFilter as 0 to 0, 1 to 2, 2 to 3, 3 to 4
	 * and 4 to 5.
	 */
	public void bindTabListeners() {
		radioTab0.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if (arg1) {
					selectTab(TAB_0);
					statusFilter = 0;
					onRefresh();
				}
			}
		});

		radioTab1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if (arg1) {
					selectTab(1);
					statusFilter = 2;
					onRefresh();
				}
			}
		});
		radioTab2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if (arg1) {
					selectTab(TAB_2);
					statusFilter = 3;
					onRefresh();
				}
			}
		});
		radioTab3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if (arg1) {
					selectTab(TAB_3);
					statusFilter = 4;
					onRefresh();
				}
			}
		});
		radioTab4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if (arg1) {
					selectTab(TAB_4);
					statusFilter = 5;
					onRefresh();
				}
			}
		});
	}

	/**
	 * Unchecks the other four buttons by hand so only the chosen one stays checked; an index
	 * outside 0 to 4 changes nothing.
	 */
	public void selectTab(int index) {
		if (index == 0) {
			radioTab1.setChecked(false);
			radioTab2.setChecked(false);
			radioTab3.setChecked(false);
			radioTab4.setChecked(false);
		} else if (index == 1) {
			radioTab0.setChecked(false);
			radioTab2.setChecked(false);
			radioTab3.setChecked(false);
			radioTab4.setChecked(false);

		} else if (index == 2) {
			radioTab0.setChecked(false);
			radioTab1.setChecked(false);
			radioTab3.setChecked(false);
			radioTab4.setChecked(false);

		} else if (index == 3) {
			radioTab0.setChecked(false);
			radioTab1.setChecked(false);
			radioTab2.setChecked(false);
			radioTab4.setChecked(false);

		} else if (index == 4) {
			radioTab0.setChecked(false);
			radioTab1.setChecked(false);
			radioTab2.setChecked(false);
			radioTab3.setChecked(false);

		}
	}

	/**
	 * Sends the same page-one request as onRefresh, but without the R.string.wait argument.
	 */
	public void loadFirstPage() {
		isRefresh = true;
		pageIndex = 1;
		sendRequest(new OrderListRequest(pageIndex, statusFilter, "", pageSize));
	}

	/**
	 * Keys the order extra by Order's full class name, unlike the simple-name key used for
	 * OrderPay and OrderDetail; request code 5 refreshes the list on return.
	 */
	public void openRefund(int type) {
		startActivityForResult(
				new Intent(this, CommitRefund.class).putExtra(Order.class.getName(), selectedOrder),
				5);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_my_order;
	}

	AutoListView listView;
	LinearLayout emptyLayout;
	LinearLayout loadingLayout;
	RadioButton radioTab0, radioTab1, radioTab2, radioTab3, radioTab4;
	OrderAdapter orderAdapter;

	public void initViews() {
		listView = (AutoListView) findViewById(R.id.listView);
		// orders and messageHandler are field initializers, so both exist before init runs; the
		// adapter reaches this activity's actions only through messageHandler.
		orderAdapter = new OrderAdapter(this, orders, messageHandler);
		listView.setAdapter(orderAdapter);
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
		listView.setPageSize(pageSize);

		emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
		loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);

		radioTab0 = (RadioButton) findViewById(R.id.radio0);
		radioTab1 = (RadioButton) findViewById(R.id.radio1);
		radioTab2 = (RadioButton) findViewById(R.id.radio2);
		radioTab3 = (RadioButton) findViewById(R.id.radio3);
		radioTab4 = (RadioButton) findViewById(R.id.radio4);

		// Inflated with no parent because the view is handed to a Dialog below, not attached to
		// the activity layout.
		cancelReasonView = LayoutInflater.from(this).inflate(R.layout.dialog_order_cancle_reason, null);
		((TextView) cancelReasonView.findViewById(R.id.textView1)).setText("取消原因");
		reasonList = ((ListView) cancelReasonView.findViewById(R.id.types));
		reasonAdapter = new CancelReasonAdapter(this, reasons);
		reasonList.setAdapter(reasonAdapter);

		cancelReasonDialog = new Dialog(MyOrder.this, R.style.dialog);
		cancelReasonDialog.setContentView(cancelReasonView);

		// A tap marks the reason, closes the dialog and sends action code 1 with that reason's
		// text. Code 1 is also what messages 9 and 20 send to cancel an order.
		reasonList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				reasonAdapter.setSelectedPosition(position);
				reasonAdapter.notifyDataSetChanged();
				cancelReasonDialog.dismiss();

				sendRequest(new CancelOrderRequest(selectedOrder.getId(), 1,
						reasons.get(position)), new BaseAppCompatFragmentActivity.ResponseHandler() {
					@Override
					public void onSuccess(String response) throws Exception {
						super.onSuccess(response);
						new XmlResponseParser().parse(response);
						onRefresh();
						showToastRes(R.string.HINT_CANCLED);
					}
				});

			}
		});

		// Button 104 only closes this dialog, while 105 closes it and confirms receipt of
		// selectedOrder.
		receiveConfirmDialog = new Dialog(MyOrder.this, R.style.dialog);
		receiveConfirmDialog.setContentView(R.layout.dialog_tip_notitle);
		((TextView) receiveConfirmDialog.findViewById(R.id.tip_textView1))
				.setText(getString(R.string.tx_rev_order));
		receiveConfirmDialog.findViewById(R.id.button_cancle).setOnClickListener(
				new DialogClickListener(104));
		receiveConfirmDialog.findViewById(R.id.button_sure).setOnClickListener(
				new DialogClickListener(105));

		// Initial state is loading shown, with the empty view and the list hidden; onResponse
		// replaces this after the first list reply.
		findViewById(R.id.empty_layout).setVisibility(View.GONE);
		// The empty-state button leaves for MainActivity and finishes this screen, so back does
		// not return here.
		findViewById(R.id.empty_btn_layout).setOnClickListener(this);
		loadingLayout.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.empty_btn_layout:
			startActivity(new Intent(this, MainActivity.class));
			finish();
			break;

		}
	}

	@Override
	public void onRefresh() {
		isRefresh = true;
		pageIndex = 1;
		sendRequest(new OrderListRequest(pageIndex, statusFilter, "", pageSize), R.string.wait);

	}

	@Override
	public void onLoadMore() {
		isRefresh = false;
		// pageIndex advances by pageSize, not by one. With pageSize 5 the requests go 1, 6, 11,
		// and onRefresh resets it to 1.
		pageIndex += pageSize;
		sendRequest(new OrderListRequest(pageIndex, statusFilter, "", pageSize));
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
		// Subtracts one from the list position, so row position 1 opens orders.get(0).
		startActivityForResult(
				new Intent(this, OrderDetail.class).putExtra(Order.class.getSimpleName(),
						orders.get(position - 1)), 5);
	}

	/**
	 * Action 104 only dismisses. Action 105 sends code 3 and, once the reply parses, opens
	 * OrderComment for the same order.
	 */
	public class DialogClickListener implements View.OnClickListener {
		int action;

		public DialogClickListener(int action) {
			super();
			this.action = action;
		}

		@Override
		public void onClick(View v) {
			switch (action) {
			case 104:
				receiveConfirmDialog.dismiss();
				break;
			case 105:
				receiveConfirmDialog.dismiss();
				sendRequest(new CancelOrderRequest(selectedOrder.getId(), 3, ""), new BaseAppCompatFragmentActivity.ResponseHandler() {

					@Override
					public void onSuccess(String response) throws Exception {
						super.onSuccess(response);
						new XmlResponseParser().parse(response);
						showToastRes(R.string.HINT_CONFITM_REV);
						startActivityForResult(
								new Intent(MyOrder.this, OrderComment.class).putExtra(Order.class.getSimpleName(), selectedOrder),
								5);
					}
				});

				break;
			}

		}

	}

	List<Order> orders = new ArrayList<Order>();
	/**
	 * Overwritten by every messageHandler message. Dialogs and replies read it later, so they act
	 * on whichever order was tapped last.
	 */
	Order selectedOrder = new Order();
	Dialog cancelReasonDialog;
	View cancelReasonView;
	ListView reasonList;
	CancelReasonAdapter reasonAdapter;
	// 收货确认
	Dialog receiveConfirmDialog;
	List<String> reasons = new ArrayList<String>();
	List<ComplainType> complainTypes = new ArrayList<ComplainType>();
	/**
	 * Chooses in onResponse whether the next list reply replaces or extends orders.
	 */
	boolean isRefresh = true;
	boolean isFirstLoad = true;
	int pageIndex = 1;
	/**
	 * Used both as the page size sent to the server and as the step onLoadMore adds to pageIndex.
	 */
	int pageSize = 5;

	int initialTab;

	public static final int REQUEST_CODE_BASE = 170;

	public static final int TAB_0 = 0;
	public static final int LOAD_TAB_5 = 5;

	public static final int TAB_2 = 2;
	public static final int TAB_3 = 3;
	public static final int TAB_4 = 4;
	public static final int TAB_5 = 5;

	/**
	 * Status sent with every OrderListRequest; the tab listeners set it to 0, 2, 3, 4 or 5.
	 */
	public int statusFilter = TAB_0;

	/**
	 * Every message must carry an Order in obj, because it is cast and logged before the switch; a
	 * null obj makes the log line throw before any case runs. Unlisted what values are consumed
	 * without action.
	 */
	public Handler messageHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			selectedOrder = (Order) msg.obj;
			MyApplication.getInstance().getLogger().log(selectedOrder.getId() + "--" + selectedOrder.getGood().getName());
			switch (msg.what) {
			// 去付款
			case 8:
				startActivityForResult(new Intent(MyOrder.this, OrderPay.class).putExtra(
						Order.class.getSimpleName(), selectedOrder), 5);
				break;

			// 取消订单
			case 9:
				// Lists the complaint-type names, and the chosen index sends cancel code 1 with
				// that name.
				new ReasonDialog(MyOrder.this, reasons, new ReasonDialog.AssignListener() {

					@Override
					public void onSelect(int position) {
						sendRequest(new CancelOrderRequest(selectedOrder.getId(),
								1, reasons.get(position)),
								new BaseAppCompatFragmentActivity.ResponseHandler() {
									@Override
									public void onSuccess(String response) throws Exception {
										super.onSuccess(response);
										new XmlResponseParser().parse(response);
										showToastRes(R.string.HINT_CANCLED);
										onRefresh();
									}
								});
					}
				}).show();
				break;
			// 联系配送员
			case 27:
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_DIAL);
				// ACTION_DIAL opens the dialer with the courier's number filled in, but does not
				// place the call.
				intent.setData(Uri.parse("tel:" + selectedOrder.getPs_tel()));
				startActivity(intent);
				break;
			// 删除订单
			case 10:
				// Deletion uses action code 2, and only after the user confirms.
				new MessageDialog(MyOrder.this, R.string.tx_del_order, new MessageDialog.DialogResultListener() {
					@Override
					public void onResult(boolean confirmed, Bundle customData) {
						if (confirmed) {
							sendRequest(new CancelOrderRequest(selectedOrder.getId(),
									2, ""), new BaseAppCompatFragmentActivity.ResponseHandler() {
								@Override
								public void onSuccess(String response) throws Exception {
									super.onSuccess(response);
									new XmlResponseParser().parse(response);
									onRefresh();
									showToastRes(R.string.del_order);
								}
							});

						}
					}
				}, true).show();
				break;
			// 确认收货
			case 11:
				new MessageDialog(MyOrder.this, R.string.tx_rev_order, new MessageDialog.DialogResultListener() {
					@Override
					public void onResult(boolean confirmed, Bundle customData) {
						if (confirmed) {
							sendRequest(new CancelOrderRequest(selectedOrder.getId(),
									3, ""), new BaseAppCompatFragmentActivity.ResponseHandler() {

										@Override
										public void onSuccess(String response) throws Exception {
											super.onSuccess(response);
											new XmlResponseParser().parse(response);
											showToastRes(R.string.HINT_CONFITM_REV);
											// After receipt code 3 succeeds, clicking radioTab4
											// switches to the status-5 tab, whose listener
											// refreshes the list.
											radioTab4.performClick();
										}
									});

						}
					}
				}, true).show();
				break;
			// 不选原因直接取消订单
			case 20:
				// Cancels with code 1 and an empty reason, without showing any dialog.
				sendRequest(new CancelOrderRequest(selectedOrder.getId(), 1, ""),
						new BaseAppCompatFragmentActivity.ResponseHandler() {
							@Override
							public void onSuccess(String response) throws Exception {
								super.onSuccess(response);
								new XmlResponseParser().parse(response);
								onRefresh();
								showToastRes(R.string.HINT_CANCLED);
							}
						});
				break;
			case 21:
				new MessageDialog(MyOrder.this, R.string.HINT_ORDER_GOOD_RETURN,
						new MessageDialog.DialogResultListener() {
							@Override
							public void onResult(boolean confirmed, Bundle customData) {
								if (confirmed) {
									openRefund(2);
								}
							}
						}, true).show();
				break;

			case 22:
				new MessageDialog(MyOrder.this, R.string.HINT_ORDER_GOOD_AFTER,
						new MessageDialog.DialogResultListener() {
							@Override
							public void onResult(boolean confirmed, Bundle customData) {
								if (confirmed) {
									startActivityForResult(
											new Intent(MyOrder.this, ApplyRefund.class).putExtra(Order.class.getName(), selectedOrder),
											5);
								}
							}
						}, true).show();
				break;

			case 30:
				new MessageDialog(MyOrder.this, R.string.HINT_ORDER_GOOD_RETURN1,
						new MessageDialog.DialogResultListener() {
							@Override
							public void onResult(boolean confirmed, Bundle customData) {
								if (confirmed) {
									openRefund(2);
								}
							}
						}, true).show();
				break;

			// 立即支付
			case 25:
				startActivityForResult(new Intent(MyOrder.this, OrderPay.class).putExtra(
						Order.class.getSimpleName(), selectedOrder), 5);
				break;

			case 12:
				openRefund(1);
				break;

			// 评论
			case 13:
				startActivityForResult(
						new Intent(MyOrder.this, OrderComment.class).putExtra(Order.class.getSimpleName(),
								selectedOrder), 5);
				break;
				
			// 查看订单
			case 115:
				startActivityForResult(new Intent(MyOrder.this, OrderDetail.class).putExtra(
						Order.class.getSimpleName(), selectedOrder), 5);
				break;
			}

			return true;
		}
	});

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every screen started here uses request code 5, so returning from any of them reloads
		// page one of the current tab whatever the result code.
		if (requestCode == 5) {
			onRefresh();
		}
	}
}
