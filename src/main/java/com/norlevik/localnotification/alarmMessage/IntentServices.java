/*
 * Turns stored card-bill reminders due today into system notifications. onHandleIntent runs the
 * payment pass and then the closing pass. Each pass asks LocalNotificationUtils for today's
 * records, builds a message with a shortened card name, posts it through dispatchNotification and
 * then deletes the record. Both passes attach the same two LoginActivity PendingIntents, one
 * carrying an extra flag. The card number is the notification id, so a closing notice for a card
 * replaces that card's payment notice posted earlier in the same run.
 */
package com.norlevik.localnotification.alarmMessage;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.TaskStackBuilder;
import android.text.TextUtils;

import com.daldadex.logging.ErrorLogger;
import com.norlevik.activity.LoginActivity;
import com.norlevik.activity.R;
import com.norlevik.localnotification.model.FechaPagaFaturaCartaoModel;
import com.norlevik.localnotification.utils.LocalNotificationUtils;
import com.norlevik.utils.DataUtils;

import java.util.Date;
import java.util.List;

/**
 * Notificação de fechamento de fatura e de pagamento de fatura de cartão
 */
public class IntentServices extends IntentService {
	
	private static final String HOCKEYAPP_ERRO_AO_MONTAR_NOTIFICACAO = "Erro ao montar notificação";
	
	/**
	 * Word-fitting limit, in characters, used by obterNomeCartaoReduzido.
	 */
	private static final int CHAR_LIMIT = 25;

	/**
	 * Android creates the service through this no-argument constructor; the name only labels the
	 * worker thread.
	 */
	public IntentServices() {
		super("IntentServiceFechamentoFatura");
	}
	
	public IntentServices(String name) {
		super(name);
	}
	
	/**
	 * IntentService runs this on a worker thread, one intent at a time. Payment and closing
	 * reminders are sent, and the intent itself is not read. Any exception is logged and not
	 * rethrown, so a failed run does not stop the service.
	 */
	@Override
	//Executa para cada intent recebido
	protected void onHandleIntent(Intent intent) {
		try {
			addPagamentoFatura(intent);
			addFechamentoFatura(intent);
		}catch(Exception e){
			// Both passes share this one try block, so a failure in the payment pass also skips
			// the closing pass.
			ErrorLogger.logError(null, HOCKEYAPP_ERRO_AO_MONTAR_NOTIFICACAO, e);
	    }
	}

	private void addPagamentoFatura(Intent intent) {

		// Today's date as yyyy-MM-dd selects the records that are due; an empty list posts
		// nothing.
		List<FechaPagaFaturaCartaoModel> model = LocalNotificationUtils
				.getLNPagamentoFaturaMsg(
						DataUtils.formatDate(new Date(), "yyyy-MM-dd"),
						getApplicationContext());
		for (FechaPagaFaturaCartaoModel f : model) {
			String nomeCartao = obterNomeCartaoReduzido(f.getNome_cartao());
			String msg = getString(R.string.mensagem_pagamento_fatura, nomeCartao, f.getNumero_cartao());

			// parseInt throws on text that is not digits or is outside int range. The exception
			// reaches onHandleIntent before the record is removed, so the record stays stored and
			// later records in the list are not processed.
			dispatchNotification(R.drawable.ic_push,
							getString(R.string.titulo_pagamento_fatura),
							getString(R.string.titulo_pagamento_fatura),
							R.drawable.icomenu_pagamento,
							"pagar fatura", 
							msg, 
							addIntentBundle(LoginActivity.class),
							addIntent(LoginActivity.class),
							Integer.parseInt(f.getNumero_cartao()));

			// Removal is keyed by cpf and card number and comes after posting, so a record is
			// deleted only once its notification was built.
			LocalNotificationUtils.removeLNPagamentoFaturaMsg(f.getCpf(),
					f.getNumero_cartao(), getApplicationContext());
		}
	}

	private void addFechamentoFatura(Intent intent) {

		List<FechaPagaFaturaCartaoModel> model = LocalNotificationUtils
				.getLNFechamentoFaturaMsg(
						DataUtils.formatDate(new Date(), "yyyy-MM-dd"),
						getApplicationContext());
		for (FechaPagaFaturaCartaoModel f : model) {
			// Converts the stored due date into day/month text for the message.
			String data = DataUtils.formatDate(f.getData_vencimento(), "yyyy-MM-dd", "dd/MM");
			String nomeCartao = obterNomeCartaoReduzido(f.getNome_cartao());
			String msg = getString(R.string.mensagem_fechamento_fatura, nomeCartao, f.getNumero_cartao(), data);

			dispatchNotification(R.drawable.ic_push,
							getString(R.string.titulo_fechamento_fatura),
							getString(R.string.titulo_fechamento_fatura),
							R.drawable.icomenu_pagamento,
							"pagar fatura",
							msg, 
							addIntentBundle(LoginActivity.class),
							addIntent(LoginActivity.class),
							Integer.parseInt(f.getNumero_cartao()));

			LocalNotificationUtils.removeLNFechamentoFaturaMsg(f.getCpf(),
					f.getNumero_cartao(), getApplicationContext());
		}
	}

