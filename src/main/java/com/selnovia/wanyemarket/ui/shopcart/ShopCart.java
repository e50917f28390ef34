/*
 * Hosts a ShopCartFragment and forwards network results to it. Successful cart-load, purchase and
 * cart-update requests are passed to the fragment's onSuccess. Only cart-load failures reach its
 * onFailure.
 */
package com.selnovia.wanyemarket.ui.shopcart;

import android.os.Bundle;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.request.shop.BuyGoodRequest;
import com.selnovia.wanyemarket.request.shop.CartLoadRequest;
import com.selnovia.wanyemarket.request.shop.CartUpdateRequest;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.fragment2.ShopCartFragment;

import org.cj.http.protocol.HttpRequest;

public class ShopCart extends Base {

    ShopCartFragment listFragment;

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.shopcart_container);

        listFragment = new ShopCartFragment(true);
        initImmersionBar();


        getSupportFragmentManager().beginTransaction()
                .add(R.id.container, listFragment)
                .commit();
    }

    @Override
    public void onRequestSuccess(HttpRequest request, String result) throws Exception {
        // The base class handles the result first; request types not listed below stop there.
        super.onRequestSuccess(request, result);

        if (request instanceof CartLoadRequest) {
            listFragment.onSuccess(request, result);
        } else if (request instanceof BuyGoodRequest) {
            listFragment.onSuccess(request, result);
        } else if (request instanceof CartUpdateRequest) {
            listFragment.onSuccess(request, result);
        }
    }

    @Override
    public void onRequestFailed(HttpRequest request, Throwable result) {
        super.onRequestFailed(request, result);

        if (request instanceof CartLoadRequest) {
            // The null check covers a failure that arrives before init has created the fragment.
            if (listFragment != null)
                listFragment.onFailure(request, result);
        }
    }
}
