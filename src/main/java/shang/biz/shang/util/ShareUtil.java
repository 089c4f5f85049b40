/*
 * Shares a ShareInfo item through ShareSDK and reports the outcome with toasts. onItemClick fills
 * the title, link and image from ShareInfo, picks the platform from the menu item's "ItemText"
 * label, attaches mPAction and calls share. The SDK callbacks in mPAction wrap the action code and
 * a payload into a message for a main-looper handler. handleMessage then turns each outcome into a
 * toast. The singleton keeps the context from its first getInstance call.
 */
package shang.biz.shang.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;

import shang.biz.shang.model.ShareInfo;

/**
 * 分享工具类
 */

public class ShareUtil implements Handler.Callback {

    private Context mContext;

    private static ShareUtil mShareUtil;

    private static final int MSG_AUTH_CANCEL = 1;
    private static final int MSG_AUTH_ERROR = 2;
    private static final int MSG_AUTH_COMPLETE = 3;

    public static ShareUtil getInstance(Context mContext){
        if(mShareUtil==null ){
            mShareUtil = new ShareUtil(mContext);
            return  mShareUtil;
        }
        return  mShareUtil;
    }

    private ShareUtil(Context mContext) {
        this.mContext = mContext;
        // Bound to the main looper so toasts can be shown even when ShareSDK reports on another
        // thread.
        handler = new Handler(Looper.getMainLooper(),this);
    }

    // 具体实现ShareSDK的分享接口
    public void onItemClick(HashMap<String, Object> item, ShareInfo shareInfo) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(shareInfo.getContent_summary());
        sp.setText("");
        sp.setUrl(shareInfo.getContent_outerlink());
        sp.setImageUrl(shareInfo.getContent_imageurl());
        // Default platform: a label that matches no branch shares to Wechat with no share type
        // set.
        Platform platform = ShareSDK.getPlatform(Wechat.NAME);

        // The label is compared by calling equals on the map value, so a missing "ItemText" key
        // throws NullPointerException.
        if (item.get("ItemText").equals("微信")) {
            sp.setShareType(Platform.SHARE_WEBPAGE);
            platform = ShareSDK.getPlatform(Wechat.NAME);

        } else if (item.get("ItemText").equals("微信朋友圈")) {
            sp.setShareType(Platform.SHARE_WEBPAGE);
            platform = ShareSDK.getPlatform(WechatMoments.NAME);

        } else if (item.get("ItemText").equals("微信收藏")) {
            sp.setShareType(Platform.SHARE_WEBPAGE);
            platform = ShareSDK.getPlatform(WechatFavorite.NAME);


        } else if (item.get("ItemText").equals("新浪微博")) {

            platform = ShareSDK.getPlatform(SinaWeibo.NAME);
            platform.SSOSetting(false);

        } else if (item.get("ItemText").equals("QQ")) {
            // QQ takes the link as the URL of the title.
            sp.setTitleUrl(shareInfo.getContent_outerlink());
            platform = ShareSDK.getPlatform(QQ.NAME);

        } else if (item.get("ItemText").equals("QQ空间")) {
            // QZone also gets the summary as body text, and the link as both the title URL and the
            // site URL.
            sp.setText(shareInfo.getContent_summary());
            sp.setTitleUrl(shareInfo.getContent_outerlink()); // 标题的超链接
            sp.setSiteUrl(shareInfo.getContent_outerlink());
            platform = ShareSDK.getPlatform(QZone.NAME);

        }

        // 设置分享事件回调
        platform.setPlatformActionListener(mPAction);
        // 执行分享
        platform.share(sp);
    }

    /**
     * Each callback puts the action code in arg2 and its payload in obj: the Throwable on error,
     * the platform name and result map on complete, and the platform on cancel.
     */
    PlatformActionListener mPAction = new PlatformActionListener() {

        @Override
        public void onError(Platform plat, int action, Throwable t) {
            Message msg = new Message();
            msg.what = MSG_AUTH_ERROR;
            msg.arg2 = action;
            msg.obj = t;
            handler.sendMessage(msg);
            t.printStackTrace();
        }

        @Override
        public void onComplete(Platform plat, int action,
                               HashMap<String, Object> res) {
            Message msg = new Message();
            msg.what = MSG_AUTH_COMPLETE;
            msg.arg2 = action;
            msg.obj = new Object[] { plat.getName(), res };
            handler.sendMessage(msg);
        }

        @Override
        public void onCancel(Platform plat, int action) {
            Message msg = new Message();
            msg.what = MSG_AUTH_CANCEL;
            msg.arg2 = action;
            msg.obj = plat;
            handler.sendMessage(msg);
        }
    };
    Handler handler;

    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what) {
            case MSG_AUTH_CANCEL: {
                // 取消分享
                Toast.makeText(mContext, "取消分享操作", Toast.LENGTH_SHORT).show();
            }
            break;
            // The error text comes from the Throwable that onError packed into obj.
            case MSG_AUTH_ERROR: {
                // 分享失败
                Throwable t = (Throwable) msg.obj;
                String text = "caught error: " + t.getMessage();
                Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
                t.printStackTrace();
            }
            break;
            case MSG_AUTH_COMPLETE: {

                Toast.makeText(mContext, "分享成功！", Toast.LENGTH_SHORT).show();



            }
        }
        // Returning false lets the Handler's own handleMessage run too, and the default one does
        // nothing.
        return false;
    }


}
