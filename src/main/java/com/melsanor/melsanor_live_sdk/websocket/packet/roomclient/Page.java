package com.melsanor.melsanor_live_sdk.websocket.packet.roomclient;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Models one whiteboard page: its ids, URL, type, colour and size, its traces keyed by id, its
 * tabula size and its scroll position. It adds sequence and operation type from BaseOperation. The
 * copy constructor gives each entry in the new trace map its own Trace object, and equals compares
 * page identity, look and traces.
 */
public class Page extends BaseOperation {

    long liveId;

    int iPageId;
    String sUrl;
    int iType;

    public boolean isOffline() {
        return isOffline;
    }

    public void setOffline(boolean offline) {
        isOffline = offline;
    }

    /**
     * Not copied by the copy constructor and not compared in equals.
     */
    boolean isOffline;
    long iColor;
    /**
     * Maps trace id to Trace. The getter returns the stored map itself, so changes through it
     * alter this page.
     */
    Map<Integer, Trace> traces;

    public long getLiveId() {
        return liveId;
    }

    public void setLiveId(long liveId) {
        this.liveId = liveId;
    }

    public int getiPageId() {
        return iPageId;
    }

    public void setiPageId(int iPageId) {
        this.iPageId = iPageId;
    }

    public String getsUrl() {
        return sUrl;
    }

    public void setsUrl(String sUrl) {
        this.sUrl = sUrl;
    }

    public int getiType() {
        return iType;
    }

    public void setiType(int iType) {
        this.iType = iType;
    }

    public long getiColor() {
        return iColor;
    }

    public void setiColor(long iColor) {
        this.iColor = iColor;
    }

    public Map<Integer, Trace> getTraces() {
        return traces;
    }

    public void setTraces(Map<Integer, Trace> traces) {
        this.traces = traces;
    }

    public int getiWidth() {
        return iWidth;
    }

    public void setiWidth(int iWidth) {
        this.iWidth = iWidth;
    }

    public int getiHeight() {
        return iHeight;
    }

    public void setiHeight(int iHeight) {
        this.iHeight = iHeight;
    }

    public int getiCoursewareId() {
        return iCoursewareId;
    }

    public void setiCoursewareId(int iCoursewareId) {
        this.iCoursewareId = iCoursewareId;
    }

    int iWidth;
    int iHeight;
    int iCoursewareId;
    /**
     * iOriginalPageId and sFollowUrl have getters only. Neither is copied by the copy constructor
     * or compared in equals.
     */
    int iOriginalPageId;
    String[] sFollowUrl;

    int iTabulaWidth;
    int iTabulaHeight;
    int iScrollPosition;

    public int getiTabulaWidth() {
        return iTabulaWidth;
    }

    public void setiTabulaWidth(int iTabulaWidth) {
        this.iTabulaWidth = iTabulaWidth;
    }

    public int getiTabulaHeight() {
        return iTabulaHeight;
    }

    public void setiTabulaHeight(int iTabulaHeight) {
        this.iTabulaHeight = iTabulaHeight;
    }

    public int getiScrollPosition() {
        return iScrollPosition;
    }

    public void setiScrollPosition(int iScrollPosition) {
        this.iScrollPosition = iScrollPosition;
    }

    public Page(){}

    /**
     * A null argument leaves every field at its default, including a null traces map. Sequence,
     * operation type, isOffline, iOriginalPageId and sFollowUrl are not copied.
     */
    public Page(Page page){
        if (page == null){
            return;
        }
        this.sUrl = page.sUrl;
        this.iPageId = page.iPageId;
        this.iType = page.iType;
        this.iColor = page.iColor;
        this.iWidth = page.iWidth;
        this.iHeight = page.iHeight;
        this.liveId = page.liveId;
        this.iCoursewareId = page.iCoursewareId;
        // A new LinkedHashMap is always created, so a copy of a page whose traces is null gets an
        // empty map, not null. It keeps the source's iteration order.
        this.traces = new LinkedHashMap<Integer,Trace>();
        if (page.traces != null){
            for (int id : page.traces.keySet()){
                // Each entry gets a new Trace built from the source's Trace. Putting entries in or
                // removing them from one page's map leaves the other page unchanged.
                this.traces.put(id,new Trace(page.traces.get(id)));
            }
        }
        this.iTabulaWidth = page.iTabulaWidth;
        this.iTabulaHeight = page.iTabulaHeight;
        this.iScrollPosition = page.iScrollPosition;
    }

    /**
     * Compares iPageId, iType, iColor, iWidth, sUrl, iHeight, iCoursewareId and traces, and
     * ignores liveId, scroll, tabula size, offline state and sequence. The URL is compared only
     * when this.sUrl is non-null. Traces are checked only for this page's keys, so this {1:t}
     * against other {1:t, 2:u} returns true.
     */
    @Override
    public boolean equals(Object page) {
        if (! (page instanceof Page)){
            return false;
        }
        if (this.iPageId != ((Page)page).iPageId){
            return false;
        }
        if (this.iType != ((Page)page).iType){
            return false;
        }
        if (this.iColor != ((Page)page).iColor){
            return false;
        }
        if (this.iWidth != ((Page)page).iWidth){
            return false;
        }
        if (this.sUrl != null && ! this.sUrl.equals(((Page)page).getsUrl())){
            return false;
        }
        if (this.iHeight != ((Page)page).iHeight){
            return false;
        }
        if (this.iCoursewareId != ((Page)page).iCoursewareId){
            return false;
        }
        // Two null trace maps are equal. Only one null makes the pages unequal, but an empty map
        // still differs from null.
        if (this.traces == null && ((Page)page).traces == null){
            return true;
        }
        if (this.traces == null || ((Page)page).traces == null){
            return false;
        }
        for (int id : this.traces.keySet()){
            if (! this.traces.get(id).equals(((Page)page).traces.get(id))){
                return false;
            }
        }
        return true;
    }

    public int getiOriginalPageId() {
        return iOriginalPageId;
    }

    public String[] getsFollowUrl() {
        return sFollowUrl;
    }
}
