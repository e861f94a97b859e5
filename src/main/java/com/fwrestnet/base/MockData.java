/*
 * Reads a whole asset file into a string so an API can use it as its demo body.
 */
package com.fwrestnet.base;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Mock answers shipped with the app as asset files.
 */
public class MockData {

	/**
	 * The text of the asset file fileName (UTF-8), or null when there is no such file.
	 */
	public static String getMock(Context context, String fileName) {
		InputStream in = null;
		try {
			in = context.getAssets().open(fileName);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			// Decoded as UTF-8, so asset files must be saved in that encoding.
			return out.toString("UTF-8");
		} catch (IOException e) {
			// Any read error, not only a missing file, gives null; as a mock body that makes
			// RestSyncTask report success without a body.
			return null;
		} finally {
			if (in != null) {
				// A failed close is ignored, since the text has already been read or the result is
				// already null.
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
