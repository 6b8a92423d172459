package com.ixratia.boss.entity;

/**
 * 已订阅: one subscribed goods entry of SubscribeGoodsList.
 */
public class SubscribeGoods {
    private Goods goods;

    public Goods getGoods() {
        return goods;
    }
}
