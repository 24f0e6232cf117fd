/*
 * Loads packaged assets through the Context's AssetManager. readAssetBytes copies the asset named
 * by a key plus ".bin" into memory, and loadFontTypeface builds a Typeface from fonts/lcnd.ttf.
 */
package com.telmeno.util;

import android.content.Context;
import android.graphics.Typeface;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class AssetUtils {

	/**
	 * For key "abc" this opens "abc.bin" and copies it in 1024-byte chunks. An exception while
	 * opening or reading is caught and printed, and the method then returns null. Only the close
	 * calls in finally can throw IOException to the caller.
	 */
	public static byte[] readAssetBytes(String key, Context context) throws IOException {
		InputStream is = null;
		BufferedInputStream bis = null;
		DataInputStream dis = null;
		ByteArrayOutputStream bos = null;
		DataOutputStream dos = null;
		byte[] bs = null;
		try {
			is = context.getResources().getAssets().open(key + ".bin");
			bis = new BufferedInputStream(is);
			dis = new DataInputStream(bis);
			bos = new ByteArrayOutputStream();
			dos = new DataOutputStream(bos);
			byte[] buffer = new byte[1024];
			int readLen;
			// read gives -1 at end of stream, which ends the loop.
			while ((readLen = dis.read(buffer)) >= 0) {
				dos.write(buffer, 0, readLen);
			}
			bs = bos.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				is.close();
			}
			if (dis != null) {
				dis.close();
			}
			if (bis != null) {
				bis.close();
			}
			if (bos != null) {
				bos.close();
			}
			if (dos != null) {
				dos.close();
			}
		}
		return bs;
	}
	
	public static Typeface loadFontTypeface(Context context) {
		Typeface typeface = null;
		String assetPath = "fonts" + File.separator + "lcnd.ttf";
		typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
		return typeface;
	}
}
