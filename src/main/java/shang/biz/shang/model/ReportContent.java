/*
 * Read-only target of a report, an object id and its type, filled from JSON by Gson.
 */
package shang.biz.shang.model;

/**
 * 举报对象：obj_type 为 Constants.report_content 或 Constants.report_comment
 */
public class ReportContent {
	private String obj_id;
	private int obj_type;

	public String getObj_id() {
		return obj_id;
	}

	public int getObj_type() {
		return obj_type;
	}
}
