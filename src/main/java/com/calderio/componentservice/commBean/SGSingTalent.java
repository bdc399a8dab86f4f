package com.calderio.componentservice.commBean;

import java.io.Serializable;

/**
 * The Singapore singing-talent event: alert 1 shows its page.
 */
public class SGSingTalent implements Serializable {
    public int alert;
    public String url;
    public int group_id;
}
