/*
 * Full-screen popup for choosing contacts from a supplied list, grouped under sticky headers, and
 * sharing to the checked ones. onCreate finds the views, builds the list, then attaches listeners.
 * This order matters because initRV replaces mAdapter, and initListener must hook the adapter that
 * the RecyclerView actually uses. The caller's list is copied into the adapter's backing list in a
 * posted task. A tap flips a contact's isCheck and sends a "check" payload. The share button
 * gathers the ids of checked contacts and passes them to OnContactListener.
 */
package com.calderio.componentservice.widget.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.gavin.com.library.PowerfulStickyDecoration;
import com.gavin.com.library.listener.OnGroupClickListener;
import com.gavin.com.library.listener.PowerGroupListener;
import com.calderio.componentservice.R;
import com.calderio.componentservice.adapter.ShareContactAllAdapter;
import com.calderio.componentservice.commBean.MyFirendGroups;
import com.jakewharton.rxbinding2.view.RxView;
import com.lxj.xpopup.impl.FullScreenPopupView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@SuppressLint("ViewConstructor")
public class ShareAllContactPopup extends FullScreenPopupView {
    private EasyTitleBar mEasyTitleBar;
    private RecyclerView mRecyclerView;
    private TextView mButtonShare;
    /**
     * The adapter's backing list. It is only changed in place (clear and addAll), so the adapter
     * always holds this same instance.
     */
    private List<MyFirendGroups> mContactDatas = new ArrayList<>();
    /**
     * A placeholder adapter; initRV replaces it with a new one over the same list.
     */
    private ShareContactAllAdapter mAdapter = new ShareContactAllAdapter(mContactDatas);
    /**
     * The caller's list, read only once, inside the posted copy in initRV.
     */
    private ArrayList<MyFirendGroups> contactDatas;
    private PowerfulStickyDecoration mStickyDecoration;
    private OnContactListener mListener;

    public ShareAllContactPopup(@NonNull Activity context, ArrayList<MyFirendGroups> datas, OnContactListener listener) {
        super(context);
        contactDatas = datas;
        mListener = listener;
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        // The position indexes mContactDatas directly, because the adapter was built on that same
        // list.
        mAdapter.setOnItemChildClickListener((adapter, view, i) -> {
            MyFirendGroups bean = mContactDatas.get(i);
            bean.isCheck = !bean.isCheck;
            // The "check" payload makes ShareContactAllAdapter redraw only the checkbox of this
            // row.
            mAdapter.notifyItemChanged(i, "check");
        });
        // throttleFirst lets through only the first click in each one-second window, so a double
        // tap cannot call onSelect twice.
        RxView.clicks(mButtonShare)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // Ids are collected in list order, one for each checked contact.
                    List<String> communities = new ArrayList<>();
                    for (int i = 0; i < mContactDatas.size(); i++) {
                        MyFirendGroups info = mContactDatas.get(i);
                        if (info.isCheck) {
                            communities.add(info.id);
                        }
                    }
                    if (!CheckUtil.isEmpty(communities)) {
                        // The popup dismisses before the callback, so the listener runs with it
                        // already closing.
                        dismiss();
                        if (mListener != null) {
                            mListener.onSelect(communities);
                        }
                    } else {
                        // Nothing is dismissed here, so the user can still pick contacts.
                        ToastUtils.get().makeText(getContext(), "Please select at least one contact");
                    }
                });
    }

    private void initRV() {
        // Group names come from groupWord, while the header text comes from word. The two fields
        // can differ.
        mStickyDecoration = PowerfulStickyDecoration.Builder.init(new PowerGroupListener() {
            @Override
            public String getGroupName(int position) {
                // This bounds check covers calls made before the posted copy has filled the list.
                // A null name is returned for those positions.
                if (mContactDatas.size() > position) {
                    // Concatenating with "" turns a null groupWord into the string "null".
                    return mContactDatas.get(position).groupWord + "";
                }
                return null;
            }

            @Override
            public View getGroupView(int position) {
                if (mContactDatas.size() > position) {
                    View view = LayoutInflater.from(CommUtils.getContext()).inflate(R.layout.item_share_contact_header, null);
                    TextView textView = view.findViewById(R.id.tv_word);
                    textView.setText(mContactDatas.get(position).word + "");
                    return view;
                } else {
                    // Past the end of the data, a plain white view is returned instead of a
                    // header.
                    View view = new View(CommUtils.getContext());
                    view.setBackgroundColor(CommUtils.getColor(R.color.white));
                    return view;
                }
            }
        })
                .setGroupHeight(CommUtils.dip2px(35))
                .setCacheEnable(true)
                .setOnClickListener(new OnGroupClickListener() {
                    // Header taps are ignored.
                    @Override
                    public void onClick(int position, int id) {

                    }
                })
                .build();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new ShareContactAllAdapter(mContactDatas);
        mRecyclerView.addItemDecoration(mStickyDecoration);
        mRecyclerView.setAdapter(mAdapter);
        // The copy runs later on the handler, not inside onCreate. Clearing first means a second
        // run cannot duplicate the entries.
        CommUtils.getHandler().post(() -> {
            mContactDatas.clear();
            mContactDatas.addAll(contactDatas);
            mAdapter.notifyDataSetChanged();
        });
        // This runs right away, not inside the posted task, so it clears headers cached before the
        // data arrives.
        mStickyDecoration.clearCache();
    }

    private void initView() {
        mEasyTitleBar = findViewById(R.id.easy_title_bar);
        mRecyclerView = findViewById(R.id.recycler_view);
        mButtonShare = findViewById(R.id.button_share);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_share_contact;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initView();
        initRV();
        initListener();
    }

    /**
     * Receives the ids of the checked contacts, which is never an empty list.
     */
    public interface OnContactListener {
        void onSelect(List<String> communites);
    }
}
