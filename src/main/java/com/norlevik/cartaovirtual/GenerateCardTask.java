/*
 * Requests a virtual card from the service in the background and shows the outcome on the
 * activity. doInBackground calls requestVirtualCard, which builds a JSON message and sends it
 * through CryptoHandler. The message carries the device ID, the last four characters of the logged
 * user, the selected card, the entered password, and the cardId and cardOperation that
 * LoadCardsTask stored on the activity. parseField flattens the XML reply into a tag-to-text map,
 * and onPostExecute then either builds the card screen from that map or shows an error or warning.
 */
package com.norlevik.cartaovirtual;

import android.os.AsyncTask;
import android.util.Log;

import com.daldadex.log.ErrorLogger;
import com.daldadex.security.CryptoHandler;
import com.daldadex.security.Utilities;
import com.daldadex.securityi.Configuration;
import com.daldadex.securityi.RequestProperties;
import com.norlevik.activity.LoginActivity;
import com.norlevik.activity.R;
import com.norlevik.cartaovirtual.model.CartaoVirtual;
import com.norlevik.cartaovirtual.ui.CartaoGeradoFragment;
import com.norlevik.config.AppConfig;
import com.norlevik.utils.FaceliftException;

import java.io.IOException;
import java.io.StringReader;
import java.util.Map;
import java.util.TreeMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

class GenerateCardTask extends AsyncTask<String,Void,Map<String,String>> {
	final CartaoVirtualActivity activity;
	
	GenerateCardTask(CartaoVirtualActivity a) {
		activity = a;
	}

	private String requestVirtualCard() throws IOException, FaceliftException {
		try {
			Configuration.setServer(AppConfig.getServiceUrl());

			// Retrieve user-agent
			String userAgent = AppConfig.getUserAgent();

			// Retrieve device id
			String deviceID = Utilities.getDeviceID(activity.getApplicationContext());

			// Retrieve logged user
			String usuario = LoginActivity.getFinalCartaoLogado();
			// Keeps only the last four characters of the user, so "1234567890123456" becomes
			// "3456"; a value shorter than four gives a negative index and is sent unchanged.
			int idx = usuario.length() - 4;
			if (idx >= 0)
				usuario = usuario.substring(idx);

			// Prepare request properties
			String message = "{\"deviceId\":\""+deviceID+"\",\"userId\":\""+usuario+"\", \"numeroCartao\":\"" + activity.getSelectedCard()
			.getCartao() + "\",\"senha\":\"" + activity.getTarget() + "\",\"ID\":\"" + activity.cardId + "\",\"OP\":\""+activity.cardOperation+"\",\"Termos\":"
							+"\"S\",\"pSv\":\""+AppConfig.getPsv()+"\"}";

			// The message is built by plain concatenation, so a null cardId or cardOperation is
			// sent as the text null; both are set when LoadCardsTask parses the ID and OP tags, so
			// that task must have run first.
			RequestProperties reqProps = new RequestProperties(message, "GerarCartao", userAgent);
			String response;

			// Prepare connection handler
			CryptoHandler handler = new CryptoHandler(reqProps, usuario, "GerarCartao");

			// Call service
			response = handler.getData();

			// The response carries the card number and CVV, so it is not logged
			Log.i("CARDAPP", "GerarCartao: response received");
			
			return response;
		} catch (IOException e) {
			// I/O failures propagate unchanged while any other failure is wrapped in
			// FaceliftException, so doInBackground can log the two kinds differently.
			throw e;
		} catch (Exception e) {
			throw new FaceliftException(e);
		}
	}
	
	/**
	 * Called with the parser on a start tag. For a recognised tag it steps to the text event,
	 * stores that text under the tag name, then steps onto the matching end tag. Because that end
	 * tag has the same name, the later checks normally do not match it. Unknown tags are left
	 * untouched.
	 */
	private void parseField(XmlPullParser xpp, Map<String,String> mapa) throws IOException, XmlPullParserException {
		if ("MSG-SENHA".equals(xpp.getName()))
		{
			xpp.next();
			mapa.put("MSG-SENHA", xpp.getText());
			xpp.next();
		}
		if ("NUMERO-CARTAO-VIRTUAL".equals(xpp.getName()))
		{
			xpp.next();
			mapa.put("NUMERO-CARTAO-VIRTUAL", xpp.getText());
			xpp.next();
		}
		if ("NOME-PRODUTO".equals(xpp.getName()))
		{
			xpp.next();
			mapa.put("NOME-PRODUTO", xpp.getText());
			xpp.next();
		}
		if ("BANDEIRA-PRODUTO".equals(xpp.getName()))
		{
			xpp.next();
			mapa.put("BANDEIRA-PRODUTO", xpp.getText());
			xpp.next();
		}
		if ("NOME-EMBOSSING".equals(xpp.getName()))
		{
			xpp.next();
			mapa.put("NOME-EMBOSSING", xpp.getText());
			xpp.next();
		}
		if ("CVV".equals(xpp.getName()))
		{
			xpp.next();
			mapa.put("CVV", xpp.getText());
			xpp.next();
		}
		if ("DATA-VALIDADE".equals(xpp.getName()))
		{
			xpp.next();
			mapa.put("DATA-VALIDADE", xpp.getText());
			xpp.next();
		}
		if ("DATA-EXPIRACAO".equals(xpp.getName()))
		{
			xpp.next();
			mapa.put("DATA-EXPIRACAO", xpp.getText());
			xpp.next();
		}
		if ("HORA-EXPIRACAO".equals(xpp.getName()))
		{
			xpp.next();
			mapa.put("HORA-EXPIRACAO", xpp.getText());
			xpp.next();
		}
		if ("MESSAGEM".equals(xpp.getName()))
		{
			xpp.next();
			mapa.put("MESSAGEM", xpp.getText());
			xpp.next();
		}
	}
	
