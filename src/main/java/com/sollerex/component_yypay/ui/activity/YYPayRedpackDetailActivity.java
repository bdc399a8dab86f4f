/*
 * Shows a red packet detail page by loading one of four root fragments: personal or group, each
 * with or without a cover. getDataFromIntent stores the fragment name and the parameter bundle,
 * and init reads those fields to choose a path. With no name, init requests the detail, and the
 * LiveData observer then picks the fragment from the returned target_type and cover. With a name,
 * the matching fragment is loaded at once, without a request. showStateSuccess posts
 * showContentView with a delay through the shared CommUtils handler, and onDestroy removes that
 * post.
 */
package com.sollerex.component_yypay.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.StatusBarUtils;
import com.calderio.componentservice.base.BasicSupportActivityWithPlaceholder;
import com.sollerex.component_yypay.R;
import com.sollerex.component_yypay.bean.response.RedpackDetail;
import com.sollerex.component_yypay.mvp.present.RedpackDetailViewModel;
import com.sollerex.component_yypay.ui.fragment.redpack.RedpackDetailGroupConverFragment;
import com.sollerex.component_yypay.ui.fragment.redpack.RedpackDetailGroupNormalFragment;
import com.sollerex.component_yypay.ui.fragment.redpack.RedpackDetailPersonalConverFragment;
import com.sollerex.component_yypay.ui.fragment.redpack.RedpackDetailPersonalNormalFragment;

public class YYPayRedpackDetailActivity extends BasicSupportActivityWithPlaceholder<RedpackDetailViewModel> {

    //从哪个Fragment进来的（对应什么样子的详情页，红包类型）
    private String mClazzName = "";
    /**
     * Carries the "redpackId" entry. When it is null, every loading path below returns without
     * adding a fragment.
     */
    private Bundle mBundleParams;
    private RedpackDetail mRedpackDetail;// 仅供请求成功后再重新刷新页面父级Fragment使用
    /**
     * A single runnable instance is kept so that onDestroy can remove exactly what
     * showStateSuccess posted. A new lambda made at removal time would not match the pending post.
     */
    private final Runnable mShowContentRunnable = () -> showContentView();

    @Override
    public int getLayoutResId() {
        return R.layout.activity_yypay_main;
    }

