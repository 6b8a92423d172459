/*
 * Plain data holder for one row of the order list: each field is stored and returned exactly as
 * given, with no checks or conversions. Fields left unset stay null or 0. Nothing ties one field
 * to another, so whoever fills an item keeps them consistent.
 */
package com.ixratia.boss.biz.subscribe.trade;

/**
 * One of the user's orders as the order list shows it: the goods, its validity, the order number,
 * time, status and price.
 */
public class TradeItem {
    /**
     * Id of this order entry itself, separate from the goods and price ids below.
     */
    private int id;
    private int goodsId;
    private int priceId;
    /**
     * Start and end of the validity are text, so no ordering or date check happens here; comparing
     * them means parsing them first.
     */
    private String startTime;
    private String endTime;
    private String cover;
    private String name;
    /**
     * The order number is text, so it is shown as given.
     */
    private String orderNum;
    private String time;
    /**
     * The numeric status and the text in displayStatus are independent fields; setting one never
     * updates the other.
     */
    private int status;
    private String displayStatus;
    /**
     * The price is text, so it is shown as given and no arithmetic or rounding happens here.
     */
    private String price;
    private String category;
    private String description;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public int getPriceId() {
        return priceId;
    }

    public void setPriceId(int priceId) {
        this.priceId = priceId;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDisplayStatus() {
        return displayStatus;
    }

    public void setDisplayStatus(String displayStatus) {
        this.displayStatus = displayStatus;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
