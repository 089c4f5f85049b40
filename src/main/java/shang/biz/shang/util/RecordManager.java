/*
 * Records microphone audio as AMR-NB into a millisecond-timestamped file in the app cache
 * directory, and reports its progress while recording. getInstance must run first, because it
 * stores the static context that getRecordFilePath reads. startRecording then builds the recorder,
 * and stopRecording or cancelRecording tears it down. While recording, an ObtainDecibelThread
 * polls every 100 ms and posts a volume level from 0 to 5 plus whole elapsed seconds to mHandler,
 * which calls the change listener. The caller's thread and the polling thread share the recorder,
 * the recording flag and startTime.
 */
package shang.biz.shang.util;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

public class RecordManager implements RecordControlListener {

	public static int MAX_RECORD_TIME = 60; // 最长录制时间，单位秒

	public static int MIN_RECORD_TIME = 1; // 最短录制时间，单位秒

	private MediaRecorder mediaRecorder;
	/**
	 * Set true only after start succeeds, and false on failure, stop or cancel; isRecording reads
	 * it.
	 */
	private AtomicBoolean atomic = new AtomicBoolean(false);

	private File file;
	private String fileName;
	private long startTime;
	private ObtainDecibelThread thread;
	private static volatile RecordManager recordManager;

	public static RecordManager getInstance(Context context) {
		// Overwritten on every call, even once the instance exists, so the latest context is the
		// one used for cache paths.
		mContext = context;
		if (recordManager == null) {
			synchronized (INSTANCE_LOCK) {
				if (recordManager == null) {
					recordManager = new RecordManager();
				}
				recordManager.init(context);

			}
		}

		return recordManager;
	}

	private static Object INSTANCE_LOCK = new Object();

	public void init(Context context) {
	}

	OnRecordChangeListener changeListener;

	public void setOnRecordChangeListener(OnRecordChangeListener listener) {
		this.changeListener = listener;
	}

	private String filePath;// 文件路径

	@Override
	public void startRecording() {
		if (mediaRecorder == null) {
			mediaRecorder = new MediaRecorder();
			mediaRecorder
					.setAudioSource(MediaRecorder.AudioSource.MIC);
			mediaRecorder
					.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			mediaRecorder
					.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mediaRecorder.setAudioChannels(1);
			int Rate = 12200;// 音频编码比特率
			mediaRecorder.setAudioEncodingBitRate(Rate);
			mediaRecorder.setOnErrorListener(new RecorderErrorListener(this));
		} else {
			// a reset recorder has lost its source and format: end this recording and start anew
			stopRecording();
			startRecording();
			return;
		}
		// fileName must be set before getRecordFilePath, which builds the path from it and creates
		// the file if it is missing.
		fileName = getRecordFileName();

		filePath = getRecordFilePath();
		file = new File(filePath);
		mediaRecorder.setOutputFile(file.getAbsolutePath());
		try {
			mediaRecorder.prepare();
			mediaRecorder.start();
			atomic.set(true);
			startTime = System.currentTimeMillis();
			Log.i("startTime11", "" + startTime);
			thread = new ObtainDecibelThread();
			thread.start();
		} catch (IllegalStateException e) {
			atomic.set(false);
			mediaRecorder.release();
			mediaRecorder = null;
		} catch (IOException e) {
			atomic.set(false);
			mediaRecorder.release();
			mediaRecorder = null;
		}
	}

	@Override
	public void cancelRecording() {
		if (mediaRecorder != null) {
			if (thread != null) {
				// The polling thread is told to exit before the recorder is released; it also
				// rechecks its flag and catches IllegalStateException in case the release happens
				// first.
				thread.exit();
				thread = null;
			}
			try {
				mediaRecorder.stop();
			} catch (RuntimeException e) {
				// stopped before any audio was captured
			}
			mediaRecorder.release();
			mediaRecorder = null;
			// Unlike stopRecording, cancelling deletes the partial file.
			if (file != null && file.exists() && !file.isDirectory()) {
				file.delete();
			}
			atomic.set(false);
		}
	}

	@Override
	public float stopRecording() {
		float time = 0;
		if (mediaRecorder != null) {
			if (thread != null) {
				thread.exit();
				thread = null;
			}
			atomic.set(false);

			try {
				mediaRecorder.stop();
			} catch (RuntimeException e) {
				// stopped before any audio was captured
			}
			mediaRecorder.release();
			mediaRecorder = null;
			// Elapsed seconds as a fraction: started at 1000 ms and stopped at 3500 ms gives 2.5;
			// with no recorder the method returns 0.
			time = (System.currentTimeMillis() - startTime) / 1000f;
			Log.i("time", time + "");
		}
		return time;
	}

	@Override
	public boolean isRecording() {
		return atomic.get();
	}

	@Override
	public MediaRecorder getMediaRecorder() {
		return mediaRecorder;
	}

	@Override
	public String getRecordFilePath() {
		File recordFile = new File(mContext.getCacheDir() + File.separator
				+ fileName);

		try {
			// A failed create is ignored, and the path is returned either way.
			if (!recordFile.exists()) {
				recordFile.createNewFile();
			}

		} catch (IOException e) {

		}
		Log.i("getAbsolutePath", recordFile.getAbsolutePath());
		return recordFile.getAbsolutePath();
	}

	public String getRecordFileName() {
		return System.currentTimeMillis() + ".mp3";
	}

	static Context mContext;

	class ObtainDecibelThread extends Thread {

		private volatile boolean running = true;

		public void exit() {
			running = false;
		}

		@Override
		public void run() {

			while (running) {

				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {

					e.printStackTrace();
				}

				// Read once into a local so that a concurrent stop or cancel nulling the field
				// cannot strike between the check and the call.
				MediaRecorder recorder = mediaRecorder;
				if (recorder == null || !running) {
					break;
				}

				int amplitude;
				try {
					amplitude = recorder.getMaxAmplitude();
				} catch (IllegalStateException e) {
					break; // released meanwhile by stop or cancel
				}
				Log.i("rec", "set getMaxAmplitude");

				Log.i("x", "" + amplitude);

				// Zero readings post nothing. Example: amplitude 20000 gives 20000 * 5 / 32768 = 3
				// by integer division, and the result is then clamped to 0..5.
				if (amplitude != 0) {
					// 将振幅映射为0~5的音量等级
					int level = amplitude * 5 / 32768;

					if (level < 0) {
						level = -level;
					}

					Message msg = new Message();
					if (level == 0) {
						msg.arg1 = 0;
					} else if (level >= 5) {
						msg.arg1 = 5;
					} else {
						msg.arg1 = level;
					}
					// The cast applies before the division, so 2500 ms elapsed becomes 2 seconds.
					int time = (int) (System.currentTimeMillis() - startTime) / 1000;
					msg.arg2 = time;
					msg.what = 1;
					mHandler.sendMessage(msg);
				}
			}
		}
	}

	/**
	 * Built with the no-argument constructor, so messages run on the looper of the thread that
	 * created the manager.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {

				int volume = msg.arg1;

				if (changeListener != null) {

					changeListener.onVolumnChanged(volume);

					changeListener.onTimeChanged(msg.arg2, filePath);
				}

			}
		}
	};

}