	@SuppressLint("NewApi")
	private void dispatchNotification(int icon, String contentTitle, String contentTicker, int actionIcon, String actionTitle,
									  String contentText, PendingIntent pendingIntentAction, PendingIntent pendingIntentIntent, int idNext) {
		Notification.Builder notification = new Notification.Builder(this);
		notification.setWhen(System.currentTimeMillis());
		notification.setContentTitle(contentTitle);
		notification.setTicker(contentTicker);
		notification.setSmallIcon(icon);
		if (pendingIntentAction != null)
			notification.addAction(actionIcon, actionTitle, pendingIntentAction);
		notification.setContentIntent(pendingIntentIntent);
		notification.setStyle(new Notification.BigTextStyle()
		.bigText(contentText));
		notification.setAutoCancel(true);
		
		// setColor exists only from Lollipop on, hence this check and the NewApi suppression.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			notification.setColor(getResources().getColor(R.color.color_notification));
		}
		
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = notification.build();

		// Calling notify with an id already on screen replaces that notification.
		manager.notify(idNext, n);
	}
	
	/**
	 * Tap target: LoginActivity on top of its declared parent stack, so Back follows the manifest
	 * hierarchy. Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for equal
	 * intents and refreshes its extras.
	 */
	private PendingIntent addIntent(Class<LoginActivity> clazz){
		Intent intentIntent = new Intent(getApplicationContext(), clazz);
		TaskStackBuilder stackBuilderIntent = TaskStackBuilder.create(getApplicationContext());
		stackBuilderIntent.addParentStack(clazz);
		stackBuilderIntent.addNextIntent(intentIntent);
		return stackBuilderIntent.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
	}
	
	/**
	 * Like addIntent, but the intent carries the LNFechamentoFatura extra and its own action. The
	 * different action keeps it a separate PendingIntent even though both use request code 0.
	 */
	private PendingIntent addIntentBundle(Class<LoginActivity> clazz){
		Intent intentBundle = new Intent(getApplicationContext(), LoginActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("LNFechamentoFatura", "true");//flag de controle para indicar pelo LoginActivity que se trata de uma notificaçõa de fechamento de fatura
		intentBundle.putExtras(bundle);
		intentBundle.setAction("com.norlevik.localnotification.alarmMessage.action_fechamento_fatura");
		TaskStackBuilder stackBuilderBundle = TaskStackBuilder.create(getApplicationContext());
		stackBuilderBundle.addParentStack(LoginActivity.class);
		stackBuilderBundle.addNextIntent(intentBundle);
		return stackBuilderBundle.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
	}
	
	/**
	 * Keeps the words that fit, in order. Example: "CARTAO PLATINUM INTERNACIONAL" keeps CARTAO
	 * (0+6<25), then PLATINUM (6+8=14<25, text becomes 15 characters), and skips INTERNACIONAL
	 * (15+13=28), giving "CARTAO PLATINUM".
	 */
	private String obterNomeCartaoReduzido(String nomeCartao) {
		
		if (TextUtils.isEmpty(nomeCartao)) {
			return "";
		}
		StringBuilder stringBuilder = new StringBuilder();

		String arrayNomeCartao[] = nomeCartao.split(" ");
		for (int i = 0; i < arrayNomeCartao.length; i++) {
			String sTmp = stringBuilder.toString();
			// A first word at or above the limit is kept whole, so the result can exceed
			// CHAR_LIMIT.
			if (i == 0 && (sTmp.length() + arrayNomeCartao[i].length()) >= CHAR_LIMIT) {
				stringBuilder.append(arrayNomeCartao[0]);
				break;
			}
			// The leading space is not counted, so the result can reach exactly CHAR_LIMIT. A word
			// that does not fit is skipped, but later shorter words can still be appended.
			if ((sTmp.length() + arrayNomeCartao[i].length()) < CHAR_LIMIT) {
				if (i == 0) {
					stringBuilder.append(arrayNomeCartao[i]);
				} else {
					sTmp = " " + arrayNomeCartao[i];
					stringBuilder.append(sTmp);
				}
			}
		}
		return stringBuilder.toString();
	}

}
