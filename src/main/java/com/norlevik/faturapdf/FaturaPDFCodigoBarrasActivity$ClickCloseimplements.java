/*
 * Click listener that closes the barcode screen by calling the activity's back handling, so it
 * behaves exactly as if the back key were pressed.
 */
package com.norlevik.faturapdf;

import android.view.View;
import android.view.View.OnClickListener;

class FaturaPDFCodigoBarrasActivity$ClickCloseimplements implements OnClickListener {
	FaturaPDFCodigoBarrasActivity activity;
	
	FaturaPDFCodigoBarrasActivity$ClickCloseimplements(FaturaPDFCodigoBarrasActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
