/*
 * Turns a Location into an address on the IntentService worker thread and reports it to the
 * ResultReceiver passed in the intent. onHandleIntent reads the location and receiver extras and
 * asks a Geocoder with a pt-BR locale for at most one match. It hands the outcome to
 * deliverResultToReceiver, which wraps the address in a Bundle.
 */
package com.norlevik.aquisicao.sync;

import android.app.IntentService;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Serviço que identifica o endereço da localização recebida e
 * o retorna ao ResultReceiver configurado.
 */
public class FetchAddressIntentService extends IntentService {

	private String TAG = "ITAU_LOCATION";
	private Geocoder geocoder;
	protected ResultReceiver mReceiver;
	private Locale locale;
	private Location location;
	private List<Address> addresses;

	public FetchAddressIntentService() {
		super("location itau");
	}

	/**
	 * The receiver must read the address back under this same Bundle key: code 0 carries an
	 * address, and code 1 carries null.
	 */
	private void deliverResultToReceiver(int resultCode, Address address) {
		Bundle bundle = new Bundle();
		bundle.putParcelable("com.google.android.gms.location.sample.locationaddress.RESULT_DATA_KEY", address);
		mReceiver.send(resultCode, bundle);
	}

	@Override
	protected void onHandleIntent(Intent intent) {

		location = intent.getParcelableExtra("com.google.android.gms.location.sample.locationaddress.LOCATION_DATA_EXTRA");
		mReceiver = intent.getParcelableExtra("com.google.android.gms.location.sample.locationaddress.RECEIVER");
		locale = new Locale("pt","br");
		geocoder = new Geocoder(this, locale);
		addresses = null;

		try {
			// Either caught exception leaves addresses null, which the check below turns into
			// result code 1.
			addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
		} catch (IOException ioException) {
			Log.e(TAG, "", ioException);
		} catch (IllegalArgumentException illegalArgumentException) {
			Log.e(TAG, ". "
					+ "Latitude = " + location.getLatitude()
					+ ", Longitude = "
					+ location.getLongitude(), illegalArgumentException);
		}


		// Handle case where no address was found.
		if (addresses == null || addresses.size()  == 0) {
			if ("" .isEmpty()) {
				Log.e(TAG, "");
			}
			deliverResultToReceiver(1, null);
		} else {
			Address address = addresses.get(0);
			deliverResultToReceiver(0, address);
		}
	}
}
