/*
 * Stores the activity and image view that the background barcode request reads later, then starts
 * that request for the given code.
 */
package com.norlevik.utils.sync;

import android.app.Activity;
import android.widget.ImageView;

public class GenerateBarCode {
	Activity ctx;
	ImageView img;
	static final String TAG = GenerateBarCode.class.getSimpleName();

	public void startBarCode(String codigo, Activity ctx, ImageView img) {
		this.ctx = ctx;
		this.img = img;
		new GenerateBarCodeAsync(this).execute(codigo);
	}

}
