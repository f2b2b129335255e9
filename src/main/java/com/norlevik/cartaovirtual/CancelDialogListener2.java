/*
 * Dialog button listener whose click only cancels the dialog it belongs to; LoadCardsTask passes
 * itself in when building its selection alert.
 */
package com.norlevik.cartaovirtual;

import android.content.DialogInterface;

/**
 * retira o alertDialog que é mostrado
 */
class CancelDialogListener2 implements
		DialogInterface.OnClickListener {

	final LoadCardsTask task;
	
	CancelDialogListener2(LoadCardsTask task) {
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}
