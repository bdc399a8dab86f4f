package com.calderio.router.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One Britain identity document (passport, birth certificate, HMRC, share code, other permit).
 * type tells which one; status "0" pending, "1" approved, "2" rejected.
 */
public class BritainCertBean implements Serializable {
    public String id;
    public String type;
    public String number;
    public List<String> file;
    public String status;
    public String expiry_at;
}
