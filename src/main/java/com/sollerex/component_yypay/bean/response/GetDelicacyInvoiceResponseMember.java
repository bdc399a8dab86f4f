/*
 * Member identity strings plus a list of that member's review entries.
 */
package com.sollerex.component_yypay.bean.response;

import java.util.List;

public class GetDelicacyInvoiceResponseMember {

    public String member_id;
    public String member_name;
    public String member_avatar;
    public List<GetDelicacyInvoiceResponseMemberReview> member_review;
}
