package com.norlevik.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.daldadex.logging.AppLogger;

import org.apache.http.Header;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Before downloading, a HEAD request checks whether the statement URL actually serves a PDF.
 */
class ConsultaFaturaNativaActivity$ShowPdf extends AsyncTask<Object, Object, Object> {
    final ConsultaFaturaNativaActivity activity;

    ConsultaFaturaNativaActivity$ShowPdf(ConsultaFaturaNativaActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Object... args) {
        boolean isPdf = false;
        try {
            // Only download when the server answers the HEAD request with a PDF content type
            for (Header h : new DefaultHttpClient().execute(new HttpHead(this.activity.urlLancamentoPDF)).getAllHeaders()) {
                // The match is exact on both name and value. A differently cased header name, or a
                // value with parameters such as a charset, is not treated as a PDF.
                if ("Content-Type".equals(h.getName()) && "application/pdf".equals(h.getValue())) {
                    isPdf = true;
                }
            }
            if (isPdf) {
                new DownloadPDF(this.activity, this.activity.urlLancamentoPDF, this.activity.nomeArquivoPDF).execute(new Void[0]);
            } else {
                // The dialog is built on the UI thread. The progress indicator stays up until OK
                // is pressed.
                this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AlertDialog.Builder builder = new AlertDialog.Builder(ConsultaFaturaNativaActivity$ShowPdf.this.activity);
                        builder.setMessage(ConsultaFaturaNativaActivity$ShowPdf.this.activity.getString(R.string.fatura_nao_disponivel)).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ConsultaFaturaNativaActivity$ShowPdf.this.activity.hideProgress();
                            }
                        });
                        builder.create().show();
                    }
                });
            }
        } catch (Exception e) {
            // Any failure here is only logged: no dialog is shown and the progress is not hidden.
            AppLogger.logException(e);
        }
        return null;
    }
}
