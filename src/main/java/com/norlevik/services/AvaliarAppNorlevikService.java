/*
 * Started service that sends one app-rating feedback per start command. onStartCommand copies the
 * intent extras into package-private fields, records an AvaliarAppNorlevikThread in pendingTasks
 * and starts it. fetchCpf runs a CPF lookup with a CpfNorlevikCallback, sendFeedback runs
 * EnviarFeedbackNorlevikTask with a FeedbackNorlevikCallback, and buildJson builds the payload.
 * All three read the fields set in onStartCommand, so those fields are assigned before the thread
 * starts.
 */
package com.norlevik.services;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;

import com.daldadex.util.AppDeviceInfo;
import com.daldadex.util.AppLogger;
import com.daldadex.security.Utilities;
import com.daldadex.securityi.Configuration;
import com.norlevik.activity.LoginActivity;
import com.norlevik.config.AppConfig;
import com.norlevik.rating.ReviewMessageDialog;
import com.norlevik.remote.CpfLookupTask;
import com.norlevik.utils.ApplicationGeral;
import com.norlevik.utils.DeviceInfoUtils;
import com.norlevik.utils.PrefUtils;
import com.norlevik.utils.SalvarDadosAvaliacao;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AvaliarAppNorlevikService extends Service {
	
	final String userAgent = AppConfig.getUserAgent();
	
	final static String	TAG = AvaliarAppNorlevikService.class.getSimpleName();
	
	String finalCard;
	String from;
	int rating;
	String clientId;;
	
	private final String feedbackName = "EnvioFeedbackNorvex";
	
	/**
	 * Created in onCreate, which runs before any onStartCommand, so it exists before any feedback
	 * work begins.
	 */
	SalvarDadosAvaliacao dataSaver;
	
	private final int initialAttempts = 1;
	int attempts = 0;
	int maxAttempts = 9999;
	
	/**
	 * Gets one entry per start command; onDestroy clears the list, which drops the references
	 * without interrupting threads still running.
	 */
	private List<AvaliarAppNorlevikThread> pendingTasks = new ArrayList<AvaliarAppNorlevikThread>();
	
	private String requestId;
	
	private String operation;
	
	Intent intent;
	
	ReviewMessageDialog dialog;
	
	boolean showDialog =false;

	public AvaliarAppNorlevikService() {
		
	}
	
	final void fetchCpf(final int startId) {
		AppLogger.debug(TAG, "getCpf(final int startId)");
		new CpfLookupTask(this, requestId, operation).executeTask(false, new CpfNorlevikCallback(this, startId));
	}
	
	final void sendFeedback(final int startId) {
		new EnviarFeedbackNorlevikTask(this, AvaliarAppNorlevikService.this).executeTask(false, new FeedbackNorlevikCallback(this, startId));
	}

	/**
	 * Builds the feedback body from the current intent, the preferences and device data, and as a
	 * side effect points Configuration at the service URL. It reads whichever intent the latest
	 * onStartCommand stored.
	 */
	public String buildJson() {
		AppLogger.debug(TAG, "String getJson()");
		
		String email = intent.getStringExtra("EMAIL") == null ? "" : intent.getStringExtra("EMAIL");
		String comentario = intent.getStringExtra("COMENTARIO") == null ? "" : intent.getStringExtra("COMENTARIO");
		int category = intent.getIntExtra("CATEGORIA", 0);
		
		finalCard = LoginActivity.getFinalCartaoLogado().trim();
		
		String cpf = PrefUtils.getString(getApplicationContext(), "cliente_id");
		String name = PrefUtils.getString(getApplicationContext(), "CHAVE_NOME");
		
		// If PrefUtils.getString returns null for a key, string concatenation writes the text null
		// in its place.
		String clientInfo = cpf + "/" + finalCard + "/" + name;
		
		String deviceID = Utilities.getDeviceID(getApplicationContext());
		String deviceKey = AppDeviceInfo.getDeviceKey(getApplicationContext());
		boolean hasCamera = this.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
		
		String deviceDesc = DeviceInfoUtils.getModel() + "|" +
							DeviceInfoUtils.getOsVersion() + "|" +
							deviceID + "|" +
							deviceKey + "|" +
							DeviceInfoUtils.getSerialNumber() + "|" +
							DeviceInfoUtils.getAppVersion(getApplicationContext()) + "|" +
							"A" + "|" + 
							(hasCamera ? "1" : "0") + "|";
		
		// The last field is chosen by isNorlevik(), not by which service class is running.
		String appEntity = ApplicationGeral.getInstance().isNorlevik() ? "Norvex" : "Pelmira";
		
		// deviceDesc already ends with a separator, so one field is empty: with a camera, email
		// a@b, comment ok, rating 4 and isNorlevik false, the tail is A|1||a@b|ok|4|Pelmira.
		String mensagem = deviceDesc + "|"+ email + "|"+ comentario +"|"+ rating +"|"+ appEntity;
		
		Configuration.setServer(AppConfig.getServiceUrl());
		
		// the comment carries user text, so it is quoted and escaped
		return "{\"deviceId\":\"" + deviceID
				  +"\",\"userId\":\"" + finalCard
				  +"\",\"comentario\":" + JSONObject.quote(mensagem)
				  + ",\"appId\":\"" + "37" 
				  + "\",\"idCategoria\":\"" + category 
				  + "\",\"infoCliente\":\"" + clientInfo 
				  + "\"}";
	}

	@Override
	public IBinder onBind(Intent intent) {
		AppLogger.debug(TAG, "onBind(Intent intent)");
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		dataSaver = new SalvarDadosAvaliacao(getApplicationContext());
		
		AppLogger.debug(TAG, "onCreate()");
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		pendingTasks.clear();
		
		AppLogger.debug(TAG, "onDestroy()");
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		AppLogger.debug(TAG, "onStartCommand(Intent intent, int flags, int startId)");
		this.intent = intent;
		finalCard = LoginActivity.getFinalCartaoLogado().trim();
		from = this.intent.getStringExtra("FROM");
		requestId = this.intent.getStringExtra("ID");
		operation = this.intent.getStringExtra("OP");
		rating = this.intent.getIntExtra("NOTA", 0);
		// Set before the thread is constructed, so the thread sees this request's value when it is
		// created.
		showDialog = this.intent.getBooleanExtra("EXIBIR_DIALOGO",false);
		final AvaliarAppNorlevikThread runnable = new AvaliarAppNorlevikThread(this, startId, intent);
		pendingTasks.add(runnable);
		runnable.start();
		// Not restarted after the process dies, so onStartCommand never gets a null intent.
		return START_NOT_STICKY;
	}
	

}
