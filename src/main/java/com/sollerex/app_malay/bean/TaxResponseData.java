package com.sollerex.app_malay.bean;

import java.util.List;

/**
 * Monthly tax list (e-wallet/payment/tax).
 */
public class TaxResponseData {
    public List<TaxData> list;
}
