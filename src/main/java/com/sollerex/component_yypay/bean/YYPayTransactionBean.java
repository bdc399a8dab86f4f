package com.sollerex.component_yypay.bean;

//概述,YYPay的交易列表
public class YYPayTransactionBean {
}
