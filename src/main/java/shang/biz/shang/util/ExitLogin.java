/*
 * Logs the user out: revokes a valid WeChat authorisation through ShareSDK, clears the activity's
 * stored preferences, then returns to LoginActivity, printing and swallowing any navigation error.
 */
package shang.biz.shang.util;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import shang.biz.shang.ui.BaseActivity;
import shang.biz.shang.ui.LoginActivity;

public class ExitLogin {
	
	public static void exit(BaseActivity mAct) {
		Platform plat = ShareSDK.getPlatform(Wechat.NAME);
		//判断指定平台是否已经完成授权
		if (plat != null && plat.isAuthValid()) {
			plat.removeAccount(false);
			ShareSDK.removeCookieOnAuthorize(true);
		}
		mAct.sharePreUtil.clear();
		try {
			mAct.backTo(LoginActivity.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
