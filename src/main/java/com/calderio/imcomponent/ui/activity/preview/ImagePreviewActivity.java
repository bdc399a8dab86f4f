/*
 * Shows a local image before sending it, decoded at a reduced size to fit the screen and corrected
 * for its EXIF orientation. init reads the "path" extra, binds the original-image checkbox and
 * wires the title bar's right action, then calls showImage. showImage first decodes bounds only to
 * pick a power-of-two sample size and a scale, labels the checkbox with the file size, then
 * decodes and transforms the real bitmap. The right action returns the same path plus the checkbox
 * state as RESULT_OK.
 */
package com.calderio.imcomponent.ui.activity.preview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.basiclib.base.BasicPresenter;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.calderio.componentservice.base.BasicYYActivity;
import com.calderio.imcomponent.R;

import java.io.File;
import java.io.IOException;

public class ImagePreviewActivity extends BasicYYActivity {

    private String path;
    private CheckBox isOri;

    /**
     * Truncates by integer division: 1536 gives "1K", 3145728 gives "3M", 1023 gives "1023B".
     */
    private String getFileSize(long size) {
        StringBuilder result = new StringBuilder();
        if (size < 1024) {
            result.append(size);
            result.append("B");
        } else if (size < 1024 * 1024) {
            result.append(size / 1024);
            result.append("K");
        } else { //更大则使用M作单位
            result.append(size / 1024 / 1024);
            result.append("M");
        }
        return result.toString();
    }

    private void showImage() {
        // An empty path returns without finishing, so the screen stays open with no image; a path
        // to a missing file closes it.
        if (path.equals("")) return;

        File file = new File(path);
        if (!file.exists()) {
            finish();
            return;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(path, options);
        // Closes only when the file is empty and no dimensions could be read; an empty file with
        // readable bounds continues with an estimated size.
        if (file.length() == 0 && options.outWidth == 0) {
            finish();
            return;
        }

        long fileSize = file.length();
        if (fileSize == 0) { // 未知大小，则认为图片是3像素存储一字节
            // For example 1200 x 900 gives 360000, shown as "351K" by getFileSize.
            fileSize = options.outWidth * options.outHeight / 3;
        }

        int srcWidth = options.outWidth;
        int srcHeight = options.outHeight;
        int desWidth;
        int desHeight;

        //按屏幕尺寸等比计算目标宽高
        if (srcWidth > srcHeight) {
            desWidth = getWindowManager().getDefaultDisplay().getWidth();
            // Landscape fits the screen width, portrait fits the height: a 4000 x 3000 image on a
            // 1080-wide screen targets 1080 x 810.
            desHeight = desWidth * srcHeight / srcWidth;
        } else {
            desHeight = getWindowManager().getDefaultDisplay().getHeight();
            desWidth = srcWidth * desHeight / srcHeight;
        }

        // 计算采样率
        int square = 1;
        if (srcHeight > desHeight || srcWidth > desWidth) {
            int halfHeight = srcHeight / 2;
            int halfWidth = srcWidth / 2;
            // Doubles only while both half-dimensions still exceed the target: for 4000 x 3000 to
            // 1080 x 810, halves 2000 and 1500 pass at 1, fail at 2 (750 < 810), so square ends at
            // 2.
            while ((halfHeight / square) > desHeight && (halfWidth / square) > desWidth) {
                square *= 2;
            }
        }

        // Set before the full decode, so the size label appears even when decoding then fails.
        isOri.setText(getString(R.string.chat_image_preview_ori) + "(" + getFileSize(fileSize) + ")");

        try {

            options.inSampleSize = square;             //设置缩放比例
            options.inJustDecodeBounds = false;
            float widthScale = 0, heightScale = 0;
            // The scale is measured against the sampled size: 1080 / (4000 / 2) = 0.54, and 810 /
            // (3000 / 2) = 0.54 for height.
            widthScale = (float) desWidth / (srcWidth / square);
            heightScale = (float) desHeight / (srcHeight / square);

            Matrix matrix = new Matrix();
            matrix.postScale(widthScale, heightScale);

            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null) {
                Toast.makeText(ImagePreviewActivity.this, getString(R.string.chat_image_preview_load_err), Toast.LENGTH_SHORT).show();
                return;
            }

            // 按照EXIF方向信息旋转图片
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Each rotation or mirror is post-concatenated after the scale, so it acts on the
            // already scaled image.
            switch (orientation) {
                case ExifInterface.ORIENTATION_NORMAL:
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    matrix.postRotate(90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    matrix.postRotate(180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    matrix.postRotate(270);
                    break;
                case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                    matrix.postScale(-1, 1);
                    break;
                case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                    matrix.postScale(1, -1);
                    break;
                case ExifInterface.ORIENTATION_TRANSPOSE:
                    // Transpose is a 90-degree turn followed by a horizontal mirror; transverse
                    // below uses 270 degrees with the same mirror.
                    matrix.postRotate(90);
                    matrix.postScale(-1, 1);
                    break;
                case ExifInterface.ORIENTATION_TRANSVERSE:
                    matrix.postRotate(270);
                    matrix.postScale(-1, 1);
                    break;
                default:
            }
            // Applies scale, rotation and flip in one filtered copy.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

            ((ImageView) findViewById(R.id.image)).setImageBitmap(bitmap);

        } catch (IOException e) {
            // Reached when ExifInterface cannot read the file; no bitmap is set, though the size
            // label stays.
            Toast toast = Toast.makeText(ImagePreviewActivity.this, getString(R.string.chat_image_preview_load_err), Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {

    }


    @Override
    public BasicPresenter createPresenters() {
        return null;
    }

    @Override
    public boolean needRegisterNetworkChangeObserver() {
        return false;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_image_preview;
    }

    @Override
    public void init() {

        this.path = getIntent().getStringExtra("path");
        isOri = (CheckBox) findViewById(R.id.isOri);
        EasyTitleBar titleBar = findViewById(R.id.imagePreviewTitle);

        // The first right-side title bar item confirms; its listener reads isOri at click time, so
        // the latest checkbox state is returned.
        titleBar.getRightLayout(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("path", path);
                intent.putExtra("isOri", isOri.isChecked());
                ImagePreviewActivity.this.setResult(RESULT_OK, intent);
                finish();
            }
        });

        // Runs after isOri is bound because showImage writes its label and may call finish.
        showImage();
    }
}
