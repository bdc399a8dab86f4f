package com.calderio.employeeprofilecomponent.bean.response;

import java.util.List;

/**
 * Documents to sign (document/index).
 */
public class YYCPDocumentsResponseData {
    public List<YYCPDocumentsBean> list;
}
