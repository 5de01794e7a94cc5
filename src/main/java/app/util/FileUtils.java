/*
 * Formats byte counts and file timestamps as display strings, reads a whole file as Base64 and
 * checks a size against a two-megabyte limit.
 */
package app.util;

import android.annotation.SuppressLint;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class FileUtils {
	private final static int BYTES_PER_KB = 1024;
	private final static int BYTES_PER_MB = BYTES_PER_KB * 1024;
	private final static int BYTES_PER_GB = BYTES_PER_MB * 1024;

	public static String formatKilobytes(long bytes) {
		DecimalFormat df = new DecimalFormat("###.0");

		// Integer division drops the remainder first: 1536 bytes gives kb 1 and "1.0KB", while
		// 1023 bytes stays "1023B".
		long kb = bytes / BYTES_PER_KB;

		if (kb >= 1) {
			return df.format(kb) + "KB";
		} else {
			return (bytes + "B");
		}
	}

	public static String formatMegabytes(long bytes) {
		DecimalFormat df = new DecimalFormat("#.#");

		// Example: 1572864 bytes is 1.5 MB and formats as "1.5"; a negative input loses its sign
		// and no unit is added.
		double megabytes = bytes / (double) BYTES_PER_KB / BYTES_PER_KB;

		return df.format(megabytes < 0 ? -megabytes : megabytes);
	}

	@SuppressLint("DefaultLocale")
	public static String formatFileSize(long length) {
		String result;
		// Values above 100 drop the decimal: 153600 bytes is 150.0 KB and prints "150 KB", while
		// 1536 bytes prints "1.5 KB"; the default locale picks the decimal separator.
		if (length >= BYTES_PER_MB) {
			float imageSize = length / (float) BYTES_PER_MB;
			result = String.format(imageSize > 100 ? "%.0f MB" : "%.1f MB", imageSize);
		} else if (length >= BYTES_PER_KB) {
			float imageSize = length / (float) BYTES_PER_KB;
			result = String.format(imageSize > 100 ? "%.0f KB" : "%.1f KB", imageSize);
		} else {
			result = String.format("%d B", length);
		}
		return result;
	}

	/**
	 * 读取文件并转为 base64
	 */
	public static String readFileBase64(File fileTemp) {
		// Returns null when opening or reading throws; otherwise the bytes from a single read into
		// a buffer sized by available() are encoded.
		InputStream in = null;
		String data = null;
		// 读取文件字节数组
		try {
			in = new FileInputStream(fileTemp);
			byte[] bytes = new byte[in.available()];
			int len = in.read(bytes);
			data = Base64.encodeToString(bytes, 0, len, Base64.DEFAULT);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return data;
	}
	public static String formatLastModified(File file) {
		Calendar calendar = Calendar.getInstance();
		// lastModified is 0 for a missing file, which formats as the epoch in the device's default
		// time zone.
		long lastModified = file.lastModified();

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		calendar.setTimeInMillis(lastModified);
		return format.format(calendar.getTime());
	}

	public static boolean isOverTwoMegabytes(long size){
		// Whole kilobytes must exceed 2048: exactly 2097152 bytes gives false, and 2098176 bytes
		// (2049 KB) is the smallest size that gives true.
		long kb = size / BYTES_PER_KB;
		if (kb < 1) {
			return false;
		}else if(kb>2048){
			return true;
		}else {
			return false;
		}
	}
}
