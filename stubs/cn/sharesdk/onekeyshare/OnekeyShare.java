// Stand-in for ShareSDK's OnekeyShare (cn.sharesdk.onekeyshare, served only by its maker's own
// repository), a share service: a plain stand-in that hands the share to Android's ACTION_SEND
// chooser, titled with the chosen platform. The text carries the title, the text, the link (or the
// file's path) and the image's link; a bitmap can't be passed on without a content provider.
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

public class OnekeyShare {
    private String title;
    private String titleUrl;
    private String text;
    private Bitmap imageData;
    private String imageUrl;
    private String filePath;
    private String url;
    private String platform;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageData(Bitmap imageData) {
        this.imageData = imageData;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void show(Context context) {
        StringBuilder body = new StringBuilder();
        for (String part : new String[]{title, text, url != null ? url : titleUrl != null ? titleUrl : filePath, imageUrl}) {
            if (part != null && !part.isEmpty()) body.append(body.length() > 0 ? "\n" : "").append(part);
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        if (title != null) send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, body.toString());
        // The platform only titles the chooser and the user still picks the app; in ShareSDK's
        // OnekeyShare, setPlatform shares straight to that platform without showing the share
        // panel.
        Intent chooser = Intent.createChooser(send, platform);
        if (!(context instanceof Activity)) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
