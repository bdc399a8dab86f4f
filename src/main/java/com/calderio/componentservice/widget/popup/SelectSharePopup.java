/*
 * A bottom sheet with fixed system-share, copy-link and cancel actions, plus a contact row only
 * when a listener is passed. getShareText builds the text both share paths use. With a listener,
 * onCreate sets up the adapter over mRowDatas and calls loadFriends; showFriends fills the lists
 * from the response, and onDismiss disposes the request.
 */
package com.calderio.componentservice.widget.popup;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.entity.BaseBean;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.SPUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.R;
import com.calderio.componentservice.adapter.ShareContactAdapter;
import com.calderio.componentservice.commBean.MyFirendGroups;
import com.calderio.componentservice.mvvm.model.GlobalModel;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Share a text and its link: to the system share sheet, by copying the link, and
 * (when a contact listener is given) to the user's chat groups and friends. The first ones are
 * shown as a row; tapping one shares to it, "More" hands the whole list to the listener.
 */
@SuppressLint("ViewConstructor")
public class SelectSharePopup extends BottomPopupView {
    /**
     * Maximum number of contacts placed in the row before a "More" entry is added.
     */
    private static final int SHOWN_FRIENDS = 4;
    private final String mContent;
    private final String mUrl;
    private final OnSelectContactListener mListener;
    /**
     * Backing list of the adapter; showFriends clears and refills it, then notifies the adapter.
     */
    private final List<MyFirendGroups> mRowDatas = new ArrayList<>();
    /**
     * Every contact from the last accepted response; "More" hands this list to the listener.
     */
    private final ArrayList<MyFirendGroups> mAllFriends = new ArrayList<>();
    private ShareContactAdapter mAdapter;
    private Disposable mDisposable;

    public interface OnSelectContactListener {
        void onSelectAll(ArrayList<MyFirendGroups> myFirendGroups);

        void onSelectContact(String accId);
    }

    public SelectSharePopup(@NonNull Context context, String content, String url) {
        this(context, content, url, null);
    }

    public SelectSharePopup(@NonNull Context context, String content, String url, OnSelectContactListener listener) {
        super(context);
        mContent = content;
        mUrl = url;
        mListener = listener;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout._xpopup_select_share;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        findViewById(R.id.tv_share_more).setOnClickListener(v -> {
            dismiss();
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, getShareText());
            sendIntent.setType("text/plain");
            Intent chooser = Intent.createChooser(sendIntent, getContext().getString(R.string.share));
            // Needed because the context may not be an Activity, which cannot start an activity
            // without a new task.
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(chooser);
        });
        findViewById(R.id.tv_share_copy_link).setOnClickListener(v -> {
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // Copies the bare URL when there is one, otherwise the share text, which is then just
            // the content.
            clipboard.setPrimaryClip(ClipData.newPlainText("share_link", CheckUtil.isEmpty(mUrl) ? getShareText() : mUrl));
            ToastUtils.get().makeText(getContext(), getContext().getString(R.string.copied_to_clipboard));
            dismiss();
        });
        findViewById(R.id.tv_share_cancel).setOnClickListener(v -> dismiss());

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        // With no listener a contact tap has nowhere to go, so the row is hidden and nothing is
        // loaded.
        if (mListener == null) {
            recyclerView.setVisibility(View.GONE);
            return;
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mAdapter = new ShareContactAdapter(mRowDatas);
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            MyFirendGroups item = mRowDatas.get(position);
            dismiss();
            // Types 1 and 2 pass item.id to onSelectContact; any other type, such as the type 0
            // "More" entry, sends the full list.
            if (item.type == 1 || item.type == 2) {
                mListener.onSelectContact(item.id);
            } else {
                mListener.onSelectAll(mAllFriends);
            }
        });
        recyclerView.setAdapter(mAdapter);
        loadFriends();
    }

    /**
     * Examples: content "Hi" and URL "u" give "Hi u"; empty content gives "u"; empty URL gives
     * "Hi"; null content with empty URL gives "".
     */
    private String getShareText() {
        if (CheckUtil.isEmpty(mUrl)) {
            return mContent == null ? "" : mContent;
        }
        return CheckUtil.isEmpty(mContent) ? mUrl : mContent + " " + mUrl;
    }

    private void loadFriends() {
        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        // With no stored token no request is made and the row stays empty.
        if (CheckUtil.isEmpty(token)) {
            return;
        }
        // Runs on the IO scheduler and delivers to the main thread, where showFriends may touch
        // the adapter; errors leave the row unchanged.
        mDisposable = new GlobalModel().getAllFirendGroups("bearer" + token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showFriends, throwable -> {
                });
    }

    private void showFriends(BaseBean<List<MyFirendGroups>> bean) {
        // A null response, any code other than 200 or null data leaves both lists as they were.
        if (bean == null || bean.getCode() != 200 || bean.getData() == null) {
            return;
        }
        mAllFriends.clear();
        mAllFriends.addAll(bean.getData());
        mRowDatas.clear();
        // With 6 contacts the row gets the first 4 plus "More"; with 4, exactly 4 and no "More";
        // with 2, both.
        for (int i = 0; i < mAllFriends.size() && i < SHOWN_FRIENDS; i++) {
            mRowDatas.add(mAllFriends.get(i));
        }
        if (mAllFriends.size() > SHOWN_FRIENDS) {
            MyFirendGroups more = new MyFirendGroups();
            more.type = 0;
            more.name = getContext().getString(R.string.more);
            mRowDatas.add(more);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        // Disposing stops a request still in flight from updating the adapter after the sheet is
        // gone.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }
}
