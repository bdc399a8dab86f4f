package com.sollerex.app_malay.bean;

/**
 * A goods line counted at clock in / out.
 */
public class StockCountData {
    public String goods_id;
    public String name;
    public String quantity;
    public String quantity_replenishment;
    public String price;
    public boolean isCheckData;
}
