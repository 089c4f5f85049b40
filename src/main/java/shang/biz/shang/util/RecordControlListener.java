/*
 * Controls audio recording: start, stop, cancel, query state, recorder and file path.
 */
package shang.biz.shang.util;

import android.media.MediaRecorder;

public interface RecordControlListener {

	void startRecording();

	float stopRecording();

	void cancelRecording();

	boolean isRecording();

	MediaRecorder getMediaRecorder();

	String getRecordFilePath();

}
