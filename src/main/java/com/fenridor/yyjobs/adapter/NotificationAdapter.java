/*
 * Binds notification rows in a list: each row gets a read or unread icon, a creation time
 * formatted by the app's country code, a title, a message text built from the notification type,
 * and, for approved completed jobs only, an extra details block. convert sets the click handlers,
 * icon, date and title, then hands the row to initData, which fills the message and details views.
 * Taps on the delete icon and on the row root go to the OnNotifyListener given through
 * setOnNotifyListener. initData can change the bound item itself, because it writes a substitute
 * start date back into the item's data.
 */
package com.fenridor.yyjobs.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.commBean.NotifiMessageInfo;
import com.calderio.componentservice.utils.SalaryUtils;
import com.fenridor.yyjobs.R;

import java.util.List;

public class NotificationAdapter extends BaseQuickAdapter<NotifiMessageInfo.PageDataes.ListBean,
        BaseViewHolder> {

    /**
     * Receiver for delete and row taps. It stays null until setOnNotifyListener is called, and
     * while it is null both click handlers do nothing.
     */
    private OnNotifyListener mListener;

    public NotificationAdapter(List<NotifiMessageInfo.PageDataes.ListBean> mList) {
        // Every row is inflated from view_notification, and the given list becomes the adapter's
        // data.
        super(R.layout.view_notification, mList);
    }

    public void setOnNotifyListener(OnNotifyListener listener) {
        this.mListener = listener;
    }

    @Override
    public void convert(BaseViewHolder helper, NotifiMessageInfo.PageDataes.ListBean item) {

        // The id sent on delete depends on the type: tag_push_target rows send the public
        // notifications_id field, and every other type sends getId(). The position is read when
        // the tap happens, so it reflects where the row sits at that moment.
        helper.setOnClickListener(R.id.iv_notification_delete, v -> {
            YYLogUtils.e(TAG + "onClick--iv_notification_delete");
            if (mListener != null) {
                if (item.getType().equals("tag_push_target")) {
                    mListener.onDelete(helper.getPosition(), item.notifications_id);
                } else {
                    mListener.onDelete(helper.getPosition(), item.getId());
                }

            }
        });
        helper.setOnClickListener(R.id.rl_item_root, v -> {
            if (mListener != null) {
                // An empty string is passed instead of null when data or its full_time_job_id is
                // missing, so this argument is never null for the listener.
                String full_time_job_id = "";

                if (item.getData() != null && !CheckUtil.isEmpty(item.getData().full_time_job_id)) {
                    full_time_job_id = item.getData().full_time_job_id;
                }
                // Arguments are position, job id, full-time job id, getId() and type. Unlike the
                // delete handler, this passes getId() for tag_push_target rows too.
                mListener.onClick(helper.getPosition(), item.getJob_id(), full_time_job_id, item.getId(), item.getType());
            }
        });

        // Only the exact string "0" counts as unread. Any other value, including an empty one,
        // gets the gray icon.
        if (item.getIs_read().equals("0")) {//未读
            helper.setImageResource(R.id.iv_is_read_notification, com.calderio.componentservice.R.drawable.iv_notification_message);
        } else {//已读
            helper.setImageResource(R.id.iv_is_read_notification, com.calderio.componentservice.R.drawable.iv_notification_message_gray);
        }

        String created_date = "";
        // The creation time has its own formatters only for codes 10, 16 and 19. Code 17 falls
        // through to stampToDate22 here, whereas the job-time chains in initData give 17 a
        // formatter of its own.
        if (BaseApplication.APP_COUNTRY == 10) {
            created_date = DateAndTimeUtil.stampToDate13Korea(item.getTime());
        } else if (BaseApplication.APP_COUNTRY == 16) {
            created_date = DateAndTimeUtil.stampToDate13Germany(item.getTime());
        } else if (BaseApplication.APP_COUNTRY == 19) {
            created_date = DateAndTimeUtil.stampToDate13Netherlands(item.getTime());
        } else {
            created_date = DateAndTimeUtil.stampToDate22(item.getTime());
        }

        helper.setText(R.id.text_view_created_date, created_date)
                .setText(R.id.text_view_title, item.getTitle());

        // initData comes after the title and date because it writes the message and details views,
        // which convert leaves untouched.
        initData(helper, item);

    }

    /**
     * 根据通知类型设置消息内容和工作详情
     */
    private void initData(BaseViewHolder mHolder, NotifiMessageInfo.PageDataes.ListBean listBean) {

        String type = listBean.getType();
        NotifiMessageInfo.PageDataes.ListBean.DataBean data = listBean.getData();
        // With no data, the raw content is shown as plain text and the details view is hidden. The
        // early return matters because everything below reads fields of data.
        if (data == null) {
            mHolder.setText(R.id.text_view_message, listBean.getContent())
                    .setGone(R.id.text_view_job_details, false);
            return;
        }
        // This one view is filled by every type branch and by the catch block.
        TextView text_view_message = mHolder.getView(R.id.text_view_message);
        // A missing start date, or one containing the text "null", is replaced by checkin_time.
        // The value is written back into the item, so later binds of the same row see the same
        // substituted time.
        if (data.getJob_start_date() == null || data.getJob_start_date().contains("null")) {
            data.setJob_start_date(data.getCheckin_time());
        }
        // Any exception while building the message is printed and the raw content is shown as
        // plain text, and the details block below is still bound.
        try {
            // Types are matched by exact string. An unlisted type reaches the final else and shows
            // its content as plain text.
            if (type.equals("assigned_job")) {
                String jobDateTime = "";

                // Job time formatting: codes 10, 16, 17 and 19 each get their own formatter and
                // all other codes use stampToDate5. The same chain is repeated in each branch
                // below that shows a job time.
                if (BaseApplication.APP_COUNTRY == 10) {//韩语
                    jobDateTime = DateAndTimeUtil.stampToDate13Korea(data.getJob_start_date());
                } else if (BaseApplication.APP_COUNTRY == 16) {//德语
                    jobDateTime = DateAndTimeUtil.stampToDate13Germany(data.getJob_start_date());
                } else if (BaseApplication.APP_COUNTRY == 17) {//UK
                    jobDateTime = DateAndTimeUtil.stampToDateUK5(data.getJob_start_date());
                } else if (BaseApplication.APP_COUNTRY == 19) {//netherlands
                    jobDateTime = DateAndTimeUtil.stampToDate13Netherlands(data.getJob_start_date());
                } else {
                    jobDateTime = DateAndTimeUtil.stampToDate5(data.getJob_start_date());
                }
                String assignTips = "";
                // The room and non-room texts differ only in the Per Room or Hourly Rate label.
                // The rate is shown without a currency sign here, unlike in approved_job.
                if (!TextUtils.isEmpty(data.job_unit) && data.job_unit.equals("room")) {
                    // Fields are joined with plain string concatenation, so a null field appears
                    // as the text "null". Html.fromHtml treats the "\n" as ordinary whitespace, so
                    // the closing question does not start on a new line.
                    assignTips = "You have been assigned a job successfully!  " +
                            "Below is the job information: " +
                            " <b>" + data.getJob_title() + " </b>" +  //职位名称
                            " Jobs Date and Time: " +
                            " <b>" + jobDateTime + " </b>" + //职位时间
                            " Jobs Location: " +
                            " <b>" + data.getJob_address() + " </b>" +//工作地点
                            " Per Room: " +  //每房费率
                            " <b>" + data.getJob_hour_rate() + " </b>" + //工作费率
                            " Contact Person: " +
                            " <b>" + data.getJob_contact_name() + " </b>" +//联系人
                            " Contact No. " +
                            " <b>" + data.getJob_contact_no() + " </b>" +//联系人号码
                            " " + "\n" +
                            "Are you interested in this job? ";
                } else {
                    assignTips = "You have been assigned a job successfully!  " +
                            "Below is the job information: " +
                            " <b>" + data.getJob_title() + " </b>" +  //职位名称
                            " Jobs Date and Time: " +
                            " <b>" + jobDateTime + " </b>" + //职位时间
                            " Jobs Location: " +
                            " <b>" + data.getJob_address() + " </b>" +//工作地点
                            " Hourly Rate: " +  //每小时的费率
                            " <b>" + data.getJob_hour_rate() + " </b>" + //工作费率
                            " Contact Person: " +
                            " <b>" + data.getJob_contact_name() + " </b>" +//联系人
                            " Contact No. " +
                            " <b>" + data.getJob_contact_no() + " </b>" +//联系人号码
                            " " + "\n" +
                            "Are you interested in this job? ";
                }

                text_view_message.setText(Html.fromHtml(assignTips));

            } else if (type.equals("new_job_available")) {//new 推送 message
                // The server content for this type is parsed as HTML, so tags in it take effect.
                text_view_message.setText(Html.fromHtml(listBean.getContent()));
            } else if (type.equals("approved_completed_job")) {//工作完成

                String tips = CommUtils.getString(com.calderio.componentservice.R.string.approve_job_complete);
                String complete_job_tips = "";

                String jobDateTime = "";
                if (BaseApplication.APP_COUNTRY == 10) {//韩语
                    jobDateTime = DateAndTimeUtil.stampToDate13Korea(data.getJob_start_date());
                } else if (BaseApplication.APP_COUNTRY == 16) {//德语
                    jobDateTime = DateAndTimeUtil.stampToDate13Germany(data.getJob_start_date());
                } else if (BaseApplication.APP_COUNTRY == 17) {//UK
                    jobDateTime = DateAndTimeUtil.stampToDateUK5(data.getJob_start_date());
                } else if (BaseApplication.APP_COUNTRY == 19) {//netherlands
                    jobDateTime = DateAndTimeUtil.stampToDate13Netherlands(data.getJob_start_date());
                } else {
                    jobDateTime = DateAndTimeUtil.stampToDate5(data.getJob_start_date());
                }

                // The approve_job_complete template receives title, address and time in that
                // order, so its placeholders must match that order.
                complete_job_tips = String.format(tips, data.getJob_title(), data.getJob_address(), jobDateTime);
                text_view_message.setText(Html.fromHtml(complete_job_tips));
            } else if (type.equals("rejected_completed_job")) {//工作完成被拒绝
                String tips = CommUtils.getString(com.calderio.componentservice.R.string.reject_job_complete);
                String jobDateTime = "";
                if (BaseApplication.APP_COUNTRY == 10) {//韩语
                    jobDateTime = DateAndTimeUtil.stampToDate13Korea(data.getJob_start_date());
                } else if (BaseApplication.APP_COUNTRY == 16) {//德语
                    jobDateTime = DateAndTimeUtil.stampToDate13Germany(data.getJob_start_date());
                } else if (BaseApplication.APP_COUNTRY == 17) {//UK
                    jobDateTime = DateAndTimeUtil.stampToDateUK5(data.getJob_start_date());
                } else if (BaseApplication.APP_COUNTRY == 19) {//netherlands
                    jobDateTime = DateAndTimeUtil.stampToDate13Netherlands(data.getJob_start_date());
                } else {
                    jobDateTime = DateAndTimeUtil.stampToDate5(data.getJob_start_date());
                }

                String reject_complete_job_tips = String.format(tips, data.getJob_title(), data.getJob_address(), jobDateTime);
                text_view_message.setText(Html.fromHtml(reject_complete_job_tips));
            } else if (type.equals("approved_job")) {//接受工作请求

                // approved_job chooses one of four templates by unit (room or not) and by whether
                // the code is 19. Each template is formatted with title, time, address and then
                // the currency sign from getCurrencySignByCountry(true, true) joined directly to
                // the rate. For example, a rate of "12.50" becomes that sign followed by 12.50.
                String approved_job_tips = "";
                if (!TextUtils.isEmpty(data.job_unit) && data.job_unit.equals("room")) {
                    if (BaseApplication.APP_COUNTRY == 19) {//荷兰
                        String approved_job_room_netherlands = CommUtils.getString(com.calderio.componentservice.R.string.approved_job_room_netherlands);

                        String jobTime = "";
                        // Within this branch APP_COUNTRY is 19, so of this chain only the
                        // stampToDate13Netherlands call runs.
                        if (BaseApplication.APP_COUNTRY == 10) {//韩语
                            jobTime = DateAndTimeUtil.stampToDate13Korea(data.getJob_start_date());
                        } else if (BaseApplication.APP_COUNTRY == 16) {//德语
                            jobTime = DateAndTimeUtil.stampToDate13Germany(data.getJob_start_date());
                        } else if (BaseApplication.APP_COUNTRY == 17) {//UK
                            jobTime = DateAndTimeUtil.stampToDateUK5(data.getJob_start_date());
                        } else if (BaseApplication.APP_COUNTRY == 19) {//netherlands
                            jobTime = DateAndTimeUtil.stampToDate13Netherlands(data.getJob_start_date());
                        } else {
                            jobTime = DateAndTimeUtil.stampToDate5(data.getJob_start_date());
                        }

                        approved_job_tips = String.format(approved_job_room_netherlands,
                                data.getJob_title(),
                                jobTime,
                                data.getJob_address(),
                                SalaryUtils.getCurrencySignByCountry(true, true) + data.getJob_hour_rate());
                    } else {
                        String approved_job_room = CommUtils.getString(com.calderio.componentservice.R.string.approved_job_room);

                        String jobTime = "";
                        if (BaseApplication.APP_COUNTRY == 10) {//韩语
                            jobTime = DateAndTimeUtil.stampToDate13Korea(data.getJob_start_date());
                        } else if (BaseApplication.APP_COUNTRY == 16) {//德语
                            jobTime = DateAndTimeUtil.stampToDate13Germany(data.getJob_start_date());
                        } else if (BaseApplication.APP_COUNTRY == 17) {//UK
                            jobTime = DateAndTimeUtil.stampToDateUK5(data.getJob_start_date());
                        } else if (BaseApplication.APP_COUNTRY == 19) {//netherlands
                            jobTime = DateAndTimeUtil.stampToDate13Netherlands(data.getJob_start_date());
                        } else {
                            jobTime = DateAndTimeUtil.stampToDate5(data.getJob_start_date());
                        }

                        approved_job_tips = String.format(approved_job_room,
                                data.getJob_title(),
                                jobTime,
                                data.getJob_address(),
                                SalaryUtils.getCurrencySignByCountry(true, true) + data.getJob_hour_rate());
                    }


                } else {
                    if (BaseApplication.APP_COUNTRY == 19) {//荷兰
                        String approved_job_hourly_netherlands = CommUtils.getString(com.calderio.componentservice.R.string.approved_job_hourly_netherlands);

                        String jobTime = "";
                        // Within this branch APP_COUNTRY is 19, so only the
                        // stampToDate13Netherlands call of this chain runs.
                        if (BaseApplication.APP_COUNTRY == 10) {//韩语
                            jobTime = DateAndTimeUtil.stampToDate13Korea(data.getJob_start_date());
                        } else if (BaseApplication.APP_COUNTRY == 16) {//德语
                            jobTime = DateAndTimeUtil.stampToDate13Germany(data.getJob_start_date());
                        } else if (BaseApplication.APP_COUNTRY == 17) {//UK
                            jobTime = DateAndTimeUtil.stampToDateUK5(data.getJob_start_date());
                        } else if (BaseApplication.APP_COUNTRY == 19) {//netherlands
                            jobTime = DateAndTimeUtil.stampToDate13Netherlands(data.getJob_start_date());
                        } else {
                            jobTime = DateAndTimeUtil.stampToDate5(data.getJob_start_date());
                        }

                        approved_job_tips = String.format(approved_job_hourly_netherlands,
                                data.getJob_title(),
                                jobTime,
                                data.getJob_address(),
                                SalaryUtils.getCurrencySignByCountry(true, true) + data.getJob_hour_rate());

                    } else {//一般其他国家
                        String tips = CommUtils.getString(com.calderio.componentservice.R.string.approved_job_hourly);

                        String jobTime = "";
                        // All codes except 19 come here, so each of the other arms of this chain
                        // can run.
                        if (BaseApplication.APP_COUNTRY == 10) {//韩语
                            jobTime = DateAndTimeUtil.stampToDate13Korea(data.getJob_start_date());
                        } else if (BaseApplication.APP_COUNTRY == 16) {//德语
                            jobTime = DateAndTimeUtil.stampToDate13Germany(data.getJob_start_date());
                        } else if (BaseApplication.APP_COUNTRY == 17) {//UK
                            jobTime = DateAndTimeUtil.stampToDateUK5(data.getJob_start_date());
                        } else if (BaseApplication.APP_COUNTRY == 19) {//netherlands
                            jobTime = DateAndTimeUtil.stampToDate13Netherlands(data.getJob_start_date());
                        } else {
                            jobTime = DateAndTimeUtil.stampToDate5(data.getJob_start_date());
                        }

                        approved_job_tips = String.format(tips,
                                data.getJob_title(),
                                jobTime,
                                data.getJob_address(),
                                SalaryUtils.getCurrencySignByCountry(true, true) + data.getJob_hour_rate());
                    }
                }
                text_view_message.setText(Html.fromHtml(approved_job_tips));
            } else if (type.equals("rejected_job")) {//被拒绝
                // With empty content, a template is filled with title, address and time and
                // rendered as HTML. With non-empty content, the server text is set as plain text,
                // so any markup in it shows literally.
                if (CheckUtil.isEmpty(listBean.getContent())) {//内容为空时使用模板文案
                    String tips = CommUtils.getString(com.calderio.componentservice.R.string.reject_job_yycircle);
                    String rejected_tips = "";

                    String jobTime = "";
                    if (BaseApplication.APP_COUNTRY == 10) {//韩语
                        jobTime = DateAndTimeUtil.stampToDate13Korea(data.getJob_start_date());
                    } else if (BaseApplication.APP_COUNTRY == 16) {//德语
                        jobTime = DateAndTimeUtil.stampToDate13Germany(data.getJob_start_date());
                    } else if (BaseApplication.APP_COUNTRY == 17) {//UK
                        jobTime = DateAndTimeUtil.stampToDateUK5(data.getJob_start_date());
                    } else if (BaseApplication.APP_COUNTRY == 19) {//netherlands
                        jobTime = DateAndTimeUtil.stampToDate13Netherlands(data.getJob_start_date());
                    } else {
                        jobTime = DateAndTimeUtil.stampToDate5(data.getJob_start_date());
                    }

                    rejected_tips = String.format(tips, data.getJob_title(), data.getJob_address(), jobTime);
                    text_view_message.setText(Html.fromHtml(rejected_tips));
                } else {
                    text_view_message.setText(listBean.getContent());
                }
            } else if (type.equals("cancel_job")) {//取消工作
                String cancel_tips = CommUtils.getString(com.calderio.componentservice.R.string.cancel_job_yycircle);
                String cancelCircleStr = "";

                String jobTime = "";
                if (BaseApplication.APP_COUNTRY == 10) {//韩语
                    jobTime = DateAndTimeUtil.stampToDate13Korea(data.getJob_start_date());
                } else if (BaseApplication.APP_COUNTRY == 16) {//德语
                    jobTime = DateAndTimeUtil.stampToDate13Germany(data.getJob_start_date());
                } else if (BaseApplication.APP_COUNTRY == 17) {//UK
                    jobTime = DateAndTimeUtil.stampToDateUK5(data.getJob_start_date());
                } else if (BaseApplication.APP_COUNTRY == 19) {//netherlands
                    jobTime = DateAndTimeUtil.stampToDate13Netherlands(data.getJob_start_date());
                } else {
                    jobTime = DateAndTimeUtil.stampToDate5(data.getJob_start_date());
                }

                // The cancel template takes the same title, address, time order as the rejection
                // and completion templates.
                cancelCircleStr = String.format(cancel_tips, data.getJob_title(), data.getJob_address(), jobTime);
                text_view_message.setText(Html.fromHtml(cancelCircleStr));
            } else if (type.equals("approved_employee")) {//审核是否通过材料审查
                // Both employee review types show a fixed string with no job data, so they need
                // nothing from data except that it is non-null.
                text_view_message.setText(mContext.getString(com.calderio.componentservice.R.string.congratulations_approve_applying_jobs));
            } else if (type.equals("rejected_employee")) {
                text_view_message.setText(CommUtils.getString(com.calderio.componentservice.R.string.sorry_inform_rejected));
            } else {
                text_view_message.setText(listBean.getContent());
            }
        } catch (Exception e) {
            e.printStackTrace();
            text_view_message.setText(listBean.getContent());
        }

        // Runs even when the message branch threw, because the catch above does not return. data
        // is non-null here because of the early return.
        if (type.equals("approved_completed_job")) {//工作完成
            StringBuilder buffer = new StringBuilder("");

            // The title is concatenated directly, so a missing title shows as "null" after the
            // label.
            buffer.append(CommUtils.getString(com.calderio.componentservice.R.string.job_title_mao) + data.getJob_title() + "\n");//Job title:
            buffer.append(CommUtils.getString(com.calderio.componentservice.R.string.job_date_mao) + " ");//Date:
            //不同国家的时间显示有差异
            if (BaseApplication.APP_COUNTRY == 10) {//韩国
                String start_date = "";
                // The start date is used unless it is empty or "0", in which case checkin_time
                // stands in. After the substitution above, the start date is null here only when
                // checkin_time is also absent.
                if (!TextUtils.isEmpty(data.getJob_start_date()) && !data.getJob_start_date().equals("0")) {
                    start_date = data.getJob_start_date();
                } else {
                    start_date = data.getCheckin_time();
                }
                // The details date uses the stampToDate11 family, stampToDateUK2 or stampToDate2,
                // not the formatters used in the message text. The same timestamp can therefore
                // appear in two formats on one row.
                buffer.append(DateAndTimeUtil.stampToDate11Korea(start_date));//Job Details
            } else if (BaseApplication.APP_COUNTRY == 16) {//德国的时间转换
                String start_date = "";
                if (!TextUtils.isEmpty(data.getJob_start_date()) && !data.getJob_start_date().equals("0")) {
                    start_date = data.getJob_start_date();
                } else {
                    start_date = data.getCheckin_time();
                }
                buffer.append(DateAndTimeUtil.stampToDate11Germany(start_date));//Job Details
            } else if (BaseApplication.APP_COUNTRY == 17) {//UK
                String start_date = "";
                if (!TextUtils.isEmpty(data.getJob_start_date()) && !data.getJob_start_date().equals("0")) {
                    start_date = data.getJob_start_date();
                } else {
                    start_date = data.getCheckin_time();
                }
                buffer.append(DateAndTimeUtil.stampToDateUK2(start_date));//Job Details
            } else if (BaseApplication.APP_COUNTRY == 19) {//netherlands
                String start_date = "";
                if (!TextUtils.isEmpty(data.getJob_start_date()) && !data.getJob_start_date().equals("0")) {
                    start_date = data.getJob_start_date();
                } else {
                    start_date = data.getCheckin_time();
                }
                buffer.append(DateAndTimeUtil.stampToDate11Netherlands(start_date));//Job Details
            } else {//其他国家
                String start_date = "";
                if (!TextUtils.isEmpty(data.getJob_start_date()) && !data.getJob_start_date().equals("0")) {
                    start_date = data.getJob_start_date();
                } else {
                    start_date = data.getCheckin_time();
                }
                buffer.append(DateAndTimeUtil.stampToDate2(start_date));//Job Details
            }
            buffer.append("\n");
            buffer.append(CommUtils.getString(com.calderio.componentservice.R.string.job_location_mao) + " ");//Location
            buffer.append(data.getJob_address());
            buffer.append("\n");
            // Both arms print a label, the up_to text, the currency sign and the rate with no
            // spacing between them. Only the label resource differs, chosen by whether the unit is
            // exactly "room".
            if (!TextUtils.isEmpty(data.job_unit) && data.job_unit.equals("room")) {
                buffer.append(mContext.getString(com.calderio.componentservice.R.string.per_room_mao));//Per Room:
                buffer.append(mContext.getString(com.calderio.componentservice.R.string.up_to));
                buffer.append(SalaryUtils.getCurrencySignByCountry(true, true));
                buffer.append(data.getJob_hour_rate() + "\n");
            } else {
                buffer.append(mContext.getString(com.calderio.componentservice.R.string.hourly_rate_mao));//Hourly Rate:
                buffer.append(mContext.getString(com.calderio.componentservice.R.string.up_to));
                buffer.append(SalaryUtils.getCurrencySignByCountry(true, true));
                buffer.append(data.getJob_hour_rate() + "\n");
            }


            // The contact lines are added only when non-empty, so a missing contact drops the line
            // entirely instead of printing "null" as the message text would.
            if (!TextUtils.isEmpty(data.getJob_contact_name())) {
                buffer.append(CommUtils.getString(com.calderio.componentservice.R.string.contact_person_mao) + " ");//contact person:
                buffer.append(data.getJob_contact_name());
                buffer.append("\n");
            }
            if (!TextUtils.isEmpty(data.getJob_contact_no())) {
                buffer.append(CommUtils.getString(com.calderio.componentservice.R.string.contact_no_mao) + " ");//contact no:
                buffer.append(data.getJob_contact_no());
                buffer.append("\n");
            }

            // The view is made visible explicitly because a recycled row may still have it gone
            // from an earlier bind of another type.
            mHolder.setVisible(R.id.text_view_job_details, true)
                    .setText(R.id.text_view_job_details, buffer.toString());
        } else {
            mHolder.setGone(R.id.text_view_job_details, false);
        }

    }

    /**
     * Callback for row actions. onDelete gets the position and the type-dependent id. onClick gets
     * the position, job id, full-time job id (possibly empty), getId() and type.
     */
    public interface OnNotifyListener {
        void onDelete(int position, String id);

        void onClick(int position, String mJobId, String mFullJobId, String notificationsId, String type);
    }
}
