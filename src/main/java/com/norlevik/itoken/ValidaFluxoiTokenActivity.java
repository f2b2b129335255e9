/*
 * Offers a choice between installing the app token and continuing validation with an existing one,
 * driven by an "xml" or "json" extra that describes the available links. onCreate builds the
 * screen inside the side-menu layout. When the data shows a single link, it hides the continue
 * link and anchors the install button at the bottom. Install starts a TokenFlow and cancels.
 * Continue opens ValidaTokenActivity with the same data and passes a RESULT_OK reply back to the
 * caller.
 */
package com.norlevik.itoken;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldadex.logging.AppLogger;
import com.norlevik.activity.R;
import com.norlevik.activity.ValidaTokenActivity;
import com.norlevik.activity.token.TokenFlow;
import com.norlevik.helpers.MenuLinkHelper;
import com.norlevik.utils.AdobeMobileUtils;
import com.norlevik.utils.BaseMenuDrawerActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ValidaFluxoiTokenActivity extends BaseMenuDrawerActivity  implements View.OnClickListener{
	
	private String xmlData;
	private String jsonData;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppLogger.log("ITAU", "[Activity] Valida Fluxo iToken");
		
		LayoutInflater inflater = LayoutInflater.from(this);
		setContentView(R.layout.menulateral_activity);
		
		// The screen content is inflated separately and added to the drawer layout's
		// content_frame.
		View content = inflater.inflate(R.layout.activity_valida_fluxo_itoken, null, false);
		ViewGroup container = (ViewGroup) findViewById(R.id.content_frame);
		View view = inflater.inflate(R.layout.action_bar_template, null);
		
		getSupportActionBar().setCustomView(view);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setTitle("");
		container.addView(content);
		
		ImageButton btnItem = (ImageButton)findViewById(R.id.action_bar_voltar);
		btnItem.setOnClickListener(this);
		
		TextView mTitle = (TextView) findViewById(R.id.action_bar_title);
		mTitle.setText("cadastrar iToken aplicativo");
		
		TextView tvTitulo = ((TextView)findViewById(R.id.tvCadastroTokenTitle));
		tvTitulo.setText(Html.fromHtml(getString(R.string.cadastrar_itoken_titulo)));
		
		TextView tvDescricao = (TextView)findViewById(R.id.tvCadastroTokenDescription);
		tvDescricao.setText(Html.fromHtml(getString(R.string.cadastrar_itoken_descricao)));
		
		Button btInstalar = (Button)findViewById(R.id.btCadastroTokenInstalar);
		btInstalar.setOnClickListener(this);
		
		TextView tvContinuar = (TextView)findViewById(R.id.tvCadastroTokenContinuar);
		tvContinuar.setText(Html.fromHtml(getString(R.string.cadastrar_itoken_link_continuar)));
		tvContinuar.setOnClickListener(this);
		
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		btnItem.setVisibility(View.VISIBLE);
		
		xmlData = getIntent().getStringExtra("xml");
		jsonData = getIntent().getStringExtra("json");
		
		// XML takes precedence: when it is present the JSON is not examined here, though both
		// extras are forwarded on continue.
		if(xmlData != null){
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// A reply containing "Tela_SemDispositivo" gets the single-button layout, with 20 px
			// margins on the sides and bottom.
			if(xmlData.contains("Tela_SemDispositivo")){
	    		//Somente um link
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				params.addRule(RelativeLayout.CENTER_HORIZONTAL);
				params.setMargins(20, 0, 20, 20);
				tvContinuar.setVisibility(View.GONE);
				btInstalar.setLayoutParams(params);
			}
		} else if(jsonData != null){
			try {
				JSONObject json = new JSONObject(jsonData);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				// A LINK array means several links, so both controls stay. A single LINK object
				// means one link. Missing DADOS or LINKS keys throw JSONException and cancel the
				// screen.
				if (!(json.getJSONObject("DADOS").getJSONObject("LINKS").get("LINK") instanceof JSONArray)) {
					//Somente um link
					params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					params.addRule(RelativeLayout.CENTER_HORIZONTAL);
					params.setMargins(20, 0, 20, 20);
					tvContinuar.setVisibility(View.GONE);
					btInstalar.setLayoutParams(params);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				cancelAndFinish();
			}
		} else {
			// With neither extra there is nothing to show, so the screen cancels at once.
			cancelAndFinish();
		}
	}
	
	/**
	 * Returns RESULT_CANCELED with no data. It is used for the back button, for install, and for
	 * bad or missing input.
	 */
	public void cancelAndFinish(){
		setResult(RESULT_CANCELED);
		finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK replies, whatever the request code, are passed on with their data; any
		// other result leaves this screen open for another choice.
		if(resultCode==RESULT_OK){
			setResult(RESULT_OK, data);
			finish();
		}
	}
	
	@Override
	public void onClick(View arg0) {
		int id = arg0.getId();
		if(id == R.id.action_bar_voltar){
			cancelAndFinish();
		}else if(id == R.id.btCadastroTokenInstalar){
			MenuLinkHelper menu = sLogin.getMenu();
			new TokenFlow(this, menu, false).execute();
			// Sets the shared LOCK's condition and wakes every thread waiting on it; Java requires
			// holding the monitor to call notifyAll.
			synchronized (LOCK) {
				LOCK.setCondition(true);
				LOCK.notifyAll();
			}
			// Cancels right after starting the flow, so this screen's caller receives
			// RESULT_CANCELED rather than the token flow's outcome.
			cancelAndFinish();
		}else if(id == R.id.tvCadastroTokenContinuar){
			Intent itokenIntent = new Intent(this, ValidaTokenActivity.class);
			if(xmlData != null){
				itokenIntent.putExtra("xml", xmlData);
			}
			if(jsonData != null){ 
				itokenIntent.putExtra("json", jsonData);
			}
			startActivityForResult(itokenIntent, 150);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		AdobeMobileUtils.collectLifecycleData(this);
	}
}
