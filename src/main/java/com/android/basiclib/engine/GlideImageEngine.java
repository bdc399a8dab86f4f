/*
 * Wraps Glide in one shared instance whose helpers load a url, file path or drawable resource id
 * into an ImageView, play a gif, or download a picture to a cache file. Every imageLoad overload
 * builds its request through the private request method. That method returns null when the view is
 * null or its page cannot take a load, and the caller then skips the load. canLoad is the shared
 * guard: an Activity must be neither destroyed nor finishing, and any other context need only be
 * non-null. The listeners are called on success and on failure alike, and return false so Glide
 * still sets the picture or the error picture on the view.
 */
package com.android.basiclib.engine;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;

/**
 * Loads the app's pictures into image views (through Glide), and downloads pictures to files.
 * The image is a url, a file path or a drawable resource id.
 */
public class GlideImageEngine {
    /**
     * Built eagerly when the class loads; get hands out this same object on every call.
     */
    private static final GlideImageEngine INSTANCE = new GlideImageEngine();

    private GlideImageEngine() {
    }

    public static GlideImageEngine get() {
        return INSTANCE;
    }

    /** Told when the picture is shown, or when it failed. */
    public interface ImageLoadListner {
        void imageLoaded();
    }

    /** Gets the local path of a downloaded picture. */
    public interface ImageDownLoadListener {
        void onImagePath(String imagePath);
    }

    public void imageLoad(ImageView imageView, Object image) {
        // Placeholder 0 sets no placeholder, error or fallback picture.
        imageLoad(imageView, image, 0);
    }

    /**
     * @param placeholder shown while loading and when the image is missing or fails; 0 for none
     */
    public void imageLoad(ImageView imageView, Object image, int placeholder) {
        // The one placeholder id also serves as the error and fallback picture.
        RequestBuilder<Drawable> request = request(imageView, image, placeholder, placeholder);
        if (request != null) request.into(imageView);
    }

    public void imageLoad(ImageView imageView, Object image, int placeholder, ImageLoadListner listener) {
        RequestBuilder<Drawable> request = request(imageView, image, placeholder, placeholder);
        // Even when nothing can be loaded, the listener is still told once, so the caller gets its
        // callback in every case.
        if (request == null) {
            if (listener != null) listener.imageLoaded();
            return;
        }
        request.listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                if (listener != null) listener.imageLoaded();
                // Returning false lets Glide go on and put the error picture on the view; true
                // would stop that.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (listener != null) listener.imageLoaded();
                return false;
            }
        }).into(imageView);
    }

    /**
     * With rounded corners of the given radius in pixels, cropped to fill the view.
     */
    public void imageLoad(ImageView imageView, Object image, int placeholder, int error, int radius) {
        RequestBuilder<Drawable> request = request(imageView, image, placeholder, error);
        if (request == null) return;
        // A radius of 0 or below keeps the plain request, with no crop and no corners.
        if (radius > 0) {
            // CenterCrop runs before RoundedCorners, so the corners are rounded on the bitmap
            // already cropped to the view's shape.
            request = request.apply(RequestOptions.bitmapTransform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(radius))));
        }
        request.into(imageView);
    }

    public void imageLoad(ImageView imageView, Object image, int placeholder, boolean isCircle, boolean isCenterCrop) {
        RequestBuilder<Drawable> request = request(imageView, image, placeholder, placeholder);
        if (request == null) return;
        // Circle wins when both flags are set; with neither, no transform is applied here.
        if (isCircle) {
            request = request.apply(RequestOptions.bitmapTransform(new CircleCrop()));
        } else if (isCenterCrop) {
            request = request.apply(RequestOptions.centerCropTransform());
        }
        request.into(imageView);
    }

    /**
     * Plays an animated gif; the listener is told when it shows or fails.
     */
    public void imageDownLoadGif(ImageView imageView, String url, int placeholder, ImageLoadListner listener) {
        // When the page is destroyed or finishing, nothing loads and the listener is not called.
        if (!canLoad(imageView.getContext())) return;
        // asGif decodes the url as a GifDrawable, so the animation plays in the view.
        RequestBuilder<GifDrawable> request = Glide.with(imageView).asGif().load(url);
        // With 0 neither a loading picture nor an error picture is set.
        if (placeholder != 0) {
            request = request.placeholder(placeholder).error(placeholder);
        }
        request.listener(new RequestListener<GifDrawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                if (listener != null) listener.imageLoaded();
                return false;
            }

            @Override
            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                if (listener != null) listener.imageLoaded();
                return false;
            }
        }).into(imageView);
    }

    /**
     * Downloads the picture into Glide's cache and hands over the file's path.
     */
    public void imageDownloadFile(Context context, String url, ImageDownLoadListener listener) {
        // A null or empty url, or a context that cannot load, returns here without calling the
        // listener.
        if (url == null || url.isEmpty() || !canLoad(context)) return;
        // No callback arrives on failure, because onLoadFailed is not overridden. The path handed
        // on is the file Glide keeps in its disk cache.
        Glide.with(context).asFile().load(url).into(new CustomTarget<File>() {
            @Override
            public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                if (listener != null) listener.onImagePath(resource.getAbsolutePath());
            }

            // Nothing to release: only the path string was handed on.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    /**
     * @param error shown when the image is missing or fails to load
     */
    public void imageLoad(ImageView imageView, Object image, int placeholder, int error) {
        RequestBuilder<Drawable> request = request(imageView, image, placeholder, error);
        if (request != null) request.into(imageView);
    }

    /**
     * The request for the image, or null when the view's page is gone. A missing image shows the
     * error picture.
     */
    private RequestBuilder<Drawable> request(ImageView imageView, Object image, int placeholder, int error) {
        // A null view and a view whose context fails canLoad both give null.
        if (imageView == null || !canLoad(imageView.getContext())) return null;
        Object model = image;
        // An empty string or resource id 0 becomes a null model, which Glide treats as missing.
        // For example, image 0 with error E shows E through the fallback.
        if (image instanceof String && ((String) image).isEmpty()) {
            model = null;
        } else if (image instanceof Integer && (Integer) image == 0) {
            model = null;
        }
        RequestBuilder<Drawable> request = Glide.with(imageView).load(model);
        if (placeholder != 0) request = request.placeholder(placeholder);
        // fallback covers null models and error covers failed loads, so one id is shown in both
        // cases.
        if (error != 0) request = request.error(error).fallback(error);
        return request;
    }

    /**
     * An Activity must be alive and not finishing; any other context, such as the application,
     * passes when it is non-null.
     */
    private static boolean canLoad(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isDestroyed() && !activity.isFinishing();
        }
        return context != null;
    }
}
