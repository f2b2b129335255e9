/*
 * Shows the additional card's home screen: a card header filled from saved preferences and a limit
 * widget filled from a remote request. onCreate looks up the views and header fragment, starts the
 * limit request, then fills the header, so the fragment has to be found before setDadosCartao
 * runs. The card image comes from the inner DownloadImg task, which updates the header before and
 * after its background download. Limit errors show a non-cancelable alert and hide the widget.
 * Tapping the limit item opens ConsultaLimiteAdicionalActivity.
 */
package com.norlevik.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.adobe.mobile.Config;
import com.daldadex.logging.AppLogger;
import com.norlevik.config.AppConfig;
import com.norlevik.fragment.homelogada.FragmentHeaderHomeLogada;
import com.norlevik.fragment.homelogada.OnHeaderClickListener;
import com.norlevik.model.Limite;
import com.norlevik.remote.ObterLimiteAdicionalTask;
import com.norlevik.remote.async.BaseAsyncTaskCallback;
import com.norlevik.utils.AjustaNome;
import com.norlevik.utils.BaseMenuDrawerActivity;
import com.norlevik.utils.PrefUtils;
import com.norlevik.utils.RetornoAsyncTask;
import com.norlevik.utils.SingletonLogin;
import com.norlevik.utils.SingletonMenu;
import com.norlevik.utils.UrlImageUtils;
import com.norlevik.utils.Utils;
import com.norlevik.views.widgets.limite.WidgetLimite;
import com.norlevik.views.widgets.limite.WidgetLimiteItem;
import com.norlevik.views.widgets.listener.HeaderClickListener;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class MeuCartaoAdicionalActivity extends BaseMenuDrawerActivity implements OnHeaderClickListener,
        HeaderClickListener {

    final String TAG = ConsultaLimiteAdicionalActivity.class.getName();

    private SingletonLogin sLogin;
    private SingletonMenu menuLateral;
    FragmentHeaderHomeLogada headerFragment;
    WidgetLimite widgetLimite;
    private WidgetLimiteItem wdgLimiteItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.menulateral_activity);
        LayoutInflater inflater = LayoutInflater.from(this);

        View mView = inflater.inflate(R.layout.activity_meu_cartao_adicional,
                null, false);
        ViewGroup frameLayout = (ViewGroup) findViewById(R.id.content_frame);
        frameLayout.addView(mView);

        getSupportActionBar().setTitle(getString(R.string.titulo_cartoes));
        // Any exception from getInstance is only logged, which leaves sLogin null.
        try {
            sLogin = SingletonLogin.getInstance();
        } catch (Exception e) {
            AppLogger.d("MeuCartaoActivity", "onCreate EXCEPTION: " + e.getMessage());
        }
        // Order matters: inicializaViews assigns headerFragment, and setDadosCartao dereferences
        // it.
        inicializaViews();
         setDadosCartao();
    }

    public void inicializaViews() {
        widgetLimite = (WidgetLimite) findViewById(R.id.cartao_adicional_home_activity_widget_limite);
        wdgLimiteItem = (WidgetLimiteItem) findViewById(R.id.wdg_limite_item_consulta_lancamento);
        // The header is a fragment declared in the inflated layout, so it is looked up through the
        // fragment manager and not with findViewById.
        headerFragment = (FragmentHeaderHomeLogada) getSupportFragmentManager().findFragmentById(
                R.id.fragment_header_cartao_adicional_limite);
        // The limit request starts here, before the header is filled, and reports back through the
        // callback in obterLimiteAdicionalNorleVik.
        obterLimiteAdicionalNorleVik();
        setListeners();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with collectLifecycleData in onResume, so lifecycle collection only runs while the
        // screen is in the foreground.
        Config.pauseCollectingLifecycleData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Config.collectLifecycleData(this);
    }

    public void setDadosCartao() {
        headerFragment.getView().setVisibility(View.VISIBLE);
        try {
            // The image download runs in the background, while the text fields below are set at
            // once on this thread.
            new DownloadImg(this)
                    .execute(UrlImageUtils.getUrl(PrefUtils.getString(this, "CHAVE_IMAGEM")));
            headerFragment.setFinalCardNumber("final "
                    + AjustaNome.setAjustarNome(PrefUtils.getString(this, "CHAVE_CARTAO")));
            headerFragment.setDueDate("vencimento todo dia "
                    + PrefUtils.getString(this, "CHAVE_DATA"), true);
            headerFragment.setCardName(PrefUtils.getString(this, "CHAVE_NOME"));
            headerFragment.adjustCardImageLayout();
        } catch (Exception e) {
            AppLogger.d(TAG, "error " + e.getMessage());
            headerFragment.getView().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the header with a bundled card image and fixed sample text in place of saved values.
     */
    public void setDadosCartaoFake() {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.cartao_fake);
        headerFragment.showCardImage(bitmap, true);
        headerFragment.setFinalCardNumber("final 1234");
        headerFragment.setDueDate("vencimento todo dia 23", true);
        headerFragment.setCardName("Cartao Visa Gold");
        headerFragment.adjustCardImageLayout();
    }

    private void setListeners() {
        // This activity is the item's listener, and the click arrives in onClickWidgetLimite.
        wdgLimiteItem.setOnClickListener(this);

    }

    /**
     * Builds a non-cancelable alert with the brand title and icon, which only its OK button
     * dismisses.
     */
    public void alertDialogConfirm(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message).setCancelable(false).setIcon(R.drawable.ico_norlevik)
                .setTitle(AppConfig.getBrandNameRes())
                .setPositiveButton(R.string.ok_entendi, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * Handles the three outcomes of the limit request: failure, a reply the server does not mark
     * as successful, and a successful reply that still fails to parse. Every path except a full
     * parse hides the widget.
     */
    public void obterLimiteAdicionalNorleVik() {

        new ObterLimiteAdicionalTask(this).executeTask(false,
                new BaseAsyncTaskCallback<RetornoAsyncTask<String>>() {

                    @Override
                    public void onBaseAsyncTaskFailed(final Exception ex) {
                        AppLogger.d(TAG, "CallApiBbterLimiteAdicionalCartao doInBackGround EXCEPTION: " + ex);
                        alertDialogConfirm("Erro ao carregar os dados do limite");
                        widgetLimite.setVisibility(View.GONE);
                    }

                    @Override
                    public void onBaseAsyncTaskSuccess(RetornoAsyncTask<String> resultado) {

                        try {
                            // Success needs a non-null result, a non-null body and isSucesso()
                            // true. Any other reply goes to the else branch.
                            if (resultado != null && resultado.getRetorno() != null && resultado.isSucesso()) {
                                JSONObject dados = new JSONObject(resultado.getRetorno());

                                // The widget is made visible before parsing. If the "limites" key
                                // is missing, the catch hides it again.
                                widgetLimite.setVisibility(View.VISIBLE);
                                JSONObject limitesJson = dados.getJSONObject("limites");
                                Limite limite = new Limite();
                                limite.parseJson(limitesJson);
                                widgetLimite.setLimite(limite);
                            } else {

                                // The server message is only shown when a result object exists; a
                                // null result just hides the widget.
                                if (resultado != null) {
                                    alertDialogConfirm(resultado.getMensagem());
                                }
                                widgetLimite.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            // Malformed JSON or a missing "limites" object ends up here.
                            alertDialogConfirm("Erro ao carregar os dados do limite");
                            widgetLimite.setVisibility(View.GONE);
                            AppLogger.d(TAG, "CallApiBbterLimiteAdicionalCartao doInBackGround JSONException: " + e);
                        }
                    }

                });
    }

    /**
     * Header clicks are accepted and ignored on this screen.
     */
    @Override
    public void onHeaderClick(Boolean cardNrVisibility) {
    }

    /**
     * Handles the tap on the limit item registered in setListeners.
     */
    @Override
    public void onClickWidgetLimite(View v) {
        Intent intent = new Intent(this, ConsultaLimiteAdicionalActivity.class);
        startActivity(intent);
    }

/**
 * Downloads the card image off the UI thread and hands it to the outer activity's header fragment.
 */
class DownloadImg extends AsyncTask<String, String, Bitmap> {
	final MeuCartaoAdicionalActivity activity;
	Bitmap bitmap;

	DownloadImg(MeuCartaoAdicionalActivity meuCartaoAdicionalActivity) {
		this.activity = meuCartaoAdicionalActivity;
	}

	@Override
	protected Bitmap doInBackground(String... args) {

		try {
			// The argument is passed through UrlImageUtils.getUrl before the download.
			bitmap = Utils.getImageFromWebConsultaLancamentos(
					UrlImageUtils.getUrl(args[0]), activity.getApplicationContext());

		} catch (IOException e) {
			AppLogger.error("TAG", "Erro downlaod image");
		}
		// When an IOException is caught, the field keeps its earlier value, which is null unless a
		// previous assignment succeeded.
		return bitmap;
	}

	/**
	 * Runs on the UI thread and shows the result with the flag set to true, even when the image is
	 * null.
	 */
	@Override
	protected void onPostExecute(Bitmap image) {

		activity.headerFragment.showCardImage(image, true);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Runs on the UI thread before doInBackground, so the field has not been assigned yet when
		// showCardImage is called with false.
		activity.headerFragment.showCardImage(bitmap, false);
	}
}
}
