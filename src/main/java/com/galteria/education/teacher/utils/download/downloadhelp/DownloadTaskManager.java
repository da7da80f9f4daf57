package com.galteria.education.teacher.utils.download.downloadhelp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs downloads over HTTP on background threads and reports each task's start, progress (about
 * once per percent), finish with the local path, failure or stop to the listener registered for
 * it. Listener calls are made on the main thread.
 */
public class DownloadTaskManager {
	private static final String TAG = "DownloadTaskManager";
	private static final int BUFFER_SIZE = 8 * 1024;
	private static final int TIMEOUT = 15 * 1000;

	private static DownloadTaskManager mInstance;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final ExecutorService mExecutor = Executors.newFixedThreadPool(3);
	private final Map<DownloadTask, DownloadListener> mListeners = new HashMap<DownloadTask, DownloadListener>();

	private DownloadTaskManager() {
	}

	public static DownloadTaskManager getInstance(Context context) {
		if (mInstance == null) {
			synchronized (DownloadTaskManager.class) {
				if (mInstance == null) {
					mInstance = new DownloadTaskManager();
				}
			}
		}
		return mInstance;
	}

	/**
	 * The listener that receives the callbacks of task; replaces one registered before.
	 */
	public synchronized void registerListener(DownloadTask task, DownloadListener listener) {
		mListeners.put(task, listener);
	}

	/**
	 * Starts task on a background thread. A task that is already downloading is left alone.
	 */
	public void startDownload(final DownloadTask task) {
		synchronized (task) {
			if (task.state == DownloadState.DOWNLOADING) {
				return;
			}
			task.cancelled = false;
			task.downloadSize = 0;
			task.totalSize = 0;
			task.state = DownloadState.DOWNLOADING;
		}
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				download(task);
			}
		});
	}

	/**
	 * Forgets task and its listener. A task still downloading is stopped (its listener gets
	 * onDownloadStop) and its partly written file removed; a finished file is kept, since callers
	 * delete the task once its file is done and then open that file.
	 */
	public void deleteDownloadTask(DownloadTask task) {
		final DownloadListener listener;
		synchronized (this) {
			listener = mListeners.remove(task);
		}
		boolean running;
		synchronized (task) {
			running = task.state == DownloadState.DOWNLOADING;
			task.cancelled = true;
		}
		if (running && listener != null) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					listener.onDownloadStop();
				}
			});
		}
	}

	private void download(final DownloadTask task) {
		post(task, new Callback() {
			@Override
			public void call(DownloadListener listener) {
				listener.onDownloadStart();
			}
		});
		File file = task.getSaveFile();
		HttpURLConnection conn = null;
		InputStream in = null;
		OutputStream out = null;
		try {
			File dir = file.getParentFile();
			if (dir != null && !dir.exists()) {
				dir.mkdirs();
			}
			conn = (HttpURLConnection) new URL(task.url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("GET");
			int code = conn.getResponseCode();
			if (code < 200 || code >= 300) {
				throw new IOException("HTTP " + code + " for " + task.url);
			}
			task.totalSize = conn.getContentLength();
			in = conn.getInputStream();
			out = new FileOutputStream(file);
			byte[] buffer = new byte[BUFFER_SIZE];
			int lastPercent = -1;
			int len;
			while ((len = in.read(buffer)) != -1) {
				if (task.cancelled) {
					break;
				}
				out.write(buffer, 0, len);
				task.downloadSize += len;
				final long total = task.totalSize;
				if (total > 0) {
					final long done = task.downloadSize;
					final int percent = (int) (100 * done / total);
					if (percent != lastPercent) {
						lastPercent = percent;
						post(task, new Callback() {
							@Override
							public void call(DownloadListener listener) {
								listener.onDownloadProgress(done, total, percent);
							}
						});
					}
				}
			}
			out.flush();
		} catch (IOException e) {
			Log.e(TAG, "download failed: " + task.title + " " + task.url, e);
			closeQuietly(out);
			out = null;
			file.delete();
			synchronized (task) {
				task.state = DownloadState.FAILED;
			}
			if (!task.cancelled) {
				post(task, new Callback() {
					@Override
					public void call(DownloadListener listener) {
						listener.onDownloadFail();
					}
				});
			}
			return;
		} finally {
			closeQuietly(in);
			closeQuietly(out);
			if (conn != null) {
				conn.disconnect();
			}
		}
		if (task.cancelled) {
			file.delete();
			synchronized (task) {
				task.state = DownloadState.INITIALIZE;
			}
			return;
		}
		synchronized (task) {
			task.state = DownloadState.FINISHED;
		}
		final String localPath = file.getPath();
		post(task, new Callback() {
			@Override
			public void call(DownloadListener listener) {
				listener.onDownloadFinish(localPath);
			}
		});
	}

	private interface Callback {
		void call(DownloadListener listener);
	}

	/**
	 * Runs callback on the main thread with the listener registered for task at that time.
	 */
	private void post(final DownloadTask task, final Callback callback) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				DownloadListener listener;
				synchronized (DownloadTaskManager.this) {
					listener = mListeners.get(task);
				}
				if (listener != null) {
					callback.call(listener);
				}
			}
		});
	}

	private static void closeQuietly(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException ignored) {
			}
		}
	}
}
