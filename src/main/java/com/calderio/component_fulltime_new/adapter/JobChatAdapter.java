/*
 * Renders a job chat thread as a list with several row kinds. Each item's numeric type picks one
 * of four row layouts, and each row shows its date, text and avatar. Invitation and interview rows
 * also show a status label or accept and refuse buttons. The delegate set up in the constructor
 * maps the type to a layout, convert fills the chosen layout, and onBindViewHolder lets a caller
 * refresh only an interview row's status by notifying it with the payload "interview". Taps on the
 * buttons, the card root and the link are registered as child clicks, so the hosting screen
 * handles them through the adapter's child click listener.
 */
package com.calderio.component_fulltime_new.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.calderio.component_fulltime_new.R;
import com.calderio.component_fulltime_new.bean.response.FullJobChatResponse;

import java.util.List;

public class JobChatAdapter extends BaseQuickAdapter<FullJobChatResponse.ListBean, BaseViewHolder> {

    /**
     * Each id is paired with one layout in the constructor, and convert compares the holder's view
     * type against these ids to choose a binding branch.
     */
    private static int ITEM_TYPE_TIPS = 1456, ITEM_TYPE_MESSAGE = 1457;
    public static int ITEM_TYPE_INVITE_RESUME = 1459;
    public static int ITEM_TYPE_INTERVIEW_NEW = 1458;

    public JobChatAdapter(@Nullable List<FullJobChatResponse.ListBean> data) {
        super(data);
        // Maps item.type to a view type: 2 gives the tips row, 3 the interview card and 4 the
        // resume invitation. Any other value falls back to the plain message row.
        setMultiTypeDelegate(new MultiTypeDelegate<FullJobChatResponse.ListBean>() {
            @Override
            public int getItemType(FullJobChatResponse.ListBean entity) {
                if (entity.type == 2)
                    return getTipsItemType();
                else if (entity.type == 3) {
                    return ITEM_TYPE_INTERVIEW_NEW;
                } else if (entity.type == 4) {
                    return ITEM_TYPE_INVITE_RESUME;
                } else {
                    return getMessageItemType();
                }
            }
        });
        // Pairs each view type the delegate can return with the layout inflated for it.
        getMultiTypeDelegate().registerItemType(ITEM_TYPE_TIPS, R.layout.item_full_job_chat_applied_success)
                .registerItemType(ITEM_TYPE_MESSAGE, R.layout.item_full_job_chat_message)
                .registerItemType(ITEM_TYPE_INVITE_RESUME, R.layout.item_full_job_chat_invite_resume)
                .registerItemType(ITEM_TYPE_INTERVIEW_NEW, R.layout.item_full_job_chat_interview_new);
    }

    public static int getMessageItemType() {
        return ITEM_TYPE_MESSAGE;
    }

    public static int getTipsItemType() {
        return ITEM_TYPE_TIPS;
    }

