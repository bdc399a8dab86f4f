package com.calderio.yywalletcomponent.bean.response;

import java.io.Serializable;

/**
 * One job reward point record: points obtained from a job, or points exchanged.
 */
public class JobPointRecordListData implements Serializable {
    public String id;
    public String job_title;
    public String image;
    public String point;
    public String created_at;
}
