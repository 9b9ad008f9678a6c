/*
 * Renders a page's whiteboard traces, each a typed list of points in a fixed 10000-unit coordinate
 * space, scaled to pixels by xRatio and yRatio. loadPage replaces the trace list, addTrace appends
 * to it and eraseTraces removes traces by id; each change invalidates the view so onDraw repaints
 * every trace in list order, later ones on top. onMeasure derives xRatio from the measured width,
 * while yRatio comes either from the measured height, after enableMeasuredHeight, or from
 * setYRatio. For each trace the shared stroke paint is reset and restyled, then drawTrace picks a
 * shape routine by the trace's type.
 */
package com.melsanor.melsanor_live_sdk.courseware.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.EraseTrace;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.Page;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.Point;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.Trace;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TabulaView extends View {

    /**
     * 坐标系不变化
     */
    private static final float COORD_SCALE = 10000.0F;

    /**
     * Pixels per coordinate unit vertically; it stays 0 until setYRatio is called or measured
     * height is enabled and a measure pass runs, so until then every point is drawn at y = 0.
     */
    private float yRatio;
    private boolean useMeasuredHeight;
    private float xRatio;
    private Paint strokePaint;
    private TextPaint textPaint;
    private List<Trace> traces;
    private Path path;

    /**
     * Scale applied to each trace's font size; 0 or less means the default factor 0.8.
     */
    private float textRatio = 0F;

    public TabulaView(Context context) {
        super(context);
        initPaints();
    }

    public TabulaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    private void initPaints() {
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new TextPaint();
        path = new Path();
    }

    public final void loadPage(Page page) {
        setBackgroundColor((int) page.getiColor());
        Map<?, Trace> pageTraces = page.getTraces();
        if (pageTraces != null && pageTraces.size() != 0) {
            // A new list holds the map's values in its iteration order, which becomes drawing
            // order; later add and erase calls change only this list, not the page's map.
            traces = new ArrayList<Trace>(pageTraces.values());
        } else {
            traces = new ArrayList<>();
        }
        // Asks for a new measure pass so the ratios are recomputed for the page, then a redraw.
        requestLayout();
        invalidate();
    }

    public final void addTrace(Trace trace) {
        if (traces == null) {
            traces = new ArrayList<>();
        }
        traces.add(trace);
        invalidate();
    }

    public final void eraseTraces(EraseTrace eraseTrace) {
        if (traces != null && traces.size() != 0) {
            Iterator<Trace> iterator = traces.iterator();
            while (iterator.hasNext()) {
                Trace trace = iterator.next();
                // Every id in the erase packet is checked against each trace, so erasing costs
                // up to traces times ids comparisons.
                for (int traceId : eraseTrace.getTraceIds()) {
                    if (trace.getiId() == traceId) {
                        // Removing through the iterator keeps the loop valid, and break stops
                        // scanning ids once this trace has matched.
                        iterator.remove();
                        break;
                    }
                }
            }
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // Example: a width of 1080 gives xRatio 0.108, so x = 5000 maps to 540 px.
        xRatio = width / COORD_SCALE;

        if (useMeasuredHeight) {
            yRatio = height / COORD_SCALE;
        }
    }

    /**
     * 自己设置比例, 取消使用measure得到的高度
     */
    public void setYRatio(float yRatio) {
        this.useMeasuredHeight = false;
        this.yRatio = yRatio;
        invalidate();
    }

    /**
     * 用measure得到的高度作为比例的分子
     */
    public final void enableMeasuredHeight() {
        // Takes effect at the next onMeasure; no layout or redraw is requested here.
        this.useMeasuredHeight = true;
    }

    public void setTextRatio(float textRatio) {
        this.textRatio = textRatio;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (traces == null || traces.size() == 0) return;

        for (Trace trace : traces) {
            applyPaintStyle(trace);
            drawTrace(canvas, trace);
        }
    }

    private void applyPaintStyle(Trace trace) {
        // The reset is needed because the dashed-segment and rectangle routines leave a path
        // effect or join on the shared paint that must not reach the next trace.
        strokePaint.reset();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor((int) trace.getiColor());
        strokePaint.setStrokeWidth(trace.getPenWidth());
    }

    private void drawTrace(Canvas canvas, Trace trace) {
        Point[] points = trace.getPoints();
        int type = trace.getiType();
        // Types 1 to 7 pick polyline, segment, dashed segment, arrow, rectangle, ellipse or text;
        // any other type draws nothing. Every shape but the polyline needs exactly two points and
        // skips the trace otherwise.
        switch (type) {
            case 1:
                drawPolyline(canvas, points);
                break;
            case 2:
                drawSegment(canvas, points);
                break;
            case 3:
                drawDashedSegment(canvas, points, trace.getPenWidth());
                break;
            case 4:
                drawArrow(canvas, points);
                break;
            case 5:
                drawRectangle(canvas, points);
                break;
            case 6:
                drawEllipse(canvas, points);
                break;
            case 7:
                drawText(canvas, points, trace.getsText(), (int) trace.getiColor(), trace.getFontSize());
                break;
        }
    }

    private void drawPolyline(Canvas canvas, Point[] points) {
        if (points.length == 0) return;
        path.reset();
        // A single point yields a path with no segments.
        path.moveTo(points[0].getX() * xRatio, points[0].getY() * yRatio);
        for (int i = 1; i < points.length; i++) {
            path.lineTo(points[i].getX() * xRatio, points[i].getY() * yRatio);
        }
        canvas.drawPath(path, strokePaint);
    }

    private void drawSegment(Canvas canvas, Point[] points) {
        if (points.length != 2) return;
        canvas.drawLine(points[0].getX() * xRatio, points[0].getY() * yRatio, points[1].getX() * xRatio, points[1].getY() * yRatio, strokePaint);
    }

    private void drawDashedSegment(Canvas canvas, Point[] points, int penWidth) {
        if (points.length != 2) return;
        // Dash on for five pen widths and off for one, in unscaled pixels: pen width 2 gives 10 px
        // dashes with 2 px gaps.
        float[] randomIntervals = new float[]{5 * penWidth, penWidth};
        DashPathEffect dashPathEffect = new DashPathEffect(randomIntervals, 0);
        strokePaint.setPathEffect(dashPathEffect);
        path.reset();
        path.moveTo(points[0].getX() * xRatio, points[0].getY() * yRatio);
        path.lineTo(points[1].getX() * xRatio, points[1].getY() * yRatio);
        canvas.drawPath(path, strokePaint);
    }

    private void drawRectangle(Canvas canvas, Point[] points) {
        if (points.length != 2) return;
        strokePaint.setStrokeJoin(Paint.Join.BEVEL);
        canvas.drawRect(points[0].getX() * xRatio, points[0].getY() * yRatio, points[1].getX() * xRatio, points[1].getY() * yRatio, strokePaint);
    }

    private void drawEllipse(Canvas canvas, Point[] points) {
        if (points.length != 2) return;
        // The two points are opposite corners of the box the oval fills.
        canvas.drawOval(new RectF(points[0].getX() * xRatio, points[0].getY() * yRatio, points[1].getX() * xRatio, points[1].getY() * yRatio), strokePaint);
    }

    private void drawArrow(Canvas canvas, Point[] points) {
        if (points.length != 2) return;
        int px1 = (int) (points[0].getX() * xRatio);
        int py1 = (int) (points[0].getY() * yRatio);
        int px2 = (int) (points[1].getX() * xRatio);
        int py2 = (int) (points[1].getY() * yRatio);

        // Each barb is the tip-to-start vector rotated by +theta or -theta and rescaled to a fixed
        // length len of about 8.7 px, so the head size does not depend on the arrow's length.
        double theta = Math.atan(0.4375);
        double len = Math.sqrt(76.25);
        // x and y point from the end point, which is the tip, back toward the start point.
        int x = px1 - px2;
        int y = py1 - py2;

        double rightVectorX = x * Math.cos(theta) - y * Math.sin(theta);
        double rightVectorY = x * Math.sin(theta) + y * Math.cos(theta);
        double rightLen = Math.sqrt(rightVectorX * rightVectorX + rightVectorY * rightVectorY);
        double rightUnitX = rightVectorX / rightLen * len;
        double rightUnitY = rightVectorY / rightLen * len;
        double xb1 = (double) px2 + rightUnitX;
        double yb1 = (double) py2 + rightUnitY;

        double leftVectorX = x * Math.cos(-theta) - y * Math.sin(-theta);
        double leftVectorY = x * Math.sin(-theta) + y * Math.cos(-theta);
        double leftLen = Math.sqrt(leftVectorX * leftVectorX + leftVectorY * leftVectorY);
        double leftUnitX = leftVectorX / leftLen * len;
        double leftUnitY = leftVectorY / leftLen * len;
        double xb2 = (double) px2 + leftUnitX;
        double yb2 = (double) py2 + leftUnitY;

        canvas.drawLine(px1, py1, px2, py2, strokePaint);

        Path pathArrow = new Path();
        pathArrow.moveTo(px2, py2);
        pathArrow.lineTo((int) xb1, (int) yb1);
        pathArrow.lineTo((int) xb2, (int) yb2);
        // The triangle is closed and, as the paint is in stroke mode, drawn as an outline.
        pathArrow.close();
        canvas.drawPath(pathArrow, strokePaint);
    }

    private void drawText(Canvas canvas, Point[] points, String text, int color, short textSize) {
        if (points.length != 2) return;
        applyTextPaint(color, textSize);
        // Lines wrap at the full view width, whatever the start x, and the layout's top-left is
        // moved to the first point; the second point only has to exist.
        StaticLayout staticLayout = new StaticLayout(text, textPaint, getWidth(), Layout.Alignment.ALIGN_NORMAL, 1f, 0, true);
        canvas.save();
        canvas.translate(points[0].getX() * xRatio, points[0].getY() * yRatio);
        staticLayout.draw(canvas);
        canvas.restore();
    }

    private void applyTextPaint(int color, short textSize) {
        textPaint.setAntiAlias(true);
        textPaint.setColor(color);
        // Example: font size 20 with the default factor gives 16 px text; with textRatio 1.5 it
        // gives 30 px.
        textPaint.setTextSize(textSize * (textRatio <= 0.0F ? 0.8F : textRatio));
        textPaint.setStrokeWidth(1);
    }

}
