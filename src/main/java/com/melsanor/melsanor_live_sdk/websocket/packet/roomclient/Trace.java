/*
 * Holds one trace on a courseware page: pen type, width, font size, color, text, duration and a
 * point array, on top of the inherited sequence. A copy constructor duplicates a trace, and equals
 * compares the own fields plus the points element by element. getPoints and setPoints share the
 * array by reference, while the copy constructor gives the copy its own array.
 */
package com.melsanor.melsanor_live_sdk.websocket.packet.roomclient;

public class Trace extends BaseOperation {
    //版本
    short version;
    //课件id
    int iCoursewareId;
    //PenType
    int iType;
    //页码id
    int iPageId;
    //序列
    int iId;
    //trace点
    Point[] points;
    //PenWidth
    short penWidth;
    //字体需要
    short fontSize;
    //iColor
    long iColor;
    //文本内容
    String sText;
    //用时
    int iDuration;

    public Trace() {
    }

    public Trace(Trace trace) {
        // A null source yields a trace with all defaults instead of throwing.
        if (trace == null){
            return;
        }
        this.version = trace.version;
        this.iCoursewareId = trace.iCoursewareId;
        // Copies the inherited sequence too, so a copy matches its source even in the field equals
        // skips.
        this.lSequence = trace.lSequence;
        this.iType = trace.iType;
        this.iPageId = trace.iPageId;
        this.iId = trace.iId;
        this.penWidth = trace.penWidth;
        this.fontSize = trace.fontSize;
        this.iColor = trace.iColor;
        this.sText = trace.sText;
        this.iDuration = trace.iDuration;
        // A null point array stays null in the copy; otherwise the copy gets a new array of the
        // same length.
        if (trace.getPoints() != null) {
            this.points = new Point[trace.getPoints().length];
            // arraycopy copies references, so both traces share the same Point objects; only the
            // array is new.
            System.arraycopy(trace.getPoints(), 0, this.points, 0, trace.getPoints().length);
        }
    }

    /**
     * Checks the scalar fields first and returns false at the first mismatch. Text counts as equal
     * only when both are null or the strings are equal; points are compared last. A non-Trace
     * argument, null included, gives false.
     */
    @Override
    public boolean equals(Object o) {
        // lSequence is deliberately not compared
        if (o instanceof Trace) {
            if (this.version != ((Trace) o).version) {
                return false;
            }
            if (this.iType != ((Trace) o).iType) {
                return false;
            }
            if (this.iCoursewareId != ((Trace) o).iCoursewareId) {
                return false;
            }
            if (this.iPageId != ((Trace) o).iPageId) {
                return false;
            }
            if (this.iId != ((Trace) o).iId) {
                return false;
            }
            if (this.penWidth != ((Trace) o).penWidth) {
                return false;
            }
            if (this.fontSize != ((Trace) o).fontSize) {
                return false;
            }
            if (this.iColor != ((Trace) o).iColor) {
                return false;
            }
            if (this.sText == null ? ((Trace) o).sText != null : !this.sText.equals(((Trace) o).sText)) {
                return false;
            }
            if (this.iDuration != ((Trace) o).iDuration) {
                return false;
            }
            // Two null arrays count as equal; one null and one not falls through to the final
            // false.
            if (this.points == null && ((Trace) o).points == null) {
                return true;
            }
            if (this.points != null && ((Trace) o).points != null) {
                if (this.points.length != ((Trace) o).points.length) {
                    return false;
                }
                // Lengths must match, then each pair by Point.equals in order, so [p1, p2] versus
                // [p2, p1] is unequal unless p1 equals p2.
                for (int i = 0, temp = this.points.length; i < temp; ++i) {
                    if (!this.points[i].equals(((Trace) o).points[i])) {
                        return false;
                    }
                }
                return true;
            }
            return false;
        }
        return false;
    }

    public short getVersion() {
        return version;
    }

    public void setVersion(short version) {
        this.version = version;
    }

    public int getiType() {
        return iType;
    }

    public void setiType(int iType) {
        this.iType = iType;
    }

    public int getiCoursewareId() {
        return iCoursewareId;
    }

    public void setiCoursewareId(int iCoursewareId) {
        this.iCoursewareId = iCoursewareId;
    }

    public int getiPageId() {
        return iPageId;
    }

    public void setiPageId(int iPageId) {
        this.iPageId = iPageId;
    }

    public int getiId() {
        return iId;
    }

    public void setiId(int iId) {
        this.iId = iId;
    }

    public Point[] getPoints() {
        return points;
    }

    public void setPoints(Point[] points) {
        this.points = points;
    }

    public short getPenWidth() {
        return penWidth;
    }

    public void setPenWidth(short penWidth) {
        this.penWidth = penWidth;
    }

    public short getFontSize() {
        return fontSize;
    }

    public void setFontSize(short fontSize) {
        this.fontSize = fontSize;
    }

    public long getiColor() {
        return iColor;
    }

    /**
     * Takes an int while the field is a long, so the value is sign-extended: -1 is stored and read
     * back as -1.
     */
    public void setiColor(int iColor) {
        this.iColor = iColor;
    }

    public String getsText() {
        return sText;
    }

    public void setsText(String sText) {
        this.sText = sText;
    }

    public int getiDuration() {
        return iDuration;
    }

    public void setiDuration(int iDuration) {
        this.iDuration = iDuration;
    }
}
