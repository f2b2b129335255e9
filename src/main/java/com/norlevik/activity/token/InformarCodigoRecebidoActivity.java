/*
 * Asks for the validation code the user received, sends it to the server and then continues the
 * token flow with a menu held in SingletonLogin. The button checks the field with numeroValido and
 * starts EnviarNumeroValidacao, which shows a progress dialog, posts the code using the ids and op
 * of the menu item whose mod is VALIDACODIGOSEGURANCA, and reads the reply first as XML and then
 * as a JSON menu. On success it starts TokenFlow with the session menu; on failure it reveals the
 * error layout, with a message when one could be read.
 */
package com.norlevik.activity.token;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.daldadex.util.AppLogger;
import com.daldadex.util.ErrorLogger;
import com.daldadex.util.PreferenceStore;
import com.norlevik.activity.R;
import com.norlevik.activity.token.model.CodigoResult;
import com.norlevik.helpers.Http;
import com.norlevik.helpers.ItemLinkHelper;
import com.norlevik.helpers.MenuLinkHelper;
import com.norlevik.utils.AdobeMobileUtils;
import com.norlevik.utils.BaseMenuDrawerActivity;
import com.norlevik.utils.PhoneMask;
import com.norlevik.utils.SingletonLogin;
import com.norlevik.utils.StringUtils;

import java.io.IOException;

