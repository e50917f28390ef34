package com.selnovia.wanyemarket.net.response.wallet;

/**
 * Reply to {@link com.selnovia.wanyemarket.net.request.wallet.RechargeRequest}: the root's order_id
 * (read by {@link OrderIdProtocol}).
 */
public class RechargeResponse extends OrderIdProtocol {
}
