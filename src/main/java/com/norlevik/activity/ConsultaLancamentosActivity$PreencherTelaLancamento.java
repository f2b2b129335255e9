/*
 * Fetches the fatura XML for the selected card and date, then fills the screen. doInBackground
 * calls getTelaPassoB with the step-A ID, OP and ACTION stored by GetLancamentos, plus the date at
 * posicaoLancamentoSelecionado, and parses the reply. onPostExecute applies the values and hides
 * progress, so this task must start only after GetLancamentos has set those fields.
 */
package com.norlevik.activity;

import android.os.AsyncTask;

import com.daldadex.logging.AppLogger;
import com.norlevik.utils.MensagemErro;
import com.norlevik.utils.Utils;

class ConsultaLancamentosActivity$PreencherTelaLancamento
  extends AsyncTask<String, String, String>
{
  final ConsultaLancamentosActivity activity;
  
  ConsultaLancamentosActivity$PreencherTelaLancamento(ConsultaLancamentosActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  protected String doInBackground(String... params)
  {
    // posicaoLancamentoSelecionado must be a valid index into valoresDatasLancamentos, which
    // setDatasLancamentos fills before this task starts.
    String data = this.activity.valoresDatasLancamentos.get(this.activity.posicaoLancamentoSelecionado);
    String xmlFatura = this.activity.getTelaPassoB(this.activity.idTelaA, this.activity.opTelaA, this.activity.actionTelaA, data, "C");
    try
    {
      this.activity.parseFatura(xmlFatura.trim());
    }
    catch (Exception e)
    {
      AppLogger.logException(e);
      this.activity.erro = true;
      this.activity.hideProgress();
      MensagemErro mensagemErro = new MensagemErro();
      mensagemErro.setErroMsg(e.getMessage());
      Utils.showAlertaGenerico(this.activity, mensagemErro);
    }
    // Logs the request parameters and raw reply even after a failed parse.
    AppLogger.log("Infos parametros cartao", String.format("idTelaA:%s opTelaA: %s actionTelaA:%s data:%s ", this.activity.idTelaA, this.activity.opTelaA, this.activity.actionTelaA, data));
    AppLogger.log("Fatura Escolhida", xmlFatura);
    return "";
  }
  
  @Override
  protected void onPostExecute(String result)
  {
    this.activity.setValores();
    // Only an additional card leads to setUltimoCartaoLogado, and only after the values are
    // applied.
    if (this.activity.isCartaoAdicional()) {
      this.activity.setUltimoCartaoLogado();
    }
    this.activity.hideProgress();
  }
}
