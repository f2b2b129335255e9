/*
 * Builds the credit-limit card of the timeline and checks, in the background, for pending purchase
 * confirmations to reveal a notice on that card. getLimitesView inflates the layout and stores the
 * context, the owning TimeLineActivity and the views in fields. It fills the limit texts, drives
 * the circular ring through calculateColorByLimitAndProgress, and copies the task-centre menu ids
 * into idRL and opRL. The nested ConfirmacaoCompra task reads those ids, posts a request, saves
 * parts of the XML reply to preferences, and shows the notice whose click listener opens the
 * confirmation screen. The ring code, the listener and the task all read fields set in
 * getLimitesView, so it must run first.
 */
package com.norlevik.timeline.model;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.daldadex.logging.ErrorLogger;
import com.daldadex.security.Utilities;
import com.norlevik.activity.ConfirmacaoCompraActivity;
import com.norlevik.activity.LoginActivity;
import com.norlevik.activity.R;
import com.norlevik.config.AppConfig;
import com.norlevik.helpers.ItemLinkHelper;
import com.norlevik.timeline.TimeLineActivity;
import com.norlevik.timeline.model.ParseTimeLine.LimitesModel;
import com.norlevik.utils.ApplicationGeral;
import com.norlevik.utils.MoneyUtils;
import com.norlevik.utils.PrefUtils;
import com.norlevik.utils.SingletonLogin;
import com.norlevik.utils.StringUtils;
import com.norlevik.utils.Utils;
import com.norlevik.views.AnimationListener;
import com.norlevik.views.CircularProgressBar;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ViewLimitesModel extends TimeLineActivity {
	/**
	 * Limits above this value get a smaller font, so that wide amounts fit.
	 */
	private final double VALOR_LIMITE = 99999.99;
	private static final String FLEXIVEL = "flexivel";
	private CircularProgressBar mCircularProgressBar;
	private TextView txtUtilizado;
	private SingletonLogin sLogin;
	static final String TAG = ViewLimitesModel.class.getSimpleName();
	String idRL, opRL;
	TimeLineActivity timeLineActivity;
	LinearLayout avisoConfirmacaoReferidas;
	Context contexto;
	
	/**
	 * Turns used/limit into a 0–100 ring value. Limit 1000 and used 250 give 25. Used 3 gives 0.3,
	 * truncated to 0 and then raised to 1 so nonzero use stays visible. Used 1200 gives 110, which
	 * selects the over-limit colour and is then capped at 100. For flexible limits both values are
	 * "0": 0/0 in double is NaN, and the cast makes it 0.
	 */
	private void calculateColorByLimitAndProgress(String strLimite, String strUsado) {
		double limite = MoneyUtils.getDouble(strLimite);
		double usado = MoneyUtils.getDouble(strUsado);

		// Resolvendo o proprio limite
		int valorPraFixar = 0;
		if (usado > limite) {
			valorPraFixar = 110; // going to draw a full circle
		} else {
			// Integer truncation: 999 of 1000 yields 99, never a rounded 100.
			valorPraFixar = (int) ((usado * 100) / limite);
		}
		// Problema de arredondamento
		if (usado != 0 && valorPraFixar < 1) {
			valorPraFixar = 1;
		}

		// Default ring colour, with a brand-specific override just below.
		String viradaCor = "#2782c5";
		if (ApplicationGeral.getInstance().isCredicard()) {
			viradaCor = "#044B73";
		}
		// Only reachable through the 110 marker, because the division branch gives at most 100.
		if (valorPraFixar > 100) {
			// Colocando cor na virada e no texto
			if (ApplicationGeral.getInstance().isHipercard()) {
				viradaCor = "#b40f0b";
			} else {
				viradaCor = "#5f1678";
			}
			// txtUtilizado must already be assigned, which getLimitesView does before calling this
			// method.
			txtUtilizado.setTextColor(Color.parseColor(viradaCor));
			valorPraFixar = 100; // estourou o progressbar
		}
		
		// Called on the class rather than on mCircularProgressBar; the second colour is the
		// unfilled track.
		CircularProgressBar.setColors(viradaCor, "#e6e6e6");
		configCircularProgress(valorPraFixar, mCircularProgressBar);
	}

	/**
	 * Resets the ring, then animates it from 0 to valor; the listener callbacks are empty, so
	 * nothing reacts to the animation's progress.
	 */
	private void configCircularProgress(int valor, CircularProgressBar circularProgressBar) {
		circularProgressBar.reset();
		circularProgressBar.animateProgressTo(0, valor, 2000, new AnimationListener() {

			@Override
			public void onAnimationStart() {
			}

			@Override
			public void onAnimationProgress(int progress) {
			}

			@Override
			public void onAnimationFinish() {
			}
		});
	}

    /**
     * Logs an analytics event and opens the confirmation screen. The PUSH tag is chosen when a
     * referida_id saved by ConfirmacaoCompra is present, otherwise SMS. contexto and
     * timeLineActivity come from getLimitesView.
     */
    private View.OnClickListener onClickAvisoConfirmacaoReferidas() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	
                EasyTracker easyTracker = EasyTracker.getInstance(contexto);

                easyTracker.send(MapBuilder.createEvent("ui_action", "button_press", "Cartões_EntrarConfirmaçãoDeCompra", null).build());                            
                        
                String referida_id = PrefUtils.getString(contexto, "referida_id");
                Intent intent = new Intent(timeLineActivity, ConfirmacaoCompraActivity.class);
                String confirmacaoTag = null;

                if (!(referida_id == null || referida_id.equals(""))) {
                    confirmacaoTag = "CONFIRMACAO_PUSH";
                } else {
                    confirmacaoTag = "CONFIRMACAO_SMS";
                }

                intent.putExtra("tagConfirmacao", confirmacaoTag);

                
                timeLineActivity.startActivity(intent);
                finish();
            }
        };
    }
	
	/**
	 * Wraps the label in grey and the value in bold dark text; both strings are inserted into the
	 * HTML as given.
	 */
	private void setTextFormatHTML(TextView textView, String rotulo, String campo) {
		textView.setText(Html.fromHtml(
			    "<font size=15 color=#969696>" +
			        rotulo +
			    " </font><font size =25 color=#464646><B>" +
			        campo +
			    "</B></font>"));
	}
	
	/**
	 * Fills the card from limitesModel. getLimite_credito_valor must be non-null even for flexible
	 * limits, because the font-size check dereferences it.
	 */
	public View getLimitesView(LimitesModel limitesModel, Context contexto, int position, TimeLineActivity timeLineActivity) {
		LayoutInflater inflater = (LayoutInflater) contexto.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.inflate_timeline_limites, null);
		this.timeLineActivity = timeLineActivity;
		this.contexto = contexto;

		txtUtilizado = ((TextView) view.findViewById(R.id.txtUtilizado));
		TextView txtDisponivel = ((TextView) view.findViewById(R.id.txtDisponivel));
		TextView txtLimite = ((TextView) view.findViewById(R.id.txtLimite));
		TextView txtMelhorDataCompra = ((TextView) view.findViewById(R.id.txtMelhorDataCompra));
		TextView txtVencimentoTodoDia = ((TextView) view.findViewById(R.id.txtVencimentoTodoDia));
		mCircularProgressBar = ((CircularProgressBar) view.findViewById(R.id.circularProgressBar));

		// The used amount is formatted even for flexible limits, which hide only the limit and the
		// available amount.
		String limiteUtilizado = MoneyUtils.formatReais(limitesModel.getLimite_credito_utilizado_valor().toString(), 2, true);
		String flexivel = "\u2022\u2022\u2022";
		String limite = null;
		String disponivel = null;

		// These "0" defaults reach the ring code for flexible limits and produce an empty ring.
		String valueLimit = "0";
		String valueUtilized = "0";
		
		if (limitesModel.getTipo_limite() != null && limitesModel.getTipo_limite().equalsIgnoreCase(FLEXIVEL)) {
			limite = "flexível";
			disponivel = flexivel;
		} else {
			disponivel = MoneyUtils.formatReais(limitesModel.getLimite_credito_disponivel_valor().toString(), 2, true);
			limite = MoneyUtils.formatReais(limitesModel.getLimite_credito_valor().toString(), 2, true);
			
			// The raw values, rather than the formatted ones, are passed on so that
			// MoneyUtils.getDouble can parse them.
			valueLimit = limitesModel.getLimite_credito_valor().toString();
			valueUtilized = limitesModel.getLimite_credito_utilizado_valor().toString();
		}

		// Runs after txtUtilizado and mCircularProgressBar are assigned; both are read inside it.
		calculateColorByLimitAndProgress(valueLimit, valueUtilized);
		
		// Gambi para tratar valor quando o colocam com - p. e. -12313,
		if (limitesModel.getLimite_credito_disponivel_sinal().trim().equalsIgnoreCase("-")) {
			 // A "-" sign replaces the available amount with a plain unformatted "0".
			 disponivel = "0";
		}
		// inicio validação do erro
		if(StringUtils.isEmpty(limitesModel.getMelhor_dia())){
			// An empty best-purchase day shows the error state instead of the HTML label.
			StringUtils.setTextErro(txtMelhorDataCompra);	
		}else{
			String texto=contexto.getString(R.string.melhor_data_de_compra_html);
			setTextFormatHTML(txtMelhorDataCompra, texto,limitesModel.getMelhor_dia());	
		}
		 if(StringUtils.isEmpty(limitesModel.getDia_vencimento())){
			 StringUtils.setTextErro(txtVencimentoTodoDia);
		 }else{
			 String texto1=contexto.getString(R.string.vencimento_todo_dia_html);
			 setTextFormatHTML(txtVencimentoTodoDia, texto1, limitesModel.getDia_vencimento());
		 }
		// fim validação do erro
		
		// seta valores
		txtLimite.setText(limite);
		txtUtilizado.setText(limiteUtilizado);
		txtDisponivel.setText(disponivel);

		float tamanhoFonteValor = 15.5f;
		// Shrinks the font only for fixed limits: 150000.00 gives 14f, while a flexible limit
		// keeps 15.5f whatever its value.
		if(limitesModel.getLimite_credito_valor().doubleValue() > VALOR_LIMITE && !limite.equals("flexível")){
			tamanhoFonteValor = 14f;
		}
		txtLimite.setTextSize(tamanhoFonteValor);
		txtUtilizado.setTextSize(tamanhoFonteValor);
		txtDisponivel.setTextSize(tamanhoFonteValor);
		
		try {
			sLogin = SingletonLogin.getInstance();
		} catch (Exception e) {
			Log.e("TIMELINE", "ViewLimitesModel.java - onCreate EXCEPTION: " + e.getMessage(), e);
		}
		   

		avisoConfirmacaoReferidas = (LinearLayout) view.findViewById(R.id.avisoConfirmacaoReferidas);

		// Hidden until onPostExecute sees a positive count.
		avisoConfirmacaoReferidas.setVisibility(View.GONE);
		avisoConfirmacaoReferidas.setOnClickListener(onClickAvisoConfirmacaoReferidas());

		ArrayList<ItemLinkHelper> menus = sLogin.getMenu().getMenus();

		// The loop does not break, so if several CENTRALTAREFAS entries exist, the last one sets
		// idRL and opRL.
		if (Utils.isLogado(sLogin) || !ApplicationGeral.serviceSessionHasExpiredNaPrimeiraTelaLogada()) {
			for (int i = 0; i < menus.size(); i++) {
				if (menus.get(i).getMod().equals("CENTRALTAREFAS")) {
					idRL = menus.get(i).getIds();
					opRL = menus.get(i).getOp();
				}
			}
		}

		// For one brand the task is skipped, and the notice stays hidden.
		if (!ApplicationGeral.getInstance().isCredicard()) {
			// The "" argument is never read by doInBackground.
			new ConfirmacaoCompra().execute("");
		}
		return view;
	}

	/**
	 * Returns null until getLimitesView has run.
	 */
	public LinearLayout getReferidas() {
		return avisoConfirmacaoReferidas;
	}

	// Consulta as confirmações de compra pendentes e exibe o aviso quando houver
	class ConfirmacaoCompra extends AsyncTask<String, String, String> {

		/**
		 * The request carries the device id, the logged card ending as userId, and the menu ids as
		 * "ID=…&OP=…"; if no CENTRALTAREFAS menu matched, both ids read "null". The XML reply is
		 * walked tag by tag, and the method returns the occurrence count text, "" if no count tag
		 * appeared, or null after any exception.
		 */
		@Override
		protected String doInBackground(String... params) {
			String referidaID = null;
			String qtdOcorrencias = "";
			String idsop = "ID=" + idRL + "&OP=" + opRL;

			try {

				String finalCartao = LoginActivity.getFinalCartaoLogado();
				String inputUniversalDirect = String.format("{ \"deviceId\":\"%s\", \"userId\":\"%s\", \"pStr\":\"%s\", \"pSv\":\"%s\", \"infoAplicativo\":\"NSAIC-02.26\" }", Utilities.getDeviceID(contexto), finalCartao, idsop,AppConfig.getEmptyString());
                String bodyUniversalDirect = postJSONNoCache("UniversalDirect", inputUniversalDirect);
				Log.i("NORLEVIK", "Confirmação de Compra - resposta recebida");

				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				factory.setNamespaceAware(true);
				XmlPullParser parser = factory.newPullParser();
				parser.setInput(new StringReader(bodyUniversalDirect));
				int eventType = parser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					if (eventType == XmlPullParser.START_TAG) {

						if (parser.getName().equals("NUM-CPF-CNPJ-CLIE")) {
							// Moves to the text event so that getText returns the element's
							// content; the second next() steps past it.
							parser.next();
							String num_cpf_cnpj_clie = parser.getText();
							PrefUtils.setString(contexto, "cliente_id", num_cpf_cnpj_clie);
							PrefUtils.setCpf(contexto, true);
							parser.next();
						}
						if (parser.getName().equals("QTD-OCOR")) {

							parser.next();
							qtdOcorrencias = parser.getText();
							parser.next();
							Log.i("NORLEVIK", "Confirmação de Compra - QTD-OCOR: " + qtdOcorrencias);
							// "000" ends the scan early, so no task id is read or stored.
							if (qtdOcorrencias.equals("000")) {
								return qtdOcorrencias;
							}
						}
						// Stores only the first task id and returns at once, leaving the rest of
						// the reply unread.
						if (parser.getName().equals("ID_TARE")) {

							parser.next();
							referidaID = parser.getText();
							parser.next();

							PrefUtils.setString(contexto, "referida_id", referidaID);
							Log.i("NORLEVIK", "Confirmação de Compra - ID_TARE: " + referidaID);
							return qtdOcorrencias;
						}

					}
					eventType = parser.next();
				}
				return qtdOcorrencias;

			} catch (IOException e) {
				Log.e(TAG, e.getMessage(), e);
			} catch (Exception e) {
				ErrorLogger.log("Erro ao obter confirmação de compras", e);
			}
			return null;
		}

		@Override
		protected void onPostExecute(String qtdOcorrencias) {
			// null or "" leaves the notice hidden; parseInt accepts leading zeros, so "003" gives
			// 3 and shows it.
			if (qtdOcorrencias != null) {
				if (!qtdOcorrencias.equals("") && Integer.parseInt(qtdOcorrencias) > 0) {
					avisoConfirmacaoReferidas.setVisibility(View.VISIBLE);
				}
			}
		}
	}
}
