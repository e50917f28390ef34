/*
 * Holds request modes, web page file names, view type codes, payment endpoint URLs, number
 * formats, and string keys for preferences and lookups. Page names are relative: GOODS_INFO_URL
 * shows them joined as base URL, then PAGE_BASE_PATH, then the page file name. Names ending in ?
 * expect query parameters to be appended. The payment URLs and GOODS_INFO_URL read AppConfig's
 * base URL once, when this interface is first initialised.
 */
package com.selnovia.wanyemarket.constants;

import java.text.DecimalFormat;

public interface UrlConstants {
    interface RequestModes {
        int REQUEST_MODE_A = 100;
        int REQUEST_MODE_B = 1;
        int REQUEST_MODE_C = 2;
    }

    /**
     * Some entries name the same file. ADD_IN_PAGE equals ADD_IN_PAGE_ALT, and GOODS_COMMENT_PAGE
     * equals its ALT. SERVICE_PAGE and SYSTEM_HELP_PAGE_VERSIONED differ from SERVICE_PAGE_ALT and
     * SYSTEM_HELP_PAGE_QUERY only by the trailing ?.
     */
    interface PageUrls {

        String IDENTITY_DETAIL_PAGE = "identity_details.html?";

        String USER_PROTOCOL_PAGE = "gg_user_protocol_1_0.html";


        String SYSTEM_HELP_PAGE_VERSIONED = "gg_system_help_1_0.html";

        String SYSTEM_HELP_PAGE = "gg_system_help.html?";

        String SERVICE_TRANSFER_PAGE = "yh_sp_zh_fwf_zz_1_0.html?";

        /**
         * Ends with a slash, so a page name is appended directly with no separator, as in
         * html/page/goodsinfo_fsnew_1_0.html?.
         */
        String PAGE_BASE_PATH = "html/page/";

        String ADVERT_INFO_PAGE = "yh_advinfo_1_0.html?";

        String RECOMMEND_LIST_PAGE = "yh_user_tj_list_1_0.html?";

        String GOODS_COMMENT_PAGE = "yh_user_goods_commentlist_1_0.html?";


        String INVITE_CODE_PAGE = "yh_user_put_invite_code_1_0.html?";

        String ADD_IN_PAGE = "gg_addin_1_0.html?";

        String ZD_EXCHANGE_LIST_PAGE = "zdhb_list.html?";
        String ZD_POINTS_LIST_PAGE = "zdjf_list.html?";
        String ZD_SU_LIST_PAGE = "zdsu_list.html?";

        String LUCKY_WHEEL_PAGE = "yh_points_xydzp_1_0.html?";
        String EXCHANGE_RECORD_PAGE = "yh_points_dhjl_1_0.html?";
        String EARN_RECORD_PAGE = "yh_points_hqjl_1_0.html?";
        String POINTS_RECORD_PAGE = "yh_points_syjl.html?";

        String EXCHANGE_RULE_PAGE = "yh_points_dhsm_1_0.html";


        String SERVICE_PAGE = "yh_user_service_1_0.html";
        String SERVICE_ORDER_PAGE = "yh_fws_fw_orderinfo_1_0.html";
        String HELP_ORDER_PAGE = "yh_user_reqhelp_orderinfo_1_0.html";

        String SYSTEM_HELP_PAGE_QUERY = "gg_system_help_1_0.html?";

        String CONTACT_PAGE = "gg_contact_1_0.html?";

        String SHOP_ORDER_PAGE = "yh_user_shop_orderinfonew_1_0.html?";

        String SHOP_ORDER_DETAIL_PAGE = "yh_user_shop_order_thinfo_1_0.html?";


        String MESSAGE_DETAIL_PAGE = "yh_msg_open_content_1_0.html?";

        String ADD_IN_PAGE_ALT = "gg_addin_1_0.html?";

        String COMPLAINT_PAGE = "gg_toushu_1_0.html?";

        String WALLET_WITHDRAW_PAGE = "yh_qianbao_exchange_txinfo_1_0.html?";
        String WALLET_EXCHANGE_PAGE = "yh_qianbao_exchange_info_1_0.html?";

        String COMPLAINT_DETAIL_PAGE = "yh_ts_info_1_0.html?";

        String VOUCHER_RULE_PAGE = "vouchers_use_explain_1_0.html?";

