/*
 * Parses a JSON response into a CincoCamposContainer with Gson and keeps its result, so the
 * acquisition id can be read afterwards. Call parse first, because getIdAquisicao reads whatever
 * the latest parse stored.
 */
package com.norlevik.pecaja.manager;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.daldadex.logging.AppLogger;
import com.norlevik.pecaja.model.CincoCamposContainer;
import com.norlevik.pecaja.model.CincoCamposResultModel;

public class CincoCamposParserManager {

	public String getIdAquisicao() {
		// Null until parse assigns a result. After that it reflects the last stored result, even
		// when that parse returned false because the id was empty.
		return mResult == null ? null : mResult.getIdAquisicao();
	}

	public boolean parse(String response) {
		AppLogger.debug(TAG, "parse");
		boolean fail = false;
		if (!TextUtils.isEmpty(response)) {

			try {
				CincoCamposContainer cincoCamposContainer = new Gson().fromJson(response, CincoCamposContainer.class);
				mResult = cincoCamposContainer.getResult();
				if (mResult != null && mResult.getIdAquisicao() != null && !mResult.getIdAquisicao().isEmpty())
					return true;
			} catch (JsonSyntaxException e) {
				// A malformed response is only logged, and mResult keeps the value from the
				// previous parse.
				AppLogger.error(TAG, e.getMessage());
			}
		}

		return fail;
	}

	private final String TAG = CincoCamposParserManager.class.getSimpleName();

	private CincoCamposResultModel mResult;

}
