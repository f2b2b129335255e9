/*
 * Sends SMS and e-mail through a remote service. Each method builds a JSON payload string by hand
 * with the device id and the value of LoginActivity.getFinalCartaoLogado, which also serves as the
 * session. It wraps that payload in RequestProperties with an operation name and sends it through
 * CryptoHandler. A send counts as successful only when the response text contains "PROCESSAMENTO
 * OK"; every caught failure yields false.
 */
package com.norlevik.messaging;

import android.content.Context;

import com.daldadex.logging.AppLogger;
import com.daldadex.logging.ErrorLogger;
import com.daldadex.security.CryptoHandler;
import com.daldadex.security.Utilities;
import com.daldadex.securityi.Configuration;
import com.daldadex.securityi.RequestProperties;
import com.norlevik.activity.LoginActivity;
import com.norlevik.activity.R;
import com.norlevik.config.AppConfig;
import com.norlevik.utils.ApplicationGeral;

import org.json.JSONObject;

import java.io.IOException;

public class MessageSender {

	private Context context;
	private static final String logTag = MessageSender.class.getSimpleName();
	
	public MessageSender(Context context) {
		this.context = context;
	}
	
	/**
	 * Enviar mensagem SMS
	 * @param ddd
	 * @param tel
	 * @param msg
	 * @return sucesso do envio
	 */
	public boolean sendSms(String ddd, String tel, String msg) {
		String sms = "";
		String telefone = "";
		
		// tel, msg and ddd must be non-null; leading and trailing whitespace is removed.
		String telNumber = tel.trim();
		msg = msg.trim();
		
		// Strips one "<>" separator at each end, the same marker sendEmail joins lines with; inner
		// markers are kept.
		if (msg.startsWith("<>")) {
			msg = msg.substring(2, msg.length());
		}
		
		if (msg.endsWith("<>")) {
			msg = msg.substring(0, msg.length()-2);
		}
		
		// Zero-pads the digits: a ddd of " 7 " becomes "07", and a tel of "12345678" becomes
		// "012345678". Non-numeric input throws NumberFormatException, which is not caught here
		// and propagates to the caller.
		ddd = String.format("%02d", Integer.parseInt(ddd.trim()));
		telNumber = String.format("%09d", Long.parseLong(telNumber));
		
		telefone = ddd + telNumber;

		Utilities.getDeviceID(context);
		String userId = LoginActivity.getFinalCartaoLogado();
		
		try {
			// A failure here is only logged, and the send goes on.
			Utilities.getServer();
		} catch (Exception e1) {
			AppLogger.logException(e1);
		}

		// Only the message is JSON-quoted; the other values go in raw, and telefone fills both
		// telefone and telefoneCliente.
		sms = String.format("{ \"deviceId\":\"%s\", \"userId\":\"%s\", \"telefone\":\"%s\", \"telefoneCliente\":\"%s\", \"mensagem\":%s }", Utilities.getDeviceID(context), userId, telefone, telefone, JSONObject.quote(msg));

		String userAgent = AppConfig.getUserAgent();
		String session = LoginActivity.getFinalCartaoLogado(); 

		ApplicationGeral.serviceSessionCalled();
		//CRIPTOGRAFIA	
		RequestProperties request = new RequestProperties(sms, "EnviaSMS", userAgent);
		CryptoHandler sender = new CryptoHandler(request, session, "icsms");

		String result = "";
		
		try {
			result = sender.getData();
		} catch (IOException e) {
			AppLogger.logError(logTag, e.getMessage(), e);
		} catch (Exception e) {
			ErrorLogger.reportError("Erro ao enviar SMS", e);
		}

		// A null response is treated as a failed send.
		if (result == null) {
			result = "";
		}

		if (result.toString().trim().contains("PROCESSAMENTO OK")) {
			return true; // A mensagem foi enviada
		} else {
			return false;
		}
	}

	/**
	 * Enviar e-mail
	 * @param destinatario
	 * @param corpoEmail
	 * @return sucesso do envio
	 */
	public boolean sendEmail(String destinatario, String[] corpoEmail) {
		String email = "";

		Utilities.getDeviceID(context);
		String userId = LoginActivity.getFinalCartaoLogado();
		try {
			Utilities.getServer();
		} catch (Exception e1) {
			AppLogger.logException(e1);
		}
		
		//Quebra das linhas em conjunto de string simples
		StringBuffer bodyMsg = new StringBuffer("");
		// For lines {"a","b"} this builds "<>a<>b<>", which the trimming below turns into "a<>b";
		// an empty array gives "<>", which becomes "".
		for (int i = 0; i < corpoEmail.length; i++){
			bodyMsg.append("<>");
			bodyMsg.append(corpoEmail[i]);
		}
		bodyMsg.append("<>");
		
		String msg = bodyMsg.toString();
		
		if (msg.startsWith("<>")) {
			msg = msg.substring(2, msg.length());
		}
		
		if (msg.endsWith("<>")) {
			msg = msg.substring(0, msg.length()-2);
		}
		
		// chave, template and remetente are fixed, the subject comes from a string resource, and
		// only destinatario and the message are JSON-quoted.
		email = String.format("{ \"deviceId\":\"%s\", \"userId\":\"%s\", \"chave\":\"%s\", \"template\":\"%s\", \"assunto\":\"%s\", \"remetente\":\"%s\", \"destinatario\":%s, \"mensagem\":%s }", Utilities.getDeviceID(context), userId, "OQ6", "006407", context.getString(R.string.email_assunto), "noreply@mailer.example", JSONObject.quote(destinatario), JSONObject.quote(msg));
		
		String userAgent = AppConfig.getUserAgent();
		String session = LoginActivity.getFinalCartaoLogado();  
		
		// Unlike sendSms, this points the configuration at AppConfig.getServiceUrl before sending.
		Configuration.setServer(AppConfig.getServiceUrl());
		
		ApplicationGeral.serviceSessionCalled();
		//CRIPTOGRAFIA	
		RequestProperties properties = new RequestProperties(email, "EnviaEmail", userAgent);
		CryptoHandler sender = new CryptoHandler(properties, session, "icemail");

		String result = "";
		
		try {
			result = sender.getData();
		} catch (IOException e) {
			AppLogger.logError(logTag, e.getMessage(), e);
		} catch (Exception e) {
			ErrorLogger.reportError("Erro ao enviar email", e);
		}
		
		if (result == null) {
			result = "";
		}
		
		if (result.toString().trim().contains("PROCESSAMENTO OK")) {
			return true; // A mensagem foi enviada
		} else {
			return false;
		}
	}
	
}
