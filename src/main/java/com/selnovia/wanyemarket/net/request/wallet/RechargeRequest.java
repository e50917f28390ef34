package com.selnovia.wanyemarket.net.request.wallet;

import com.selnovia.wanyemarket.wallet.request.OrderGenRequest;

/**
 * Recharge of the wallet: creates the recharge order for the amount (yh_qianbao_order_gen, see
 * {@link OrderGenRequest}); the reply carries its order_id.
 */
public class RechargeRequest extends OrderGenRequest {

    public RechargeRequest(String money) {
        super(money);
    }
}
