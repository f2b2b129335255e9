package com.norlevik.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.daldadex.logging.AppLogger;
import com.daldadex.profilemanager.Helper;
import com.norlevik.helpers.Http;
import com.norlevik.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * A transaction answered G770: it needs an iToken code. The reply ("json" or "xml" extra) names
 * the link (ID, OP) that takes the code. The code is typed, or filled in from this phone's token
 * when its seed is stored; it is posted as param1 and the server's answer goes back to the caller
 * as RESULT_OK with "retorno". Closing the screen gives RESULT_CANCELED.
 */
public class ValidaTokenActivity extends BaseActivity implements View.OnClickListener {

	static final String TAG = ValidaTokenActivity.class.getSimpleName();

	private String[] link;
	EditText etCodigo;
	TextView tvErro;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.valida_token_activity);
		getSupportActionBar().setTitle(getString(R.string.titulo_iToken));

		etCodigo = (EditText) findViewById(R.id.etValidaTokenCodigo);
		tvErro = (TextView) findViewById(R.id.tvValidaTokenErro);
		((Button) findViewById(R.id.btValidaTokenConfirmar)).setOnClickListener(this);
		((Button) findViewById(R.id.btValidaTokenCancelar)).setOnClickListener(this);

		try {
			link = getIntent().getStringExtra("xml") != null ? linkFromXml(getIntent().getStringExtra("xml"))
					: linkFromJson(getIntent().getStringExtra("json"));
		} catch (Exception e) {
			AppLogger.error(TAG, "Desafio de token sem link", e);
		}
		if (link == null) {
			cancelAndFinish();
			return;
		}
		if (Utils.possuiSemente(this)) {
			etCodigo.setText(geraToken());
		}
	}

	/** ID, OP and ACTION of DADOS.LINKS.LINK, the first one when there are several. */
	static String[] linkFromJson(String json) throws Exception {
		Object links = new JSONObject(json).getJSONObject("DADOS").getJSONObject("LINKS").get("LINK");
		JSONObject item = links instanceof JSONArray ? ((JSONArray) links).getJSONObject(0) : (JSONObject) links;
		return new String[] { item.getString("ID"), item.getString("OP"), item.optString("ACTION") };
	}

	static String[] linkFromXml(String xml) throws Exception {
		NodeList links = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.trim().getBytes("UTF-8"))).getElementsByTagName("LINK");
		Element item = (Element) links.item(0);
		return new String[] { text(item, "ID"), text(item, "OP"), text(item, "ACTION") };
	}

	private static String text(Element element, String tag) {
		NodeList nodes = element.getElementsByTagName(tag);
		return nodes.getLength() > 0 ? nodes.item(0).getTextContent() : "";
	}

	/** The current one-time password of the token stored on this phone. */
	private String geraToken() {
		Helper.initialize(this);
		Helper.prepare();
		try {
			Helper.loadSeed(Utils.carregaSemente(this), "".getBytes());
		} catch (Exception e) {
			AppLogger.error(TAG, "Semente não carregada", e);
			return "";
		}
		List<String> identifiers = Helper.getIdentifiers();
		return Helper.generateToken(Helper.getSerialNumber(), identifiers.get(0).getBytes()).getTokenValue();
	}

	void cancelAndFinish() {
		setResult(RESULT_CANCELED);
		finish();
	}

	@Override
	public void onBackPressed() {
		cancelAndFinish();
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.btValidaTokenCancelar) {
			cancelAndFinish();
			return;
		}
		String codigo = etCodigo.getText().toString().trim();
		if (codigo.length() < 6) {
			tvErro.setText(R.string.valida_token_codigo_invalido);
			tvErro.setVisibility(View.VISIBLE);
			return;
		}
		tvErro.setVisibility(View.GONE);
		new EnviarToken(this, codigo).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR); // the transaction waiting for this token holds the serial executor
	}

	static class EnviarToken extends AsyncTask<Void, Void, String> {
		final ValidaTokenActivity activity;
		private final String codigo;

		EnviarToken(ValidaTokenActivity activity, String codigo) {
			this.activity = activity;
			this.codigo = codigo;
		}

		@Override
		protected String doInBackground(Void... params) {
			try {
				return Http.postIDOPNoCache("https://ww70.bank.example/" + activity.link[2], activity.link[0],
						activity.link[1], new String[] { codigo });
			} catch (Exception e) {
				AppLogger.error(TAG, "Erro ao validar iToken", e);
				return null;
			}
		}

		@Override
		protected void onPostExecute(String retorno) {
			if (retorno == null) {
				activity.tvErro.setText(R.string.valida_token_erro_envio);
				activity.tvErro.setVisibility(View.VISIBLE);
				return;
			}
			Intent data = new Intent();
			data.putExtra("retorno", retorno);
			activity.setResult(RESULT_OK, data);
			activity.finish();
		}
	}
}
