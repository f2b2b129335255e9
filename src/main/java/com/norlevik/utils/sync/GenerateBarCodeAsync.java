/*
 * Fetches a barcode image from a remote service off the main thread and shows it in the image view
 * held by a GenerateBarCode instance. onPreExecute shows a progress dialog on the stored activity.
 * doInBackground builds a JSON request from the device ID, the logged-in user, the padded code and
 * a size based on the screen, sends it through CryptoHandler, and decodes the Base64 reply into a
 * bitmap. onPostExecute hides the progress dialog and shows the image only when a bitmap was
 * produced. The generator's ctx and img must be set before execute is called, and startBarCode
 * does this.
 */
package com.norlevik.utils.sync;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Base64;
import android.util.DisplayMetrics;

import com.daldadex.logging.AppLogger;
import com.daldadex.logging.ErrorLogger;
import com.daldadex.security.CryptoHandler;
import com.daldadex.security.Utilities;
import com.daldadex.securityi.RequestProperties;
import com.norlevik.activity.LoginActivity;
import com.norlevik.config.AppConfig;
import com.norlevik.utils.ApplicationGeral;
import com.norlevik.utils.DialogUtis;
import com.norlevik.utils.StringUtils;

import java.io.IOException;

class GenerateBarCodeAsync extends AsyncTask<String, String, Bitmap> {
    final GenerateBarCode generator;

    GenerateBarCodeAsync(GenerateBarCode generator) {
        this.generator = generator;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        Bitmap barCode = null;
        try {
            String userId = LoginActivity.getFinalCartaoLogado().trim();
            String userAgent = AppConfig.getUserAgent();
            DisplayMetrics metrics = new DisplayMetrics();
            generator.ctx.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // The requested width is the screen width minus 80 pixels, so 1080 becomes 1000, while
            // the height stays at 130.
            int width = metrics.widthPixels - 80;
            int height = 130;
            int quality = 0;
            // Appending an empty string turns a null code into the text "null" before it reaches
            // rightPad with length 48 and fill character '0'.
            String codeDefaultLength = StringUtils.rightPad(params[0] + "", 48, '0');
            String requestData = String.format("{\"deviceId\":\"%s\",\"userId\":\"%s\",\"barCode\":\"%s\",\"width\":\"%s\",\"height\":\"%s\",\"quality\":\"%s\"}",
                    Utilities.getDeviceID(generator.ctx), userId, codeDefaultLength, width, height, quality);
            ApplicationGeral.serviceSessionCalled();
            RequestProperties requestProps = new RequestProperties(requestData, "Barcode", userAgent);
            CryptoHandler cryptoHandler = new CryptoHandler(requestProps, userId, "Barcode");
            String returnData = cryptoHandler.getData();
            byte[] decodedString = Base64.decode(returnData, Base64.DEFAULT);
            // BitmapFactory returns null when the bytes are not a decodable image, so a bad reply
            // also ends with no bitmap.
            barCode = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        } catch (IOException e) {
            AppLogger.error(GenerateBarCode.TAG, e.getMessage(), e);
        } catch (Exception e) {
            ErrorLogger.log("Erro ao requisitar serviço gerar código de barras", e);
        }
        // Any caught failure leaves barCode null, so onPostExecute hides the progress dialog and
        // leaves the image untouched.
        return barCode;
    }

    @Override
    protected void onPostExecute(Bitmap barCode) {
        DialogUtis.hideProgress();
        if (barCode != null) {
            generator.img.setImageBitmap(barCode);
            generator.img.setVisibility(android.view.View.VISIBLE);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        DialogUtis.showProgress(generator.ctx);
    }
}
