package com.sollerex.bursary.bean;

/**
 * The answer of the file upload: the envelope with the uploaded file as data.
 */
public class UploadFileEntity {
    public int code;
    public String message;
    public BursaryRequest.DocumentFile data;
}
