/*
 * Binds card coupons from a CardCoponsObj to a grid. A tap checks login through the hosting Base
 * activity. When the user is logged in, it opens IBrowser1 with a title and a relative page URL
 * built from the voucher id, the user's county id and the app session id; otherwise it opens
 * Login.
 */
package com.selnovia.wanyemarket.ui.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.CardCoponsObj;
import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.Login;
import com.selnovia.wanyemarket.ui.adapter.CardCouponsAdapter;
import com.selnovia.wanyemarket.ui.web.IBrowser1;
import com.selnovia.wanyemarket.widget.MyGridView;

public class VoucherViewHolder extends RecyclerView.ViewHolder {


    Context context;


    MyGridView gridView;

    CardCouponsAdapter adapter ;


    public VoucherViewHolder(View itemView) {
        super(itemView);

        context = itemView.getContext();


        gridView=(MyGridView) itemView.findViewById(R.id.gridView2);
    }

    public void bindData(final CardCoponsObj cardCoponsObj) {

        // A fresh adapter is made per bind over getVoucherses(), the same list the click handler
        // indexes.
        adapter=new CardCouponsAdapter(context,cardCoponsObj.getVoucherses());
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The context is cast to Base, so this holder must be inflated with a Base
                // activity's context or a tap throws ClassCastException.
                if (((Base)context).isLoggedIn()) {
                    // Example: voucher id 7 gives "yh_user_vouchers_get_1_0.html?vouchers_id=7",
                    // then "&city_id=" plus the user's county id and "&sid=" plus the AppConfig
                    // session id.
                    context.startActivity(new Intent(context, IBrowser1.class)
                            .putExtra("TITLE", "卡券领取")
                            .putExtra("URL", "yh_user_vouchers_get_1_0.html?vouchers_id=" + cardCoponsObj.getVoucherses().get(position).getId() + "&city_id=" + ((Base)context).getUser2().getCounty_id() + "&sid=" + AppConfig.getInstance().getSid()));

                }else{
                    context.startActivity(new Intent(context, Login.class));
                }
            }
        });

    }


}
