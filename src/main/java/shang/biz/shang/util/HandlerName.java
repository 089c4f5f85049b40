/*
 * Holds the string names used in messages between the app and web pages: the message key names,
 * the handler names for page calls and app notifications, and two notification type values.
 */
package shang.biz.shang.util;

/**
 * Values are compared as plain strings, and AppAlert and doAlert both hold "doAlert", so the two
 * can't be told apart at runtime.
 */
public class HandlerName {
    /**  handlerName */
    public static final String handlerName = "handlerName";
    /**  callbackId */
    public static final String callbackId = "callbackId";
    /**  responseId */
    public static final String responseId = "responseId";
    /** js method:doAlert */
    public static final String AppAlert = "doAlert";
    /** js method:AppUserStatusNotify */
    public static final String AppUserStatusNotify = "AppUserStatusNotify";
    /**  doAlert */
    public static final String doAlert = "doAlert";
    /**  doPraise */
    public static final String doPraise = "doPraise";
    /**  doComment */
    public static final String doComment = "doComment";
    /**  doShare */
    public static final String doShare = "doShare";
    /**  doReport */
    public static final String doReport = "doReport";
    /**  doFavorite */
    public static final String doFavorite = "doFavorite";
    /**  doNext */
    public static final String doNext = "doNext";
    /**  publishSuccess */
    public static final String publishSuccess = "publishSuccess";
    /**  registerSuccess */
    public static final String registerSuccess = "registerSuccess";
    /**  nextSuccess */
    public static final String nextSuccess = "nextSuccess";
    /**  addImage */
    public static final String addImage = "addImage";
    /**  userLogout */
    public static final String userLogout = "userLogout";
    /**  openContent */
    public static final String openContent = "openContent";
    /**  doImageMenu */
    public static final String doImageMenu = "doImageMenu";
    /**  MAppInfo */
    public static final String MAppInfo = "MAppInfo";
    /**  WebStatusNotify */
    public static final String WebStatusNotify = "WebStatusNotify";




	/**
	 * Unlike the names above, these two are not final, so any code can reassign them.
	 */
	public static String NOTIFY_USERSTATUS = "UserStatus";
	public static String NOTIFY_FAVORITE = "Favorite";



}
