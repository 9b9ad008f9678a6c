// Stand-in for JiGuang's one-click login SDK (cn.jiguang.verifysdk, a sign-in service not served here):
// the auth page, built from the JVerifyUIConfig that the app set: its own views, the masked number,
// the login button and the privacy box at the given offsets, scrolling on a short screen; each privacy
// name opens its page in a web view. The button answers 6000 with a token, back answers 6002
// (JVerificationInterface.answer).
package cn.jiguang.verifysdk.api;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Builds the auth page in code from the settings map of JVerificationInterface.uiConfig, or from a
 * default config, reading each option through get with a fallback, and registers itself in
 * JVerificationInterface.page until it is destroyed. Custom views are moved into the page and may
 * run their callback or close it. The number is shown with digits four to seven masked, and the
 * login button reports success through JVerificationInterface.answer only while the privacy box is
 * checked; back reports failure. Each privacy name reopens this activity with a privacyUrl extra,
 * which then shows only a web view of that page.
 */
public class AuthPageActivity extends Activity {
    private JVerifyUIConfig config;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        String url = getIntent().getStringExtra("privacyUrl");
        if (url != null) { // a privacy link's page, shown in the SDK's own web view
            WebView web = new WebView(this);
            web.loadUrl(url);
            setContentView(web);
            return;
        }
        config = JVerificationInterface.uiConfig != null ? JVerificationInterface.uiConfig : new JVerifyUIConfig.Builder().build();
        JVerificationInterface.page = this;
        RelativeLayout root = new RelativeLayout(this);
        root.setBackgroundColor(Color.WHITE);
        for (JVerifyUIConfig.CustomView custom : config.customViews) {
            View v = custom.view;
            if (v.getParent() != null) ((ViewGroup) v.getParent()).removeView(v);
            if (custom.callback != null || custom.finishFlag) v.setOnClickListener(view -> {
                if (custom.callback != null) custom.callback.onClicked(this, view);
                if (custom.finishFlag) finish();
            });
            root.addView(v);
        }
        String n = JVerificationInterface.number;
        TextView number = text(n.substring(0, 3) + "****" + n.substring(7), "numberColor", Color.BLACK, "numberSize", 24);
        root.addView(number, below("numFieldOffsetY", 0, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        root.addView(text("本机号码认证", "sloganTextColor", Color.GRAY, "sloganTextSize", 12),
                below("sloganOffsetY", 40, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        TextView login = text((String) get("logBtnText", "一键登录"), "logBtnTextColor", Color.WHITE, "logBtnTextSize", 16);
        int id = getResources().getIdentifier((String) get("logBtnImgPath", ""), "drawable", getPackageName());
        if (id != 0) login.setBackgroundResource(id);
        login.setGravity(Gravity.CENTER);
        root.addView(login, below("logBtnOffsetY", 100, dp((int) get("logBtnWidth", 300)), dp((int) get("logBtnHeight", 45))));
        String[] one = (String[]) get("appPrivacyOne", new String[]{"隐私协议", ""}), two = (String[]) get("appPrivacyTwo", new String[]{"用户协议", ""});
        CheckBox privacy = new CheckBox(this);
        privacy.setText("同意");
        privacy.setTextSize((int) get("privacyTextSize", 12));
        privacy.setChecked((boolean) get("privacyState", false));
        privacy.setVisibility((boolean) get("privacyCheckboxHidden", false) ? View.GONE : View.VISIBLE);
        SpannableString names = new SpannableString("《" + one[0] + "》和《" + two[0] + "》");
        for (String[] link : new String[][]{one, two}) { // each name opens its page
            int at = names.toString().indexOf("《" + link[0] + "》");
            names.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    startActivity(new Intent(AuthPageActivity.this, AuthPageActivity.class).putExtra("privacyUrl", link[1]));
                }
            }, at, at + link[0].length() + 2, 0);
        }
        TextView links = new TextView(this);
        links.setText(names);
        links.setTextSize((int) get("privacyTextSize", 12));
        links.setMovementMethod(LinkMovementMethod.getInstance());
        LinearLayout line = new LinearLayout(this);
        line.setGravity(Gravity.CENTER_VERTICAL);
        line.addView(privacy);
        line.addView(links);
        RelativeLayout.LayoutParams under = below("logBtnOffsetY", 100, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        under.topMargin += dp((int) get("logBtnHeight", 45) + 72);
        root.addView(line, under);
        login.setOnClickListener(v -> {
            if (!privacy.isChecked()) {
                Toast.makeText(this, "请先同意" + one[0] + "和" + two[0], Toast.LENGTH_SHORT).show();
                return;
            }
            JVerificationInterface.answer(true);
            if (getIntent().getBooleanExtra("autoFinish", true)) finish();
        });
        ScrollView page = new ScrollView(this);
        page.addView(root);
        setContentView(page);
        if (JVerificationInterface.eventListener != null)
            JVerificationInterface.eventListener.onEvent(JVerificationInterface.EVENT_PAGE_SHOWN, "授权页已显示");
    }

    @Override
    public void onBackPressed() {
        if (getIntent().getStringExtra("privacyUrl") == null) JVerificationInterface.answer(false);
        finish();
    }

    @Override
    protected void onDestroy() {
        if (JVerificationInterface.page == this) JVerificationInterface.page = null;
        super.onDestroy();
    }

    private Object get(String name, Object fallback) {
        Object v = config.settings.get(name);
        return v == null ? fallback : v;
    }

    private TextView text(String text, String color, int defaultColor, String size, int defaultSize) {
        TextView v = new TextView(this);
        v.setText(text);
        v.setTextColor((int) get(color, defaultColor));
        v.setTextSize(((Number) get(size, defaultSize)).floatValue());
        return v;
    }

    private RelativeLayout.LayoutParams below(String offset, int defaultOffset, int width, int height) {
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(width, height);
        p.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        p.addRule(RelativeLayout.CENTER_HORIZONTAL);
        p.topMargin = dp((int) get(offset, defaultOffset));
        return p;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
