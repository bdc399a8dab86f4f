/*
 * Binds each LocalMedia of the certificate upload grid to one tile, choosing among three layouts
 * by the item's real path. An empty path or "0" gives the upload placeholder, a path ending in
 * .pdf or .PDF gives a PDF icon, and any other path is loaded as an image thumbnail through
 * GlideImageEngine. Taps on the tile box and its delete icon go to the adapter's child click
 * listener.
 */
package com.sollerex.component_parttime.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CheckUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollerex.component_parttime.R;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

/**
 * Shows one certificate file of the upload grid as a tile: an upload placeholder, a PDF icon or an image thumbnail,
 * chosen by the item's real path.
 */
public class UploadCertAdapter extends BaseQuickAdapter<LocalMedia, BaseViewHolder> {


    public UploadCertAdapter(@Nullable List<LocalMedia> data) {
        super(R.layout.item_upload_cert, data);
    }

    @Override
    public void convert(BaseViewHolder helper, final LocalMedia certData) {

        // Keeps this holder out of reuse, so a tile does not show the visibility left over from
        // another item.
        helper.setIsRecyclable(false);
        helper.addOnClickListener(R.id.fl_certificate_box, R.id.iv_certificate_img_delete);

        String resourceurl = certData.getRealPath();

        if (CheckUtil.isEmpty(resourceurl) || resourceurl.equals("0")) {
            // The flag of setGone means visible: only the PDF text and placeholder icon show, with
            // no delete button.
            helper.setGone(R.id.tv_upload_pdf, true)
                    .setGone(R.id.iv_cert_img, false)
                    .setGone(R.id.iv_upload_empty, true)
                    .setGone(R.id.iv_certificate_img_delete, false)
                    .setImageResource(R.id.iv_upload_empty, com.calderio.componentservice.R.drawable.iv_upload_pdf_icon);
        } else {
            // The match is case-sensitive, so "a.PDF" is shown as a PDF but "a.Pdf" takes the
            // image branch.
            if (resourceurl.endsWith(".pdf") || resourceurl.endsWith(".PDF")) {
                helper.setGone(R.id.tv_upload_pdf, false)
                        .setGone(R.id.iv_cert_img, false)
                        .setGone(R.id.iv_upload_empty, true)
                        .setGone(R.id.iv_certificate_img_delete, true)
                        .setImageResource(R.id.iv_upload_empty, com.calderio.componentservice.R.drawable.iv_pdf_icon);

            } else {
                helper.setGone(R.id.tv_upload_pdf, false)
                        .setGone(R.id.iv_cert_img, true)
                        .setGone(R.id.iv_upload_empty, false)
                        .setGone(R.id.iv_certificate_img_delete, true);
                // Any non-PDF path, local or remote, goes straight to the image loader.
                ImageView imageView = helper.getView(R.id.iv_cert_img);
                GlideImageEngine.get().imageLoad(imageView, resourceurl);
            }
        }

    }

}
