/*
 * Shows the goods of one Active passed in the launch intent, with pull-to-refresh but no
 * load-more. onInit wires the list, reads the Active and calls loadData, which sends an
 * ActivityRequest for the county and the active id. onResult replaces the shown list with the
 * parsed goods. The adapter gets the handler so it can post add-to-trolley messages. The handler
 * turns each into a CartSubmitRequest, whose reply is parsed and then acknowledged with a toast.
 */
package com.selnovia.wanyemarket.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Active;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.net.XmlResponseParser;
import com.selnovia.wanyemarket.net.request2.ActivityRequest;
import com.selnovia.wanyemarket.request.shop.CartSubmitRequest;
import com.selnovia.wanyemarket.net.response.account.GoodListParser;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.adapter.GoodsListAdapter;
import com.selnovia.wanyemarket.ui.home.GoodsDetail.GoodsDetail;
import com.selnovia.wanyemarket.widget.AutoListView.AutoListView;

import java.util.ArrayList;
import java.util.List;

import org.cj.http.protocol.HttpRequest;

/**
 * @desc 活动商品列表
 */
public class ActiveGoods extends Base implements AdapterView.OnItemClickListener, AutoListView.OnRefreshListener, AutoListView.OnLoadListener {


    AutoListView listView;
    GoodsListAdapter adapter;
    Active active;
    List<Good> goods=new ArrayList<>();
    @Override

    public void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        setBackNavigation();
        setTitle(R.string.active);

        listView= (AutoListView) findViewById(R.id.listView);
        // The handler is passed in so adapter rows can send messages back to this activity.
        adapter=new GoodsListAdapter(this,goods,handler);
        listView.setAdapter(adapter);
        // Only pull-to-refresh is enabled; onResult replaces the whole list, so no paging is done.
        listView.setLoadEnable(false);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);


       // The launch intent must carry an Active under its class name. With no extras, getExtras()
       // returns null and this line throws.
       active= (Active) getIntent().getExtras().get(Active.class.getName());

       // Replaces the generic title set above with the Active's own name.
       setToolbarTitle(active.getName());


       loadData();
    }

    public Handler handler=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // The cast runs before the switch, so every message's obj must be a Good or null.
            Good good = (Good) msg.obj;

            switch (msg.what) {
                // add-to-trolley message sent by the list adapter
                case 21:
                    sendRequest(new CartSubmitRequest(good,getCountyId()),-1);
                    break;
            }
            return true;
        }
    });


    @Override
    public int getLayoutId() {
        return R.layout.activity_home_activegoods;
    }


    @Override
    public void onResult(HttpRequest request, String response) throws Exception {
        super.onResult(request, response);
        MyApplication.getInstance().getLogger().log(response);
        if(request instanceof ActivityRequest){
            GoodListParser parser=new GoodListParser();
            parser.parse(response);

            goods.clear();
            // The field now refers to the parser's list, which onItemClick also reads, so clicks
            // match the rows given to the adapter.
            goods=parser.getGoods();

            adapter.updateItems(goods);

            // Stops the pull-to-refresh indicator once the new list is in place.
            listView.onRefreshComplete();
            findViewById(R.id.loading_layout).setVisibility(View.GONE);
            // The empty view shows only when the parsed list has zero goods.
            findViewById(R.id.empty_layout).setVisibility(goods.size() == 0 ? View.VISIBLE : View.GONE);
        }else if(request instanceof CartSubmitRequest){
            // The toast below runs only if this parse returns without throwing.
            new XmlResponseParser().parse(response);

            showToastRes(true,R.string.HINT_ADD_TROLLEY);
        }

    }

    @Override
    public void loadData() {

        // The reply is handled by the ActivityRequest branch of onResult.
        sendRequest(new ActivityRequest(getCountyId(),active.getId()),-1);

    }



    @Override
    public void onLoadFinished() {

    }



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the list has a header row, so positions are shifted by one
        startActivity(new Intent(this, GoodsDetail.class).putExtra(Good.class.getName(),goods.get(position-1)));
    }
}
