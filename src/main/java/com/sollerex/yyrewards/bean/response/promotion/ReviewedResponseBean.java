/*
 * Wraps the member's own review in a code and message envelope, with code as a string.
 */
package com.sollerex.yyrewards.bean.response.promotion;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of GET /new-promotion/member/promotion/reviews/detail.
 */
public class ReviewedResponseBean implements Serializable {
    public String code;
    public String message;
    public ReviewedResponseData data;
}
