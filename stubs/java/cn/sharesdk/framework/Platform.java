/*
 * Stand-in for a ShareSDK platform (see README): it authorizes only the account that was put into
 * its PlatformDb (importData stands in for the phone's app of that platform), and share() keeps
 * the last params instead of sending them anywhere.
 */
package cn.sharesdk.framework;

import com.google.gson.Gson;

import java.util.HashMap;

public class Platform {
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;
    public static final int SHARE_WEBPAGE = 4;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;
    private ShareParams lastShare;

    protected Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void SSOSetting(boolean disable) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public boolean isAuthValid() {
        return db.exportData() != null;
    }

    public void removeAccount(boolean removeCookie) {
        db.importData(null);
    }

    /** Answers the account in the PlatformDb, or an error when there is none. */
    @SuppressWarnings("unchecked")
    public void showUser(String account) {
        if (!isAuthValid()) {
            listener.onError(this, ACTION_USER_INFOR, new Throwable("no authorized account"));
            return;
        }
        listener.onComplete(this, ACTION_USER_INFOR, new Gson().fromJson(db.exportData(), HashMap.class));
    }

    public void share(ShareParams params) {
        lastShare = params;
        listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
    }

    public ShareParams getLastShare() {
        return lastShare;
    }

    /** What is shared, kept by key: title, text, url, imageUrl, shareType, titleUrl, siteUrl. */
    public static class ShareParams extends HashMap<String, Object> {
        public void setTitle(String title) {
            put("title", title);
        }

        public void setText(String text) {
            put("text", text);
        }

        public void setUrl(String url) {
            put("url", url);
        }

        public void setImageUrl(String imageUrl) {
            put("imageUrl", imageUrl);
        }

        public void setShareType(int shareType) {
            put("shareType", shareType);
        }

        public void setTitleUrl(String titleUrl) {
            put("titleUrl", titleUrl);
        }

        public void setSiteUrl(String siteUrl) {
            put("siteUrl", siteUrl);
        }
    }
}