    /**
     * Binds the date and content that every layout shares first, then branches on the holder's
     * view type. The final else serves the interview layout, the only registered type not tested
     * by name.
     */
    @Override
    public void convert(BaseViewHolder helper, FullJobChatResponse.ListBean item) {
        // created_at is parsed with the yyyy-MM-dd HH:mm:ss pattern into a timestamp, which
        // stampToDate32 then turns back into display text.
        String sTime = DateAndTimeUtil.stampToDate32(String.valueOf(DateAndTimeUtil.getTimeStamp(item.created_at, "yyyy-MM-dd HH:mm:ss")));
        helper.setText(R.id.tv_message_date, sTime)
                .setText(R.id.tv_message_content, item.content);
        if (helper.getItemViewType() == ITEM_TYPE_TIPS) {
            // Tips items only show the date and content
        } else if (helper.getItemViewType() == ITEM_TYPE_MESSAGE) {
            // Plain message rows add only the recruiter's avatar, with im_default_head passed as
            // the fallback drawable.
            GlideImageEngine.get().imageLoad(helper.getView(R.id.iv_message_icon), item.recruiter.avatar, com.calderio.componentservice.R.drawable.im_default_head);
        } else if (helper.getItemViewType() == ITEM_TYPE_INVITE_RESUME) {
            GlideImageEngine.get().imageLoad(helper.getView(R.id.iv_message_icon), item.recruiter.avatar, com.calderio.componentservice.R.drawable.im_default_head);
            String status;
            // Invitation status mapping: 2 reads agreed, 3 reads rejected, and any other value
            // reads pending.
            if (item.data != null) {
                if (item.data.status == 2) {
                    status = CommUtils.getString(com.calderio.componentservice.R.string.agreed);
                } else if (item.data.status == 3) {
                    status = CommUtils.getString(com.calderio.componentservice.R.string.rejected);
                } else {
                    status = CommUtils.getString(com.calderio.componentservice.R.string.pending);
                }
                // setGone shows a view when its flag is true. Status 1 shows the accept and refuse
                // buttons and hides the label. Any other status hides the buttons and shows the
                // label; for example, status 3 shows the rejected text.
                helper.setGone(R.id.tv_message_interview_status, item.data.status != 1)
                        .setGone(R.id.tv_message_btn_refuse, item.data.status == 1)
                        .setGone(R.id.tv_message_btn_accept, item.data.status == 1)
                        .setText(R.id.tv_message_interview_status, status);
            }
            // This call sits outside the data check, so the buttons and the whole card report taps
            // through the child click listener even when data is null.
            helper.addOnClickListener(R.id.tv_message_btn_refuse, R.id.tv_message_btn_accept, R.id.ll_interview_root);
        } else {
            GlideImageEngine.get().imageLoad(helper.getView(R.id.iv_message_icon), item.recruiter.avatar, com.calderio.componentservice.R.drawable.im_default_head);
            String status;
            if (item.data != null) {
                // Interview card: the company header comes from data.company and the interview
                // details from data.interview.
                FullJobChatResponse.ListBean.DataBean.CompanyBean company = item.data.company;
                FullJobChatResponse.ListBean.DataBean.InterviewBean interview = item.data.interview;
                GlideImageEngine.get().imageLoad(helper.getView(R.id.iv_message_company_logo), company.logo, com.calderio.componentservice.R.drawable.home_list_plachholder);
                helper
                        .setText(R.id.tv_message_company_name, company.full_name)
                        .setText(R.id.tv_message_company_size, company.staff_size)

                        .setText(R.id.tv_message_job_title, interview.job_title)
                        .setText(R.id.tv_message_job_salary, interview.salary)
                        .setText(R.id.tv_message_interview_date, interview.time)
                        .setText(R.id.tv_message_interview_type, interview.interview_type)
                        .setText(R.id.tv_message_interview_link, interview.online_link)
                        .setText(R.id.tv_message_interview_location, interview.address)
                        .setText(R.id.tv_message_interview_contact, interview.contact_number);
                // An online interview shows the link row and hides the location and contact rows.
                // Without a link, only the location and contact rows show.
                if (!CheckUtil.isEmpty(interview.online_link)) {
                    TextView linkTextView = helper.getView(R.id.tv_message_interview_link);
                    // Two spaces are appended and the ImageSpan covers only the last one with the
                    // copy icon, so the first space keeps a gap between the link and the icon.
                    // This replaces the plain link text set just above.
                    SpannableString ss = new SpannableString(interview.online_link + "  ");
                    ss.setSpan(new ImageSpan(CommUtils.getContext(), R.drawable.iv_copy_icon, 2), ss.length() - 1, ss.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    linkTextView.setText(ss);
                    // Makes taps on the link text reach the child click listener.
                    helper.addOnClickListener(R.id.tv_message_interview_link);
                    helper.setGone(R.id.ll_full_job_chat_interview_link, true)
                            .setGone(R.id.ll_full_job_chat_interview_location, false)
                            .setGone(R.id.ll_full_job_chat_interview_contact, false);
                } else {
                    helper.setGone(R.id.ll_full_job_chat_interview_link, false)
                            .setGone(R.id.ll_full_job_chat_interview_location, true)
                            .setGone(R.id.ll_full_job_chat_interview_contact, true);
                }
                // Interview status mapping differs from the invitation one: 2 accept, 3 refuse, 6
                // cancel and anything else pending. The same mapping is repeated in
                // onBindViewHolder, and both copies must change together.
                if (interview.status == 2) {
                    status = CommUtils.getString(com.calderio.componentservice.R.string.accept);
                } else if (interview.status == 3) {
                    status = CommUtils.getString(com.calderio.componentservice.R.string.refuse);
                } else if (interview.status == 6) {
                    status = CommUtils.getString(com.calderio.componentservice.R.string.cancel);
                } else {
                    status = CommUtils.getString(com.calderio.componentservice.R.string.pending);
                }
                helper.setGone(R.id.tv_message_interview_status, interview.status != 1)
                        .setGone(R.id.tv_message_btn_refuse, interview.status == 1)
                        .setGone(R.id.tv_message_btn_accept, interview.status == 1)
                        .setText(R.id.tv_message_interview_status, status);
            }
            helper.addOnClickListener(R.id.tv_message_btn_refuse, R.id.tv_message_btn_accept, R.id.ll_interview_root);
        }
    }

    /**
     * Partial rebind: when the first payload is "interview", only the status label and buttons are
     * updated from the current item, and the avatar, logo and texts bound earlier stay as they
     * are. Any other payload, or an item without interview data, falls through to a full convert
     * via the two-argument super call.
     */
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Only the first payload is inspected, so when notifications are merged, any later
        // payloads are ignored.
        if (!CheckUtil.isEmpty(payloads) && payloads.get(0).equals("interview")) {
            // The item is read from mData by position, so the list must already hold the new
            // status before the item is notified.
            FullJobChatResponse.ListBean item = mData.get(position);
            String status;
            if (item != null && item.data != null && item.data.interview != null) {
                FullJobChatResponse.ListBean.DataBean.InterviewBean interview = item.data.interview;
                if (interview.status == 2) {
                    status = CommUtils.getString(com.calderio.componentservice.R.string.accept);
                } else if (interview.status == 3) {
                    status = CommUtils.getString(com.calderio.componentservice.R.string.refuse);
                } else if (interview.status == 6) {
                    status = CommUtils.getString(com.calderio.componentservice.R.string.cancel);
                } else {
                    status = CommUtils.getString(com.calderio.componentservice.R.string.pending);
                }
                holder.setGone(R.id.tv_message_interview_status, interview.status != 1)
                        .setGone(R.id.tv_message_btn_refuse, interview.status == 1)
                        .setGone(R.id.tv_message_btn_accept, interview.status == 1)
                        .setText(R.id.tv_message_interview_status, status);
            } else {
                super.onBindViewHolder(holder, position);
            }
        } else
            super.onBindViewHolder(holder, position);
    }
}
