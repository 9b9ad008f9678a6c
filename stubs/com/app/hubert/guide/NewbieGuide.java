// Stand-in for NewbieGuide (com.app.hubert.guide, not served by any registry here):
// shows a guide's pages one after another over the activity, each until it is tapped, and only as
// many times per label as set (counted in shared preferences).
package com.app.hubert.guide;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.hubert.guide.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a guide only while the count stored under its label in the NewbieGuide preferences is
 * below showCounts, raising it before the first page appears; each page is a full-screen layout
 * that a tap removes before adding the next.
 */
public class NewbieGuide {
    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public static class Builder {
        private final Activity activity;
        private final List<GuidePage> pages = new ArrayList<>();
        private String label;
        private int showCounts = 1;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setLabel(String label) {
            this.label = label;
            return this;
        }

        public Builder setShowCounts(int showCounts) {
            this.showCounts = showCounts;
            return this;
        }

        public Builder addGuidePage(GuidePage page) {
            pages.add(page);
            return this;
        }

        public void show() {
            if (label == null) throw new IllegalArgumentException("the guide needs a label");
            SharedPreferences prefs = activity.getSharedPreferences("NewbieGuide", Activity.MODE_PRIVATE);
            int shown = prefs.getInt(label, 0);
            if (shown >= showCounts || pages.isEmpty()) return;
            prefs.edit().putInt(label, shown + 1).apply();
            showPage((ViewGroup) activity.getWindow().getDecorView(), 0);
        }

        private void showPage(final ViewGroup decor, final int index) {
            final View page = LayoutInflater.from(activity).inflate(pages.get(index).getLayoutRes(), decor, false);
            page.setClickable(true);
            page.setOnClickListener(v -> {
                decor.removeView(page);
                if (index + 1 < pages.size()) showPage(decor, index + 1);
            });
            decor.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }
}
