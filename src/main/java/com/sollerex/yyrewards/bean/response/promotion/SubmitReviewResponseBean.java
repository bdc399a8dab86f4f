/*
 * Carries only the code and message returned after a review is submitted.
 */
package com.sollerex.yyrewards.bean.response.promotion;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of POST /new-promotion/promotion/reviews/store.
 */
public class SubmitReviewResponseBean implements Serializable {
    public String code;
    public String message;
}