public class InformarCodigoRecebidoActivity extends BaseMenuDrawerActivity {
	static final String TAG = InformarCodigoRecebidoActivity.class.getSimpleName();
	/**
	 * Created by showProgress and cleared by hideProgress; while it is non-null, showProgress does
	 * nothing.
	 */
	private ProgressDialog	loading;
	private Button button;
	/**
	 * Error block the task makes visible on failure; erroTextView gets the parsed message when
	 * there is one.
	 */
	LinearLayout layoutRetornoIncorreto;
	TextView erroTextView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// fillView must run first: it sets the content and looks up button, which configureView
		// then dereferences.
		fillView();
		configureView();
	}
	
	private void configureView() {
		getSupportActionBar().setTitle(getString(R.string.titulo_iToken));
		
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				AppLogger.log("ITAU", "Token: Click continuar");
				
				if(numeroValido()){
					// The raw field text is sent, not the unmasked value that numeroValido
					// checked.
					String numero = getNumeroDigitado();
					new EnviarNumeroValidacao(InformarCodigoRecebidoActivity.this, numero).execute();
				}else{
					mostraAlertaCampoInvalido();
				}
			}
		});
	}

	private void fillView() {
		setContentView(R.layout.menulateral_activity);
		
		LayoutInflater inflater = LayoutInflater.from(this);
		View cadastrarTokenAct = inflater.inflate(R.layout.informar_codigo_recebido_activity, null, false);
		
		ViewGroup layout = (ViewGroup) findViewById(R.id.content_frame);
		layout.addView(cadastrarTokenAct);
		
		button = (Button) findViewById(R.id.button);

		layoutRetornoIncorreto = (LinearLayout) findViewById(R.id.numer_incorreto_layout);
		erroTextView = (TextView) findViewById(R.id.msgErroCartao);
	}

	private void 
	gravaSemente(MenuLinkHelper menu) {
		AppLogger.log("ITAU", "Token: Gravando Semente");
		PreferenceStore.save(InformarCodigoRecebidoActivity.this, "TOKEN_SEMENTE", menu.semente);
	}
	
	final boolean numeroValido() {
		EditText editText = (EditText) findViewById(R.id.editText);
		String valor = editText.getText().toString();
		// The rule applies to the text after PhoneMask.unmask: an empty result is rejected, then
		// at least 6 characters are needed, so 5 fails and 6 passes.
		valor = PhoneMask.unmask(valor);
		
		if(StringUtils.isEmpty(valor))return false;
		
		return valor.length() >=6;
	}
	
	/**
	 * Static task holding the activity explicitly; doInBackground does the network call while
	 * onPreExecute and onPostExecute touch the activity's views on the UI thread. result keeps the
	 * parsed or fallback CodigoResult for the error message, response the raw reply.
	 */
	public static class EnviarNumeroValidacao extends AsyncTask<Void, Void, Boolean> {
		final InformarCodigoRecebidoActivity activity;
		private final String numeroValidacao;
		private CodigoResult result;
		private String response;

		public EnviarNumeroValidacao(InformarCodigoRecebidoActivity informarCodigoRecebidoActivity, String numeroValidacao) {
			this.activity = informarCodigoRecebidoActivity;
			this.numeroValidacao = numeroValidacao;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			activity.showProgress();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			AppLogger.log(TAG, "Token: Task: Enviando Numero validacao");
			// Starts false, so any exception not handled below leaves the task reporting failure.
			Boolean sucesso = false;
			try {
				this.response = enviarNumeroCodigoValidacao();
				try {
					AppLogger.log(TAG, "Token: Task: Resposta do envio numero SMS:" + this.response);
					
					try {
						// A reply that parses as XML decides success by its code alone; one that
						// fails to parse falls through to the JSON attempt.
						this.result = CodigoResult.fromXml(this.response);
						sucesso = this.result.isSuccessCode();
					} catch (Exception e2) {
						AppLogger.logError(TAG, "Token: Task: erro ao parsear xml, reposta pode estar em outro formato, tentando parsear menu json", e2);
						
						sucesso = handleJSONResponse();
					}
				} catch (Exception e3) {
					AppLogger.logError(TAG, e3.getMessage(), e3);
					sucesso = false;
				}

			} catch (IOException e) {
				// Network failures end here with sucesso still false and result still null, so no
				// message text is shown.
				AppLogger.logError(TAG, e.getMessage(), e);
			} catch (Exception e) {
				// Other failures before a reply exists, such as no matching menu item, are logged
				// here and sucesso stays false.
				ErrorLogger.log("Erro ao enviar número validação de iToken", e);
			}
			return sucesso;
		}

		private boolean handleJSONResponse() {
			boolean sucesso = false;
			try {
				// Any body that Gson turns into a non-null menu counts as success. It becomes the
				// session menu in SingletonLogin.
				MenuLinkHelper menu = new Gson().fromJson(this.response, MenuLinkHelper.class);
				if (menu == null) {
					throw new IllegalStateException("Resposta sem menu");
				}
				
				AppLogger.log("ITAU", "Token: Salva este resultado como menu atual e continua o processo");
				SingletonLogin.getInstance().setMenu(menu);
				sucesso = true;
			} catch (Exception e) {
				AppLogger.logError(TAG, e.getMessage(), e);
				// Gives mostrarErroAoEnviarNumero a message to show when neither format could be
				// read.
				this.result = new CodigoResult("0", "Erro interno, por favor tente novamente mais tarde");
				sucesso = false;
			}
			return sucesso;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			activity.hideProgress();

			if (result) {
				AppLogger.log("ITAU", "Token: Task: Enviou numero com sucesso");
				// Read back from SingletonLogin: set by handleJSONResponse on the JSON path,
				// otherwise whatever menu the session already held.
				MenuLinkHelper menu = SingletonLogin.getInstance().getMenu();
				new TokenFlow(activity, menu, false).execute();
			} else {
				AppLogger.log("ITAU", "Token: Task: Erro no envio do codigo de verificação");
				mostrarErroAoEnviarNumero();
			}
		}

		private String enviarNumeroCodigoValidacao() throws Exception {
			AppLogger.log("ITAU", "Token: Task: Enviou numero de telefone");
			ItemLinkHelper enviarNumeroValidacao = activity.getItemEnviaCodigoValidacao();
			// Posts to getUrl with the item's ids and op, and the code as the only parameter.
			String response = Http.postIDOPNoCache(activity.getUrl(), enviarNumeroValidacao.getIds(), enviarNumeroValidacao.getOp(), getParams());
			AppLogger.log("ITAU", "Token: Task: resposta " + response);
			return response;
		}

		private String[] getParams() {
			AppLogger.log("ITAU", "Token: Task: enviando codigo ativação");
			return new String[]{numeroValidacao};
		}

		private void mostrarErroAoEnviarNumero() {
			AppLogger.log("ITAU", "Erro ao enviar numero ");
			
			activity.layoutRetornoIncorreto.setVisibility(View.VISIBLE);
			// no result when the request itself failed
			if (this.result != null) {
				this.activity.erroTextView.setText(this.result.getMensagem());
			}
		}
	}
	
	final String getUrl() {
		return "https://ww70.bank.example//GRIPNET/bkl.dll";
	}

	final String getNumeroDigitado() {
		EditText editText = (EditText) findViewById(R.id.editText);
		return editText.getText().toString();
	}
	
	/**
	 * Scans the session menu for the first item whose mod equals VALIDACODIGOSEGURANCA and returns
	 * null when none matches.
	 */
	final ItemLinkHelper getItemEnviaCodigoValidacao() {
		MenuLinkHelper menu = SingletonLogin.getInstance().getMenu();
		for (ItemLinkHelper item : menu.getMenus()) {
			if(item.getMod().equals("VALIDACODIGOSEGURANCA"))
				return item;
		}
		return null;
	}

	final void mostraAlertaCampoInvalido() {
		AppLogger.log("ITAU", "TODO mostrar alerta campo errado");
	}

	@Override
	public void showProgress() {
		// The dialog is not cancelable; a failure to show it is only printed.
		if (loading == null) {
			try {
				loading = ProgressDialog.show(this, null, getString(R.string.aguarde), false, false);
				this.loading.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}	
	
	@Override
	public void hideProgress(){
		if (loading != null){
			// loading is cleared only when the dialog was showing; one that is not showing stays
			// referenced, and showProgress then creates no new one.
			if(loading.isShowing()){
				this.loading.dismiss();
				this.loading = null;
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		AdobeMobileUtils.collectLifecycleData(this);
	}
	
	/**
	 * Starts HabilitadoActivity and finishes this screen so back does not return to it.
	 */
	private void openHabilitado() {
		AppLogger.log("ITAU", "Abrindo HabilitadoActivity");
		Intent i = new Intent(getBaseContext(), HabilitadoActivity.class);
		startActivity(i);
		finish();
	}
	
	private void openHabilitarNoCEI() {
		AppLogger.log("ITAU", "Token: habilitar Token No CEI");
		Intent i = new Intent(getBaseContext(), HabilitarNoCEI.class);
		startActivity(i);
		finish();
	}
	
}
