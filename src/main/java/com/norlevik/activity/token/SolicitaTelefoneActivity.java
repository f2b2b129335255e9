/*
 * Collects the user's phone number and asks the server to send a security code to it. On a valid
 * click, fillView's widgets and the masked EditText feed EnviarNumeroTelefone. That task finds the
 * login menu entry with mod "GERARCODIGOSEGURANCA", posts its ids and op with the number split
 * into parameters, and parses the reply through CodigoResult.fromXml. A success code opens
 * InformarCodigoRecebidoActivity. Any other outcome reveals an inline error layout carrying the
 * result's message, with a generic code "7" result used whenever an exception occurs. The progress
 * dialog state is shared between the activity and the task's pre- and post-execute steps.
 */
package com.norlevik.activity.token;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldadex.logging.AppLogger;
import com.daldadex.logging.ErrorLogger;
import com.norlevik.activity.R;
import com.norlevik.activity.token.model.CodigoResult;
import com.norlevik.facelift.configuration.FaceliftConfigurationActivity;
import com.norlevik.helpers.Http;
import com.norlevik.helpers.ItemLinkHelper;
import com.norlevik.utils.AdobeMobileUtils;
import com.norlevik.utils.BaseMenuDrawerActivity;
import com.norlevik.utils.DialogUtis;
import com.norlevik.utils.PhoneMask;
import com.norlevik.utils.SingletonLogin;
import com.norlevik.utils.StringUtils;

import java.io.IOException;
import java.util.Iterator;

public class SolicitaTelefoneActivity extends BaseMenuDrawerActivity {

    /**
     * Error message text and its container are filled from the task's onPostExecute, which is why
     * they are package-visible.
     */
    TextView erroTextView;
    private final String LOGIN_TOKEN = "isLoginToToken";

    private Button button;

    private EditText editText;

    private ProgressDialog loading;

    LinearLayout layoutRetornoIncorreto;

