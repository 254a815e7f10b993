/*
 * Exposes audio controls to JavaScript: reading and setting the music-stream volume, reading
 * title, artist and duration metadata, playing files through the shared AudioPlayerManager, and
 * starting and stopping voice recordings. Recording runs on a separate thread through
 * AudioRecordTask. stopRecord then measures the elapsed time and, unless cancelled, takes one of
 * two routes: it hands the raw PCM file to Mp3Encoder for direct MP3 conversion, or, when a
 * background-music path is set, first decodes that music to PCM and passes it on to
 * ComposeVoiceListener. Results reach JavaScript as device events such as onRecordStop, which the
 * callback objects emit through sendAudioEvent.
 */
package com.lantanex.app.lanlan.modules;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.tormevex.app.client.modules.AudioPlayerManager;
import com.lantanex.app.lanlan.audio.Mp3Encoder;

import java.io.File;

@ReactModule(name = "AudioManagerModule")
public class AudioManagerModule extends ReactContextBaseJavaModule {

	private static final String TAG = "AudioManagerModule";
	/**
	 * Static so that the static volumeChange can emit events without an instance; it holds the
	 * context of the most recently constructed module.
	 */
	static ReactApplicationContext mContext;
	private static final String ON_VOLUMN_CHANGE = "onVolumnChange";

	private static final String ON_RECORD_PROGRESS = "onRecordProgress";
	private static final String ON_RECORD_STOP = "onRecordStop";
	private static final String ON_AUDIO_STOP = "onAudioStop";
	private AudioManager mAudioManager;
	/**
	 * Passed to Mp3Encoder for both the voice conversion and the background decoding, so both PCM
	 * streams use this rate.
	 */
	static final int SAMPLE_RATE = 44100; // 采样率
	static final int CHANNEL_CONFIGURATION = AudioFormat.CHANNEL_IN_STEREO;   // 双声道
	static final int AUDIO_ENCODING = AudioFormat.ENCODING_PCM_16BIT;                // 量化的精度
	/**
	 * Set once by initStorage in the constructor and always ends with a slash, so file names are
	 * appended directly.
	 */
	String mStorageDirectoryPath;
	/**
	 * Checked by startRecord to refuse a second recording and cleared by stopRecord; nothing in
	 * this class sets it to true.
	 */
	boolean isAudioRecoding = false;
	// 录音开始时间
	long audioStartTime;
	/**
	 * Milliseconds of the last recording, computed in stopRecord; getAudioTime and the callbacks
	 * turn it into whole seconds.
	 */
	long audioTimeInterval = 0;
	// 录音的音频文件
	String record_file_name;
	// 背景音乐文件本地路径
	String mBgmAudioPath = null;

	public AudioManagerModule(ReactApplicationContext reactContext) {
		super(reactContext);
		mContext = reactContext;
		// Runs in the constructor so the directory and record_file_name are ready before any
		// recording call.
		initStorage();
	}

