/*
 * Read-only holder of the server's newest version, which has no setters or constructor and so is
 * filled from JSON by Gson.
 */
package shang.biz.shang.model;

/**
 * 服务端的最新版本
 */
public class UpdateVersion {
	private int version_code;
	private String version_name;
	private String download_url;

	public int getVersion_code() {
		return version_code;
	}

	public String getVersion_name() {
		return version_name;
	}

	public String getDownload_url() {
		return download_url;
	}
}
