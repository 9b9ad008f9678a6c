// Stand-in for NewbieGuide (com.app.hubert.guide, not served by any registry here):
// one page of a guide: the layout shown over the activity.
package com.app.hubert.guide.model;

public class GuidePage {
    private int layoutRes;

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    public GuidePage setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
        return this;
    }

    public int getLayoutRes() {
        return layoutRes;
    }
}
