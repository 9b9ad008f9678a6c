/*
 * A SurfaceView that draws one line of text sliding sideways, rendered by its own background
 * thread instead of onDraw. setText measures the text and picks the start x; startScroll then
 * starts a MarqueeViewThread that loops, each pass clearing the transparent surface, drawing the
 * text at currentX, moving it by mSpeed and sleeping briefly. When the text passes one edge it
 * jumps to the other; if repeating is off, the thread also sends ROLL_OVER to mHandler, which
 * stops the thread and calls the listener. currentX, marqueeString and the measured sizes are
 * written by setters and read by the drawing thread.
 */
package com.melsanor.melsanor_live_sdk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.melsanor.melsanor_live_sdk.R;
import com.blankj.utilcode.util.SizeUtils;

public class MarqueeView extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Passed straight to drawText as the x of the text's left edge.
     */
    private int currentX = 0;//当前X轴左边

    private SurfaceHolder holder;

    private MarqueeViewThread mThread;

    /**
     * Not a frame rate: it is the base sleep in milliseconds that onDraw divides by spac.
     */
    private int mFps = 20;//默认FPS 20 该值影响动画的播放时间
    private int mSpeed = 5;//播放速度  该值影响动画播放时间
    private float mTextSize = 100.0f;//字体大小
    private int mTextColor = Color.RED;//字体颜色

    private int textWidth = 0;//文字宽度
    private int textHeight = 0;//文字高度

    private boolean mIsRepeat = false;//是否重复显示动画
    private int mStartPoint = 0;//动画开始的位置 0为左边开始  1为右边开始
    /**
     * 得到文字信息
     */
    private String marqueeString;

    /**
     * 上下文
     */
    public Context mContext;

    private TextPaint mTextPaint;
    private int ShadowColor = Color.BLACK;

    /**
     * 0 moves the text leftwards; any other value moves it rightwards.
     */
    private int mDirection;

    public static final int ROLL_OVER = 100;


    /**
     * 跑滚消息
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == ROLL_OVER) {
                stopScroll();
                if (null != mOnMarqueeListener) {
                    mOnMarqueeListener.onRollOver();
                }
            }
        }
    };

    OnMarqueeListener mOnMarqueeListener;


    public interface OnMarqueeListener {
        void onRollOver();
    }

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarqueeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;

        init(attrs, defStyleAttr);
    }

    private void init(AttributeSet attrs, int defStyleAttr) {

        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.MarqueeView, defStyleAttr, 0);


        mTextColor = a.getColor(R.styleable.MarqueeView_textcolor, Color.RED);
        // Falls back to 48 px when the attribute is absent.
        mTextSize = a.getDimension(R.styleable.MarqueeView_textSize, 48);
        //是否重复显示动画
        mIsRepeat = a.getBoolean(R.styleable.MarqueeView_isRepeat, false);
        //动画开始的位置 0为左边开始  1为右边开始
        mStartPoint = a.getInt(R.styleable.MarqueeView_startPoint, 0);
        mDirection = a.getInt(R.styleable.MarqueeView_direction, 0);
        //播放速度
        mSpeed = a.getInt(R.styleable.MarqueeView_speed, 5);

        //释放
        a.recycle();

        holder = this.getHolder();
        holder.addCallback(this);

        mTextPaint = new TextPaint();
        mTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextAlign(Paint.Align.LEFT);

        // The surface is drawn above the window, and the translucent format plus the per-frame
        // CLEAR lets what is behind it show through.
        this.setZOrderOnTop(true);
        holder.setFormat(PixelFormat.TRANSLUCENT);  //背景设置透明
    }

    /**
     * 内部线程，利用线程渲染图片
     */
    class MarqueeViewThread extends Thread {

        private SurfaceHolder holder;
        public boolean isRun;


        public MarqueeViewThread(SurfaceHolder surfaceHolder) {
            holder = surfaceHolder;
            isRun = true;
        }

        public void onDraw() {
            try {
                // The sleep at the end of the pass also happens inside this block.
                synchronized (holder) {

                    // Until text is set, the thread just wakes once per second.
                    if (TextUtils.isEmpty(marqueeString)) {
                        Thread.sleep(1000);
                        return;
                    }
                    Canvas canvas = holder.lockCanvas();

                    final int left = getPaddingLeft();
                    final int top = getPaddingTop();
                    final int right = getPaddingRight();
                    final int bottom = getPaddingBottom();

                    final int contentWidth = getWidth() - left - right;
                    final int contentHeight = getHeight() - top - bottom;

                    int vPos = top + contentHeight / 2;

                    // 从右往左
                    //如果到达左边一定的距离  就重置位置到右边
                    if (mDirection == 0) {
                        // Example with textWidth 300 and speed 5: currentX falls by 5 each frame
                        // until it reaches -300, with the text fully past the left edge, then
                        // jumps to contentWidth.
                        if (currentX <= -textWidth) {
                            if (!mIsRepeat) {
                                // The jump still happens here; the thread is stopped later when
                                // the handler processes the message.
                                mHandler.sendEmptyMessage(ROLL_OVER);
                            }
                            currentX = contentWidth;
                        } else {
                            currentX = currentX - mSpeed;
                        }
                    } else {
                        if (currentX >= contentWidth) {
                            if (!mIsRepeat) {
                                mHandler.sendEmptyMessage(ROLL_OVER);
                            }
                            currentX = -textWidth;
                        } else {
                            currentX = currentX + mSpeed;
                        }
                    }

                    // lockCanvas returns null when no surface is available; the frame is then
                    // skipped, although currentX has already moved.
                    if (null != canvas) {
                        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR); //进行透明操作
                        // The baseline is the vertical centre of the content plus half of
                        // dp2px(textHeight).
                        canvas.drawText(marqueeString, currentX, vPos + SizeUtils.dp2px(textHeight) / 2f, mTextPaint);
                        holder.unlockCanvasAndPost(canvas);
                    }


                    // Example: textWidth 300 over 10 characters at speed 5 gives 300 / 10 / 5 = 6,
                    // so the sleep is 20 / 6 = 3 ms; when spac exceeds 20 the quotient is 0 and 1
                    // ms is used. The inner Math.max avoids dividing by zero for blank text.
                    int spac = Math.max(1, textWidth / Math.max(1, marqueeString.trim().length()) / mSpeed);
                    Thread.sleep(mFps / spac == 0 ? 1 : mFps / spac);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void run() {
            // interrupt from stopScroll breaks the sleep, the exception is caught in onDraw, and
            // the loop then sees isRun false.
            while (isRun) {
                onDraw();

            }
        }
    }

    /**
     * 用于设置现实的文字
     */
    public void setText(String text) {
        // Null or empty text is ignored and the previous text stays.
        if (!TextUtils.isEmpty(text)) {
            measurementsText(text);
        }

    }

    /**
     * 用于第一次开始完全显示之后，重新开始显示用，不用重新获取宽度和高度
     */
    public void startScroll() {
        // A second thread is started only when none is flagged as running; stopScroll clears
        // mThread so a later call starts a fresh one.
        if (mThread != null && mThread.isRun) {
            return;
        }
        mThread = new MarqueeViewThread(holder);
        mThread.start();
    }

    /**
     * 用于停止动画
     */
    public void stopScroll() {
        if (mThread != null) {
            mThread.isRun = false;
            // Interrupting wakes the thread from its sleep so it exits promptly.
            mThread.interrupt();
        }
        mThread = null;
    }

    /**
     * 用于是否正在播放动画
     *
     * @return true 播放  false 停止
     */
    public boolean isScrolling() {
        if (mThread == null) {
            return false;
        } else {
            return mThread.isRun;
        }
    }

    /**
     * 用于设置字体颜色
     */
    public void setTextColor(int color) {
        mTextColor = color;
        if (mTextPaint != null) {
            mTextPaint.setColor(color);
        }

    }

    /**
     * Uses the view's own width, whereas measurementsText uses the display width.
     */
    public void reset() {
        int width = getWidth();
        final int left = getPaddingLeft();
        final int right = getPaddingRight();
        final int contentWidth = width - left - right;
        if (mStartPoint == 0) {
            currentX = 0;
        } else {
            currentX = contentWidth;
        }
    }

    public void setOnMarqueeListener(OnMarqueeListener onMarqueeListener) {
        this.mOnMarqueeListener = onMarqueeListener;
    }


    protected void measurementsText(String text) {
        marqueeString = text;

        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setColor(mTextColor);
        mTextPaint.setStrokeWidth(0.5f);
        mTextPaint.setFakeBoldText(true);
        // Width in pixels with the size and fake bold set above; it drives the edge checks and the
        // sleep calculation.
        textWidth = (int) mTextPaint.measureText(marqueeString);
        // The font's bottom metric, measured down from the baseline.
        textHeight = (int) (mTextPaint.getFontMetrics().bottom);


        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        int width = windowManager.getDefaultDisplay().getWidth();

        if (mStartPoint == 0) {
            currentX = 0;
        } else {
            // Starting from the right uses the display width minus this view's horizontal padding.
            currentX = width - getPaddingLeft() - getPaddingRight();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        holder = surfaceHolder;

    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
        // Only re-flags an existing thread object; it does not start one.
        if (mThread != null) {
            mThread.isRun = true;
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
    }


}
