package com.sollerex.app_malay.bean;

/**
 * One declaration of the Malay statement form (health, crime, finance): the answer and an optional
 * proof file (a local path, or an http url already on the server).
 */
public class MalayStatementBean {
    public boolean isSelectYes;
    public String filePath;
}
