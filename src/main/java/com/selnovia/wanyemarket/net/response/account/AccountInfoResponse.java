package com.selnovia.wanyemarket.net.response.account;

/**
 * The supplier account reply (get_supplier_account); same shape as {@link AccountInfoParser}.
 */
public class AccountInfoResponse extends AccountInfoParser {
}
