/*
 * Background check on the activity's statement PDF URL before downloading it. A HEAD request
 * fetches the headers, and the loop looks for a Content-Type of exactly application/pdf. When it
 * finds one, ConsultaLancamentosActivity$DownloadPDF starts with the activity's URL and file name.
 * Otherwise, or on any exception, ConsultaLancamentosActivity$ShowPdf$1 is posted to the UI thread
 * to show the unavailable alert.
 */
package com.norlevik.activity;

import android.os.AsyncTask;

import com.daldadex.logging.AppLogger;

import org.apache.http.Header;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.impl.client.DefaultHttpClient;

class ConsultaLancamentosActivity$ShowPdf extends AsyncTask<Object, Object, Object>
{
  final ConsultaLancamentosActivity activity;

  ConsultaLancamentosActivity$ShowPdf(ConsultaLancamentosActivity activity)
  {
    this.activity = activity;
  }

  // Asks for the headers first and only downloads the statement when it is served as a PDF
  @Override
  protected Void doInBackground(Object[] params)
  {
    DefaultHttpClient client = new DefaultHttpClient();
    try
    {
      HttpHead request = new HttpHead(this.activity.urlLancamentoPDF);
      Header[] headers = client.execute(request).getAllHeaders();
      int i = 0;
      int j = headers.length;
      // The loop has no condition and ends only through a return. Once k reaches the header count,
      // it downloads if flag i was set and shows the alert if not; with zero headers it goes
      // straight to the alert.
      for (int k = 0; ; k++)
        if (k < j)
        {
          Header header = headers[k];
          // The comparison is exact and case-sensitive, so a lowercase header name or a value such
          // as application/pdf with a charset suffix does not match.
          if (("Content-Type".equals(header.getName())) && ("application/pdf".equals(header.getValue())))
            i = 1;
        }
        else if (i != 0)
        {
          new ConsultaLancamentosActivity$DownloadPDF(this.activity, this.activity.urlLancamentoPDF, this.activity.nomeArquivoPDF).execute(new Void[0]);
          return null;
        }
        else
        {
          this.activity.runOnUiThread(new ConsultaLancamentosActivity$ShowPdf$1(this));
          return null;
        }
    }
    catch (Exception e)
    {
      AppLogger.log(e);
      this.activity.runOnUiThread(new ConsultaLancamentosActivity$ShowPdf$1(this));
    }
    finally
    {
      // Runs on every exit, including the early returns inside the loop, so the client's
      // connection manager is shut down each time.
      client.getConnectionManager().shutdown();
    }
    return null;
  }
}
