/*
 * Error callback for MediaRecorder that keeps nothing and ignores every error it is given.
 */
package shang.biz.shang.util;

import android.media.MediaRecorder;

/*
 * 录音错误回调
 */
public class RecorderErrorListener implements MediaRecorder.OnErrorListener {
	public RecorderErrorListener(RecordManager recordManager) {

	}

	@Override
	public void onError(MediaRecorder recorder, int what, int extra) {

	}
}