    public static void startInstance(Class clazz, Bundle bundle){
        Context context = CommUtils.getContext();
        Intent intent = new Intent(context, YYPayRedpackDetailActivity.class);
        if(clazz != null){
            // Only the simple class name is sent, and inflateFragmentNoData compares it with
            // string literals. If a fragment class is renamed, its name no longer matches and
            // falls into the final branch, which loads the personal-with-cover fragment.
            intent.putExtra("clazzName", clazz.getSimpleName());
        }
        // The bundle may be null, and then mBundleParams is null too, so no fragment is loaded.
        intent.putExtra("bundle", bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void init() {
        StatusBarUtils.immersive(this);
        StatusBarUtils.setStatusBarWhiteText(mActivity);

        // mClazzName starts as an empty string and is only replaced by a non-empty value, so it is
        // never null in the equals comparisons that follow.
        if(CheckUtil.isEmpty(mClazzName)){
            //请求接口
            if(mBundleParams != null){
                String redpackId = mBundleParams.getString("redpackId");
                // If the bundle has no "redpackId" entry, getString returns null and that null is
                // passed to the request.
                mPresenter.getRedpackDetail(redpackId);
            }

        }else{
            //不用继续请求接口，直接Inflate页面
            inflateFragmentNoData();
        }
    }

    /**
     * Each branch passes mRedpackDetail as it stands, which only the detail observer assigns. On
     * the path from init the fragment gets whatever value that observer has set so far, possibly
     * null.
     */
    private void inflateFragmentNoData() {
        //不用继续请求接口，直接Inflate页面
        if(mClazzName.equals("RedpackDetailPersonalConverFragment")){
            // Checking for an existing fragment of the same class keeps a restored fragment from
            // being loaded again as root after recreation.
            if(findFragment(RedpackDetailPersonalConverFragment.class) == null){
                if(mBundleParams == null){
                    return;
                }
                String redpackId = mBundleParams.getString("redpackId");
                loadRootFragment(R.id.fl_yy_pay_main, RedpackDetailPersonalConverFragment.newInstance(redpackId, mRedpackDetail));
            }

        } else if(mClazzName.equals("RedpackDetailPersonalNormalFragment")){
            if(findFragment(RedpackDetailPersonalNormalFragment.class) == null){
                if(mBundleParams == null){
                    return;
                }
                String redpackId = mBundleParams.getString("redpackId");
                loadRootFragment(R.id.fl_yy_pay_main, RedpackDetailPersonalNormalFragment.newInstance(redpackId, mRedpackDetail));
            }

        } else if(mClazzName.equals("RedpackDetailGroupConverFragment")){
            if(findFragment(RedpackDetailGroupConverFragment.class) == null){
                if(mBundleParams == null){
                    return;
                }
                String redpackId = mBundleParams.getString("redpackId");
                loadRootFragment(R.id.fl_yy_pay_main, RedpackDetailGroupConverFragment.newInstance(redpackId, mRedpackDetail));
            }

        } else if(mClazzName.equals("RedpackDetailGroupNormalFragment")){
            if(findFragment(RedpackDetailGroupNormalFragment.class) == null){
                if(mBundleParams == null){
                    return;
                }
                String redpackId = mBundleParams.getString("redpackId");
                loadRootFragment(R.id.fl_yy_pay_main, RedpackDetailGroupNormalFragment.newInstance(redpackId, mRedpackDetail));
            }

        }else{
            // An unknown name falls back to the personal-with-cover fragment, the same as the
            // first branch.
            if(findFragment(RedpackDetailPersonalConverFragment.class) == null){
                if(mBundleParams == null){
                    return;
                }
                String redpackId = mBundleParams.getString("redpackId");
                loadRootFragment(R.id.fl_yy_pay_main, RedpackDetailPersonalConverFragment.newInstance(redpackId, mRedpackDetail));
            }

        }
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        super.getDataFromIntent(intent);
        // 获取传递过来
        String clazzName = intent.getStringExtra("clazzName");

        // An empty or missing extra leaves mClazzName at its previous value, so init takes the
        // request path.
        if(!CheckUtil.isEmpty(clazzName)){
            mClazzName = clazzName;
        }

        mBundleParams = intent.getParcelableExtra("bundle");
    }

    @Override
    public void initObserver() {
        super.initObserver();

        mPresenter.RedpackDetailLiveData.observe(this, redpackDetail -> {
            mRedpackDetail = redpackDetail;
            // A null detail is still stored in mRedpackDetail, but no fragment is loaded for it.
            if(redpackDetail != null){
                //根据数据类型判断Inflate 哪一个Fragment
                inflateFragmentWithData();
            }
        });

    }

    private void inflateFragmentWithData() {

        // Only target_type 1 counts as personal. Any other value, 0 included, goes to the group
        // fragments. A cover counts only when the cover object exists and its cover string is
        // non-empty. For example, target_type 2 with a non-empty cover string loads
        // RedpackDetailGroupConverFragment.
        if(mRedpackDetail.target_type == 1){
            // 个人红包
            if(mRedpackDetail.cover != null && !CheckUtil.isEmpty(mRedpackDetail.cover.cover)){
                // 有封面
                if(findFragment(RedpackDetailPersonalConverFragment.class) == null){
                    // Even when detail data has arrived, a missing bundle stops the fragment from
                    // loading here.
                    if(mBundleParams == null){
                        return;
                    }
                    String redpackId = mBundleParams.getString("redpackId");
                    loadRootFragment(R.id.fl_yy_pay_main, RedpackDetailPersonalConverFragment.newInstance(redpackId, mRedpackDetail));
                }

            }else{
                // 无封面
                if(findFragment(RedpackDetailPersonalNormalFragment.class) == null){
                    if(mBundleParams == null){
                        return;
                    }
                    String redpackId = mBundleParams.getString("redpackId");
                    loadRootFragment(R.id.fl_yy_pay_main, RedpackDetailPersonalNormalFragment.newInstance(redpackId, mRedpackDetail));
                }
            }
        }else{
            //群红包
            if(mRedpackDetail.cover != null && !CheckUtil.isEmpty(mRedpackDetail.cover.cover)){
                // 有封面
                if(findFragment(RedpackDetailGroupConverFragment.class) == null){
                    if(mBundleParams == null){
                        return;
                    }
                    String redpackId = mBundleParams.getString("redpackId");
                    loadRootFragment(R.id.fl_yy_pay_main, RedpackDetailGroupConverFragment.newInstance(redpackId, mRedpackDetail));
                }

            }else{
                // 无封面
                if(findFragment(RedpackDetailGroupNormalFragment.class) == null){
                    if(mBundleParams == null){
                        return;
                    }
                    String redpackId = mBundleParams.getString("redpackId");
                    loadRootFragment(R.id.fl_yy_pay_main, RedpackDetailGroupNormalFragment.newInstance(redpackId, mRedpackDetail));
                }
            }
        }
    }

    @Override
    public int setPlaceholderViewRes() {
        return R.layout.layout_placeholder_redpack_detail;
    }

    /**
     * Network changes are ignored on this page.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {

    }

    /**
     * Removing mShowContentRunnable from the shared handler cancels the delayed showContentView.
     * That call therefore cannot run after destroy.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        //移除尚未执行的延迟回调
        CommUtils.getHandler().removeCallbacks(mShowContentRunnable);
    }

    /**
     * Each call posts one more delayed run. removeCallbacks in onDestroy clears every pending post
     * of mShowContentRunnable, not just the last one.
     */
    @Override
    public void showStateSuccess() {
        //延迟100毫秒再显示内容
        CommUtils.getHandler().postDelayed(mShowContentRunnable,100);
    }
}
