/*
 * Builds and shows a card's transaction timeline in a ListView. updateTimeLine takes a
 * TimeLineModel and CardModel; unless the history already starts with a "white_space" entry,
 * verifyList adds system entries to it before it goes to a TimelineAdapter. These are paid-invoice
 * items, a "bem_vindo" item, incentive and limit-warning items, month separators and a leading
 * spacer. Incentive dates are kept per card, keyed by getFinalCard, as JSON objects in
 * SecurePreferences through getIncentivos and setIncentivos. onViewCreated wires scroll callbacks
 * and starts a purchase-confirmation task whose callback swaps a warning header on the list, and
 * it renders any data handed in earlier.
 */
package com.norlevik.timeline;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.daldadex.securityi.SecurePreferences;
import com.norlevik.activity.ConfirmacaoCompraActivity;
import com.norlevik.activity.R;
import com.norlevik.adapter.TimelineAdapter;
import com.norlevik.features.MenuManager;
import com.norlevik.model.CardModel;
import com.norlevik.timeline.model.ParseTimeLine.FaturaResumoModel;
import com.norlevik.timeline.model.ParseTimeLine.LancamentosModel;
import com.norlevik.timeline.model.ParseTimeLine.RecebimentoFaturaModel;
import com.norlevik.timeline.model.ParseTimeLine.TimeLineModel;
import com.norlevik.utils.ApplicationGeral;
import com.norlevik.utils.BaseMenuDrawerActivity;
import com.norlevik.utils.MoneyUtils;
import com.norlevik.utils.PrefUtils;
import com.norlevik.utils.SingletonLogin;
import com.norlevik.utils.StringUtils;
import com.norlevik.utils.TrackerUtil;
import com.norlevik.utils.Utils;
import com.norlevik.utils.sync.PurchaseConfirmationAsyncTask;
import com.norlevik.utils.sync.PurchaseConfirmationServiceCallback;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TimeLineFragment extends Fragment
{
	private static final String TAG = "TimeLineFragment";

	/**
	 * Marker that setIncentivos stores for the cartao virtual incentive when the card has no entry
	 * yet. The next getIncentivos read swaps it for a real timestamp, so the first read after
	 * login returns "" and only later reads return a date.
	 */
	private static final String FIRST_ACCESS = "FIRST_ACCESS";

	/**
	 * Each of these preference names holds one JSON object that maps a card key to a stored date
	 * string.
	 */
	private static final String ULTIMO_INCENTIVO_FATURA_DIGITAL = "UltimoIncentivoFaturaDigital";
	private static final String ULTIMO_AVISO_LIMITE_FLAG = "UltimoAvisoLimiteFlag";
	private static final String ULTIMO_AVISO_LIMITE = "UltimoAvisoLimite";
	private static final String ULTIMO_INCENTIVO_CARTAO_VIRTUAL = "UltimoIncentivoCartaoVirtual";
	private static final String ULTIMO_INCENTIVO_AACD = "UltimoIncentivoAACD";

	/**
	 * Format for timeline item dates and for the timestamps setIncentivos writes. The date-only
	 * format is used to parse some stored timestamps; parse(String) stops after the day part, so
	 * the comparison runs from midnight of that day.
	 */
	private final static String YYYY_MM_DD_HH_MM_SS_SSS = "yyyy-MM-dd HH:mm:ss.SSS";
	private final static String YYYY_MM_DD = "yyyy-MM-dd";

	/**
	 * Periods in days. Each check moves the cutoff back (period - 1) days from now, e.g. 30 gives
	 * now minus 29 days. A stored date before that cutoff counts as stale.
	 */
	private static final int PERIODO_INCENTIVO_AACD = 30;
	private static final int PERIODO_AVISO_LIMITE = 30;
	private static final int PERIODO_INCENTIVO_CARTAO_VIRTUAL = 20;
	private static final int PERIODO_INCENTIVO_FATURA_DIGITAL = 6;

	/**
	 * Kept even while the view does not exist yet, so onViewCreated can render it.
	 */
	private TimeLineModel mTimeLine;
	ListView lvTimeLine;

	private boolean isCartaoTitular;
	private CardModel mCardModel;
	private ListViewTouchListener listViewTouchListener;
	private TimelineAdapter mAdapterTimeLine;
	private OnVerticalScrollListener onVerticalScrollListener;

	/**
	 * Header view currently attached to the list, if any. The confirmation callback removes it
	 * before it may add a new one.
	 */
	View purchaseWarning;
	View.OnClickListener onPurchaseWarningClickListener;
	private PurchaseConfirmationServiceCallback onPurchaseConfirmationServiceCallback;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_time_line, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		lvTimeLine = (ListView) view.findViewById(R.id.lvTimeLine);

		// No rows are shown until updateTimeLine sets an adapter.
		lvTimeLine.setAdapter(null);

		// The listener gets whatever scroll listener is set now, possibly null.
		// setOnVerticalScrollListener forwards a later one to it.
		this.listViewTouchListener = new ListViewTouchListener(this.getActivity());
		this.listViewTouchListener.setOnVerticalScrollListener(onVerticalScrollListener);
		lvTimeLine.setOnTouchListener(this.listViewTouchListener);

		// Starts the pending-purchase lookup each time the view is created. Its callback edits
		// lvTimeLine, so the list must already be found above.
		retrievePendingPurchases(savedInstanceState);
		// Data handed in before the view existed is shown now.
		if (mTimeLine != null)
			updateTimeLine(mTimeLine, mCardModel);
	}

	/**
	 * Does nothing before the view exists.
	 */
	public void resetScroll()
	{
		if (lvTimeLine != null)
		{
			lvTimeLine.setSelection(0);
		}
	}

	public void setOnVerticalScrollListener(OnVerticalScrollListener onVerticalScrollListener)
	{
		this.onVerticalScrollListener = onVerticalScrollListener;

		if (this.listViewTouchListener != null)
		{
			this.listViewTouchListener.setOnVerticalScrollListener(onVerticalScrollListener);
		}
	}

	/**
	 * Called from a TimeLineActivity. Before onViewCreated the data is only kept, and
	 * onViewCreated shows it.
	 */
	public void updateTimeLine(TimeLineModel mTimeLine, CardModel mCardModel)
	{
		this.mTimeLine = mTimeLine;
		this.mCardModel = mCardModel;
		if (lvTimeLine == null)
			return;

		// Read from the login singleton on every update. It decides whether paid/closed invoice
		// items and the incentive items are added.
		isCartaoTitular = !SingletonLogin.getInstance().isCartaoAdicional();

		String lastAccess = Utils.getUltAccess(getActivity());
		if (lastAccess == null)
		{
			lastAccess = "0000-00-00 00:00:00";
		}

		ArrayList<LancamentosModel> listaTimeLine = new ArrayList<LancamentosModel>();

		// verifyList always leaves a "white_space" entry at index 0, so a history starting with
		// one has already been processed. It is shown as is instead of getting a second set of
		// system entries.
		if (!this.mTimeLine.getHistorico_autorizacoes().isEmpty() && this.mTimeLine.getHistorico_autorizacoes().get(0).getStatus_compra().equals("white_space"))
		{
			listaTimeLine = this.mTimeLine.getHistorico_autorizacoes();
		}
		else
		{
			// Month separators are rebuilt from scratch, so every year starts again with all
			// twelve months free.
			this.arMonthId.clear();
			listaTimeLine = verifyList(this.mTimeLine.getHistorico_autorizacoes());
		}

		// The cast requires the host activity to be a TimeLineActivity. lastAccess is passed
		// through to the adapter.
		mAdapterTimeLine = new TimelineAdapter((TimeLineActivity) getActivity(), listaTimeLine, getResources(), lastAccess);
		lvTimeLine.setAdapter(mAdapterTimeLine);
	}

	/**
	 * Year mapped to the month numbers ("1".."12") that have no "mes" separator yet. addMonth
	 * removes a month when it adds its entry.
	 */
	private Map<Integer, List<String>> arMonthId = new HashMap<Integer, List<String>>();

	/**
	 * Order matters: entries are added and cleaned before sorting, month separators are derived
	 * from the sorted list, and the spacer is inserted last so it stays at index 0. Each sort
	 * reverses LancamentosModel's natural order on the model's history list.
	 */
	private ArrayList<LancamentosModel> verifyList(ArrayList<LancamentosModel> historicoAutorizacoes)
	{
		if (isCartaoTitular)
		{
			mTimeLine.addFaturaPagaEFechada(historicoAutorizacoes);
		}

		configureFixedItems(historicoAutorizacoes);
		configureDynamicItems(historicoAutorizacoes);

		Collections.sort(mTimeLine.getHistorico_autorizacoes(), Collections.reverseOrder());
		configureMonthItems(historicoAutorizacoes);

		Collections.sort(mTimeLine.getHistorico_autorizacoes(), Collections.reverseOrder());
		// Flags the entry at index 0 after sorting. configureDynamicItems cleared this flag on
		// every entry it kept.
		historicoAutorizacoes.get(0).setFlagFirstElement(true);

		Collections.sort(mTimeLine.getHistorico_autorizacoes(), Collections.reverseOrder());
		// Inserted at index 0 after the final sort. updateTimeLine uses this spacer to recognise
		// an already-processed history.
		addWhiteSpace(historicoAutorizacoes);

		return historicoAutorizacoes;
	}

	/**
	 * The "bem_vindo" item goes straight into the history. Incentives are collected in their own
	 * list, so list.isEmpty() in each add method refers only to incentives. The first incentive,
	 * always "veja_como_funciona", keeps its stored date, and later ones are shifted by
	 * getSecondsToSum. For example, aacd at 10:00:00.000 is shown at 10:00:03.000.
	 */
	private void configureFixedItems(ArrayList<LancamentosModel> historicoAutorizacoes)
	{
		addFixedItens(historicoAutorizacoes);

		ArrayList<LancamentosModel> historicoIncentivos = new ArrayList<LancamentosModel>();
		addIncentivoVejaComoFunciona(historicoIncentivos, getActualCard().getFinalCard());

		if (isCartaoTitular)
		{
			MenuManager mManager = new MenuManager(getActivity());

			// ApplicationGeral brand checks and MenuManager action availability decide which
			// incentives apply to this card.
			if (ApplicationGeral.getInstance().isNorlevik() && !SingletonLogin.getInstance().isCartaoAdicional() && mManager.isActionAvailable("cartaoVirtual"))
			{
				addIncentivoCartaoVirtual(historicoIncentivos);
			}
			if (ApplicationGeral.getInstance().isHipercard())
			{
				addIncentivoAACD(historicoIncentivos);
			}
			if (!(ApplicationGeral.getInstance().isCredicard() || SingletonLogin.getInstance().isCartaoAdicional()) && mManager.isActionAvailable("faturaDigital"))
			{
				addIncentivoFaturaDigital(historicoIncentivos);
			}
			addAvisoLimite(historicoIncentivos);
		}

		historicoAutorizacoes.addAll(historicoIncentivos);
		// Adds an "ano_novo" entry only while the current month is January.
		this.newYear(historicoAutorizacoes);
	}

	/**
	 * Walks from the last index down to 0, so removing an entry never shifts one still to be
	 * visited. An empty list gives counter 0, and the loop body does not run. Entries with status
	 * "referida" or no date are dropped. "pendente" becomes "aprovada", and a 'T' between date and
	 * time becomes a space, so every kept date uses a space separator.
	 */
	private void configureDynamicItems(ArrayList<LancamentosModel> historicoAutorizacoes)
	{
		int counter = historicoAutorizacoes.size() - 1;
		if (counter <= -1)
		{
			counter = 0;
		}

		while (historicoAutorizacoes.size() > counter)
		{
			LancamentosModel bean = historicoAutorizacoes.get(counter);

			String date = historicoAutorizacoes.get(counter).getData_do_registro();
			if (bean.getStatus_compra().equalsIgnoreCase("referida") || date == null)
			{
				historicoAutorizacoes.remove(counter);
			}
			else
			{
				if (bean.getStatus_compra().equalsIgnoreCase("pendente"))
				{
					bean.setStatus_compra("aprovada");
				}

				date = date.trim().replace("T", " ");

				bean.setData_do_registro(date);

				Log.i("TIMELINE", "temp = " + date);
				bean.setFlagFirstElement(false);
			}

			counter--;
			if (counter == -1)
			{
				break;
			}
		}
	}

	/**
	 * Walks backward from the last index while addMonth appends separators to the end. Appended
	 * entries sit above counter and are never visited. Only the first pass can meet counter ==
	 * size - 1, so bemVindoVerificado is true only when the last entry after sorting is
	 * "bem_vindo". In that case system entries get no month. Otherwise every visited entry's date
	 * is offered to addMonth.
	 */
	private void configureMonthItems(ArrayList<LancamentosModel> historicoAutorizacoes)
	{
		int counter = historicoAutorizacoes.size() - 1;
		if (counter <= -1)
		{
			counter = 0;
		}
		boolean bemVindoVerificado = false;

		while (historicoAutorizacoes.size() > counter)
		{
			LancamentosModel bean = historicoAutorizacoes.get(counter);
			String status = bean.getStatus_compra();
			if (counter == historicoAutorizacoes.size() - 1)
			{
				if ("bem_vindo".equals(status))
				{
					bemVindoVerificado = true;
				}
			}

			boolean isNorleVik = ApplicationGeral.getInstance().isNorlevik();
			boolean possuiStatusNorleVik = isNorleVik
					&& !"veja_como_funciona".equals(status)
					&& !"bem_vindo".equals(status)
					&& !"incentivo_cartao_virtual".equals(status)
					&& !"incentivo_fatura_digital".equals(status)
					&& !"aviso_limite".equals(status)
					&& !"aacd".equals(status);
			boolean possuiStatusOutrosCartoes = !isNorleVik
					&& !"veja_como_funciona".equals(status) && !"bem_vindo".equals(status);

			if (!bemVindoVerificado || possuiStatusNorleVik || possuiStatusOutrosCartoes)
			{
				addMonth(bean.getData_do_registro(), historicoAutorizacoes);
			}

			counter--;
			if (counter == -1)
			{
				break;
			}
		}
	}

	private CardModel getActualCard()
	{
		return mCardModel;
	}

	/**
	 * Returns the string stored for key under preference param, or "" when there is none or an
	 * exception is logged. For the cartao virtual name, a missing key stores FIRST_ACCESS and
	 * still returns "". A FIRST_ACCESS value is replaced by a fresh timestamp through
	 * setIncentivos, and that timestamp is returned by the recursive read.
	 */
	private String getIncentivos(Context context, String key, String param)
	{
		String retorno = "";
		try
		{
			String incentivoStr = SecurePreferences.get(context, param);

			JSONObject incentivoJson = null;
			if (incentivoStr == null)
			{
				incentivoJson = new JSONObject();
			}
			else
			{
				incentivoJson = new JSONObject(incentivoStr);
			}

			if (param.equals(ULTIMO_INCENTIVO_CARTAO_VIRTUAL))
			{
				if (incentivoJson.has(key))
				{
					retorno = incentivoJson.getString(key);

					if (retorno.equals(FIRST_ACCESS))
					{
						this.setIncentivos(context, key, ULTIMO_INCENTIVO_CARTAO_VIRTUAL, "");
						retorno = getIncentivos(context, key, ULTIMO_INCENTIVO_CARTAO_VIRTUAL);
					}
				}
				else
				{
					this.setIncentivos(context, key, ULTIMO_INCENTIVO_CARTAO_VIRTUAL, "");
				}

			}
			else
			{
				if (incentivoJson.has(key))
				{
					retorno = incentivoJson.getString(key);
				}
			}

		}
		catch (Exception e)
		{
			Log.e(TAG, e.getMessage(), e);
		}

		return retorno;
	}

	/**
	 * A non-empty ultimoIncentivo is stored as given. An empty one stores FIRST_ACCESS, only for a
	 * cartao virtual key not yet present, or else the current timestamp. The write replaces the
	 * whole JSON string for param while keeping the other cards' keys.
	 */
	private void setIncentivos(Context context, String key, String param, String ultimoIncentivo)
	{
		try
		{
			String incentivoStr = SecurePreferences.get(context, param);

			JSONObject json = null;
			if (incentivoStr == null)
			{
				json = new JSONObject();
			}
			else
			{
				json = new JSONObject(incentivoStr);
			}

			if (ultimoIncentivo.isEmpty())
			{
				String timeLineFirstAccess = "";
				if (json.has(key) == false && param.equals(ULTIMO_INCENTIVO_CARTAO_VIRTUAL))
				{
					timeLineFirstAccess = FIRST_ACCESS;
				}
				else
				{
					SimpleDateFormat dateFormat = new SimpleDateFormat(YYYY_MM_DD_HH_MM_SS_SSS);
					timeLineFirstAccess = dateFormat.format(new Date());

					String ultimoAcesso = "";

					if (param.equals(ULTIMO_INCENTIVO_CARTAO_VIRTUAL))
					{
						ultimoAcesso = this.getIncentivos(context, key, ULTIMO_INCENTIVO_FATURA_DIGITAL);
					}
					else
					{
						ultimoAcesso = Utils.getFirstTimeEnter(context, key);
					}
					// The new stamp is compared with the fatura digital stamp (for cartao virtual)
					// or the card's first-entry time. When they match, 1 ms is added so the two
					// differ, e.g. 10:00:00.000 becomes 10:00:00.001.
					if (timeLineFirstAccess.equals(ultimoAcesso))
					{
						Date tmpDateStart = dateFormat.parse(ultimoAcesso);
						tmpDateStart.setTime(tmpDateStart.getTime() + 1);
						String tmpDateStr = dateFormat.format(tmpDateStart);
						timeLineFirstAccess = tmpDateStr;
					}

				}
				json.put(key, timeLineFirstAccess);
			}
			else
			{
				json.put(key, ultimoIncentivo);
			}

			SecurePreferences.set(context, param, json.toString());
		}
		catch (Exception e)
		{
			Log.e(TAG, e.getMessage(), e);
		}
	}

	/**
	 * Adiciona um item de aviso de estouro permitido de limite utilizado
	 */
	private void addAvisoLimite(ArrayList<LancamentosModel> list)
	{
		try
		{
			Context context = getActivity();
			String key = getActualCard().getFinalCard();

			LancamentosModel bean = new LancamentosModel();

			double limiteTotal = MoneyUtils.getDouble(mTimeLine.getLimites().getLimite_credito_valor().toString());
			double limiteUtilizado = MoneyUtils.getDouble(mTimeLine.getLimites().getLimite_credito_utilizado_valor().toString());

			// Integer percent, truncated: total 1000 and used 850 give 85. A zero total gives
			// Infinity for any use (cast to Integer.MAX_VALUE) or NaN for zero use (cast to 0).
			int percent = (int) ((limiteUtilizado * 100) / limiteTotal);

			String flag = getIncentivos(context, key, ULTIMO_AVISO_LIMITE_FLAG);

			if (flag == null)
			{
				flag = "";
			}

			// The date is stamped only when usage first reaches 80% while the flag is not "true",
			// so it is not refreshed while usage stays high. Falling below 80% resets the flag so
			// the next crossing stamps again.
			if (percent >= 80 && !flag.equals("true"))
			{
				this.setIncentivos(context, key, ULTIMO_AVISO_LIMITE, "");
				this.setIncentivos(context, key, ULTIMO_AVISO_LIMITE_FLAG, "true");
			}
			else if (percent < 80)
			{
				this.setIncentivos(context, key, ULTIMO_AVISO_LIMITE_FLAG, "false");
			}

			SimpleDateFormat formatter = new SimpleDateFormat(YYYY_MM_DD);
			String lastDate = this.getIncentivos(context, key, ULTIMO_AVISO_LIMITE);

			if (!TextUtils.isEmpty(lastDate))
			{
				Date ultimoIncentivo = formatter.parse(lastDate);
				Calendar day = Calendar.getInstance();
				day.add(Calendar.DATE, -(PERIODO_AVISO_LIMITE - 1));

				// Once the stamp is older than 29 days, null is passed for both preference names,
				// which hold every card's entries. The item below is still built from lastDate in
				// this call.
				if (day.getTime().after(ultimoIncentivo))
				{
					SecurePreferences.set(context, ULTIMO_AVISO_LIMITE, null);
					SecurePreferences.set(context, ULTIMO_AVISO_LIMITE_FLAG, null);
				}

				// No warning entry for a "flexivel" limit type.
				if (!StringUtils.isEmpty(lastDate) && !mTimeLine.getLimites().getTipo_limite().equals("flexivel"))
				{
					bean.setData_do_registro(mudaDataIncentivo("aviso_limite", lastDate, list.isEmpty()));
					bean.setStatus_compra("aviso_limite");
					list.add(bean);
				}
			}

		}
		catch (Exception e)
		{
			Log.e(TAG, e.getMessage(), e);
		}
	}

	/**
	 * Adiciona um item para mostrar que a Fatura Digital está disponíbel e
	 * incentiva o cliente a se cadastrar
	 */
	private void addIncentivoFaturaDigital(ArrayList<LancamentosModel> list)
	{
		try
		{
			String formaRecebimento = "";
			FaturaResumoModel faturaResumo = mTimeLine.getFatura_resumo();
			RecebimentoFaturaModel recebimento = null;

			if (faturaResumo != null)
			{
				recebimento = faturaResumo.getRecebimento_fatura();
			}

			if (recebimento != null)
			{
				formaRecebimento = recebimento.getOpcao_recebimento_fatura();
			}

			Context context = getActivity();
			String key = getActualCard().getFinalCard();

			// With "internet" delivery this card's stamp is removed and no item is added. Any
			// other value, including "" when no delivery data exists, shows the item.
			if (formaRecebimento.equals("internet"))
			{
				this.clearUltimoIncentivoFaturaDigital(context, key);
			}
			else
			{
				SimpleDateFormat formatter = new SimpleDateFormat(YYYY_MM_DD_HH_MM_SS_SSS);
				String lastDate = this.getIncentivos(context, key, ULTIMO_INCENTIVO_FATURA_DIGITAL);
				LancamentosModel bean = new LancamentosModel();

				// A missing stamp is created as now; a stamp older than 5 days before now is
				// renewed. In both cases the item is dated with the value read back afterwards.
				if (lastDate.isEmpty())
				{
					this.setIncentivos(context, key, ULTIMO_INCENTIVO_FATURA_DIGITAL, "");
				}
				else
				{
					Date ultimoIncentivo = formatter.parse(lastDate);
					Calendar dia = Calendar.getInstance(); // Pega a data de hj
					dia.add(Calendar.DATE, -(PERIODO_INCENTIVO_FATURA_DIGITAL - 1));
					// Volta a data de acordo com o periodo para o uso no if
					if (dia.getTime().after(ultimoIncentivo))
					{
						this.setIncentivos(context, key, ULTIMO_INCENTIVO_FATURA_DIGITAL, "");
					}
				}

				bean.setData_do_registro(mudaDataIncentivo("incentivo_fatura_digital", getIncentivos(context, key, ULTIMO_INCENTIVO_FATURA_DIGITAL), list.isEmpty()));
				bean.setStatus_compra("incentivo_fatura_digital");
				list.add(bean);
			}
		}
		catch (Exception e)
		{
			Log.e(TAG, e.getMessage(), e);
		}

	}

	/**
	 * Adiciona um item para mostrar que o cartão virtual pode ser utilizado e
	 * incentiva o cliente a se cadastrar
	 */
	private void addIncentivoCartaoVirtual(ArrayList<LancamentosModel> list)
	{
		Context context = getActivity();
		String key = getActualCard().getFinalCard();

		// Read before anything else, because this read is what moves the card from no entry to
		// FIRST_ACCESS and then to a timestamp.
		String incentivo = this.getIncentivos(context, key, ULTIMO_INCENTIVO_CARTAO_VIRTUAL);

		try
		{
			JSONObject countLoginJSON = null;

			String countLogin = SecurePreferences.get(context, "COUNT_LOGIN");

			if (countLogin == null)
			{
				countLoginJSON = new JSONObject();
			}
			else
			{
				countLoginJSON = new JSONObject(countLogin);
			}

			// getInt throws when the card has no login count. The catch below logs it and no item
			// is added.
			int quantidadeLogins = countLoginJSON.getInt(key);
			if (quantidadeLogins >= 2)
			{
				LancamentosModel bean = new LancamentosModel();

				SimpleDateFormat formatter = new SimpleDateFormat(YYYY_MM_DD);
				// Right after FIRST_ACCESS the stored value is "", and parsing it throws. The item
				// therefore appears only once a real timestamp exists.
				Date ultimoIncentivo = formatter.parse(incentivo);
				Calendar dia = Calendar.getInstance(); // Pega a data de hj
				dia.add(Calendar.DATE, -(PERIODO_INCENTIVO_CARTAO_VIRTUAL - 1));

				if (dia.getTime().after(ultimoIncentivo))
				{
					this.setIncentivos(context, key, ULTIMO_INCENTIVO_CARTAO_VIRTUAL, "");
				}
				bean.setData_do_registro(mudaDataIncentivo("incentivo_cartao_virtual", getIncentivos(context, key, ULTIMO_INCENTIVO_CARTAO_VIRTUAL), list.isEmpty()));
				bean.setStatus_compra("incentivo_cartao_virtual");
				list.add(bean);
			}

		}
		catch (Exception e)
		{
			Log.e(TAG, e.getMessage(), e);
		}
	}

	/**
	 * Adiciona um item para mostrar que a AACD deve ser apoiada
	 */
	private void addIncentivoAACD(ArrayList<LancamentosModel> list)
	{
		Context context = getActivity();
		String key = getActualCard().getFinalCard();

		String incentivos = getIncentivos(context, key, ULTIMO_INCENTIVO_AACD);
		LancamentosModel bean = new LancamentosModel();

		try
		{
			boolean gerarAACD = true;
			if (!incentivos.isEmpty())
			{
				SimpleDateFormat formatter = new SimpleDateFormat(YYYY_MM_DD);
				Date ultimoIncentivo = formatter.parse(incentivos);
				Calendar dia = Calendar.getInstance(); // Pega a data de hj
				dia.add(Calendar.DATE, -(PERIODO_INCENTIVO_AACD - 1));

				if (!dia.getTime().after(ultimoIncentivo))
				{
					gerarAACD = false;
				}
			}

			if (gerarAACD)
			{
				this.setIncentivos(context, key, ULTIMO_INCENTIVO_AACD, "");
				incentivos = getIncentivos(context, key, ULTIMO_INCENTIVO_AACD);
			}

			bean.setData_do_registro(mudaDataIncentivo("aacd", incentivos, list.isEmpty()));
			bean.setStatus_compra("aacd");
			list.add(bean);
		}
		catch (Exception e)
		{
			Log.e(TAG, e.getMessage(), e);
		}
	}

	/**
	 * Removes only this card's key and keeps the other cards' stamps. An absent or empty
	 * preference is left untouched.
	 */
	private void clearUltimoIncentivoFaturaDigital(Context context, String key)
	{
		try
		{
			String incentivo = SecurePreferences.get(context, ULTIMO_INCENTIVO_FATURA_DIGITAL);

			if (incentivo != null && !incentivo.isEmpty())
			{
				JSONObject ultimoIncentivo = new JSONObject(incentivo);

				if (ultimoIncentivo.has(key))
				{
					ultimoIncentivo.remove(key);
					SecurePreferences.set(context, ULTIMO_INCENTIVO_FATURA_DIGITAL, ultimoIncentivo.toString());
				}
			}
		}
		catch (Exception e)
		{
			Log.e(TAG, e.getMessage(), e);
		}
	}

	/**
	 * Adiciona um item de sistema para mostrar o link para a função de Veja
	 * como funciona
	 */
	private void addIncentivoVejaComoFunciona(ArrayList<LancamentosModel> list, String key)
	{
		Context context = getActivity();

		String date = Utils.getFirstAccessVejaComoFunciona(context, key);

		try
		{
			date = mudaDataIncentivo("veja_como_funciona", date, list.isEmpty());
		}
		catch (ParseException e)
		{
			Log.e(TAG, e.getMessage(), e);
		}

		LancamentosModel bean = new LancamentosModel();
		bean.setData_do_registro(date);
		bean.setNome_estabelecimento(getResources().getString(R.string.timeline_veja_como_funciona_tit));
		bean.setDescricao_estabelecimento(getResources().getString(R.string.timeline_veja_como_funciona_desc));
		bean.setStatus_compra("veja_como_funciona");
		list.add(bean);
	}

	/**
	 * Adiona um item de sistema para mostrar a imagem inicial do sistema
	 */
	private void addFixedItens(ArrayList<LancamentosModel> list)
	{
		String key = getActualCard().getFinalCard();
		// The card's first-entry time is recorded before it is read back to date the "bem_vindo"
		// item. If parsing fails the item keeps no date.
		Utils.setFirstTimeEnter(getActivity(), key);

		LancamentosModel item = new LancamentosModel();
		try
		{
			SimpleDateFormat formatter = new SimpleDateFormat(YYYY_MM_DD_HH_MM_SS_SSS);
			String firstTime = Utils.getFirstTimeEnter(getActivity(), key);
			Date date = formatter.parse(firstTime);

			item.setData_do_registro(getWelcomeDate(date));
		}

		catch (ParseException e)
		{
			Log.e(TAG, e.getMessage(), e);
		}

		String nomeClienteAux = null;
		try
		{
			// Any failure building the customer name leaves "" after the title.
			nomeClienteAux = Utils.verifyNameLenght(SingletonLogin.getInstance().getMenu().ILCP_ListaNomes);
			nomeClienteAux = StringUtils.toCamelCase(nomeClienteAux);
		}
		catch (Exception e)
		{
			Log.e(TAG, e.getMessage(), e);
		}

		if (TextUtils.isEmpty(nomeClienteAux))
		{
			nomeClienteAux = "";
		}

		item.setNome_estabelecimento(getResources().getString(R.string.timeline_bem_vindo_tit) + " " + nomeClienteAux);
		item.setDescricao_estabelecimento(getResources().getString(R.string.timeline_bem_vindo_desc));
		item.setBG(checkDates());
		item.setStatus_compra("bem_vindo");
		list.add(item);
	}

	/**
	 * Retorna a variavel do BG porque algumas vezes se o usuario cadastrou
	 * qualquer compra antes do primeiro acesso na timeline voce sempre vera a
	 * mesma imagem.
	 */
	private Boolean checkDates()
	{
		ArrayList<LancamentosModel> compras = mTimeLine.getHistorico_autorizacoes();
		Boolean isFirstMonth = false;
		String key = getActualCard().getFinalCard();

		String firstTimeEnter = Utils.getFirstTimeEnter(getActivity(), key);

		for (int i = 0; i < compras.size(); i++)
		{
			String compraData = compras.get(i).getData_do_registro();
			try
			{
				if (Utils.strToDate(compraData).before(Utils.strToDate(firstTimeEnter)) && compraData.substring(5, 7).equals(firstTimeEnter.substring(5, 7)))
				{
					isFirstMonth = true;
					break;
				}
			}
			catch (android.net.ParseException e)
			{
				Log.e(TAG, e.getMessage(), e);
			}
			catch (Throwable e)
			{
				Log.e(TAG, e.getMessage(), e);
			}
		}

		return isFirstMonth;
	}

	/**
	 * Strings "1".."12", matching the "" + month lookups in addMonth.
	 */
	private List<String> createMonths()
	{
		List<String> months = new ArrayList<String>();

		for (int i = 1; i < 13; i++)
		{
			months.add("" + i);
		}

		return months;
	}

	/**
	 * Adiciona o mes da compra
	 */
	private void addMonth(String data, ArrayList<LancamentosModel> list)
	{
		if (data != null)
		{
			Calendar cal = Utils.strToDate(data);

			// Calendar.MONTH is zero-based, so 1 is added to match createMonths.
			int month = cal.get(Calendar.MONTH) + 1;
			int year = cal.get(Calendar.YEAR);

			// Verifica se existe o ano
			if (!arMonthId.containsKey(year))
			{
				arMonthId.put(year, this.createMonths());
			}

			// Recupera o mês
			List<String> arMonths = arMonthId.get(year);

			// Se mes existe adicona na lista do timemline
			if (arMonths != null && arMonths.contains("" + month))
			{
				// Remove mês para não duplicar
				arMonths.remove("" + month);

				cal.set(Calendar.DAY_OF_MONTH, 1);
				cal.set(Calendar.HOUR_OF_DAY, 0);
				cal.set(Calendar.MINUTE, 0);
				cal.set(Calendar.SECOND, 0);

				LancamentosModel bean = new LancamentosModel();
				bean.setData_do_registro(new SimpleDateFormat(YYYY_MM_DD_HH_MM_SS_SSS).format(cal.getTime()));
				bean.setNome_estabelecimento(Integer.toString(month));
				bean.setStatus_compra("mes");

				list.add(bean);
			}
		}
	}

	/**
	 * Only the seconds field is set, so 10:15:42.123 becomes 10:15:01.123.
	 */
	private static String getWelcomeDate(Date date)
	{
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.set(Calendar.SECOND, 1);

		SimpleDateFormat formatter = new SimpleDateFormat(YYYY_MM_DD_HH_MM_SS_SSS);
		return formatter.format(calendar.getTime());
	}

	/**
	 * When trocarData is true the date is returned unchanged. Otherwise it is parsed and shifted
	 * by getSecondsToSum(statusIncentivo) seconds. An empty or badly formatted date throws
	 * ParseException to the caller.
	 */
	private static String mudaDataIncentivo(String statusIncentivo, String data, boolean trocarData) throws ParseException
	{
		if (!trocarData)
		{
			DateFormat f = new SimpleDateFormat(YYYY_MM_DD_HH_MM_SS_SSS);
			Date dt = f.parse(data);
			Calendar c = Calendar.getInstance();
			c.setTime(dt);
			c.add(Calendar.SECOND, getSecondsToSum(statusIncentivo));
			data = f.format(c.getTime());
		}

		return data;
	}

	/**
	 * Offsets that keep system entries at separate times. cartao virtual and aacd share 3 seconds,
	 * and unknown statuses get 0.
	 */
	private static int getSecondsToSum(String statusCompra)
	{
		switch (statusCompra)
		{
			case "bem_vindo":
				return 1;
			case "veja_como_funciona":
				return 2;
			case "incentivo_cartao_virtual":
			case "aacd":
				return 3;
			case "incentivo_fatura_digital":
				return 4;
			case "aviso_limite":
				return 5;
			default:
				return 0;
		}
	}

	/**
	 * Has no date; only its status and its index-0 position matter.
	 */
	private void addWhiteSpace(ArrayList<LancamentosModel> list)
	{
		LancamentosModel whiteSpace = new LancamentosModel();
		whiteSpace.setStatus_compra("white_space");
		list.add(0, whiteSpace);
	}

	private void newYear(ArrayList<LancamentosModel> list)
	{
		Calendar cal = Calendar.getInstance();
		if (cal.get(Calendar.MONTH) == Calendar.JANUARY)
		{
			LancamentosModel year = new LancamentosModel();
			// Dated to 1 January of the current year at 00:00:01 in a format without milliseconds.
			year.setData_do_registro("" + cal.get(Calendar.YEAR) + "-01-01" + " 00:00:01");
			year.setStatus_compra("ano_novo");
			list.add(year);
		}
	}

	private void retrievePendingPurchases(final Bundle savedInstanceState)
	{
		this.onPurchaseWarningClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				EasyTracker.getInstance(getActivity()).send(MapBuilder.createEvent("ui_action", "button_press", "Cart\u00f5es_EntrarConfirma\u00e7\u00e3oDeCompra", null).build());

				// A stored "referida_id" selects the push confirmation flow; a missing or empty
				// one selects the SMS flow.
				String referidaId = PrefUtils.getString(getActivity(), "referida_id");

				Intent intent = new Intent(getActivity(), ConfirmacaoCompraActivity.class);

				if (referidaId != null && !referidaId.equals(""))
				{
					intent.putExtra("tagConfirmacao", "CONFIRMACAO_PUSH");
				}
				else
				{
					intent.putExtra("tagConfirmacao", "CONFIRMACAO_SMS");
				}
				startActivity(intent);
			}
		};

		this.onPurchaseConfirmationServiceCallback = new PurchaseConfirmationServiceCallback() {
			@Override
			public void purchaseConfirmationResult(int purchaseQuantity, boolean mustShowPurchaseWarning)
			{
				Log.i(PurchaseConfirmationServiceCallback.class.getSimpleName(), "quantity: " + purchaseQuantity + " | mustShowPurchaseWarning: " + mustShowPurchaseWarning);

				if (purchaseWarning != null)
				{
					// The previous header is detached first, so repeated results do not stack
					// warnings.
					lvTimeLine.removeHeaderView(purchaseWarning);
				}

				if (mustShowPurchaseWarning)
				{
					purchaseWarning = getLayoutInflater(savedInstanceState).inflate(R.layout.timeline_header_purchase_warning, lvTimeLine, false);
					lvTimeLine.addHeaderView(purchaseWarning);

					View warningButton = purchaseWarning.findViewById(R.id.warning_button);
					warningButton.setOnClickListener(onPurchaseWarningClickListener);
				}
			}
		};

		// The cast requires the host activity to be a BaseMenuDrawerActivity.
		BaseMenuDrawerActivity activity = (BaseMenuDrawerActivity) getActivity();
		PurchaseConfirmationAsyncTask asyncTask = new PurchaseConfirmationAsyncTask(activity, onPurchaseConfirmationServiceCallback);
		asyncTask.execute();
	}

	/**
	 * Reports scroll position to TrackerUtil. lastItemTop alternates between 0 and 1, so "inicio"
	 * is sent on reaching the top and "fim" only after that on reaching the bottom, then the cycle
	 * repeats. An empty list sends nothing.
	 */
	private class OnScrollListenerTracker implements AbsListView.OnScrollListener
	{
		private int lastItemTop = 0;

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState)
		{
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
		{
			if (totalItemCount != 0)
			{
				if (lastItemTop == 0 && firstVisibleItem == 0)
				{
					lastItemTop = 1;

					Map<String, Object> params = new HashMap<String, Object>();
					params.put("fl.scrollTo", "inicio");

					TrackerUtil.registerAction(TimeLineFragment.this.getActivity(), "Inicio > Timeline Scroll", params);
				}
				else if (lastItemTop == 1 && firstVisibleItem + visibleItemCount >= totalItemCount)
				{
					lastItemTop = 0;

					Map<String, Object> params = new HashMap<String, Object>();
					params.put("fl.scrollTo", "fim");

					TrackerUtil.registerAction(TimeLineFragment.this.getActivity(), "Inicio > Timeline Scroll", params);
				}
			}
		}
	}
}