        String GOODS_COMMENT_PAGE_ALT = "yh_user_goods_commentlist_1_0.html?";

        String GOODS_INFO_PAGE = "yh_user_goods_infoweb_1_0.html?";

        String SERVICE_PAGE_ALT = "yh_user_service_1_0.html?";

        String ADDRESS_PAGE = "yh_user_shitiaddr_1_0.html?";

        String INVITE_PAGE = "yh_user_invite_1_0.html?";
        String VOUCHER_GET_PAGE = "yh_user_vouchers_get_1_0.html?";
    }

    interface ViewTypes {
        int VIEW_TYPE_A = 3;
        int VIEW_TYPE_B = 1;
        int VIEW_TYPE_C = 4;
        int VIEW_TYPE_D = 7;
        int VIEW_TYPE_E = 5;
        int VIEW_TYPE_F = 9;
    }

    /**
     * These four URLs are built once from getBaseUrl at interface initialisation, so a base URL
     * changed afterwards does not reach them.
     */
    String WEIXIN_BUY_URL = AppConfig.getInstance().getBaseUrl() + "yh_user_shop_weixin_buy_1_0.do";
    String ZFB_BUY_URL = AppConfig.getInstance().getBaseUrl() + "yh_user_shop_zfb_buy_1_0.do";

    String WEIXIN_ORDER_URL = AppConfig.getInstance().getBaseUrl() + "yh_qianbao_order_weixin_buy1_0.do";
    String ZFB_ORDER_URL = AppConfig.getInstance().getBaseUrl() + "yh_qianbao_order_zfb_buy1_0.do";


    String SIGN_KEY_1 = "SIGN_KEY_1_PLACEHOLDER";
    String SIGN_KEY_2 = "SIGN_KEY_2_PLACEHOLDER";

    /**
     * Always prints at least one integer digit and exactly two decimals, for example 12 as 12.00
     * and 0.5 as 0.50. Instances are shared statics and DecimalFormat is not synchronised, so
     * concurrent use needs outside locking.
     */
    DecimalFormat MONEY_FORMAT = new DecimalFormat("######0.00");
    /**
     * Prints one decimal, for example 3 as 3.0. The default HALF_EVEN rounding turns 7.25 into
     * 7.2.
     */
    DecimalFormat ONE_DECIMAL_FORMAT = new DecimalFormat("######0.0");
    /**
     * Rounds to a whole number with HALF_EVEN, so 2.5 prints 2 and 3.5 prints 4.
     */
    DecimalFormat INTEGER_FORMAT = new DecimalFormat("######0");


    String LOADING_IMAGE_KEY = "LOADINGIMG";

    /**
     * These are pairs of name strings, a version name and a key name for each of two slots.
     */
    interface RsaKeys {
        String RSA_VERSION_1 = "rsaVer1";
        String RSA_KEY_1 = "rsaKey1";
        String RSA_VERSION_2 = "rsaVer2";
        String RSA_KEY_2 = "rsaKey2";
    }

    String GIFT_TIP_KEY = "GIFTSTIP";

    String GOODS_INFO_URL = AppConfig.getInstance().getBaseUrl() + "html/page/goodsinfo_fsnew_1_0.html?";

    /**
     * The stored string values, not the constant names, are the actual preference keys. Changing a
     * value leaves data saved under the old string unreachable.
     */
    interface PrefKeys {

        String PUSH_CID_KEY = "PUSH_CID";
        String USER_KEY = "USR";

        String FIRST_KEY = "FIRST";

        String IDENTITY_KEY = "IDENTITY";

        String ADDRESS_KEY = "ADDRESS";

        String LOGIN_KEY = "LOGIN";

        String COUNTY_KEY = "COUNTY";

        String COUNTY_CODE_KEY = "COUNTY_CODE";

        String LOCAL_CITY_KEY = "LOCAL_CITY";

        String LOCAL_SUPPLY_KEY = "LOCAL_SUPPLY";

        /**
         * The key string is USER_LOCAION as written, and stored data is found only under that
         * exact string.
         */
        String USER_LOCATION_KEY = "USER_LOCAION";

        String BRAND_KEY = "BRAND";

        String CLASSIFY_KEY = "CLASSFY";

        String UPDATE_BRAND_KEY = "UPDATE_BRAND";

        String UPDATE_CLASSIFY_KEY = "UPDATA_CLASSFY";
    }
}
