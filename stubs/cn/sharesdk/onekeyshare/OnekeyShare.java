// Stand-in for ShareSDK's OnekeyShare: hands title, text and url to Android's share chooser.
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class OnekeyShare {
    private String title;
    private String text;
    private String url;

    /** No SSO in the stand-in. */
    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    // Title url, comment, site and site url are for ShareSDK's own platforms; the share chooser has no use for them.
    public void setTitleUrl(String titleUrl) {
    }

    public void setComment(String comment) {
    }

    public void setSite(String site) {
    }

    public void setSiteUrl(String siteUrl) {
    }

    /** Opens the chooser with ACTION_SEND text/plain: subject = title, text = text plus url when not in it. */
    public void show(Context context) {
        String body = text == null ? "" : text;
        if (url != null && !body.contains(url)) body = body.isEmpty() ? url : body + " " + url;
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TEXT, body);
        Intent chooser = Intent.createChooser(send, "分享到");
        if (!(context instanceof Activity)) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
