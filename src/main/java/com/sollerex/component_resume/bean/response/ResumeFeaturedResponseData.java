package com.sollerex.component_resume.bean.response;

import java.util.List;

/**
 * A page of templates or designs.
 */
public class ResumeFeaturedResponseData {
    public int count;
    public List<ResumeFeaturedListData> list;
}
