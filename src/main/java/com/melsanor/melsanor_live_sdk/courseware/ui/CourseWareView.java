/*
 * Shows one courseware page as an image with a drawing layer (TabulaView) stacked over it, and
 * applies queued operations to both. As the OperationQueue listener, it switches pages, adds or
 * erases traces and scrolls, ignoring traces and scrolls meant for a page other than the one
 * shown. showPage works out the display ratio, sizes both layers to fit the view, starts or reuses
 * the image load, and primes the scroller. Once onImageSize supplies the bitmap size, the image is
 * scaled to the layout width and shifted up by a percentage of its overflow. The drawing layer
 * scrolls by the same amount, so strokes stay aligned.
 */
package com.melsanor.melsanor_live_sdk.courseware.ui;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.melsanor.melsanor_live_sdk.R;
import com.melsanor.melsanor_live_sdk.courseware.OperationQueue;
import com.melsanor.melsanor_live_sdk.listener.CoursewareListener;
import com.melsanor.melsanor_live_sdk.report.ReportSender;
import com.melsanor.melsanor_live_sdk.utils.PageImageLoader;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.BaseOperation;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.EraseTrace;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.Page;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.PageScrollNotify;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.Trace;

public class CourseWareView extends FrameLayout implements
        OperationQueue.OperationListener, ImageLoadedView.ImageSizeListener,
        PageImageLoader.PageImageCallback {
    /**
     * Width over height of the displayed area, taken from the tabula size or from the image size.
     * It stays 0 until the first page, and onMeasure relies on that.
     */
    private float ratio;
    private boolean loaded;
    private Page page;
    private TabulaView tabulaView;
    private ImageLoadedView imageView;
    private Matrix matrix;
    private IntAnimationQueue scroller;
    /**
     * True when the page has no tabula size, so the image's own ratio is used and the image is
     * left at FIT_CENTER without scrolling.
     */
    private boolean useImageRatio;
    private int layoutWidth;
    private int layoutHeight;
    /**
     * Actual bitmap size reported through onImageSize, not the page's declared size. pageWidth 0
     * means no size is known yet.
     */
    private int pageWidth;
    private int pageHeight;
    /**
     * The page's declared image width (iWidth), the divisor for the text ratio.
     */
    private int pageWidthPx;
    /**
     * How many pixels the image, scaled to layoutWidth, is taller than layoutHeight; 100 percent
     * scroll moves by this much.
     */
    private float scrollOffset;
    private CoursewareListener listener;
    private int viewWidth;
    private int viewHeight;

    public CourseWareView(Context context) {
        super(context);
        init(context);
    }

    public CourseWareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void setListener(CoursewareListener listener) {
        this.listener = listener;
    }

    private void init(Context context) {
        View parent = inflate(context, R.layout.layout_courseware, this);
        imageView = parent.findViewById(R.id.iv_courseware_img);
        imageView.setImageLoadListener(this);
        tabulaView = parent.findViewById(R.id.tabula_view);
        matrix = new Matrix();
        scroller = new IntAnimationQueue(this);
    }

    private static boolean isBlank(String content) {
        return TextUtils.isEmpty(content);
    }

    /**
     * Fits a box of the given ratio inside the view. Example: a 1000x500 view (ratio 2) with page
     * ratio 1.5 keeps height 500 and gets width 750; with ratio 4, it keeps width 1000 and gets
     * height 250.
     */
    private void layoutImage(float ratio, int pageWidthPx, boolean useImageRatio) {
        int width = viewWidth;
        int height = viewHeight;
        // Skips while the view has no size yet, or while no page with usable dimensions has been
        // shown.
        if (height == 0 || width == 0
                || ratio <= 0
                || pageWidthPx == 0) {
            return;
        }

        float parentRatio = (float) width / height;

        if (ratio > parentRatio) {
            height = (int) (width / ratio);
        } else {
            width = (int) (height * ratio);
        }
        if (!useImageRatio) {
            FrameLayout.LayoutParams params = (LayoutParams) imageView.getLayoutParams();
            params.height = height;
            params.width = width;
            imageView.setLayoutParams(params);
        }

        FrameLayout.LayoutParams params = (LayoutParams) tabulaView.getLayoutParams();
        params.height = height;
        params.width = width;
        tabulaView.setLayoutParams(params);

        layoutWidth = width;
        layoutHeight = height;
        if (!useImageRatio) {
            // Example: a 750-pixel layout width and a 1500-pixel page width give a text ratio of
            // 0.5.
            tabulaView.setTextRatio((float) width / pageWidthPx);
        }
        tabulaView.enableMeasuredHeight();
    }

    /**
     * Returns scrolling to the top and the image to FIT_CENTER, so a new page does not inherit the
     * previous page's offset.
     */
    private void resetState() {
        scroller.reset();

        tabulaView.setScrollY(0);
        tabulaView.enableMeasuredHeight();

        matrix.reset();
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        scrollOffset = 0;

    }

    /**
     * isPush is forwarded to the image loader. A null page leaves the current one on screen.
     */
    public final void showPage(Page page, boolean isPush) {
        if (page == null) {
            return;
        }

        this.page = page;
        useImageRatio = false;
        // Without a tabula size, the image dimensions decide the ratio, and the image-ratio mode
        // disables the matrix scaling in onImageSize.
        if (page.getiTabulaHeight() == 0 || page.getiTabulaWidth() == 0) {
            ratio = (float) page.getiWidth() / page.getiHeight();
            useImageRatio = true;
        } else {
            ratio = (float) page.getiTabulaWidth() / page.getiTabulaHeight();
        }
        pageWidthPx = page.getiWidth();

        tabulaView.loadPage(page);
        layoutImage(ratio, pageWidthPx, useImageRatio);

        resetPage(page);
        // A page with no image URL has nothing to load, so success is reported at once.
        if (isBlank(page.getsUrl())) {
            notifyLoadSuccess();
        }

        // The tag holds the URL last loaded into the image view.
        String imageUrl = (String) imageView.getTag();
        // 如果展示的图片和当前一致,则没必要重新加载
        if (TextUtils.isEmpty(imageUrl)
                || TextUtils.isEmpty(page.getsUrl())
                || !imageUrl.equals(page.getsUrl())
                || imageView.isPlaceholder()) {
            // Clears the old bitmap height, because a new image is coming. The tabula stays hidden
            // behind the placeholder until onImageSize makes it visible.
            pageHeight = 0;
            if (!isBlank(page.getsUrl())) {
                Drawable drawable = getResources().getDrawable(R.drawable.courseware_placeholder);
                imageView.setPlaceHolder(drawable);
                tabulaView.setVisibility(View.INVISIBLE);
            }
            if (page.isOffline()) {
                PageImageLoader.getInstance().loadOffline(page.getsUrl(), imageView, String.valueOf(page.getLiveId()));
            } else {
                PageImageLoader.getInstance().displayImage(page, imageView, getContext(), this, isPush);
            }

            imageView.setTag(page.getsUrl());
        } else {
            // Same image already shown: reuses the stored bitmap size to re-apply scaling and
            // scroll, and reports success as a pushed load.
            onImageSize(pageWidth, pageHeight, true);
        }

        // Reported for every page shown, whether its image was reloaded or reused.
        ReportSender.setCoursePage(page.getiCoursewareId(), page.getiPageId());

    }

    private void resetPage(Page page) {
        if (page == null) {
            return;
        }
        resetState();
        if (isBlank(page.getsUrl())) {
            return;
        }

        int imageWidth = page.getiWidth();
        int imageHeight = page.getiHeight();
        int pageWidth = page.getiTabulaWidth();
        int pageHeight = page.getiTabulaHeight();

        if (pageWidth == 0 || pageHeight == 0) {
            return;
        }

        float imageRatio = (float) imageHeight / imageWidth;
        float pageRatio = (float) pageHeight / pageWidth;

        // The scroll position applies only when the image is proportionally taller than the
        // tabula; otherwise the scroller is set to 50. Example: a 1000x3000 image (3.0) against a
        // 1000x750 tabula (0.75) scrolls.
        if (imageRatio > pageRatio) {
            // 滚动
            scroller.setCurrentValue(page.getiScrollPosition());
        } else {
            scroller.setCurrentValue(50);
        }
    }

    /**
     * Example: a scrollOffset of 1200 at 50 percent gives an offset of 600. The image is scaled by
     * layoutWidth/pageWidth and moved up 600, and the tabula scrolls 600.
     */
    final void scrollToPercent(int percent) {
        if (pageWidth == 0) {
            return;
        }

        int offset = (int) (scrollOffset * (percent / 100.0f));
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        matrix.reset();
        matrix.setScale((float) layoutWidth / pageWidth, (float) layoutWidth / pageWidth);
        matrix.postTranslate(0, -offset);
        imageView.setImageMatrix(matrix);

        tabulaView.setScrollY(offset);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int specMode = MeasureSpec.getMode(heightMeasureSpec);
        // With a wrap-style height, the height follows the width and the page ratio. Before any
        // page is shown, ratio is 0, so the default measuring is used instead.
        if (specMode == MeasureSpec.AT_MOST && ratio > 0) {
            measureChildren(widthMeasureSpec, heightMeasureSpec);
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = (int) (width / ratio);
            setMeasuredDimension(width, height);
            return;
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Only records the size. The re-layout is posted so that the layout parameters change after
     * the current layout pass, not during it.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;

        post(new Runnable() {
            @Override
            public void run() {
                relayout();
            }
        });
    }

    /**
     * In image-ratio mode there is no matrix scroll to redo, so only the layer sizes are
     * refreshed. isPush false keeps a resize from reporting load success again.
     */
    private void relayout() {
        layoutImage(ratio, pageWidthPx, useImageRatio);
        if (!useImageRatio) {
            onImageSize(pageWidth, pageHeight, false);
        }
    }

    private void drawTrace(Trace trace) {
        tabulaView.addTrace(trace);
    }

    private void eraseTrace(EraseTrace trace) {
        tabulaView.eraseTraces(trace);
    }

    /**
     * The type codes are the ones CoursewareMessageHandler assigns. A page always replaces the
     * current one, while traces, erases and scrolls are checked against it first.
     */
    @Override
    public final void onOperation(BaseOperation operation) {
        switch (operation.getOperationType()) {
            case 3:
                Page page = (Page) operation;
                showPage(page, true);
                break;
            case 1:
                Trace trace = (Trace) operation;
                drawTraceIfCurrent(trace);
                break;
            case 2:
                EraseTrace erase = (EraseTrace) operation;
                eraseTraceIfCurrent(erase);
                break;
            case 4:
                PageScrollNotify scrollNotify = (PageScrollNotify) operation;
                scrollToNotify(scrollNotify);
                break;
            default:
                break;
        }
    }

    private void drawTraceIfCurrent(Trace trace) {
        if (trace == null) {
            return;
        }
        if (isCurrentPage(trace.getiPageId(), trace.getiCoursewareId())) {
            tabulaView.addTrace(trace);
        }
    }

    private void eraseTraceIfCurrent(EraseTrace erase) {
        if (erase == null) {
            return;
        }
        if (isCurrentPage(erase.getiPageId(), erase.getiCoursewareId())) {
            tabulaView.eraseTraces(erase);
        }
    }

    private void reloadPage(Page page) {
        showPage(page, true);
    }

    private void scrollToNotify(PageScrollNotify scrollNotify) {
        if (scrollNotify == null) {
            return;
        }

        int coursewareId = scrollNotify.getiCoursewareId();
        if (isCurrentPage(scrollNotify.getiPageId(), coursewareId)) {
            scroller.enqueue(scrollNotify.getiScrollPosition());
        }
    }

    /**
     * Both ids must match. Before any page is shown, nothing matches, so early traces and scrolls
     * are discarded.
     */
    private boolean isCurrentPage(int pageId, int coursewareId) {
        return page != null
                && page.getiPageId() == pageId
                && page.getiCoursewareId() == coursewareId;
    }

    public final boolean isPlaceholder() {
        return imageView.isPlaceholder();
    }

    @Override
    public final void onImageSize(int realWidth, int realHeight, boolean isPush) {
        if (imageView.isPlaceholder()) {
            return;
        }
        if (isPush) {
            notifyLoadSuccess();
        }
        tabulaView.setVisibility(View.VISIBLE);

        pageWidth = realWidth;
        pageHeight = realHeight;
        // In image-ratio mode the bitmap is simply centred. The sizes are still stored so that a
        // later showPage can reuse them.
        if (useImageRatio) {
            if (imageView.getScaleType() != ImageView.ScaleType.FIT_CENTER) {
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }

            return;
        }

        if (realHeight == 0 || realWidth == 0) {
            return;
        }

        // Example: a 1000x3000 bitmap in a 500x375 layout scales to height 1500, giving a
        // scrollOffset of 1125.
        float scaledHeight = realHeight * ((float) layoutWidth / realWidth);
        scrollOffset = scaledHeight - layoutHeight;

        // The scroller's latest value is applied as the scroll percent now that the overflow is
        // known.
        int current = scroller.consumeLatest();
        scrollToPercent(current);

        // Example: pageHeight 3000 scaled by 500/1000 gives 1500, and 1500 / 10000 gives a Y ratio
        // of 0.15.
        tabulaView.setYRatio(pageHeight * ((float) layoutWidth / pageWidth) / 10000);
    }

    public final boolean isLoaded() {
        return loaded;
    }

    @Override
    public final void onLoadFinished() {
    }

    /**
     * loaded becomes true even when no listener is set or no page is held.
     */
    private void notifyLoadSuccess() {
        loaded = true;
        if (listener != null && page != null) {
            listener.onCoursewareLoadSuccess(page.getiCoursewareId(), page.getiPageId(), page.getiType());
        }
    }

    /**
     * Reports the page passed in by the loader, which may differ from the page currently held.
     */
    @Override
    public final void onLoadFailed(Page page) {
        loaded = false;

        if (listener != null && page != null) {
            listener.onCoursewareLoadFailed(page.getiCoursewareId(), page.getiPageId(), page.getiType());
        }
    }
}
