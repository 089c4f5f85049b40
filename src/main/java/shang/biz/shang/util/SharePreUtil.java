/*
 * Stores login and profile strings in one private SharedPreferences file. A lazily created
 * singleton holds the preferences and a single Editor that every write reuses. Each setter or
 * removal commits at once, writing synchronously on the caller's thread. Getters return an empty
 * string when a key was never stored.
 */
package shang.biz.shang.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class SharePreUtil {
    private static SharePreUtil mPreferenceUtil;
    private SharedPreferences.Editor mEditor;
    private SharedPreferences mSharedPreferences;
    private Context mContext;

    /**
     * Only the first caller's context is used, and later contexts are ignored.
     */
    public static SharePreUtil getInstance(Context mContext) {
        if (mPreferenceUtil == null) {
            mPreferenceUtil = new SharePreUtil(mContext);
        }
        return mPreferenceUtil;
    }

    @SuppressLint("CommitPrefEdits")
    private SharePreUtil(Context mContext) {
        this.mContext = mContext;
        mSharedPreferences = mContext.getSharedPreferences("SHAREPREFERENCE_shang", Context.MODE_PRIVATE);
        // One Editor is kept and reused, and every method that changes a value calls commit
        // itself.
        mEditor = mSharedPreferences.edit();
    }

    /**
     * 根据key删除存储数据
     */
    public void delete(String key) {
        mEditor.remove(key);
        mEditor.commit();
    }

    // 清空存储文件
    public void clear() {
        // Removes every key in the file, including the server token and the user id.
        mEditor.clear();
        mEditor.commit();
    }

    /**
     * 服务端token
     *
     * @param key
     */
    public void setServerToken(String key) {
        mEditor.putString("SHAREPREFERENCE_SHANG_serverToken", key);
        mEditor.commit();
    }

    public String getServerToken() {
        // The empty-string default on read cannot be told apart from a stored empty token.
        return mSharedPreferences.getString("SHAREPREFERENCE_SHANG_serverToken", "");
    }

    /**
     * 用户Id
     *
     * @param userId
     */
    public void setUserId(String userId) {
        mEditor.putString("SHAREPREFERENCE_SHANG_userId", userId);
        mEditor.commit();
    }

    public String getUserId() {
        return mSharedPreferences.getString("SHAREPREFERENCE_SHANG_userId", "");
    }

    /**
     * UserName
     */
    public void setUserName(String userName) {
        mEditor.putString("SHAREPREFERENCE_SHANG_userName", userName);
        mEditor.commit();
    }

    public String getUserName() {
        return mSharedPreferences.getString("SHAREPREFERENCE_SHANG_userName", "");
    }

    /**
     * NickName
     */
    public void setNickName(String nickName) {
        mEditor.putString("SHAREPREFERENCE_SHANG_NickName", nickName);
        mEditor.commit();
    }

    public String getNickName() {
        return mSharedPreferences.getString("SHAREPREFERENCE_SHANG_NickName", "");
    }

    /**
     * Avatar
     *
     * @param avatar
     */
    public void setAvatar(String avatar) {
        mEditor.putString("SHAREPREFERENCE_SHANG_Avatar", avatar);
        mEditor.commit();
    }

    public String getAvatar() {
        return mSharedPreferences.getString("SHAREPREFERENCE_SHANG_Avatar", "");
    }
}
