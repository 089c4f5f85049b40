/*
 * Receives recording updates: elapsed time with file path, and volume level.
 */
package shang.biz.shang.util;

public interface OnRecordChangeListener {

	void onTimeChanged(int recordTime, String localPath);

	void onVolumnChanged(int value);

}
