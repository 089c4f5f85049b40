/*
 * Reacts to a server response code: 111 shows a token-expired toast and logs the user out through
 * ExitLogin, and every other code toasts the server's own message.
 */
package shang.biz.shang.util;

import android.widget.Toast;

import shang.biz.shang.model.ResponseMsg;
import shang.biz.shang.ui.BaseActivity;

public class ResponseCodeUtil {
    public static void CodeOperate(BaseActivity context, ResponseMsg resp) {

        switch (resp.getCode()) {
            case 111:
                context.showShortToast("token失效，请重新登录");
                ExitLogin.exit(context);
                break;
            default:
                Toast.makeText(context, resp.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }

}
