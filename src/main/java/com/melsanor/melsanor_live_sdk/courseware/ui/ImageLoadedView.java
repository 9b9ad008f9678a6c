/*
 * An ImageView that tells a listener the pixel size of each real bitmap it receives, and remembers
 * whether it is showing a placeholder. Placeholders go through setPlaceHolder, which bypasses the
 * size report. Any other drawable set through setImageDrawable clears the flag.
 */
package com.melsanor.melsanor_live_sdk.courseware.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

public class ImageLoadedView extends AppCompatImageView {

    private ImageSizeListener listener;
    private boolean placeholder = false;

    public ImageLoadedView(Context context) {
        super(context);
    }

    public ImageLoadedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageLoadedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setImageLoadListener(ImageSizeListener listener) {
        this.listener = listener;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
    }

    public void setPlaceHolder(Drawable drawable) {
        setScaleType(ImageView.ScaleType.CENTER);
        placeholder = true;
        // Calls the superclass directly, so the override below neither clears the flag nor reports
        // the placeholder's size.
        super.setImageDrawable(drawable);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Cleared even for a null drawable. A report follows only for a BitmapDrawable with a
        // non-empty bitmap and a listener set.
        placeholder = false;
        if (drawable == null) {
            return;
        }

        if (!(drawable instanceof BitmapDrawable)) {
            return;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        if (bitmap == null) {
            return;
        }
        if (bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            return;
        }
        // The listener stays null until setImageLoadListener is called, so images set before that
        // are not reported.
        if (listener == null) {
            return;
        }

        // isPush is always true from this path, so each bitmap set here counts as a fresh load in
        // CourseWareView.
        listener.onImageSize(bitmap.getWidth(), bitmap.getHeight(), true);
    }

    public final boolean isPlaceholder() {
        return placeholder;
    }

    public interface ImageSizeListener {
        void onImageSize(int imageWidth, int imageHeight, boolean isPush);
    }

}
