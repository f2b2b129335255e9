/*
 * Checks with a HEAD request whether the statement URL serves a PDF before downloading it. When a
 * Content-Type header matches, DownloadPDF is started with the activity's URL and file name.
 * Otherwise an alert on the UI thread says the statement is unavailable, and progress is hidden
 * when it is dismissed. The client's connection manager is shut down in the finally block on every
 * path.
 */
package com.norlevik.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.widget.Toast;

import com.daldadex.logging.AppLogger;

import org.apache.http.Header;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.impl.client.DefaultHttpClient;

class ConsultaFaturaNativaActivity$ShowPdf extends AsyncTask<Object, Object, Object> {
    final ConsultaFaturaNativaActivity activity;

    ConsultaFaturaNativaActivity$ShowPdf(ConsultaFaturaNativaActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Object... args) {
        // Stays false when no Content-Type header is present, or for a value such as "text/html;
        // charset=utf-8", which reduces to "text/html" and fails the match.
        boolean isPdf = false;
        DefaultHttpClient client = new DefaultHttpClient();
        try {
            // Only download when the server answers the HEAD request with a PDF content type
            for (Header h : client.execute(new HttpHead(this.activity.urlLancamentoPDF)).getAllHeaders()) {
                // The match ignores case on both name and media type, and ignores any parameters
                // such as a charset after the media type.
                if ("Content-Type".equalsIgnoreCase(h.getName()) && "application/pdf".equalsIgnoreCase(h.getValue().split(";")[0].trim())) {
                    isPdf = true;
                }
            }
            if (isPdf) {
                // Progress is not hidden on this branch; the download gets the same URL that was
                // checked and the activity's file name.
                new DownloadPDF(this.activity, this.activity.urlLancamentoPDF, this.activity.nomeArquivoPDF).execute(new Void[0]);
            } else {
                // The dialog is built through runOnUiThread because this method runs off the main
                // thread. setCancelable(false) leaves the OK button as the only way to close it
                // and hide the progress.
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
            // Any failure here is logged, the progress is hidden and a message is shown.
            AppLogger.logException(e);
            // Same UI-thread hop as the alert above, with a Toast instead of a dialog.
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ConsultaFaturaNativaActivity$ShowPdf.this.activity.hideProgress();
                    Toast.makeText(ConsultaFaturaNativaActivity$ShowPdf.this.activity, R.string.fatura_nao_disponivel, Toast.LENGTH_LONG).show();
                }
            });
        } finally {
            // Releases the client's connections whether the HEAD request succeeded or threw.
            client.getConnectionManager().shutdown();
        }
        return null;
    }
}
