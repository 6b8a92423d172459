/*
 * Price entry for a goods item, read through getters over private fields; amount is held as a
 * String rather than a number.
 */
package com.ixratia.boss.entity;

public class Price {

    private int id;

    private int goods_id;

    private int user_id;

    private int user_id_edited;

    private String type;

    private String sale_type;

    private String description;

    private int sale_number;

    private String sale_unit;

    private int sale_restrition;

    private String amount;

    private String started_at;

    private String finished_at;

    private String created_at;

    private String updated_at;

    public int getId() {
        return id;
    }

    public int getGoodsId() {
        return goods_id;
    }

    public String getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Returns the amount text unparsed, so any numeric conversion or formatting falls to the
     * caller.
     */
    public String getAmount() {
        return amount;
    }

}
