package com.fenridor.yyjobs.entity;

/**
 * A "how did you hear of us" source offered at sign-up, named in English and Khmer.
 */
public class AppResource {
    public String id;
    public String name;
    public String khmer_name;
}
