package com.priviro.slg.android.cor.yx7477;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * Crops the camera's or gallery's picture for request 803, and tells Lua when it is saved.
 */
public class GameHelper {
	private static File cropFile() {
		return new File(Environment.getExternalStorageDirectory(), "crop.jpg");
	}

	public static void cropPicture(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile()));
		MainActivity.s_instance.startActivityForResult(intent, 803);
	}

	public static void onPictureSaved() {
		QuickSDKPlugin._callback("picture|" + cropFile().getPath());
	}
}
