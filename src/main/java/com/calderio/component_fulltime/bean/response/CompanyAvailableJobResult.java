/*
 * One page of a company's open jobs in data, with an int count beside it.
 */
package com.calderio.component_fulltime.bean.response;

import java.util.List;

/**
 * Desc   : 公司在招岗位的一页
 */
public class CompanyAvailableJobResult {
    public int count;
    public List<CompanyAvailableJob> data;
}
