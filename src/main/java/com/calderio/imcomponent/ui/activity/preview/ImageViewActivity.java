/*
 * Shows a chat image full screen from the local cache, closing on tap and offering a save popup on
 * long press. startInstance stores the message in a static field and passes only the cached file
 * name in the intent. onCreate loads that file into the ImageView through Glide, and the popup's
 * save action calls save on the stored message. The static field is shared by every instance, so
 * the message saved is always the one from the latest startInstance call.
 */
package com.calderio.imcomponent.ui.activity.preview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.calderio.componentservice.utils.IMFileUtil;
import com.calderio.imcomponent.R;
import com.calderio.imcomponent.message.ImageMessage;

import java.io.IOException;

/**
 * 聊天图片查看器
 */

public class ImageViewActivity extends Activity {

    /**
     * 当前查看的图片消息，用于保存图片
     */
    private static ImageMessage mImageMessage;


    /**
     * 下载并保存到本地
     */
    private void downloadAndSave() {
        // Without a message set by startInstance, saving does nothing.
        if (mImageMessage == null) return;
        // Saving is delegated entirely to the message object; this activity gives no feedback of
        // its own.
        mImageMessage.save();
    }


    private Bitmap getImage(String path) {

        Bitmap bitmap = null;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(path, options);

        int sourceWidth = options.outWidth;
        int sourceHeight = options.outHeight;
        int desWidth;
        int desHeight;

        // 按半个屏幕尺寸等比计算目标宽高
        if (sourceWidth > sourceHeight) {
            desWidth = getWindowManager().getDefaultDisplay().getWidth() / 2;
            desHeight = desWidth * sourceHeight / sourceWidth;
        } else {
            desHeight = getWindowManager().getDefaultDisplay().getHeight() / 2;
            desWidth = sourceWidth * desHeight / sourceHeight;
        }

        int square = 1;
        if (sourceHeight > desHeight || sourceWidth > desWidth) {
            int halfHeight = sourceHeight / 2;
            int halfWidth = sourceWidth / 2;
            while (halfHeight / square > desHeight && halfWidth / square > desWidth) {
                square *= 2;
            }
        }

        try {

            options.inSampleSize = square;
            options.inJustDecodeBounds = false;

            Matrix matrix = new Matrix();
            bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null) {
                Toast toast = Toast.makeText(ImageViewActivity.this, getString(R.string.file_not_found), Toast.LENGTH_SHORT);
                toast.show();
                return null;
            }

            // 按照EXIF方向信息旋转图片
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    matrix.postRotate(90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    matrix.postRotate(180);
                    break;
            }

            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (IOException e) {
            return null;
        }

        return bitmap;
    }


    private void showSavePopup() {

        View imagePopup = getLayoutInflater().inflate(R.layout.pop_preview_img_save, null);
        // Focusable is true so the popup takes touches and back presses while shown.
        PopupWindow window = new PopupWindow(imagePopup, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        TextView save = imagePopup.findViewById(R.id.tv_save);
        TextView cancel = imagePopup.findViewById(R.id.tv_cancel);

        save.setOnClickListener(v -> {

            // The popup is dismissed before saving, so it closes even if save takes time.
            window.dismiss();
            downloadAndSave();
        });


        cancel.setOnClickListener(v -> window.dismiss());

        window.setOutsideTouchable(true);
        // A transparent background is set alongside outside-touchable so touches outside the popup
        // dismiss it on older Android versions as well.
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));

        Window activityWindow = getWindow();
        View root = activityWindow.getDecorView();
        // The decor view serves only as a window token; Gravity.BOTTOM with zero offsets pins the
        // popup to the screen's bottom edge.
        window.showAtLocation(root, Gravity.BOTTOM, 0, 0);
    }


    /**
     * The static field is written before the start, so the new activity sees this message; a later
     * call replaces it for any viewer already open.
     */
    public static void startInstance(String filename, ImageMessage imageMessage) {
        mImageMessage = imageMessage;
        Context context = CommUtils.getContext();
        Intent intent = new Intent(context, ImageViewActivity.class);
        intent.putExtra("filename", filename);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fullscreen is set before setContentView so the layout is measured without the status
        // bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_image_view);

        RelativeLayout root = findViewById(R.id.root);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        root.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                showSavePopup();

                // Returning true consumes the long press, so the tap listener does not also call
                // finish.
                return true;
            }
        });

        Intent intent = getIntent();
        String filename = intent.getStringExtra("filename");

        ImageView imageView = findViewById(R.id.image);

        // The file name is turned into a cache path; an empty or missing name leaves the ImageView
        // blank while tap and long press still work.
        if (!CheckUtil.isEmpty(filename))
            GlideImageEngine.get().imageLoad(imageView, IMFileUtil.getCacheFilePath(filename));

    }

}
