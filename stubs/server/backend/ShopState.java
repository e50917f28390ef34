/*
 * Backend stand-in (test support, not part of the app): the shop area's state beside the shared
 * Store - cancel reasons offered and given, deleted orders, refund/return applications and the
 * ratings of goods comments. One instance per server: BackendServer.state(ShopState.class).
 */
package backend;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Shop state that the Store has no fields for. Public so that tests can read and arrange it. */
public final class ShopState {

    /** The reasons a user picks from when cancelling an order (item_list/item id content). */
    public final List<String> cancelReasons = new ArrayList<>(Arrays.asList(
            "我不想买了", "信息填写错误，重新下单", "卖家缺货", "其他原因"));
    /** Order id -> the reason given when it was cancelled. */
    public final Map<String, String> cancelled = new HashMap<>();
    /** Ids of the orders the user deleted from the list. */
    public final Set<String> deletedOrders = new HashSet<>();
    public final List<Refund> refunds = new ArrayList<>();
    /** Comment id -> {score (1 good, 0 medium, -1 bad), shsd, spzl, xjb} as the app sent them. */
    public final Map<String, int[]> ratings = new HashMap<>();

    /** A refund (cancelling a paid order) or a return application (退货退款). */
    public static final class Refund {
        public String id, orderId, userId, date, reason = "";
        /** 1 back to the wallet, 2 back to the paying account. */
        public int way = 2;
        /**
         * 1 submitted, 2 seller agreed, 3 rejected, 4 goods returned, 8 done, 9 closed (withdrawn),
         * 20 platform paying back (a paid order was cancelled).
         */
        public int thStatus = 1;
        public boolean deleted;
        /** goods id -> quantity taken back. */
        public final Map<String, Integer> goods = new HashMap<>();
        public BigDecimal money = BigDecimal.ZERO;
        /** Image URLs of the photos sent with the application. */
        public final List<String> imgs = new ArrayList<>();

        public int count() {
            int n = 0;
            for (int sum : goods.values()) n += sum;
            return n;
        }
    }
}
