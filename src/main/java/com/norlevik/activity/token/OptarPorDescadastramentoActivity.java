/*
 * Runs the cancel-device screen: a single button asks for confirmation and then starts
 * DescadastramentoTask, which posts to the menu link whose mod is "CANCELARDISPOSITIVO". The
 * task's worker thread hands the raw reply to alertCancelament, which reads its MENSAGEM element.
 * A reply containing "SUCESSO" triggers Utils.apagaSemente; any other reply is shown as an alert.
 * The same reply is then tried as a JSON MenuLinkHelper, which replaces the SingletonLogin menu
 * and drives TokenFlow. The shared response field decides, back on the UI thread, whether
 * ConfirmacaoCancelamento opens and this screen finishes.
 */
package com.norlevik.activity.token;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.gson.Gson;
import com.daldadex.logging.AppLogger;
import com.daldadex.logging.ErrorLogger;
import com.norlevik.activity.R;
import com.norlevik.config.AppConfig;
import com.norlevik.helpers.Http;
import com.norlevik.helpers.ItemLinkHelper;
import com.norlevik.helpers.MenuLinkHelper;
import com.norlevik.utils.AdobeMobileUtils;
import com.norlevik.utils.BaseMenuDrawerActivity;
import com.norlevik.utils.DialogUtis;
import com.norlevik.utils.SingletonLogin;
import com.norlevik.utils.Utils;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class OptarPorDescadastramentoActivity extends BaseMenuDrawerActivity {

	static final String TAG = OptarPorDescadastramentoActivity.class.getSimpleName();

	private Button button;

	private Dialog loading;

	/**
	 * Raw reply of the last cancellation call. It is written on the task's worker thread and read
	 * in onPostExecute, and stays null until a task has run.
	 */
	String response;

	/**
	 * Called from the worker thread with the raw reply. It scans events until the first MENSAGEM
	 * start tag and treats the text right after it as the server message. If no MENSAGEM tag
	 * exists, the loop reaches END_DOCUMENT and nothing happens.
	 */
	final void alertCancelament(final String result) throws IOException, XmlPullParserException {
		final XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		final XmlPullParser parser = factory.newPullParser();

		parser.setInput(new StringReader(result));

		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.START_TAG && parser.getName().equals("MENSAGEM")) {

				// Moves from the start tag onto its text node, so getText returns the message body
				// rather than the tag name.
				parser.next();
				final String mensagem = parser.getText();

				// A message containing "SUCESSO" anywhere, for example "OPERACAO REALIZADA COM
				// SUCESSO", takes this branch and shows no dialog.
				if (mensagem.contains("SUCESSO"))
					Utils.apagaSemente(this);
				else {

					final AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle(AppConfig.getBrandNameRes());
					builder.setMessage(mensagem);
					builder.setCancelable(true);
					builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(final DialogInterface dialog, final int id) {
							dialog.cancel();
						}
					});

					 // This method runs inside doInBackground, so creating and showing the dialog
					 // is posted to the UI thread.
					 runOnUiThread(new Runnable() {
						 @Override
						public void run() {
							final AlertDialog alert = builder.create();
							alert.show();
						}
					});
				}
				// Only the first MENSAGEM element is handled; the rest of the document is not
				// read.
				break;
			}
			eventType = parser.next();
		}
	}

	private void configure() {
		button.setOnClickListener(new View.OnClickListener() {
            @Override
			public void onClick(final View v) {
                // Choosing "sim" runs the Runnable from onClickConfirmarCancelariToken; "nao"
                // passes no action, so the dialog just closes.
                DialogUtis.alertDialogConfirm(
                        OptarPorDescadastramentoActivity.this,
                        -1,
                        getString(R.string.app_name),
                        getString(R.string.deseja_cancelar),
                        getString(R.string.sim),
                        onClickConfirmarCancelariToken(),
                        getString(R.string.nao),
                        null);
			}
		});
	}

	private void fillView() {
		button = (Button) findViewById(R.id.button);

	}

	/**
	 * Turns any failure from SingletonLogin.getInstance into an IllegalStateException, so callers
	 * get either a login instance or an unchecked error.
	 */
	final SingletonLogin getLogin() {
		try {
			return SingletonLogin.getInstance();
		} catch (final Exception e) {
			e.printStackTrace();
			throw new IllegalStateException("Singleton Login Não configurado corretamente!!");
		}
	}

	final Runnable onClickConfirmarCancelariToken() {
		final Runnable runnable = new Runnable() {
			@Override
			public void run() {
				new DescadastramentoTask(OptarPorDescadastramentoActivity.this).execute();
			}
		};
		return runnable;
	}

    @Override
    public void configActionBar(ActionBar actionBar){
        actionBar.setIcon(R.drawable.ic_action_voltar);
    }

	@Override
	public void hideProgress() {
		// Setting loading back to null lets the next showProgress create a fresh dialog.
		if (loading != null && loading.isShowing()) {
			loading.dismiss();
			loading = null;
		}
	}

    @Override
	public void onBackPressed() {
        final Bundle bundle = getIntent().getExtras();
        // The "isLoginToToken" extra picks the exit path: true opens menu item 1 through the
        // drawer base class, and a missing or false value just closes this screen.
        boolean isLoginToToken = bundle.getBoolean("isLoginToToken", false);

            if (isLoginToToken)
                actionClickMenuItem(1);
            else
                finish();
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppLogger.info("BANKAPP", "[Activity] "+this.getClass().getSimpleName());
        // The drawer shell layout must be set first so that content_frame exists. The screen
        // layout is inflated into it before fillView looks up R.id.button.
        this.setContentView(R.layout.menulateral_activity);

        final View view = LayoutInflater.from(this).inflate(R.layout.optar_por_descadastramento_activity, null, false);
        // add view
        final ViewGroup viewGroup = (ViewGroup)this.findViewById(R.id.content_frame);
        viewGroup.addView(view);

        getSupportActionBar().setTitle(getString(R.string.titulo_iToken));
		fillView();
		configure();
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
		// The null check keeps repeated calls from stacking dialogs while one is already open.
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
	 * Flow: onPreExecute shows progress, doInBackground posts and parses, and onPostExecute hides
	 * progress and navigates.
	 */
	public class DescadastramentoTask extends AsyncTask<Void, Void, Boolean> {
		final OptarPorDescadastramentoActivity activity;
		MenuLinkHelper menuResult;

		public DescadastramentoTask(
				final OptarPorDescadastramentoActivity optarPorDescadastramentoActivity) {

			activity = optarPorDescadastramentoActivity;
		}

		private String chamarCancelamento() {
			final ItemLinkHelper cancelamentoLink = getCancelamentoLink();
			// An IOException from the post leaves result as "", and other failures are reported.
			// If only alertCancelament fails, the reply already received is still returned.
			final String url = "https://ww70.bank.example/" + cancelamentoLink.getAction();
			String result = "";

			try {
				result = Http.postIDOPNoCache(url, cancelamentoLink.getIds(), cancelamentoLink.getOp(), null, null);
				activity.alertCancelament(result);
			} catch (final IOException e) {
                AppLogger.debug(TAG, e.getMessage(), e);
			} catch (final Exception ex) {
                ErrorLogger.report("Erro ao chamar cancelamento de iToken", ex);
			}
			return result;
		}

		private ItemLinkHelper getCancelamentoLink() {
			ItemLinkHelper cancelamentoLink = null;
			// Walks the login menu in order and returns the first entry with mod
			// "CANCELARDISPOSITIVO", or null when none matches.
			final int size = activity.getLogin().getMenu().getMenus().size();
			for (int i = 0; i < size; i++) {
				cancelamentoLink = activity.getLogin().getMenu().getMenus().get(i);
				if (cancelamentoLink.getMod().equals("CANCELARDISPOSITIVO"))
					return cancelamentoLink;
			}
			return null;
		}

		@Override
		protected Boolean doInBackground(final Void... arg0) {
            AppLogger.debug("BANKAPP", "Token: Chamando cancelar token");
			boolean success;
			try {
				activity.response = chamarCancelamento();
				// Gson yields null for an empty reply, which ends the task with false. A reply
				// that is not valid JSON throws and is caught below, so the stored menu changes
				// only when parsing produces an object.
				menuResult = new Gson().fromJson(activity.response, MenuLinkHelper.class);
				if (menuResult == null)
					return false;
                AppLogger.debug("BANKAPP", "Token: Salva este resultado como menu atual e continua o processo");
				SingletonLogin.getInstance().setMenu(menuResult);

				success = true;
			} catch (Exception ex) {
				success = false;
			}

			return success;
		}

		@Override
		protected void onPostExecute(final Boolean success) {
			// Here menuResult is non-null only if parsing succeeded, and the "SUCESSO" check is
			// made separately on the raw reply. One reply can therefore start TokenFlow and also
			// open the confirmation screen.
			activity.hideProgress();
			// TokenFlow starts screens and dialogs, so it runs here on the UI thread.
			if (menuResult != null) {
				new TokenFlow(activity, menuResult, false).execute();
			}
			if (activity.response != null && activity.response.contains("SUCESSO"))
            {
                Intent confirmacaoCancelamento = new Intent(activity.getApplicationContext(), ConfirmacaoCancelamento.class);
                activity.startActivity(confirmacaoCancelamento);
                activity.finish();
            }
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			activity.showProgress();
		}

	}

}
