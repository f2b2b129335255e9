/*
 * Loads the statement for the posting date the user picked and then fills the activity's screen
 * from it. doInBackground reads the date at posicaoLancamentoSelecionado from
 * valoresDatasLancamentos, requests the screen with that date and "C", parses the reply into the
 * activity and sets isLoaded. onPostExecute then calls setValores, records the last logged card
 * when isCartaoAdicional holds, and hides the progress.
 */
package com.norlevik.activity;

import android.os.AsyncTask;

import com.daldadex.logging.AppLogger;

class ConsultaFaturaNativaActivity$PreencherTelaLancamento extends AsyncTask<String, String, String> {
    final ConsultaFaturaNativaActivity activity;

    ConsultaFaturaNativaActivity$PreencherTelaLancamento(ConsultaFaturaNativaActivity activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(String... params) {
        String dataLancamento = this.activity.valoresDatasLancamentos.get(this.activity.posicaoLancamentoSelecionado);
        String respostaFaturaEscolhida = this.activity.getTelaPassoB(this.activity.idTelaA, this.activity.opTelaA, this.activity.actionTelaA, dataLancamento, "C");
        try {
            // The reply is trimmed before parsing; a null reply throws on trim and takes the same
            // catch path as a parse failure.
            this.activity.parseFatura(respostaFaturaEscolhida.trim());
            this.activity.isLoaded = true;
        } catch (Exception e) {
            AppLogger.logException(e);
            this.activity.erro = true;
            this.activity.hideProgress();
            this.activity.showGenericError();
        }
        AppLogger.log("Infos parametros cartao", String.format("idTelaA:%s opTelaA: %s actionTelaA:%s data:%s ", new Object[]{this.activity.idTelaA, this.activity.opTelaA, this.activity.actionTelaA, dataLancamento}));
        AppLogger.log("Fatura Escolhida", respostaFaturaEscolhida);
        return "";
    }

    @Override
    protected void onPostExecute(String s) {
        // Runs whether or not parsing failed, because doInBackground returns an empty string on
        // both paths.
        this.activity.setValores();
        if (this.activity.isCartaoAdicional()) {
            this.activity.setUltimoCartaoLogado();
        }
        this.activity.hideProgress();
    }
}
