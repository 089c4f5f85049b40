package shang.biz.shang.util;

/**
 * Callback for bridge events; handlerName is normally one of the HandlerName constants.
 */
public interface HandlerCallback {

	  /**
	   * 执行回调--doCallback(HandlerName.handlerName 调取此方法的方法名 ,JSONObject要传的参数名(一个或者多个) )
	   * @param handlerName 调取此方法的方法名
	   * @param args 要传的参数名(一个或者多个)
	   */
	  void doCallback(String handlerName, Object args);

}
