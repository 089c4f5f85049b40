/*
 * Holds a response code and message, and maps known error codes to their fixed Chinese
 * descriptions.
 */
package shang.biz.shang.model;

import java.util.HashMap;

import shang.biz.shang.util.Constants;

public class ResponseMsg {
	private int code;
	private String msg;
	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	
	public boolean isSuccess(){
		// Success means only that code equals Constants.SUCCESS; every other code counts as
		// failure.
		if(code==Constants.SUCCESS){
			return true;
		}else{
			return false;
		}
	}
    /**
     * This static table is shared by all instances and is filled once, when the class loads.
     */
    static HashMap<Integer,String> errorCode = new HashMap<Integer,String>();
    static
    {
        errorCode.put(0, "成功");
        errorCode.put(101, "操作失败");
        errorCode.put(102, "批操作，部分操作执行失败");
        errorCode.put(111, "无权限访问，需登录后访问");
        errorCode.put(201, "参数错误");
        errorCode.put(202, "批操作，参数dat解析失败");
        errorCode.put(301, "用户名密码不正确");
        errorCode.put(302, "用户不存在");
        errorCode.put(303, "用户email不存在");
        errorCode.put(304, "密码不匹配");
        errorCode.put(305, "没有上传头像文件");
        errorCode.put(306, "头像文件太大");
        errorCode.put(307, "非法的头像文件后缀");
        errorCode.put(308, "头像文件保存失败");
        errorCode.put(401, "指定内容不存在");
        errorCode.put(411, "评分不能为空");
        errorCode.put(412, "评论不能为空");
        errorCode.put(413, "积分不足");
        errorCode.put(501, "文件不存在");
        errorCode.put(502, "文件太大");
        errorCode.put(503, "非法文件后缀");
        errorCode.put(504, "文件保存失败");
    }


    /**
     * An unknown code, e.g. 999, is not in the table, so this returns an empty string rather than
     * null.
     */
    public String getErrorMsg(Integer code){
		if(errorCode.containsKey(code))
			return errorCode.get(code);
		return "";
   }
}
