package com.sollerex.component_yypay.bean;

//Ewallet的交易列表
public class EWalletTransactionBean {
}
