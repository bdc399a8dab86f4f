package com.sollerex.yyrewards.bean.response;

import java.io.Serializable;
import java.util.List;

/**
 * The QR / bar code of a redeemed reward (GET /new-promotion/member/promotion/code).
 */
public class MyPromotionCode implements Serializable {
    /**
     * "1" QR code, otherwise a bar code; url is the code's image.
     */
    public String code_type;
    public String code;
    public String url;
}
