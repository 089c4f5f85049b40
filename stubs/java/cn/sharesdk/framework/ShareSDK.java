/*
 * Stand-in for the ShareSDK sign-in and share service, which can't be had here (see README):
 * only the members the app calls. It holds one Platform per name and signs no one in by itself.
 */
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {
    private static final HashMap<String, Platform> platforms = new HashMap<String, Platform>();

    static {
        for (Platform platform : new Platform[]{new Wechat(), new WechatMoments(), new WechatFavorite(),
                new SinaWeibo(), new QQ(), new QZone()}) {
            platforms.put(platform.getName(), platform);
        }
    }

    public static void initSDK(Context context) {
    }

    public static Platform getPlatform(String name) {
        return platforms.get(name);
    }

    public static void removeCookieOnAuthorize(boolean remove) {
    }
}
