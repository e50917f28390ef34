/*
 * Presents the service home screen: a grid of knowledge categories, counters for user-side and
 * provider-side orders, and buttons that open order lists, provider pages or login. initViews
 * wires the grid and the buttons and requests the categories. onResume and an event with code
 * 10003 both call refreshVisibility, which requests the categories and the status when logged in.
 * onSuccess passes the status reply to showServiceInfo, which sets the counters and stores the
 * provider status, and it rebuilds the grid adapter from the category reply. onClick reads the
 * stored status to decide where the provider-side buttons lead.
 */
package com.selnovia.wanyemarket.ui.fragment2;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Knows;
import com.selnovia.wanyemarket.bean.ResultWrapper;
import com.selnovia.wanyemarket.request.fws.ServiceInfoRequest;
import com.selnovia.wanyemarket.request.fws.ServiceKnowsInfoRequest;
import com.selnovia.wanyemarket.net.response2.KnowsListResponse;
import com.selnovia.wanyemarket.net.response2.OrderCountResponse;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.Login;
import com.selnovia.wanyemarket.ui.adapter2.SingleTypeAdapter;
import com.selnovia.wanyemarket.ui.adapter2.ViewHolder;
import com.selnovia.wanyemarket.ui.serve.ApplyForServer;
import com.selnovia.wanyemarket.ui.serve.BeingServedOrderList;
import com.selnovia.wanyemarket.ui.serve.FindServer;
import com.selnovia.wanyemarket.ui.serve.Help;
import com.selnovia.wanyemarket.ui.serve.KnowsListActivity;
import com.selnovia.wanyemarket.ui.serve.MyFacilitatorActivity;
import com.selnovia.wanyemarket.ui.serve.MyServerInfo;
import com.selnovia.wanyemarket.ui.serve.ServerOrderList;
import com.selnovia.wanyemarket.utils.ImmersionBar;
import com.selnovia.wanyemarket.widget.MessageDialog;
import com.selnovia.wanyemarket.widget.MyGridView;