	/**
	 * 初始化音频录制根目录
	 */
	private void initStorage() {
		// Shared external storage is used only when write permission is granted and the medium is
		// mounted; every other case falls back to the app's private files directory.
		if (hasPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				mStorageDirectoryPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ComposeAudio/";
			} else {
				mStorageDirectoryPath = mContext.getFilesDir().getAbsolutePath() + "/ComposeAudio/";
			}
		} else {
			mStorageDirectoryPath = mContext.getFilesDir().getAbsolutePath() + "/ComposeAudio/";
		}
		File newFile = new File(mStorageDirectoryPath);
		// mkdirs also creates missing parent directories; its boolean result is not checked.
		if (!newFile.exists()) {
			newFile.mkdirs();
		}
		// 录音的音频文件
		record_file_name = mStorageDirectoryPath + "recordVoice.pcm";
	}

	private void createAudioManager() {
		// Fetched lazily on first use by either volume method, then reused.
		if (mAudioManager == null)
			mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
	}

	@Override
	public String getName() {
		return TAG;
	}

	/**
	 * 设置音量，取值范围[0,1]
	 */
	@ReactMethod
	public void setVolumn(double volumn) {
		createAudioManager();
		// Scales the fraction to the stream's integer steps and truncates: with a maximum of 15,
		// 0.5 gives 7. Values outside [0,1] are not clamped here.
		int current = (int) (mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * volumn);
		// FLAG_PLAY_SOUND asks the system to play its volume-change sound.
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, current, AudioManager.FLAG_PLAY_SOUND);
	}

	/**
	 * 查询当前音量
	 */
	final double getCurrentVolumn() {
		createAudioManager();
		// The cast happens before the division, so the result is a fraction: 7 of 15 gives about
		// 0.467 rather than integer 0.
		return (double) mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}

	@ReactMethod
	public void getVolumn(Promise promise) {
		promise.resolve(getCurrentVolumn());
	}

	/**
	 * 发送音量变化回调
	 */
	public static void volumeChange(double currentVol) {
		// Does nothing until a module has been constructed, and any failure to emit is printed
		// rather than thrown to the caller.
		try {
			if (mContext != null) {
				WritableMap volumn = Arguments.createMap();
				volumn.putDouble("volumn", currentVol);
				mContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
						.emit(ON_VOLUMN_CHANGE, volumn);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取音频的meta信息
	 */
	@ReactMethod
	public void getAudioMetaInfo(String audioPath, Promise promise) {
		// Rejects null or empty paths before a retriever is created.
		if (TextUtils.isEmpty(audioPath)) {
			promise.reject("-1", "audioPath is empty");
			return;
		}
		MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
		try {
			mediaMetadataRetriever.setDataSource(audioPath);
			String name = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
			String artist = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
			String duration = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			// Duration metadata is in milliseconds, and integer division gives whole seconds, so
			// 3500 becomes 3. A missing duration makes parseInt throw, and the catch turns that
			// into a rejection.
			int time = Integer.parseInt(duration) / 1000;
			WritableMap reslut = Arguments.createMap();
			reslut.putString("title", name);
			reslut.putString("artist", artist);
			reslut.putInt("duration", time);
			promise.resolve(reslut);
		} catch (Exception e) {
			promise.reject("-1", "fail");
		}

	}


	/**
	 * Uses the module's own context rather than the static mContext; emit failures are printed,
	 * not rethrown.
	 */
	final void sendAudioEvent(String eventName, @Nullable WritableMap content) {
		try {
			getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, content);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 播放音频
	 * @param audioPath  音频文件路径
	 */
	@ReactMethod
	public void playAudio(String audioPath, Promise promise) {
		try {
			// Each call creates a new AudioStopListener with this module so the end of playback
			// can be reported back. The promise resolves once play returns, not when playback
			// ends.
			AudioPlayerManager.getInstance().play(audioPath, mContext, new AudioStopListener(this));
			promise.resolve(0);
		} catch (Exception e) {
			promise.reject("error", e);
		}
	}

	/**
	 * 停止当前播放
	 */
	@ReactMethod
	public void stopPlayAudio() {
		AudioPlayerManager.getInstance().stopPlayback();
	}

	/**
	 * 开始录音，正在录音中时返回 -1
	 */
	@ReactMethod
	public void startRecord(String bgmAudioPath, Promise promise) {
		// Only the flag is checked here; the promise and the background path are handed to
		// AudioRecordTask, which runs on a new thread.
		if (isAudioRecoding) {
			promise.reject("-1", "正在录音中");
			return;
		}
		Thread thread = new Thread(new AudioRecordTask(this, promise, bgmAudioPath));
		thread.start();
	}

	/**
	 * 停止录音
	 */
	@ReactMethod
	public void stopRecord(boolean cancel) {
		// Returns quietly when no recording is active, so repeated calls have no effect.
		if (!isAudioRecoding) {
			return;
		}
		// The flag is cleared and the time measured before any encoding starts, so the duration
		// does not include conversion time.
		isAudioRecoding = false;
		audioTimeInterval = System.currentTimeMillis() - audioStartTime;
		if (!cancel ) {
			// A null or empty background path selects the plain MP3 export.
			if (TextUtils.isEmpty(mBgmAudioPath)) {
				// 单独语音文件
				String audioExportPath = mStorageDirectoryPath + "composeVoice.mp3";
				// Deletes any earlier export with the same name so the encoder writes to a free
				// path.
				confirmFile(audioExportPath);
				// When the conversion finishes, Mp3ExportCallback emits onRecordStop with this
				// path and the duration.
				Mp3Encoder.getInstance().convertAsync(record_file_name, audioExportPath, SAMPLE_RATE, 64, new Mp3ExportCallback(this, audioExportPath));
			} else {
				// 录制有背景音乐
				AudioPlayerManager.getInstance().stopPlayback();
				// Background playback stops first. The music is then decoded into a temporary PCM
				// file, with 0 and the recording length in seconds passed as arguments, and
				// ComposeVoiceListener continues from there.
				String bgExportPath = mStorageDirectoryPath + "bgTmpVoice.pcm";
				confirmFile(bgExportPath);
				//背景音乐文件转成pcm文件
				Mp3Encoder.getInstance().encodeMp3Async(mBgmAudioPath, bgExportPath, 0, getAudioTime(), SAMPLE_RATE, new ComposeVoiceListener(this, bgExportPath));
			}
		}
	}

	final int getAudioTime() {
		// Truncates to whole seconds: 2999 ms gives 2.
		return (int) (audioTimeInterval / 1000);
	}

	/**
	 * 在后台线程读取PCM文件数据
	 */
	private void getPCMData(String path, Promise promise) {
		Thread thread = new Thread(new ReadAmplitudeTask(this, path, promise));
		thread.start();
	}

	/**
	 * 清除本地产生的音频文件
	 */
	@ReactMethod
	public void clearAudio(String audioPath, Promise promise) {
		// Resolves 0 whether or not a file existed or the delete succeeded.
		File file = new File(audioPath);
		if (file.exists()) {
			file.delete();
		}
		promise.resolve(0);
	}

	/**
	 * Clears the path before an encoder writes to it; a failed delete is ignored.
	 */
	final void confirmFile(String path) {
		File file = new File(path);
		if (file.exists()) {
			file.delete();
		}
	}

	/**
	 * 获取最后一个录音的录制时长
	 */
	@ReactMethod
	public void getAudioDuration(Promise promise) {
		// Reports the length of the last stopped recording in seconds, or 0 before any recording
		// has stopped.
		promise.resolve(getAudioTime());
	}

	private boolean hasPermission(Context context, String permission) {
		try {
			// Any exception during the check counts as not granted, which sends storage to the
			// private directory.
			int permissionCheck = ContextCompat.checkSelfPermission(context, permission);
			return permissionCheck == PackageManager.PERMISSION_GRANTED;
		} catch (Exception e) {
			return false;
		}
	}
}
