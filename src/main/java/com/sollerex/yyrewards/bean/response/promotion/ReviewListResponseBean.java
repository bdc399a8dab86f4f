/*
 * Wraps a page of reviews in a code and message envelope, with code as a string.
 */
package com.sollerex.yyrewards.bean.response.promotion;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of GET /new-promotion/promotion/detail/reviews.
 */
public class ReviewListResponseBean implements Serializable {
    public String code;
    public String message;
    public ReviewListResponseData data;
}
