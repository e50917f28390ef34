package com.selnovia.wanyemarket.net.response.model;

import com.selnovia.wanyemarket.net.response.shop.BrandModelList;

/**
 * The user's machine library (reply of yh_user_mymodelshop); {@link BrandModelList} under the name
 * BrandListActivity reads it by.
 */
public class MyModelShopResponse extends BrandModelList {
}
