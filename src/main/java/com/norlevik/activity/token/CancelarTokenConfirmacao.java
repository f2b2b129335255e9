/*
 * Asks the server to cancel the device's token after the user confirms, then erases the local seed
 * on success. The button opens a yes/no dialog whose yes action starts a new DescadastramentoTask.
 * The task shows progress, finds the CANCELARDISPOSITIVO link in the login menu, posts to it in
 * the background and parses the XML reply through alertCancelament. onPostExecute then moves to
 * DesabilitadoActivity, or offers the same dialog again as a retry when the call threw. The reply
 * is kept in the activity's response field, written on the background thread and read on the UI
 * thread.
 */
package com.norlevik.activity.token;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.daldadex.logging.AppLogger;
import com.daldadex.logging.ErrorLogger;
import com.norlevik.activity.R;
import com.norlevik.config.AppConfig;
import com.norlevik.helpers.Http;
import com.norlevik.helpers.ItemLinkHelper;
import com.norlevik.utils.AdobeMobileUtils;
import com.norlevik.utils.BaseMenuDrawerActivity;
import com.norlevik.utils.DialogUtis;
import com.norlevik.utils.SingletonLogin;
import com.norlevik.utils.Utils;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class CancelarTokenConfirmacao extends BaseMenuDrawerActivity {

	static final String TAG = CancelarTokenConfirmacao.class.getSimpleName();
	
	private Button btnDesinstalarItoken;
	String response;
	
	/**
	 * Turns any failure of the singleton lookup into an IllegalStateException, so callers meet a
	 * single exception type.
	 */
	final SingletonLogin getLogin(){
		try{
			return SingletonLogin.getInstance();
		}catch(Exception e){
			e.printStackTrace();
			throw new IllegalStateException("Singleton Login N\u00e3o configurado corretamente!!");
		}
		
	}
	
	/**
	 * Each run creates a new task because an AsyncTask instance can be executed only once; this
	 * lets the confirm dialog and the retry dialog share it.
	 */
	final Runnable onClickConfirmarCancelariToken() {
		return new Runnable() {
			@Override
			public void run() {
				new DescadastramentoTask().execute();
			}
		};
	};
	
	public class DescadastramentoTask extends AsyncTask<Void, Void, Boolean>{
		
		/**
		 * Set on the background thread when the post or the parsing throws; onPostExecute reads it
		 * to decide whether to offer a retry.
		 */
		private boolean falhou;
		
		/**
		 * Runs on the background thread. IOException and other errors are logged and flagged so
		 * onPostExecute can offer a retry; a result of "" is never treated as success.
		 */
		private String chamarCancelamento(){
			
			// With no matching menu entry the link is null and getAction throws here, outside the
			// inner try, so doInBackground's catch returns false.
			ItemLinkHelper descadastramentoLink = getCancelamentoLink();
			String descadastramentoURL = "https://api.bank.example/" + 
					descadastramentoLink.getAction();
			
			String ret = "";
			
			try{				
				ret = Http.postIDOPNoCache(descadastramentoURL,
						descadastramentoLink.getIds(),
						descadastramentoLink.getOp(), null);
				// Parsing runs on the background thread, and a parse error sets falhou just like a
				// network error, even when the post itself succeeded.
				alertCancelament(ret);
			}catch (IOException e) {
				falhou = true;
				AppLogger.log(TAG, e.getMessage(), e);
			}catch (Exception e) {
				falhou = true;
				ErrorLogger.log("Erro ao chamar cancelamento de iToken", e);
			}
			
			return ret;
		}

		@Override
		protected Boolean doInBackground(Void... params) {			
			
			AppLogger.log("BANCO", "Token: Chamando cancelar token");
			
			try{
				// Stored before returning so onPostExecute can read it on the UI thread; the
				// Boolean result is not consulted there.
				response = chamarCancelamento();
				return true;
				
			}catch (Exception e) {
				return false;
			}
		}

		/**
		 * Returns the first login menu item whose mod is CANCELARDISPOSITIVO, or null when none
		 * matches.
		 */
		private ItemLinkHelper getCancelamentoLink(){
			int tam = getLogin().getMenu().getMenus().size();
			for(int i = 0; i < tam; i++){
				ItemLinkHelper item = getLogin().getMenu().getMenus().get(i);
				if(item.getMod().equals("CANCELARDISPOSITIVO")){
					return item;
				}
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			hideProgress();
			// Success is a substring match on the raw reply: the seed is erased, the disabled
			// screen opens, and this activity finishes so back does not return here. A reply
			// without the marker and without an exception leaves the screen as it is, with only
			// the dialog alertCancelament queued.
			if(response != null && response.contains("SUCESSO")){
				Utils.apagaSemente(getApplicationContext());
				Intent intent = new Intent(getApplicationContext(), DesabilitadoActivity.class);
				startActivity(intent);
				finish();
			}else if(falhou){
				DialogUtis.alertDialogConfirm(
						CancelarTokenConfirmacao.this,
						-1,
						getString(R.string.app_name),
						"N\u00e3o foi poss\u00edvel cancelar o iToken. Deseja tentar novamente?",
						getString(R.string.sim), onClickConfirmarCancelariToken(),
						getString(R.string.nao), null);
			}
		}
		
		
		/**
		 * Runs on the UI thread before the background work, so the progress indicator is up before
		 * the post; onPostExecute hides it on every outcome.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgress();
		}

	}
	
	public View.OnClickListener btnConfirmarDesinstalarOnClick() {
		return new View.OnClickListener() {

			public void onClick(View v) {
				
				DialogUtis.alertDialogConfirm(
						CancelarTokenConfirmacao.this,
						-1,
						getString(R.string.app_name), 
						getString(R.string.deseja_cancelar),
						getString(R.string.sim),onClickConfirmarCancelariToken(),
						getString(R.string.nao), null);
				
			}
		};
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//Configurando layout customizado para tela
		setContentView(R.layout.cancelar_itoken_confirmacao);
		btnDesinstalarItoken = (Button)this.findViewById(R.id.btnDesinstalarItoken);
		btnDesinstalarItoken.setOnClickListener(btnConfirmarDesinstalarOnClick());
		
		//Configurando AppActionBar
		final ActionBar appActionBar = getSupportActionBar();
		appActionBar.setDisplayHomeAsUpEnabled(true);
		appActionBar.setHomeButtonEnabled(true);
		appActionBar.setIcon(R.drawable.ic_action_voltar);
		appActionBar.setTitle("iToken no Aplicativo");
		
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// The home (up) button closes this screen; every item, this one included, still
			// reaches the base class.
			case android.R.id.home:
				finish();
			break;

			default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	
	

	/**
	 * Pull-parses the reply up to the first MENSAGEM start tag, reads the text that follows and
	 * stops; a reply without that tag does nothing. A message containing SUCESSO erases the seed,
	 * and any other message goes into a dialog. Since this runs on the background thread, the
	 * dialog is built here but shown through runOnUiThread.
	 */
	final void alertCancelament(String xml) throws IOException, XmlPullParserException{
		
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser xpp = factory.newPullParser();

        xpp.setInput( new StringReader ( xml ) );
        int eventType = xpp.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
         if(eventType == XmlPullParser.START_TAG && xpp.getName().equals("MENSAGEM")) {
        	 // Moves from the start tag to its content, expected to be the text event that holds
        	 // the message.
        	 xpp.next(); 
        	 final String message = xpp.getText();
        	 
        	 if(message.contains("SUCESSO")){
        		 Utils.apagaSemente(this);
        	 }else{	        		 
        		 final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(CancelarTokenConfirmacao.this);
			        // set title
			        alertDialogBuilder.setTitle(AppConfig.getBrandNameRes());
			        // set dialog message
			        alertDialogBuilder.setMessage( message );
			        alertDialogBuilder.setCancelable(true);
			        alertDialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});

		        runOnUiThread(new Runnable() {
				      @Override
				      public void run() {
				    	  alertDialogBuilder.create().show();
				      }
		        });         	        	
        	 }        	 
        	 // Only the first MENSAGEM element is handled.
        	 break;
         }else
          eventType = xpp.next();
        }
       
       }

	@Override
	protected void onResume() {
		super.onResume();
		AdobeMobileUtils.collectLifecycleData(CancelarTokenConfirmacao.this);
	}
	
	
}
