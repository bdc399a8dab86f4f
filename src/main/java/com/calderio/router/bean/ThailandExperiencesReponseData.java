package com.calderio.router.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The Thailand experiences of a member; status "0" in review, "1" approved, "2" failed
 * (then reject_reason says why).
 */
public class ThailandExperiencesReponseData implements Serializable {
    public String status;
    public String reject_reason;
    public List<ThailandExperienceBean> data;
}
