package com.calderio.imcomponent.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.calderio.imcomponent.R;
import com.calderio.imcomponent.bean.Conversation;
import com.calderio.imcomponent.utils.TimeUtil;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;

public class ConversationRVAdapter extends BaseQuickAdapter<Conversation, BaseViewHolder> {

    private OnItenClickListener mListener;

    public ConversationRVAdapter(@Nullable List<Conversation> data) {
        super(R.layout.item_conversation, data);

        // Rows whose identifier is "-1" use type 189 with the empty layout, and all others use
        // 188. Both convert and the payload bind skip type 189.
        setMultiTypeDelegate(new MultiTypeDelegate<Conversation>() {
            @Override
            public int getItemType(Conversation conver) {
                String id = conver.getIdentify();
                if (id.equals("-1")) {
                    return 189;
                } else {
                    return 188;
                }
            }
        });

        this.getMultiTypeDelegate()
                .registerItemType(189, R.layout.item_conversation_empty)
                .registerItemType(188, R.layout.item_conversation)
                ;
    }

    public void setOnItenClickListener(OnItenClickListener listener) {
        mListener = listener;
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, Conversation data) {

        if (data == null) return;
        // Placeholder rows have no views to fill.
        if(holder.getItemViewType() == 189){
            return;
        }
        setData2Holder(holder,data);
        // Listeners read getAdapterPosition at tap time so a row that moved reports its current
        // index.
        holder.getView(R.id.conversation_root).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onItemClick(holder.getAdapterPosition(), data);
            }
        });

        holder.getView(R.id.fl_btn_del).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onItemDelete(holder.getAdapterPosition());
            }
        });
    }

    private void setData2Holder(@NonNull BaseViewHolder holder, Conversation data) {
        TextView nameTv = (TextView) holder.getView(R.id.name);
        ImageView avatarIv = (ImageView) holder.getView(R.id.avatar);

        // Group rows never query profiles; they show the default group icon and the name, or
        // "Group" when it is empty.
        if (data.type == TIMConversationType.Group){
            nameTv.setText(CheckUtil.isEmpty(data.getName())?"Group":data.getName());
            avatarIv.setImageResource(R.drawable.im_group_default_icon);
        }else if(CheckUtil.isEmpty(data.name)|| (!data.isLoaded)){

            List<String> list = new ArrayList<>();

            list.add(data.getIdentify());

            TIMFriendshipManager.getInstance().getUsersProfile(list, true, new TIMValueCallBack<List<TIMUserProfile>>() {

                @Override
                public void onError(int i, String s) {
                    YYLogUtils.e("Adapter - getUsersProfile failed: "
                            + i + " desc");

                    // On failure the identifier stands in as the name, and isLoaded stays false so
                    // the next bind tries again.
                    data.faceUrl = "";
                    data.name = data.getIdentify();
                    avatarIv.setImageResource(R.drawable.im_default_head);
                    nameTv.setText(data.name);
                }

                @Override
                public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                    YYLogUtils.w("Adapter - getUsersProfile Success ");
                    TIMUserProfile user = timUserProfiles.get(0);
                    data.faceUrl = user.getFaceUrl();
                    // The nickname is preferred, with the identifier used when it is empty.
                    data.name = !CheckUtil.isEmpty(user.getNickName())?user.getNickName():user.getIdentifier();
                    data.isLoaded = true;
                    GlideImageEngine.get().imageLoad(avatarIv, data.faceUrl,R.drawable.im_default_head);
                    nameTv.setText(data.name);
                }
            });

        } else {
            GlideImageEngine.get().imageLoad(avatarIv, data.faceUrl,R.drawable.im_default_head);
            nameTv.setText(data.name);
        }

        holder.setText(R.id.last_message, data.getLastMessageSummary())
                .setText(R.id.message_time, TimeUtil.getTimeStr(data.getLastMessageTime()));

        long unReadNum = data.getUnreadNum();
        YYLogUtils.w("unRead:" + unReadNum);
        //未读消息个数
        if (unReadNum <= 0L) {
            holder.setVisible(R.id.unread_num, false);
        } else {
            holder.setVisible(R.id.unread_num, true);

            String unreadStr = String.valueOf(unReadNum);
            if (unReadNum < 10) {
                holder.setBackgroundRes(R.id.unread_num, R.drawable.point1);
            } else {
                holder.setBackgroundRes(R.id.unread_num, R.drawable.point2);
                if (unReadNum > 99L) {
                    String unreadMore = CommUtils.getString(R.string.time_more);
                    unreadStr = unreadMore;

                }

            }

            holder.setText(R.id.unread_num, unreadStr);

        }

    }

    //先判断是否是刷新，然后再判断是否只刷新最后一条消息的显示
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Placeholder rows ignore every payload.
        if(holder.getItemViewType() == 189){
            return;
        }

        // Only the first payload is checked. "abc" updates last message, time and unread count.
        // "refresh" also redraws name and avatar from the stored fields without a profile lookup.
        // "group_name" sets only the name. Anything else, including no payload, runs the full
        // convert through the base bind.
        if (!CheckUtil.isEmpty(payloads) && payloads.get(0).equals("abc")) {

            //刷新单一消息数据
            Conversation data = mData.get(position);
            holder.setText(R.id.last_message, data.getLastMessageSummary())
                    .setText(R.id.message_time, TimeUtil.getTimeStr(data.getLastMessageTime()));

            long unReadNum = data.getUnreadNum();

            //未读消息个数
            if (unReadNum <= 0L) {
                holder.setVisible(R.id.unread_num, false);
            } else {
                holder.setVisible(R.id.unread_num, true);

                String unreadStr = String.valueOf(unReadNum);
                if (unReadNum < 10) {
                    holder.setBackgroundRes(R.id.unread_num, R.drawable.point1);
                } else {
                    holder.setBackgroundRes(R.id.unread_num, R.drawable.point2);
                    if (unReadNum > 99L) {
                        String unreadMore = CommUtils.getString(R.string.time_more);
                        unreadStr = unreadMore;

                    }

                }

                holder.setText(R.id.unread_num, unreadStr);

            }

        }

        if (!CheckUtil.isEmpty(payloads) && payloads.get(0).equals("refresh")) {
            //刷新单一消息数据
            Conversation data = mData.get(position);
            TextView nameTv = (TextView) holder.getView(R.id.name);
            ImageView avatarIv = (ImageView) holder.getView(R.id.avatar);
            holder.setText(R.id.last_message, data.getLastMessageSummary())
                    .setText(R.id.message_time, TimeUtil.getTimeStr(data.getLastMessageTime()));

            if (data.type == TIMConversationType.Group){
                avatarIv.setImageResource(R.drawable.im_group_default_icon);
                nameTv.setText(CheckUtil.isEmpty(data.getName())?"Group":data.getName());
            }else{
                GlideImageEngine.get().imageLoad(avatarIv, data.faceUrl,R.drawable.im_default_head);
                nameTv.setText(data.name);
            }


            long unReadNum = data.getUnreadNum();

            //未读消息个数
            if (unReadNum <= 0L) {
                holder.setVisible(R.id.unread_num, false);
            } else {
                holder.setVisible(R.id.unread_num, true);

                String unreadStr = String.valueOf(unReadNum);
                if (unReadNum < 10) {
                    holder.setBackgroundRes(R.id.unread_num, R.drawable.point1);
                } else {
                    holder.setBackgroundRes(R.id.unread_num, R.drawable.point2);
                    if (unReadNum > 99L) {
                        String unreadMore = CommUtils.getString(R.string.time_more);
                        unreadStr = unreadMore;

                    }

                }

                holder.setText(R.id.unread_num, unreadStr);

            }

        } else if(!CheckUtil.isEmpty(payloads)&&payloads.get(0).equals("group_name")){
            //刷新单一消息数据
            Conversation data = mData.get(position);

            holder.setText(R.id.name,data.name);

        }else {
            super.onBindViewHolder(holder, position);
        }


    }

    /**
     * Left empty because the payload overload calls the base two-argument bind directly through
     * super, so this override is not on the bind path.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
    }

    public interface OnItenClickListener {
        void onItemClick(int position, Conversation conversation);

        void onItemDelete(int position);
    }
}
