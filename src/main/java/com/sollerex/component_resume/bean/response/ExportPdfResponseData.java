package com.sollerex.component_resume.bean.response;

/**
 * The exported resume: the PDF file and the image file.
 */
public class ExportPdfResponseData {
    public String pdf;
    public String image;
}
