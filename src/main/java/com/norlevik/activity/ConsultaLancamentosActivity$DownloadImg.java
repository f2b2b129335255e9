/*
 * Loads a card image off the UI thread and shows it. onPreExecute gives the header fragment an
 * empty image, and doInBackground fetches a bitmap for the first URL. onPostExecute then swaps the
 * progress bar for the image and hands the bitmap to the header fragment with a true flag.
 */
package com.norlevik.activity;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.daldadex.logging.AppLogger;
import com.norlevik.utils.ApplicationGeral;
import com.norlevik.utils.UrlImageUtils;
import com.norlevik.utils.Utils;

import java.io.IOException;

class ConsultaLancamentosActivity$DownloadImg
  extends AsyncTask<String, String, Bitmap>
{
  /**
   * Stays null until a download succeeds. onPreExecute runs before doInBackground, so it passes
   * null, and an IOException makes the task return null.
   */
  Bitmap bitmap;
  final ConsultaLancamentosActivity activity;
  
  ConsultaLancamentosActivity$DownloadImg(ConsultaLancamentosActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  protected Bitmap doInBackground(String... urls)
  {
    try
    {
      this.bitmap = Utils.getImageFromWebConsultaLancamentos(UrlImageUtils.getUrl(urls[0]), this.activity.getApplicationContext());
    }
    catch (IOException e)
    {
      AppLogger.logException(e);
    }
    return this.bitmap;
  }
  
  @Override
  protected void onPostExecute(Bitmap bitmap)
  {
    this.activity.imagemCartao.setImageBitmap(bitmap);
    // 8 is View.GONE and 0 is View.VISIBLE, so the spinner hides and the image shows even when the
    // bitmap is null.
    this.activity.progressBarCartao.setVisibility(8);
    this.activity.imagemCartao.setVisibility(0);
    if (!ApplicationGeral.getInstance().isHipercard()) {
      ConsultaLancamentosActivity.headerFragment.refresh();
    }
    ConsultaLancamentosActivity.headerFragment.setCardImage(bitmap, Boolean.valueOf(true));
  }
  
  @Override
  protected void onPreExecute()
  {
    super.onPreExecute();
    ConsultaLancamentosActivity.headerFragment.setCardImage(this.bitmap, Boolean.valueOf(false));
  }
}
