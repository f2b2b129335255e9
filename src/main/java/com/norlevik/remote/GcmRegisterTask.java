/*
 * Registers the device for push messages and enrolls a card in them. onPreExecute, which AsyncTask
 * runs before the background step, obtains a GCM push token when Google Play Services is available
 * and reads the telephony device id and Bluetooth device name into fields. doInBackground then
 * calls registerCard, which builds the JSON enrollment body from those fields and the card
 * credentials and posts it to RegisterAndEnrollPushCard through CryptoHandler. onPostExecute logs
 * the reply.
 */
package com.norlevik.remote;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.daldadex.logging.AppLogger;
import com.daldadex.logging.ErrorLogger;
import com.daldadex.security.CryptoHandler;
import com.daldadex.security.Utilities;
import com.daldadex.securityi.RequestProperties;
import com.norlevik.config.AppConfig;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GcmRegisterTask extends AsyncTask {

    private static final String tag = GcmRegisterTask.class.getSimpleName();

    private Context context;
    private GoogleCloudMessaging gcmClient;
    /**
     * Starts empty and stays so unless registration succeeds, and registerCard fills the request
     * body only when it is non-empty.
     */
    private String pushToken = "" ;

    private String deviceId;
    private String deviceName;

    public GcmRegisterTask(Context context) {
        this.context = context;
    }

    private boolean isPlayServicesAvailable() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        return resultCode == ConnectionResult.SUCCESS;
    }

    /**
     * A failed registration is only logged, leaving pushToken unchanged.
     */
    private void registerGcm() {
        try {
            if (gcmClient == null) {
                gcmClient = GoogleCloudMessaging.getInstance(context);
            }
            final String SENDER_ID = "YOUR_GCM_SENDER_ID";
            pushToken = gcmClient.register(SENDER_ID);
        }
        catch (IOException ex) {
            AppLogger.warn("GCM", ex.getMessage());
            ex.printStackTrace();
        }
    }

    /**
     * params must be in the order password, user id, card number. The body carries two device
     * identifiers: deviceId from Utilities.getDeviceID and DeviceUI from the telephony id read in
     * onPreExecute.
     */
    protected String registerCard(String... params) {
        String cardPassword = params[0];
        String cardUserId = params[1];
        String cardNumber = params[2];
        String appKey = AppConfig.getUserAgent();
        String deviceId = Utilities.getDeviceID(context);
        String response = "";

        JSONObject body = new JSONObject();
        // Without a push token the body stays an empty JSON object, which is still sent below.
        if (!pushToken.isEmpty()) {
            try {
                body.put("deviceId",        deviceId);
                body.put("userId",          cardUserId);
                body.put("DeviceUI",        this.deviceId);
                body.put("AppId",           "37");
                body.put("DeviceModelDesc", Build.MODEL);
                body.put("DeviceName",      deviceName);
                body.put("DeviceOSDesc",    Build.VERSION.RELEASE);
                body.put("TokenApp",        "YOUR_TOKEN_APP");
                body.put("TokenDevice",     "");
                body.put("TokenPush",       pushToken);
                body.put("UserMobileTypeId","1");

                JSONArray optInServices = new JSONArray();

                JSONObject optInNovidades = new JSONObject();
                optInNovidades.put("AppId",        "37");
                optInNovidades.put("DeviceId",     deviceId);
                optInNovidades.put("ServiceId",    "4");

                JSONObject optInAlertas = new JSONObject();
                optInAlertas.put("AppId",      "37");
                optInAlertas.put("DeviceId",   deviceId);
                optInAlertas.put("ServiceId",  "6");

                optInServices.put(optInNovidades);
                optInServices.put(optInAlertas);

                body.put("OptInServices", optInServices);
                body.put("OptOutServices", new JSONArray());

                body.put("numeroCartao",    cardNumber);
                body.put("senha",           cardPassword);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        String requestJson = body.toString();
        // the password is kept out of the log
        body.remove("senha");
        AppLogger.debug("GCM", body.toString());
        String serviceName = "RegisterAndEnrollPushCard";
        RequestProperties requestProperties = new RequestProperties(requestJson, serviceName, appKey);
        CryptoHandler requester = new CryptoHandler(requestProperties, cardUserId, serviceName);

        // On any exception, response stays the empty string, which onPostExecute then logs.
        try {
            response = requester.getData();
        } catch (IOException e) {
            AppLogger.error(tag, e.getMessage(), e);
        } catch (Exception e) {
            ErrorLogger.report("Erro ao registrar cartao", e);
        }

        return response;
    }


    /**
     * Called from onPostExecute with the background result, and it only logs it.
     */
    protected void onRegisterResult(String result) {
        super.onPostExecute(result);
        AppLogger.info("GCM", "RegisterAndEnrollPushCard: " + result);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The cast needs the execute arguments to arrive as a String array; any other array type
        // fails here with ClassCastException.
        return registerCard(  (String[]) params );
    }

    @Override
    protected void onPostExecute(Object result) {
        onRegisterResult((String) result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        AppLogger.info("GCM", "RegisterAndEnrollPushCard: ");
        // These reads run on the thread that called execute, before doInBackground, so
        // registerCard sees pushToken, deviceId and deviceName already set.
        if (isPlayServicesAvailable()) {
            gcmClient = GoogleCloudMessaging.getInstance(context);
            registerGcm();
        }

        TelephonyManager mTelephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        deviceId = mTelephony.getDeviceId();

        BluetoothAdapter myDevice = BluetoothAdapter.getDefaultAdapter();
        // Devices without a Bluetooth adapter report an empty DeviceName.
        if(myDevice != null) {
            deviceName = myDevice.getName();
        }
        else {
            deviceName = "";
        }
    }
}
