package com.fenridor.yyjobs.entity;

import java.io.Serializable;

/**
 * A row of the job search page's list: type 0 = a quick option (e.g. "Latest jobs") with its icon,
 * type 1 = a recent search term; iconRes is -1 when the row has no icon.
 */
public class SearchesAdapterBean implements Serializable {
    public int type;
    public String text;
    public int iconRes;

    public SearchesAdapterBean(int type, String text, int iconRes) {
        this.type = type;
        this.text = text;
        this.iconRes = iconRes;
    }
}
