package com.calderio.componentservice.commBean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply with the user's saved bank cards.
 */
public class GetBankCardListResponseBean implements Serializable {
    public String code;
    public String message;
    public List<GetBankCardListResponseData> data;
}
