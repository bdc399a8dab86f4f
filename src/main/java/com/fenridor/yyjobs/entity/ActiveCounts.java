/*
 * Holds the counters for four activity areas, each as a nested Serializable group of text fields,
 * so the whole object can be put in an Intent or a Bundle. The counts stay strings, so a caller
 * that needs a number must parse them and allow for null or non-numeric values.
 */
package com.fenridor.yyjobs.entity;

import java.io.Serializable;

/**
 * The counts shown on the "my activities" tabs (food orders and delicacy posts), as numbers in
 * text.
 */
public class ActiveCounts implements Serializable {
    public FoodDeliveryCount food_order_delivery;
    public FoodSelfPickCount food_order_self_pick_up;
    public DelicacyPostBean delicacy_post;
    public DelicacyBoughtBean delicacy_bought;

    public static class FoodDeliveryCount implements Serializable {
        public String delivery_active;
        public String delivery_history;
        public String delivery_cancelled;
    }

    public static class FoodSelfPickCount implements Serializable {
        public String self_pick_up_active;
        public String self_pick_up_history;
        public String self_pick_up_cancelled;
    }

    public static class DelicacyPostBean implements Serializable {
        public String post;
        public String buyer;
    }

    public static class DelicacyBoughtBean implements Serializable {
        public String bought;
        public String seller;
    }
}
