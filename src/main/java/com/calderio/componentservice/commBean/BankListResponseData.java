package com.calderio.componentservice.commBean;

import java.io.Serializable;

/**
 * A bank the user can pick; isSelected marks the current choice in lists.
 */
public class BankListResponseData implements Serializable {
    public String id;
    public String bank_name;
    public String bank_code;
    public String bank_account_holder_name;
    public boolean isSelected;
}
