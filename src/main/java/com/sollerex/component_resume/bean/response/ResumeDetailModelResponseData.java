package com.sollerex.component_resume.bean.response;

import java.util.List;

/**
 * One section of a resume as the server keeps it: its key and names, whether entries can be added,
 * and its entries (read by key into the matching bean).
 */
public class ResumeDetailModelResponseData {
    public String key;
    public String url;
    public String model_name;
    public String model_name_back;
    public String add;
    public List<Object> data;
}
