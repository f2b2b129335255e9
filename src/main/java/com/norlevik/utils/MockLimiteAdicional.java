package com.norlevik.utils;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A fixed successful reply of ObterLimitesAdicionalNorlevik, in the shape Limite.parseJson reads
 * (values in cents), for ObterLimiteAdicionalTask's mock mode.
 */
public class MockLimiteAdicional {

	private static final String TAG = MockLimiteAdicional.class.getSimpleName();

	public JSONObject mockSucesso() {
		JSONObject json = new JSONObject();
		try {
			json.put("org", "001");
			json.put("nome_cartao", "CARTAO ADICIONAL");
			json.put("limite_gastos", "500000");
			json.put("limite_gasto_disponivel", "350000");
			json.put("limite_cash_nacional_total", "100000");
			json.put("limite_cash_nacional_total_disponivel", "100000");
		} catch (JSONException e) {
			Log.e(TAG, e.getMessage(), e);
		}
		return json;
	}
}