    /**
     * Depends on fillView having run, because it uses button and editText. The number is checked
     * on the UI thread before any task starts, so invalid input never reaches the network.
     */
    private void configureView() {
        getSupportActionBar().setTitle(getString(R.string.titulo_iToken));
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                AppLogger.debug("BANKAPP", "Token: Click continuar");
                if (numeroValido()) {
                    final String numero = getNumeroDigitado();
                    new EnviarNumeroTelefone(SolicitaTelefoneActivity.this, numero).execute();
                }
                else
                    mostraAlertaNumeroInvalido();
            }
        });

        // PhoneMask formats the field as the user types, and getNumeroDigitado and numeroValido
        // both strip the mask again before using the text.
        PhoneMask.insert(editText);
    }

    /**
     * Sets the drawer shell first so content_frame exists, then inflates the phone layout into it
     * before looking up its widgets.
     */
    private void fillView() {
        this.setContentView(R.layout.menulateral_activity);
        final View view = LayoutInflater.from(this).inflate(R.layout.solicita_telefone_activity, null, false);
        // add view
        final ViewGroup viewGroup = (ViewGroup)this.findViewById(R.id.content_frame);
        viewGroup.addView(view);

        button = (Button) findViewById(R.id.button);
        layoutRetornoIncorreto = (LinearLayout) findViewById(R.id.numer_incorreto_layout);
        erroTextView = (TextView) findViewById(R.id.msgErroCartao);
        editText = (EditText) findViewById(R.id.editText);
    }

    final ItemLinkHelper getItemGerarCodigoSeguranca() {
        // Returns the first login menu entry with mod "GERARCODIGOSEGURANCA", or null when the
        // menu has none.
        final Iterator<ItemLinkHelper> localIterator = SingletonLogin.getInstance().getMenu().getMenus().iterator();
        while (localIterator.hasNext()) {
            ItemLinkHelper localItemLink = localIterator.next();
            if (localItemLink.getMod().equals("GERARCODIGOSEGURANCA"))
                return localItemLink;
        }

        return null;
    }

    final String getNumeroDigitado() {
        return PhoneMask.unmask(editText.getText().toString());
    }

    final String getUrl() {
        return "https://ww70.bank.example//GRIPNET/bkl.dll";
    }

    final void goToInformarCodigoRecebido() {
        AppLogger.debug("BANKAPP", "Token: Indo para Informar Código Recebido Activity");
        startActivity(new Intent(this, InformarCodigoRecebidoActivity.class));
    }

    final void mostraAlertaNumeroInvalido() {
        AppLogger.debug("BANKAPP", "Token:  Mostrar numero inválido em alerta");
        DialogUtis.alertDialog(this, R.string.codigosms_erromsg1, R.string.ok);
    }

    /**
     * Counts characters after unmasking: 9 fails and 10 or more passes. This also guarantees the
     * two-character substring taken in getParams.
     */
    final boolean numeroValido() {
        final String numeroEmString = PhoneMask.unmask(editText.getText().toString());
        return (!StringUtils.isEmpty(numeroEmString) && numeroEmString.length() >= 10);
    }

    @Override
    public void hideProgress() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
            loading = null;
        }
    }

    @Override
    public void onBackPressed(){
        final Bundle bundle = getIntent().getExtras();
        // The "isLoginToToken" extra sends the user on to FaceliftConfigurationActivity when true.
        // This screen is finished in every case.
        boolean isLoginToToken = bundle.getBoolean(LOGIN_TOKEN, false);

        if (isLoginToToken)
            startActivity(new Intent(getApplicationContext(), FaceliftConfigurationActivity.class));

        finish();
    }


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fillView();
        configureView();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        onBackPressed();
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdobeMobileUtils.collectLifecycleData(this);
    }

    @Override
    public void showProgress() {
        // Guarded so a second call while a dialog is open does nothing; hideProgress clears the
        // field to allow the next one.
        if (loading == null) {
            try {
                loading = ProgressDialog.show(this, null, getString(R.string.aguarde), false, false);
                loading.show();
            } catch (final Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Runs one submission. The number is captured at click time, and response and result are
     * filled on the worker thread for onPostExecute to read.
     */
    public class EnviarNumeroTelefone extends AsyncTask<Void, Void, Boolean> {

        final SolicitaTelefoneActivity activity;
        private String numeroDigitado;
        private String response;
        private CodigoResult result;

        public EnviarNumeroTelefone(final SolicitaTelefoneActivity activity, final String numeroDigitado) {
            super();
            this.activity = activity;
            this.numeroDigitado = numeroDigitado;
        }

        private String[] getParams() {
            // Splits the unmasked number after its first two characters. For "11987654321", ddd is
            // "11" and numero is "987654321".
            final String ddd = numeroDigitado.substring(0, 2);
            String numero = numeroDigitado.substring(2, numeroDigitado.length());
            AppLogger.debug("BANKAPP", "Token: Task: enviando ddd:" + ddd + " numero:" + numero);

            // The three parameters are the fixed "0055", "00" joined to ddd (for example "0011"),
            // and numero passed through StringUtils.leftPad with width 10 and "0".
            final String[] params =
                    new String[] { "0055", "00" + ddd, StringUtils.leftPad(numero, 10, "0") };
            return params;
        }

        private String enviaNumeroTelefone() throws Exception {
            AppLogger.debug("BANKAPP", "Token: Task: Enviou numero de telefone");
            final ItemLinkHelper itemGerarCodigoSeguranca = activity.getItemGerarCodigoSeguranca();
            // Uses the menu entry's ids and op together with the fixed URL from getUrl. Exceptions
            // propagate to doInBackground.
            final String resposta = Http.postIDOPNoCache(activity.getUrl(), itemGerarCodigoSeguranca.getIds(),
                    itemGerarCodigoSeguranca.getOp(), getParams());
            AppLogger.debug("BANKAPP", "Token: Task: resposta " + resposta);
            return resposta;

        }

        private void mostrarErroAoEnviarNumero() {
            AppLogger.debug("BANKAPP", "Erro ao enviar numero " );
            activity.layoutRetornoIncorreto.setVisibility(View.VISIBLE);
            // Runs on the UI thread from onPostExecute. Every path that ends in false leaves
            // result set, either from the parsed reply or from the fallback.
            activity.erroTextView.setText(result.getMensagem());
        }

        @Override
        protected Boolean doInBackground(final Void... params) {
            AppLogger.debug("BANKAPP", "Token: Task: Enviando Numero telefone");
            try {

                response = enviaNumeroTelefone();
                AppLogger.debug("BANKAPP", "Token: Task: Resposta Envio numero telefone:" + response);
                // The task succeeds only when the parsed reply carries a success code. A parsed
                // failure code returns false with the server's own message kept in result.
                result = CodigoResult.fromXml(response);
                return result.isSuccessCode();
            } catch (final IOException e) {
                AppLogger.debug("BANKAPP", "Token: Task: Erro ao processar a resposta");
            }
            catch (Exception e){
                ErrorLogger.report("Erro ao enviar número de telefone para iToken", e);
            }

            // Reached only after an exception, including one thrown while parsing. It replaces
            // result with a fixed code "7" message so the error view always has text.
            result = new CodigoResult("7", "Erro interno, por favor tente novamente mais tarde.");
            return false;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            activity.hideProgress();
            // Progress is hidden before branching, so both the navigation and the error display
            // happen without the dialog on screen.
            if (success) {
                AppLogger.debug("BANKAPP", "Token: Task: Enviou numero com sucesso");
                // vai para activity de códigod e verificação
                activity.goToInformarCodigoRecebido();
            }
            else {
                AppLogger.debug("BANKAPP", "Token: Task: Erro ao enviar numero de telefone");
                mostrarErroAoEnviarNumero();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            activity.showProgress();
        }


    }

}
