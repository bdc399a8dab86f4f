package com.sollerex.app_malay.bean;

import java.util.List;

/**
 * Goods of a shift (schedule/goods): all goods, and those already counted.
 */
public class ScheduleGoodsResponseData {
    public List<StockCountData> goods;
    public List<StockCountData> checked;
}
