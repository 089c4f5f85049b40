/*
 * Mutable id, icon and function name for one panel button; fields left unset stay 0 or null.
 */
package shang.biz.shang.util;

/**
 * 表情键盘“更多”面板的功能按钮
 */
public class AppBean {
	private int id;
	private String icon;
	private String funcName;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getFuncName() {
		return funcName;
	}

	public void setFuncName(String funcName) {
		this.funcName = funcName;
	}
}
