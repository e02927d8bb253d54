package com.renvofen.hmm2cproject.bean;

/**
 * One entry of the goods (price) list. Prices are ints in cents; isMine is null for an ordinary
 * price and set for the redeem-code entry.
 */
public class GoodsListBean {

    private String goodsId;
    private String name;
    private int price;
    private int realPrice;
    private Integer isMine;
    private String activeName;
    private String activeTime;

    public String getGoodsId() {
        return goodsId;
    }

    public String getName() {
        return name;
    }

    public int getPrice() {
        return price;
    }

    public int getRealPrice() {
        return realPrice;
    }

    public Integer getIsMine() {
        return isMine;
    }

    public String getActiveName() {
        return activeName;
    }

    public String getActiveTime() {
        return activeTime;
    }
}
