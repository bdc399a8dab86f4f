package com.sollerex.component_parttime.bean.response;

import java.util.List;

/**
 * An industry group and its industries (Perth / Britain industry pickers).
 */
public class AustraliaPerthIndustryResponseData {
    public String id;
    public String name;
    public List<IndustryData> children;

    public static class IndustryData {
        public String id;
        public String name;
        public String german;
    }
}
