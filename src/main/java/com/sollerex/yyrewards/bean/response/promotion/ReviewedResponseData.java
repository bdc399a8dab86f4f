package com.sollerex.yyrewards.bean.response.promotion;

import java.io.Serializable;
import java.util.List;

/**
 * The member's own review of a reward.
 */
public class ReviewedResponseData implements Serializable {
    public String rate;
    public String comment;
}
