/*
 * Represents a full-time job card sent in chat as a JSON custom element with userAction 20 inside
 * an IM SDK message. The TIMMessage constructor parses received messages from the first element's
 * bytes. The second constructor builds outgoing ones and writes the same eight keys. showMessage
 * inflates the job card layout into a transparent bubble and fills the logo, employer, title,
 * salary and salary type from the parsed fields, while getSummary supplies the session-list label.
 */
package com.calderio.imcomponent.message;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.calderio.imcomponent.R;
import com.calderio.imcomponent.adapter.ChatRVAdapter;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomFullTimeMessage extends Message {
    //full time
    public static int TYPE_FULLTIME = 20;
    private CustomType type;

    public String mJobId;
    private String mSenderName;
    private String mJobImage;
    private String mJobEmployerName;
    private String mJobTitle;
    /**
     * The salary and its type are separate strings, each shown as-is in its own text view.
     */
    private String mJobSalary;
    private String mJobSalaryType;

    public CustomFullTimeMessage(TIMMessage message){
        this.message = message;
        //消息原始内容
        TIMCustomElem customElem = (TIMCustomElem) message.getElement(0);
        //该数据二进制数据
        byte[] data = customElem.getData();
        parse(data);
    }

    private void parse(byte[] data){
        try {
            String json = new String(data, "UTF-8");
            JSONObject jsonObject = new JSONObject(json);
            int userAction = jsonObject.getInt("userAction");
            if (userAction == TYPE_FULLTIME){//消息分发判断，根据userAction判断，这很重要，逻辑判断关键
                // Fields are read in order and any missing key throws. A payload lacking
                // job_salary_type therefore keeps the type and the other six values but leaves
                // mJobSalaryType null.
                type = CustomType.FULLTIME;
                mJobId = jsonObject.getString("job_id");
                mSenderName = jsonObject.getString("sender_name");
                mJobImage = jsonObject.getString("employer_logo");
                mJobEmployerName = jsonObject.getString("employer_name");
                mJobTitle = jsonObject.getString("job_title");
                mJobSalary = jsonObject.getString("job_salary");
                mJobSalaryType = jsonObject.getString("job_salary_type");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //session 列表展示
    @Override
    public String getSummary() {
        String revokeSummary = getRevokeSummary();
        if (revokeSummary != null) {
            return revokeSummary;
        }
        // One-to-one chats show just the tag, while group chats prefix the sender name; for
        // example, sender "A" gives "A : [AI Full Time Jobs]", and an unparsed name shows as null.
        if (isC2C()){
            return "[AI Full Time Jobs]";
        }
        return mSenderName + " : [AI Full Time Jobs]";
    }

    //获取tid 既该自定义消息唯一标识Id
    public CustomType getType() {
        return type;
    }

    @Override
    public void save() {

    }

    @Override
    public void showMessage(ChatRVAdapter.ViewHolder viewHolder, Context context, boolean hideTime) {
        clearView(viewHolder);
        if (checkRevoke(viewHolder)){
            return;
        }
        //若在自定义消息页面初始化view，可以根据类型显示
        if (getType() == CustomType.FULLTIME){
            //重要:注意加载布局之前或者在你需要展示之前
            //必须调用clearView方法把左右气泡等区域内容清空
            //重要:获取父类气泡背景view
            clearView(viewHolder);
            // The transparent background leaves only the card layout visible.
            getBubbleView(viewHolder).setBackgroundColor(Color.TRANSPARENT);
            //加载自定义的布局
            View chat = CommUtils.inflate(R.layout.item_layout_fulltime);
            //初始化布局控件
            ImageView iv_job_image = chat.findViewById(R.id.iv_job_image);
            TextView tv_job_employer = chat.findViewById(R.id.tv_job_employer);
            TextView tv_job_title = chat.findViewById(R.id.tv_job_title);
            TextView tv_job_salary = chat.findViewById(R.id.tv_job_salary);
            TextView tv_job_salary_type = chat.findViewById(R.id.tv_job_salary_type);
            //为控件填充数据
            GlideImageEngine.get().imageLoad(iv_job_image,mJobImage, R.drawable.home_list_plachholder);
            tv_job_employer.setText(mJobEmployerName);
            tv_job_title.setText(mJobTitle);
            tv_job_salary.setText(mJobSalary);
            tv_job_salary_type.setText(mJobSalaryType);
            //重要：添加自定义的view到气泡视图区域
            getBubbleView(viewHolder).addView(chat);
            //重要:显示状态
            showStatus(viewHolder);
        }
    }


    /**
     * Only FULLTIME produces content; any other type leaves data empty, so the message carries a
     * zero-byte element that parse cannot read.
     */
    public CustomFullTimeMessage(CustomType type, String job_id, String sender_name, String employer_logo,String employer_name, String job_title, String job_salary, String job_salary_type){
        message = new TIMMessage();
        String data = "";
        JSONObject jsonObject = new JSONObject();
        try {
            if (type == CustomType.FULLTIME){
                jsonObject.put("userAction",TYPE_FULLTIME);
                jsonObject.put("job_id",job_id);
                jsonObject.put("sender_name",sender_name);
                jsonObject.put("employer_logo",employer_logo);
                jsonObject.put("employer_name",employer_name);
                jsonObject.put("job_title",job_title);
                jsonObject.put("job_salary",job_salary);
                jsonObject.put("job_salary_type",job_salary_type);
                data = jsonObject.toString();
            }
        } catch (JSONException e) {
            YYLogUtils.e("generate json error");
        }
        TIMCustomElem elem = new TIMCustomElem();
        // The element goes into a freshly created TIMMessage, so it becomes element 0, the
        // position the parsing constructor reads.
        elem.setData(data.getBytes());
        message.addElement(elem);
    }
}
