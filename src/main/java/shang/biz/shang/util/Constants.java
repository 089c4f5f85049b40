/*
 * Holds the app's shared constants as static fields: the server base address and API version
 * joined into request URLs, relative API paths for user, content, upload, report and update calls,
 * intent extra keys, stored-value key names, a broadcast action string, numeric flags and activity
 * request codes. Callers pass a path such as LOGIN to getWholeUrl to get the full request address.
 */
package shang.biz.shang.util;

/**
 * 常量集合类
 * 
 */
public class Constants {
	/** 接口地址 */
	public final static String BASEURL = "https://api.example/";
	public final static String VERSION = "v1";
	public final static String URL = BASEURL + VERSION;
	/**
	 * Prepends URL to a relative path, so getWholeUrl(LOGIN) yields BASEURL followed by
	 * "v1/user/login". BASEURL ends with a slash and every path starts with one, so a path passed
	 * without its leading slash would run into the version, as in "v1user/login".
	 */
	public static String getWholeUrl(String url){
		return URL + url;
	}
	
	/** 接口请求返回成功 */
	public final static int SUCCESS = 0;
	
	/* 请求Json接口字段 */
	public class JsonField {
		public final static String DATA = "data";//返回的数据
		public final static String OPT = "opt";//返回成功或者失败状态
	}
	
	/**
	 * 传值的key值
	 */
	public final static String Extra_REQUEST_URL = "Extra_REQUEST_URL"; //web页面请求url
	public final static String Extra_REQUEST_TITLE = "Extra_REQUEST_TITLE"; //web页面请求title
	public final static String EXTRA_REQUEST_contentId = "Extra_REQUEST_contentId"; //传递对应的contentId
	
	
	/*接口请求地址*/
	/** - 登陆接口 */
	public final static String LOGIN = "/user/login";
	/** 微信登录 */
	public static final String wxlogin = "/user/wxlogin";
	/** - 注册接口 */
	public final static String REGISTER = "/user/register";
	/** - 用户资料接口 */
	public final static String USERINFO = "/user/info";
	/**- 修改用户资料 */
	public final static String UPDATE = "/user/update";
	/**- 修改用户头像 */
	public final static String UPDATEAVATAR = "/user/updateavatar";
	
	/** - 举报 */
	public final static String REPORT = "/aq/report";
	
	/**- 附件上传 */
	public final static String UPLOAD = "/file/upload";
	
	/**- 发布动态 */
	public final static String PUBLISH = "/content/publish";
	/**- 获取下一条动态 */
	public final static String NEXT = "/content/next";
	/**- 点赞 */
	public final static String PRAISE = "/content/praise";
	/**- 评论 */
	public final static String COMMENT = "/content/docomment";
	/**- 收藏 */
	public final static String FAVORITE = "/content/favorite";
	/**- 我的收藏  */
	public final static String my_favorite = "/content/myfavorite";
	/**- 我的钱包 */
	public final static String my_wallet = "/user/mywallet";
	/**- 我的段子 */
	public final static String my_joke = "/content/mycontent";
	/**- 我的评论 */
	public final static String my_comment = "/content/mycomment";
	/**- 分享信息 */
	public final static String getShareInfo = "/content/getshareinfo";
	/**- 检查版本更新 */
	public final static String VersionUpdate = "/client/update";
	
	
	
	
	
	/**
	 * Parameter names for login id, user id and token; user_id and token are not final, so any
	 * code can reassign them at runtime.
	 */
	public final static String LOGINID = "loginId";
	public static String user_id = "user_id";
	public static String token = "token";
	
	
	/**本地存储*/
	public static final String SHAREPREFERENCE_SHANG = "SHAREPREFERENCE_shang";
	/**
	 * Key names for stored login values; each shares the SHAREPREFERENCE_SHANG_ prefix so they
	 * stay distinct from other keys.
	 */
	public static final String SHAREPREFERENCE_SHANG_serverToken = "SHAREPREFERENCE_SHANG_serverToken";
	public static final String SHAREPREFERENCE_SHANG_userId = "SHAREPREFERENCE_SHANG_userId";
	public static final String SHAREPREFERENCE_SHANG_userName = "SHAREPREFERENCE_SHANG_userName";
	public static final String SHAREPREFERENCE_SHANG_NickName = "SHAREPREFERENCE_SHANG_NickName";
	public static final String SHAREPREFERENCE_SHANG_Avatar = "SHAREPREFERENCE_SHANG_Avatar";
	
	public static String contentefreshAction = "broadCast.action.contentrefreshAction";
	
	/**
	 * Integer forms of boolean request parameters: 1 for true, 0 for false.
	 */
	public static final int PARAM_TRUE = 1;
	public static final int PARAM_FALSE = 0;
	public static String CONTENTID = "contentid";
	
	/**
	 * Report target types sent with a report request: 1 for content, 2 for a comment.
	 */
	public static final int report_content = 1;
	public static final int report_comment = 2;
	
	/**
	 * 图片地址
	 */
	public static String ShangFile = "/biz/shang/";
	/**
	 * Both directory fragments begin and end with a slash, so they can be joined straight onto a
	 * parent path.
	 */
	public static final String shangFileDir = "/全民荐赏/";
	
	/**
	 * Request codes must stay distinct so a result handler can tell which started activity
	 * returned.
	 */
	public final static int REQUESTCODE_SELECT_IMAGE = 1001;
	public final static int REQUESTCODE_PUBLISH = 1002;	
	public final static int REQUESTCODE_OPENCONTENT = 1003;
	
	public static final int REQUEST_CODE_CAMERA = 2001;
}
