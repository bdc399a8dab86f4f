/*
 * Supplies the certificates layout for a Shatter, and once the view exists, sets up the
 * ImageGridView inside it with an empty list of items.
 */
package com.sollerex.app_australia.ui.profile.shatter;

import android.content.Intent;
import android.view.View;

import androidx.annotation.Nullable;

import com.android.basiclib.engine.image_grid.ImageGridView;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.sollerex.app_australia.R;
import com.view.shatter.Shatter;

import java.util.Collections;

public class ProfileCertificatesShatter extends Shatter {
    @Override
    public int getLayoutResId() {
        return R.layout.shatter_profile_cerificates;
    }

    @Override
    public void initView(@Nullable View contentView, @Nullable Intent intent) {
        super.initView(contentView, intent);
        ImageGridView imageGridView = contentView.findViewById(R.id.image_grid_rsa);
        // Logs the view that was found, so if the layout lacks that id the log shows null before
        // setup is called on it.
        YYLogUtils.w("imageGridRSA:" + imageGridView);
        imageGridView.setup(true, Collections.emptyList());
    }
}
