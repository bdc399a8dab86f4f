/*
 * Binds each certification row: a numbered title, a name, and two picture slots (zheng and fan)
 * whose add, delete and image views are switched by the size of the item's localPaths list.
 * RecyclerView enters through the payload overload of onBindViewHolder. It makes a narrow rebind
 * for an "image" or "text" payload and otherwise falls back to the base class, which runs convert
 * for a full bind. Row buttons and the name are registered with addOnClickListener, so their taps
 * reach the adapter's child-click listener rather than being handled here.
 */
package com.calderio.component_freelancer.adapter;

import android.view.View;
import android.widget.ImageView;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calderio.component_freelancer.R;
import com.calderio.component_freelancer.bean.FreelancerCertificates;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class FreelancerCertificatesAdapter extends BaseQuickAdapter<FreelancerCertificates, BaseViewHolder> {

    public FreelancerCertificatesAdapter(List<FreelancerCertificates> datas) {
        super(R.layout.item_freelancer_certificates, datas);
    }

    /**
     * Left empty so this two-argument form does nothing when reached from outside; the payload
     * overload reaches the base implementation with an explicit super call, which never comes back
     * here.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int positions) {
        // Binding goes through the payload overload below
    }

    @Override
    public void convert(BaseViewHolder helper, FreelancerCertificates item) {
        //项目序号
        String indexNum = (helper.getAdapterPosition() + 1) + "";
        // The title number is the 1-based adapter position padded to two digits: position 0 gives
        // "01", position 11 gives "12", and position 99 gives "100" with no padding.
        if (indexNum.length() == 1) {
            indexNum = "0" + indexNum;
        }
        //认证名称+序号
        helper.setText(R.id.tv_certification_index,
                CommUtils.getString(com.calderio.componentservice.R.string.certification_name) + " (" + indexNum + ")")
                //认证名称
                .setText(R.id.tv_certification_name, item.name).addOnClickListener(R.id.iv_zheng_add,
                R.id.iv_fan_add, R.id.iv_zheng_del, R.id.iv_fan_del, R.id.tv_certification_delete,
                R.id.tv_certification_name);

        // Every branch below sets all eight zheng and fan views explicitly, because a recycled
        // holder may still show another row's state.
        View clZhengBox = helper.getView(R.id.cl_zheng_box);
        ImageView ivZhengImage = helper.getView(R.id.iv_zheng_image);
        View ivZhengAdd = helper.getView(R.id.iv_zheng_add);
        View ivZhengDel = helper.getView(R.id.iv_zheng_del);

        View clFanBox = helper.getView(R.id.cl_fan_box);
        ImageView ivFanImage = helper.getView(R.id.iv_fan_image);
        View ivFanAdd = helper.getView(R.id.iv_fan_add);
        View ivFanDel = helper.getView(R.id.iv_fan_del);
        // With no paths the row resets: the zheng slot shows only its add button, and the fan box
        // is INVISIBLE, so it keeps its space but takes no taps. Both ImageViews drop their
        // drawables so an old picture does not reappear on reuse.
        if (CheckUtil.isEmpty(item.localPaths)) {//重置
            YYLogUtils.w("图片都为空");
            clZhengBox.setVisibility(View.VISIBLE);
            ivZhengImage.setVisibility(View.INVISIBLE);
            ivZhengAdd.setVisibility(View.VISIBLE);
            ivZhengDel.setVisibility(View.GONE);

            clFanBox.setVisibility(View.INVISIBLE);
            ivFanImage.setVisibility(View.INVISIBLE);
            ivFanAdd.setVisibility(View.VISIBLE);
            ivFanDel.setVisibility(View.GONE);

            ivZhengImage.setImageDrawable(null);
            ivFanImage.setImageDrawable(null);
        } else {//存在图片
            YYLogUtils.w("localPaths:" + item.localPaths.toString());

            // Two or more paths fill both slots from indexes 0 and 1 and show both delete buttons;
            // paths past index 1 are not shown.
            if (item.localPaths.size() > 1) {
                YYLogUtils.w("二张图片");
                clZhengBox.setVisibility(View.VISIBLE);
                ivZhengImage.setVisibility(View.VISIBLE);
                ivZhengAdd.setVisibility(View.GONE);
                ivZhengDel.setVisibility(View.VISIBLE);

                clFanBox.setVisibility(View.VISIBLE);
                ivFanImage.setVisibility(View.VISIBLE);
                ivFanAdd.setVisibility(View.GONE);
                ivFanDel.setVisibility(View.VISIBLE);
                GlideImageEngine.get()
                        .imageLoad(ivZhengImage, item.localPaths.get(0));
                GlideImageEngine.get()
                        .imageLoad(ivFanImage, item.localPaths.get(1));

            } else {
                // Exactly one path fills the zheng slot, while the fan slot hides its ImageView
                // with GONE, clears it, and offers its add button for a second picture.
                YYLogUtils.w("只有一张图片");
                clZhengBox.setVisibility(View.VISIBLE);
                ivZhengImage.setVisibility(View.VISIBLE);
                ivZhengAdd.setVisibility(View.GONE);
                ivZhengDel.setVisibility(View.VISIBLE);

                clFanBox.setVisibility(View.VISIBLE);
                ivFanImage.setVisibility(View.GONE);
                ivFanAdd.setVisibility(View.VISIBLE);
                ivFanDel.setVisibility(View.GONE);
                GlideImageEngine.get()
                        .imageLoad(ivZhengImage, item.localPaths.get(0));
                ivFanImage.setImageDrawable(null);
            }
        }
        // A full bind always hides the error tip; only the payload rebinds run checkError.
        helper.getView(R.id.iv_error_tips).setVisibility(View.GONE);
    }


    /**
     * Handles the payload from a notifyItemChanged call, reading only the first payload. The item
     * comes from mData, indexed directly by positions.
     */
    @Override
    public void onBindViewHolder(@NotNull BaseViewHolder helper, int positions,
            @NotNull List<Object> payloads) {
        FreelancerCertificates item = mData.get(positions);
        // Payloads are matched by String equality, so callers must send exactly "image" or "text".
        if (!CheckUtil.isEmpty(payloads) && payloads.get(0).equals("image")) {
            View clZhengBox = helper.getView(R.id.cl_zheng_box);
            ImageView ivZhengImage = helper.getView(R.id.iv_zheng_image);
            View ivZhengAdd = helper.getView(R.id.iv_zheng_add);
            View ivZhengDel = helper.getView(R.id.iv_zheng_del);

            View clFanBox = helper.getView(R.id.cl_fan_box);
            ImageView ivFanImage = helper.getView(R.id.iv_fan_image);
            View ivFanAdd = helper.getView(R.id.iv_fan_add);
            View ivFanDel = helper.getView(R.id.iv_fan_del);

            // Same three states as convert: no paths resets both slots, two or more fill both, and
            // one fills only the zheng slot.
            if (CheckUtil.isEmpty(item.localPaths)) {//重置
                YYLogUtils.w("图片都为空");
                clZhengBox.setVisibility(View.VISIBLE);
                ivZhengImage.setVisibility(View.INVISIBLE);
                ivZhengAdd.setVisibility(View.VISIBLE);
                ivZhengDel.setVisibility(View.GONE);

                clFanBox.setVisibility(View.INVISIBLE);
                ivFanImage.setVisibility(View.INVISIBLE);
                ivFanAdd.setVisibility(View.VISIBLE);
                ivFanDel.setVisibility(View.GONE);

                ivZhengImage.setImageDrawable(null);
                ivFanImage.setImageDrawable(null);
            } else {//存在图片
                YYLogUtils.w("localPaths:" + item.localPaths.toString());

                if (item.localPaths.size() > 1) {
                    YYLogUtils.w("二张图片");
                    clZhengBox.setVisibility(View.VISIBLE);
                    ivZhengImage.setVisibility(View.VISIBLE);
                    ivZhengAdd.setVisibility(View.GONE);
                    ivZhengDel.setVisibility(View.VISIBLE);

                    clFanBox.setVisibility(View.VISIBLE);
                    ivFanImage.setVisibility(View.VISIBLE);
                    ivFanAdd.setVisibility(View.GONE);
                    ivFanDel.setVisibility(View.VISIBLE);
                    GlideImageEngine.get()
                            .imageLoad(ivZhengImage, item.localPaths.get(0));
                    GlideImageEngine.get()
                            .imageLoad(ivFanImage, item.localPaths.get(1));

                } else {
                    YYLogUtils.w("只有一张图片");
                    clZhengBox.setVisibility(View.VISIBLE);
                    ivZhengImage.setVisibility(View.VISIBLE);
                    ivZhengAdd.setVisibility(View.GONE);
                    ivZhengDel.setVisibility(View.VISIBLE);

                    clFanBox.setVisibility(View.VISIBLE);
                    ivFanImage.setVisibility(View.GONE);
                    ivFanAdd.setVisibility(View.VISIBLE);
                    ivFanDel.setVisibility(View.GONE);
                    GlideImageEngine.get()
                            .imageLoad(ivZhengImage, item.localPaths.get(0));
                    ivFanImage.setImageDrawable(null);
                }
            }
            // Unlike a full bind, which hides the tip, this recomputes it from the current name
            // and paths.
            checkError(helper.getView(R.id.iv_error_tips), item);
        } else if (!CheckUtil.isEmpty(payloads) && payloads.get(0).equals("text")) {
            //认证名称
            helper.setText(R.id.tv_certification_name, item.name);
            checkError(helper.getView(R.id.iv_error_tips), item);
        } else {
            // Calls the base two-argument bind, which runs convert; the super call skips the empty
            // override above.
            super.onBindViewHolder(helper, positions);
        }
    }

    /**
     * The tip shows when the name is empty or no picture path is stored. For example, a name with
     * one picture hides it, and a name with no pictures shows it.
     */
    private void checkError(View view, FreelancerCertificates item) {
        boolean hasError = CheckUtil.isEmpty(item.name);
        hasError = hasError || CheckUtil.isEmpty(item.localPaths);
        view.setVisibility(hasError ? View.VISIBLE : View.GONE);
    }

}
