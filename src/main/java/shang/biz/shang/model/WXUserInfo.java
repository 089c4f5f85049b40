/*
 * Read-only holder of the WeChat account fields. With no setters, the fields can only be filled by
 * reflection, as a JSON parser does. Every field is a string, and a key missing from the data
 * leaves its getter returning null.
 */
package shang.biz.shang.model;

/**
 * 微信授权后的用户信息，由 PlatformDb.exportData() 解析
 */
public class WXUserInfo {
	private String unionid;
	private String openid;
	private String token;
	private String nickname;
	private String sex;
	private String province;
	private String city;
	private String country;
	private String icon;
	private String privilege;

	public String getUnionid() {
		return unionid;
	}

	public String getOpenid() {
		return openid;
	}

	public String getToken() {
		return token;
	}

	public String getNickname() {
		return nickname;
	}

	public String getSex() {
		return sex;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getCountry() {
		return country;
	}

	public String getIcon() {
		return icon;
	}

	public String getPrivilege() {
		return privilege;
	}
}