import org.cj.http.protocol.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class ServiceHomeFragment extends BaseFragment implements View.OnClickListener{


    /**
     * Replaced on each category reply. The grid click listener reads this field at click time, so
     * it indexes the same list that backs the current adapter.
     */
    List<Knows> knowsList = new ArrayList<>();

    /**
     * Provider status from the last ServiceInfoRequest reply, empty until then. For a logged-in
     * user, the provider-side buttons do nothing while it is empty or holds an unmatched value.
     */
    String serviceStatus = "";

    AnimationDrawable frameAnimation;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentLayout(R.layout.fragment_service);

        ImmersionBar.ImmersionBarHelper.fitTitleBar(activity, findView(R.id.bar_layout));
        initImmersionBar();

        knowsGrid = (MyGridView) findView(R.id.gridView);
        knowsGrid.setFocusable(false);
        knowsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the tapped Knows as an extra keyed by its class name; position indexes
                // knowsList, which matches the adapter's data.
                startActivity(new Intent(activity, KnowsListActivity.class).putExtra(Knows.class.getName(), knowsList.get(position)));
            }
        });


        ImageView imageView = (ImageView) findView(R.id.button1);
        // The cast relies on the layout giving button1 an AnimationDrawable; any other drawable
        // type would throw ClassCastException here.
        frameAnimation = (AnimationDrawable) imageView.getDrawable();
        frameAnimation.start();
        findView(R.id.button1).setOnClickListener(this);
        findView(R.id.button2).setOnClickListener(this);
        findView(R.id.button3).setOnClickListener(this);
        findView(R.id.button4).setOnClickListener(this);
        findView(R.id.button5).setOnClickListener(this);
        findView(R.id.button6).setOnClickListener(this);
        findView(R.id.button7).setOnClickListener(this);
        findView(R.id.button8).setOnClickListener(this);
        findView(R.id.button9).setOnClickListener(this);
        findView(R.id.button11).setOnClickListener(this);
        findView(R.id.button12).setOnClickListener(this);
        findView(R.id.button13).setOnClickListener(this);
        findView(R.id.button14).setOnClickListener(this);
        findView(R.id.tv_apply_server).setOnClickListener(this);
        // This first category request is made whether or not the user is logged in, unlike
        // refreshVisibility, which requests only when logged in.
        sendRequestWithRes(new ServiceKnowsInfoRequest(), -1);
    }

    /**
     * Each counter follows the same rule: it is hidden when its value is empty, null or "0", and
     * otherwise shown with that value. For example, pending "3" shows "3" in textView1, while
     * pending "0" hides it.
     */
    public void showServiceInfo(OrderCountResponse data) {
        if(TextUtils.isEmpty(data.getPending())|| "0".equals(data.getPending())){
            ((TextView) findView(R.id.textView1)).setVisibility(View.GONE);
        } else {
            ((TextView) findView(R.id.textView1)).setVisibility(View.VISIBLE);
            ((TextView) findView(R.id.textView1)).setText(data.getPending());
        }
        // The finished count uses the same rule in textView2; textView3 then takes the unrated
        // count, and textView4 and textView5 take the provider-side counts.
        if(TextUtils.isEmpty(data.getFinished())|| "0".equals(data.getFinished())){
            ((TextView) findView(R.id.textView2)).setVisibility(View.GONE);
        } else {
            ((TextView) findView(R.id.textView2)).setVisibility(View.VISIBLE);
            ((TextView) findView(R.id.textView2)).setText(data.getFinished());
        }
        if(TextUtils.isEmpty(data.getUnrated())|| "0".equals(data.getUnrated())){
            ((TextView) findView(R.id.textView3)).setVisibility(View.GONE);
        } else {
            ((TextView) findView(R.id.textView3)).setVisibility(View.VISIBLE);
            ((TextView) findView(R.id.textView3)).setText(data.getUnrated());
        }

        if(TextUtils.isEmpty(data.getFacilitatorPending())|| "0".equals(data.getFacilitatorPending())){
            ((TextView) findView(R.id.textView4)).setVisibility(View.GONE);
        } else {
            ((TextView) findView(R.id.textView4)).setVisibility(View.VISIBLE);
            ((TextView) findView(R.id.textView4)).setText(data.getFacilitatorPending());
        }
        if(TextUtils.isEmpty(data.getFacilitatorFinished())|| "0".equals(data.getFacilitatorFinished())){
            ((TextView) findView(R.id.textView5)).setVisibility(View.GONE);
        } else {
            ((TextView) findView(R.id.textView5)).setVisibility(View.VISIBLE);
            ((TextView) findView(R.id.textView5)).setText(data.getFacilitatorFinished());
        }
        // Stored before the branches, so onClick routing sees the new value even when none of the
        // branches below match it.
        serviceStatus = data.getService();
        // All three known statuses set the same visibility and enable button9; any other value
        // leaves these views as they were.
        if("0".equals(data.getService())){
            findView(R.id.fws_layout).setVisibility(View.VISIBLE);
            findView(R.id.tv_my_info).setVisibility(View.VISIBLE);
            findView(R.id.button9).setEnabled(true);
        } else if("1".equals(data.getService())){
            findView(R.id.fws_layout).setVisibility(View.VISIBLE);
            findView(R.id.tv_my_info).setVisibility(View.VISIBLE);
            findView(R.id.button9).setEnabled(true);
        } else if("2".equals(data.getService())){
            findView(R.id.fws_layout).setVisibility(View.VISIBLE);
            findView(R.id.tv_my_info).setVisibility(View.VISIBLE);
            findView(R.id.button9).setEnabled(true);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume re-requests data, so the counters and the status catch up after returning
        // from the screens opened by onClick.
        refreshVisibility();
    }

    /**
     * When logged out, no requests are sent; the provider section is shown and button9 enabled,
     * and a click on it then leads to Login.
     */
    public void refreshVisibility(){
        if(((Base)getActivity()).isLoggedIn()){
            sendRequestWithRes(new ServiceKnowsInfoRequest(), -1);
            sendRequestWithRes(new ServiceInfoRequest(), -1);
        } else {
            findView(R.id.fws_layout).setVisibility(View.VISIBLE);
            findView(R.id.button9).setEnabled(true);
        }
    }

    @Override
    public void onSuccess(HttpRequest request, String content) throws Exception {
        super.onSuccess(request, content);
        if(request instanceof ServiceInfoRequest){
            OrderCountResponse data = new OrderCountResponse();
            data.parse(content);
            showServiceInfo(data);
        } else if(request instanceof ServiceKnowsInfoRequest){
            KnowsListResponse data = new KnowsListResponse();
            data.parse(content);
            knowsList.clear();
            // The field is reassigned to the parsed list and a new adapter is built over it, so
            // the grid and the click listener work on the same entries.
            knowsList = data.getKnowsItems();
            knowsGrid.setAdapter(new SingleTypeAdapter<Knows>(activity, R.layout.item_know_type, knowsList) {
                @Override
                protected void convert(ViewHolder holder, Knows item, int position) {
                    // The network placeholder mipmap shows until Glide finishes loading the
                    // category image.
                    Glide.with(activity).load(item.getImg()).apply(new RequestOptions().placeholder(R.mipmap.network)).into((ImageView) holder.findView(R.id.imageView1));
                    ((TextView)holder.findView(R.id.textView1)).setText(item.getName());

                }
            });
        }
    }


    @Override
    public void onFailure(HttpRequest request, Throwable error) {
        super.onFailure(request, error);
    }

    @Override
    protected void handleBeanEvent(ResultWrapper data) {
        super.handleBeanEvent(data);
        // Event code 10003 re-runs refreshVisibility, which re-fetches categories and status;
        // other codes are handled only by the base class.
        if(data.getCode()==10003){
            refreshVisibility();
        }
    }

    @Override
    protected boolean needsEventBus() {
        // Answers true, so this fragment asks the base class for event-bus delivery, which
        // handleBeanEvent then handles.
        return true;
    }

    @Override
    public void onClick(View v) {
        // User-side buttons only check login; button9, button11 to button14 and tv_apply_server
        // also depend on serviceStatus.
        switch (v.getId()) {

            case R.id.button1://帮助
                if(activity.isLoggedIn()){
                        startActivity(new Intent(activity, Help.class));
                } else {
                    startActivity(new Intent(activity, Login.class));
                }
                break;
            case R.id.button2://找服务商
                if(activity.isLoggedIn()){
                        startActivity(new Intent(activity, FindServer.class));
                } else {
                    startActivity(new Intent(activity, Login.class));
                }

                break;

            case R.id.button3://我的服务商
                if(activity.isLoggedIn()){
                        startActivity(new Intent(activity, MyFacilitatorActivity.class));
                } else {
                    startActivity(new Intent(activity, Login.class));
                }
                break;
            // button4 to button8 open BeingServedOrderList with a "POS" extra: button8 passes 0,
            // button4 1, button5 2, button6 3 and button7 4.
            case R.id.button4:
                if(activity.isLoggedIn()){
                        startActivity(new Intent(activity, BeingServedOrderList.class).putExtra("POS", 1));
                } else {
                    startActivity(new Intent(activity, Login.class));
                }

                break;
            case R.id.button5:
                if(activity.isLoggedIn()){
                        startActivity(new Intent(activity, BeingServedOrderList.class).putExtra("POS", 2));
                } else {
                    startActivity(new Intent(activity, Login.class));
                }
                break;
            case R.id.button6:
                if(activity.isLoggedIn()){
                        startActivity(new Intent(activity, BeingServedOrderList.class).putExtra("POS", 3));
                } else {
                    startActivity(new Intent(activity, Login.class));
                }
                break;

            // Uses an early return for guests, then routes like the other status-gated cases,
            // except that status "1" opens MyServerInfo instead of an order list.
            case R.id.button9:
                if(!activity.isLoggedIn()){
                    startActivity(new Intent(activity, Login.class));
                    return;
                }
                if("1".equals(serviceStatus)){
                    startActivity(new Intent(activity, MyServerInfo.class));
                } else if("0".equals(serviceStatus)) {
                    startActivity(new Intent(activity, ApplyForServer.class));
                } else if("2".equals(serviceStatus)) {
                    //服务商已注销
                    new MessageDialog(activity, "您的服务商已被注销，有疑问请联系客服", new MessageDialog.DialogResultListener() {
                        @Override
                        public void onResult(boolean confirmed, Bundle mag) {

                        }
                    }, true).show();
                }
                break;
            case R.id.button7:
                if(activity.isLoggedIn()){
                        startActivity(new Intent(activity, BeingServedOrderList.class).putExtra("POS", 4));
                } else {
                    startActivity(new Intent(activity, Login.class));
                }
                break;
            case R.id.button8:
                if(activity.isLoggedIn()){
                        startActivity(new Intent(activity, BeingServedOrderList.class).putExtra("POS", 0));
                } else {
                    startActivity(new Intent(activity, Login.class));
                }


                break;
            // button14, button11, button12 and button13 open ServerOrderList with POS 0, 1, 2 and
            // 3, but only for status "1"; "0" leads to ApplyForServer, "2" shows the dialog, and
            // an empty status does nothing.
            case R.id.button11:
                if(activity.isLoggedIn()){
                    if("1".equals(serviceStatus)){
                        startActivity(new Intent(activity, ServerOrderList.class).putExtra("POS", 1));
                    } else if("0".equals(serviceStatus)) {
                        startActivity(new Intent(activity, ApplyForServer.class));
                    } else if("2".equals(serviceStatus)) {
                        //服务商已注销
                        new MessageDialog(activity, "您的服务商已被注销，有疑问请联系客服", new MessageDialog.DialogResultListener() {
                            @Override
                            public void onResult(boolean confirmed, Bundle mag) {

                            }
                        }, true).show();
                    }
                } else {
                    startActivity(new Intent(activity, Login.class));
                }
                break;


            case R.id.tv_apply_server://申请服务商
                // This case checks status "2" first, unlike the other cases, but only for a
                // logged-in user; guests fall through to the login check below.
                if(activity.isLoggedIn() && "2".equals(serviceStatus)){
                    //服务商已注销
                    new MessageDialog(activity, "您的服务商已被注销，有疑问请联系客服", new MessageDialog.DialogResultListener() {
                        @Override
                        public void onResult(boolean confirmed, Bundle mag) {

                        }
                    }, true).show();
                } else {
                    // A logged-in user whose status is "0", "1" or still empty reaches
                    // ApplyForServer here.
                    if(activity.isLoggedIn()){
                        startActivity(new Intent(activity, ApplyForServer.class));
                    } else {
                        startActivity(new Intent(activity, Login.class));
                    }
                }

                break;
            case R.id.button14:
                if(activity.isLoggedIn()){
                    if("1".equals(serviceStatus)){
                        startActivity(new Intent(activity, ServerOrderList.class).putExtra("POS", 0));
                    } else if("0".equals(serviceStatus)) {
                        startActivity(new Intent(activity, ApplyForServer.class));
                    } else if("2".equals(serviceStatus)) {
                        //服务商已注销
                        new MessageDialog(activity, "您的服务商已被注销，有疑问请联系客服", new MessageDialog.DialogResultListener() {
                            @Override
                            public void onResult(boolean confirmed, Bundle mag) {

                            }
                        }, true).show();
                    }
                } else {
                    startActivity(new Intent(activity, Login.class));
                }

                break;
            case R.id.button12:
                if(activity.isLoggedIn()){
                    if("1".equals(serviceStatus)){
                        startActivity(new Intent(activity, ServerOrderList.class).putExtra("POS", 2));
                    } else if("0".equals(serviceStatus)) {
                        startActivity(new Intent(activity, ApplyForServer.class));
                    } else if("2".equals(serviceStatus)) {
                        //服务商已注销
                        new MessageDialog(activity, "您的服务商已被注销，有疑问请联系客服", new MessageDialog.DialogResultListener() {
                            @Override
                            public void onResult(boolean confirmed, Bundle mag) {

                            }
                        }, true).show();
                    }
                } else {
                    startActivity(new Intent(activity, Login.class));
                }
                break;
            case R.id.button13:
                if(activity.isLoggedIn()){
                    if("1".equals(serviceStatus)){
                        startActivity(new Intent(activity, ServerOrderList.class).putExtra("POS", 3));
                    } else if("0".equals(serviceStatus)) {
                        startActivity(new Intent(activity, ApplyForServer.class));
                    } else if("2".equals(serviceStatus)) {
                        //服务商已注销
                        new MessageDialog(activity, "您的服务商已被注销，有疑问请联系客服", new MessageDialog.DialogResultListener() {
                            @Override
                            public void onResult(boolean confirmed, Bundle mag) {

                            }
                        }, true).show();
                    }
                } else {
                    startActivity(new Intent(activity, Login.class));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Category grid, assigned in initViews and given a fresh adapter on each category reply.
     */
    MyGridView knowsGrid;
}
