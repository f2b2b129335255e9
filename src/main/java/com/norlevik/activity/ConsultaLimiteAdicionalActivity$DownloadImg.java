/*
 * Background load of the card image for ConsultaLimiteAdicionalActivity's header. onPreExecute
 * passes the bitmap field to showCardImage with false before the work starts. doInBackground
 * fetches the image from the URL that UrlImageUtils.getUrl builds from the first argument, and
 * onPostExecute passes the result to showCardImage with true.
 */
package com.norlevik.activity;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import com.norlevik.utils.UrlImageUtils;
import com.norlevik.utils.Utils;

import java.io.IOException;

class ConsultaLimiteAdicionalActivity$DownloadImg extends AsyncTask<String, String, Bitmap>
{
  Bitmap bitmap;
  final ConsultaLimiteAdicionalActivity activity;

  ConsultaLimiteAdicionalActivity$DownloadImg(ConsultaLimiteAdicionalActivity activity)
  {
    this.activity = activity;
  }

  @Override
  protected Bitmap doInBackground(String[] urls)
  {
    try
    {
      this.bitmap = Utils.getImageFromWebConsultaLancamentos(UrlImageUtils.getUrl(urls[0]), this.activity.getApplicationContext());
    }
    catch (IOException e)
    {
      // On IOException the field keeps its previous value, so on a fresh task onPostExecute
      // receives null.
      Log.v("TAG", "Erro downlaod image");
    }
    return this.bitmap;
  }

  @Override
  protected void onPostExecute(Bitmap result)
  {
    this.activity.headerFragment.showCardImage(result, Boolean.valueOf(true));
  }

  @Override
  protected void onPreExecute()
  {
    super.onPreExecute();
    this.activity.headerFragment.showCardImage(this.bitmap, Boolean.valueOf(false));
  }
}
