/*
 * Logging helpers with two outputs. The four log methods write to Android Log only while logLevel
 * is 0. Each builds its tag and a "method line]" prefix from the caller's stack frame. writeLog
 * appends raw text to a file under the app's files directory in OBDCheck/logsrecord/. The file
 * name is fixed once when the class loads, from the current time formatted by DateFormatter, so
 * all writes in one process go to one file.
 */
package com.telmeno.util;

import android.util.Log;

import com.telmeno.sdk.Telmeno;

import telmeno.MainApplication;

import java.io.File;
import java.io.RandomAccessFile;

public class LogUtils {
	private static final String logFileName = DateFormatter.formatDate(System.currentTimeMillis()) + ".txt";
	/**
	 * 0 enables the four Log methods, and any other value silences them. File writes do not depend
	 * on it.
	 */
	private static int logLevel = 0;

	public static void setLogLevel(int level) {
		logLevel = level;
	}

	public static void writeLog(String test) {
		try {
			appendToFile(test, getLogRoot() + "/OBDCheck/logsrecord/", logFileName);
		} catch (Exception e) {
			// A failed write is reported through logDebug, so it is visible only while logLevel is
			// 0.
			logDebug("走到异常:" + e);
		}
	}

	private static String[] buildCallerInfo() {
		String TAG = "";
		String METHOD = "";
		String LINE = "";
		// Frame 4 is taken as the code that called one of the public log methods. Calling
		// buildCallerInfo through a different call depth would report the wrong frame.
		StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
		if (stackTrace.length < 5) {
			Log.e("Telmeno", "Stack is too shallow!!!");
		} else {
			// For example "a.b.Foo" becomes the tag "TelmenoFoo". With no dot, lastIndexOf gives
			// -1 and the whole name is kept.
			TAG = "Telmeno" + stackTrace[4].getClassName().substring(stackTrace[4].getClassName().lastIndexOf(".") + 1);
			METHOD = stackTrace[4].getMethodName();
			// The pieces are concatenated as method, line and message, for example "run 42]hello".
			LINE = " " + stackTrace[4].getLineNumber() + "]";
		}
		return new String[] { TAG, METHOD, LINE };
	}

	public static void logDebug(Object msg) {
		if (logLevel == 0) {
			String[] tag = buildCallerInfo();
			// The debug tag gets an extra suffix, for example "TelmenoFoobodyp".
			Log.d(tag[0] + "bodyp", tag[1] + tag[2] + msg);
		}
	}

	public static void logInfo(Object msg) {
		if (logLevel == 0) {
			String[] tag = buildCallerInfo();
			Log.i(tag[0], tag[1] + tag[2] + msg);
		}
	}

	public static void logError(Object msg) {
		if (logLevel == 0) {
			String[] tag = buildCallerInfo();
			Log.e(tag[0], tag[1] + tag[2] + msg);
		}
	}

	public static void logException(Object msg, Exception e) {
		if (logLevel == 0) {
			String[] tag = buildCallerInfo();
			Log.e(tag[0], tag[1] + tag[2] + msg);
			e.printStackTrace();
		}
	}

	public static void appendToFile(String text, String dir, String file) {
		// Writes happen only when Telmeno.isTelmenoProduct is 1; otherwise the text is dropped.
		if (Telmeno.isTelmenoProduct == 1) {
			createLogFile(dir, file);
			String filename = dir + file;
			try {
				File fileWrite = new File(filename);
				if (!fileWrite.exists()) {
					fileWrite.getParentFile().mkdirs();
					fileWrite.createNewFile();
				}
				// Mode "rwd" writes file content synchronously to storage. Seeking to the current
				// length makes each write an append. getBytes uses the platform default charset.
				RandomAccessFile randomFile = new RandomAccessFile(fileWrite, "rwd");
				try {
					randomFile.seek(fileWrite.length());
					randomFile.write(text.getBytes());
				} finally {
					randomFile.close();
				}
			} catch (Exception e) {
			}
		}

	}

	public static File createLogFile(String path, String name) {
		ensureDirectory(path);
		File result = null;
		try {
			result = new File(path + name);
			if (!result.exists()) {
				result.createNewFile();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return result;
	}

	public static void ensureDirectory(String path) {
		try {
			File dir = new File(path);
			if (!dir.exists()) {
				dir.mkdir();
			}
		} catch (Exception e) {
			Log.i("error:", e + "");
		}
	}

	public static String getLogRoot() {
		return MainApplication.getAppContext().getFilesDir().getAbsolutePath();
	}

}
