/*
 * Serializable pair of the member's nationality and a CertData that groups the identity documents.
 */
package com.calderio.router.bean;

import java.io.Serializable;

/**
 * The Britain nationality document set kept in UserBean.document.
 */
public class BritainCertResponseData implements Serializable {
    public String nationality;
    public CertData certificates;

    /**
     * Each document kind has one BritainCertBean slot, so a kind holds at most one document.
     */
    public static class CertData implements Serializable {
        public BritainCertBean passport;
        public BritainCertBean birth_certificate;
        public BritainCertBean hmrc;
        public BritainCertBean share_code;
        public BritainCertBean other;
    }
}
