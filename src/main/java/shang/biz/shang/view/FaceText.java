/*
 * Pairs a bracketed face code in text with its drawable id; the constructor leaves symbol null.
 */
package shang.biz.shang.view;

public class FaceText  {

	/**
	 * 表情符名, 如：[呵呵]
	 */
	public String text;
	
	/**
	 * 表情为对应的符号转义, 如：[呵呵]转义为[&#x1f604;]
	 */
	public String symbol;
	
	/**
	 * 表情所对应的资源ID
	 */
	public int resId;

	public FaceText(String text, int resId) {
		super();
		this.text = text;
		this.resId = resId;
	}
}