	@Override
	protected Map<String,String> doInBackground(String... urls) {
		// A TreeMap keyed by tag name, so a repeated tag overwrites the earlier value. Every
		// failure is caught below, so the returned map may be empty or only partly filled, but it
		// is never null.
		Map<String,String> mapa = new TreeMap<String,String>();
		try {
			String response = requestVirtualCard(); 

			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser(); 

			xpp.setInput( new StringReader ( response ) );
			int eventType = xpp.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch(eventType){
				case XmlPullParser.START_TAG:

					parseField(xpp,mapa);

					break;
				}
				eventType = xpp.next();
			}
		}
		catch ( IOException e ) {
			Log.e(CartaoVirtualActivity.TAG, e.getMessage(), e);
		}
		catch (Exception e) {
			ErrorLogger.log("Erro ao gerar cartao virtual", e);
		}

		return mapa;
	}
	
	@Override
	protected void onPostExecute(Map<String,String> result) {
		super.onPostExecute(result);

		activity.hideProgress();

		// The reply counts as a success only when MSG-SENHA contains SENHA VALIDA. An empty map,
		// as left by a failed request, falls into the generic error branch.
		if (result.get("MSG-SENHA") != null && result.get("MSG-SENHA").contains("SENHA VALIDA")) {
			showVirtualCard(result);
		} else if (result.get("MSG-SENHA") == null && result.get("MESSAGEM") == null) {
			activity.showAlert(activity.getString(R.string.cv_title_generic_error_dialog), activity.getString(R.string.cv_generic_error_dialog),
					activity.getString(R.string.cv_ok_entendi));
		} else {
			Log.i("CartaoVirtual", result.toString());
			// MSG-SENHA is preferred over MESSAGEM when both are present.
			String msg = result.get("MSG-SENHA") != null ? result.get("MSG-SENHA") : result.get("MESSAGEM");
			// The first two characters carry the status code of the password check
			String codigoStatus = msg.substring(0,2);
			String primeiraLetraMaiuscula = msg.substring(0,1).toUpperCase();
			String restoMinusculo = msg.substring(1).toLowerCase();
			
			// Codes 55, 76 and 06 get fixed texts. Any other message is shown with only its first
			// letter capitalised, so ERRO NO SISTEMA becomes Erro no sistema.
			if (codigoStatus.equals("55")){
				msg = "Senha inválida";
			} else if (codigoStatus.equals("76")) {
				msg = "Senha bloqueada";
			} else if  (codigoStatus.equals("06")) {
				msg = "Problemas na validação de senha";
			} else {
				msg = primeiraLetraMaiuscula + restoMinusculo;
			}

			activity.showWarning(msg);
		}
	}
	
	/**
	 * Copies the card fields from the map into a CartaoVirtual; a tag missing from the reply leads
	 * to its setter being called with null. The status texts MSG-SENHA and MESSAGEM are not
	 * copied.
	 */
	private void showVirtualCard(Map<String,String> mapa) {
		Log.v(CartaoVirtualActivity.TAG, "SENHA VALIDA");
		
		CartaoVirtual cardData = new CartaoVirtual();
		
		cardData.setNomeEmbossing(mapa.get("NOME-EMBOSSING"));
		cardData.setNomeProduto(mapa.get("NOME-PRODUTO"));
		cardData.setNumeroCartaoVirtual(mapa.get("NUMERO-CARTAO-VIRTUAL"));
		cardData.setDataValidade(mapa.get("DATA-VALIDADE"));
		cardData.setCvv(mapa.get("CVV"));
		cardData.setBandeiraProduto(mapa.get("BANDEIRA-PRODUTO"));
		cardData.setDataExpiracao(mapa.get("DATA-EXPIRACAO"));
		cardData.setHoraExpiracao(mapa.get("HORA-EXPIRACAO"));
		
		CartaoGeradoFragment cm = CartaoGeradoFragment.newInstance(cardData);
		activity.carregarFragment(3, cm);
	}
}
