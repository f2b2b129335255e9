/*
 * On click, records a UI event with the analytics tracker and then opens a system chooser so the
 * user can send the invoice's payment line as plain text to another app.
 */
package com.norlevik.faturapdf;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.norlevik.activity.R;

class FaturaPDFCodigoBarrasActivity$ClickCompartilharCodigo implements OnClickListener {
	FaturaPDFCodigoBarrasActivity activity;
	
	FaturaPDFCodigoBarrasActivity$ClickCompartilharCodigo(FaturaPDFCodigoBarrasActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Get tracker.
	    Tracker t = EasyTracker.getInstance(activity.getApplicationContext());
	    // The event is sent before the share intent starts, so it is recorded even when the user
	    // cancels the chooser.
	    t.send(MapBuilder
	    	    .createEvent("ui_action",     // Event category (required)
                		     "select_row",   // Event action (required)
                		     "FaturaPDF_EnviarCódigo",     // Event label
                		     null).build());            // Event value

		// ACTION_SEND with type text/plain lets any app that accepts shared text receive the
		// payment line read from the activity's field, and createChooser shows the localized
		// title.
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		sendIntent.putExtra(Intent.EXTRA_TEXT, activity.linha_digitavel);
		activity.startActivity(Intent.createChooser(sendIntent, activity.getText(R.string.enviar_codigo)));
	}
}
