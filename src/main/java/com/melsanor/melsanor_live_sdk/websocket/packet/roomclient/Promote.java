package com.melsanor.melsanor_live_sdk.websocket.packet.roomclient;

import java.util.List;

/**
 * Promote.
 * 里面的价格的相关字段，全部单位都是分
 *
 */
public class Promote {

    /**
     * promote operate: close
     */
    public static final int CLOSE = 1;

    /**
     * promote operate: open
     */
    public static final int OPEN = 0;

    /**
     * promote operation: '0' is open, '1' is close
     */
    private int operate;

    /**
     * promote id
     */
    private long lSequence;

    /**
     * promote pojo list
     */
    private List<DataBean> data;

    /**
     * Keeps the caller's list itself, so later changes to that list show up here.
     */
    public Promote(int operate, long lSequence, List<DataBean> data) {
        this.operate = operate;
        this.lSequence = lSequence;
        this.data = data;
    }

    public int getOperate() {
        return operate;
    }

    public long getLSequence() {
        return lSequence;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One promoted item. It is immutable apart from its construction.
     */
    public static class DataBean {

        /**
         * promote detail type: coupon
         */
        public static final int COUPON = 1;

        /**
         * promote detail type: down payment
         */
        public static final int DOWN_PAYMENT = 2;

        /**
         * promote detail type: product
         */
        public static final int PRODUCT = 3;

        /**
         * promote detail type: custom product
         */
        public static final int CUSTOM_PRODUCT = 4;


        /**
         * The id is a String, while commodityId is a long.
         */
        private String id;

        private String name;

        private String pictureUrl;

        private String locateUrl;

        /**
         * promote detail type: 1 coupon 2 can pay down 3 other product 4 custom product 5 other special promote
         */
        private int type;

        /**
         * commodityId is product Id
         */
        private long commodityId;

        /**
         * product down payment
         */
        private long deposit;

        /**
         * product price
         */
        private long amount;

        /**
         * product original price
         */
        private long originalPrice;

        /**
         * h5 link, easy to jump to purchase page.
         */
        private String redirectUrl;

        /**
         * only when type is COUPON: FULL_REDUCED = 1 represents "FULL_REDUCED"
         * and DISCOUNT = 2 represents "DISCOUNT"
         */
        private int couponType;

        /**
         * only when when type is COUPON:
         * If type is full_reduced, this value is full amount, unit is yuan.
         * If type is discount, this value is discount rate, default precision is two.
         */
        private String couponValue;

        /**
         * Stores its arguments as given. The three long prices follow the fen rule in the class
         * comment.
         */
        public DataBean(String id, String name, String pictureUrl, String locateUrl, int type, long commodityId, long deposit, long amount, long originalPrice, String redirectUrl, int couponType, String couponValue) {
            this.id = id;
            this.name = name;
            this.pictureUrl = pictureUrl;
            this.locateUrl = locateUrl;
            this.type = type;
            this.commodityId = commodityId;
            this.deposit = deposit;
            this.amount = amount;
            this.originalPrice = originalPrice;
            this.redirectUrl = redirectUrl;
            this.couponType = couponType;
            this.couponValue = couponValue;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPictureUrl() {
            return pictureUrl;
        }

        public String getLocateUrl() {
            return locateUrl;
        }

        public int getType() {
            return type;
        }

        public long getCommodityId() {
            return commodityId;
        }

        public long getDeposit() {
            return deposit;
        }

        public long getAmount() {
            return amount;
        }

        public long getOriginalPrice() {
            return originalPrice;
        }

        public String getRedirectUrl() {
            return redirectUrl;
        }

        public int getCouponType() {
            return couponType;
        }

        public String getCouponValue() {
            return couponValue;
        }
    }

}
