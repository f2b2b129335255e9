/*
 * Builds the invoice home screen, a list whose header shows two cells: the open next invoice and
 * the current invoice. The hosting activity hands in a timeline through updateTimeLine. If the
 * view does not exist yet, the data is kept and replayed from onViewCreated. Otherwise the old
 * headers are removed, and either the no-invoices header or the two-cell header is added. Both
 * cells and the adapter read the shared faturas field and the login singleton, and the layout
 * changes depending on whether the card is an additional card or the holder's card. Taps on a cell
 * record a tracking event and open the invoice detail activity with the timeline.
 */
package com.norlevik.faturadigital.fragments;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.daldadex.logger.AppLogger;
import com.norlevik.activity.R;
import com.norlevik.adapter.FaturaHomeAdapter;
import com.norlevik.facelift.fatura.FaceliftFaturasActivity;
import com.norlevik.facelift.fatura.FaturaUtils;
import com.norlevik.model.CardModel;
import com.norlevik.model.StatusFatura;
import com.norlevik.timeline.ListViewTouchListener;
import com.norlevik.timeline.OnVerticalScrollListener;
import com.norlevik.timeline.model.ParseTimeLine.FaturaModel;
import com.norlevik.timeline.model.ParseTimeLine.FaturasAtualProximaModel;
import com.norlevik.timeline.model.ParseTimeLine.SaldoFaturaAnteriorModel;
import com.norlevik.timeline.model.ParseTimeLine.TimeLineModel;
import com.norlevik.utils.ApplicationGeral;
import com.norlevik.utils.BaseMenuDrawerActivity;
import com.norlevik.utils.DataUtils;
import com.norlevik.utils.DialogUtis;
import com.norlevik.utils.DialogUtis.OnClickDialog;
import com.norlevik.utils.DimenUtils;
import com.norlevik.utils.Moeda;
import com.norlevik.utils.MoneyUtils;
import com.norlevik.utils.SingletonLogin;
import com.norlevik.utils.TrackerUtil;
import com.norlevik.utils.Utils;
import com.norlevik.views.TextIconView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class FaturaHomeFragment extends Fragment {
    /**
     * Used as the log tag when opening the closed-invoice detail fails.
     */
    static final String TAG = FaturaHomeFragment.class.getSimpleName();
    private static final String CURRENCY_PREFIX = "R$";
    /**
     * Output pattern for every due date shown in the cells; input dates are parsed with a pattern
     * that depends on the card type.
     */
    private static final String DD_MM = "dd/MM";

    private ListView lvFatura;

    private TextView tvProxNome, tvProxValor, tvProxStatus, tvProxVencimento, tvProxDebitoAutomatico;
    private TextView tvAtualNome, tvAtualValor, tvAtualStatus, tvAtualVencimento, tvAtualDebitoAutomatico;

    private View vProxContainer, vAtualContainer;
    private View vAtualLine;
    private Button btPagar;
    private View headerSemFaturas;
    private View header;
    private View vSeparadorFaturaFechadaAdicional;
    private TextIconView tivMark;
    private LinearLayout llTituloFaturaContainer;
    private View vTituloFaturaLine;
    private ListViewTouchListener listViewTouchListener;
    private OnVerticalScrollListener onVerticalScrollListener;
    private FaturasAtualProximaModel faturas;

    /**
     * Evaluated once, when the fragment instance is constructed, from the application-wide flag.
     * Every automatic-debit label and the pay-button rule below read it.
     */
    private final boolean shouldShowDebitoAutomatico = !ApplicationGeral.getInstance().isCredicard();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_fatura_home, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        lvFatura = (ListView) view.findViewById(R.id.lvFatura);

        // Inflated against the list only to get matching layout params. It is not attached here;
        // configureList attaches it later with addHeaderView.
        header = getActivity().getLayoutInflater().inflate(R.layout.item_holder_fatura_home_header,
                lvFatura, false);

        vProxContainer = header.findViewById(R.id.item_mes_proximo_container);
        vSeparadorFaturaFechadaAdicional = header.findViewById(R.id.vSeparadorFaturaFechada);
        tvProxNome = (TextView) header.findViewById(R.id.item_mes_proximo_nome);
        tvProxValor = (TextView) header.findViewById(R.id.item_mes_proximo_valor);
        tvProxStatus = (TextView) header.findViewById(R.id.item_mes_proximo_status_fatura);
        tvProxVencimento = (TextView) header.findViewById(R.id.item_mes_proximo_vencimento);
        tvProxDebitoAutomatico = (TextView) header.findViewById(R.id.item_mes_proximo_debito_automatico);

        tvAtualNome = (TextView) header.findViewById(R.id.item_mes_atual_nome);
        tvAtualValor = (TextView) header.findViewById(R.id.item_mes_atual_valor);
        tvAtualStatus = (TextView) header.findViewById(R.id.item_mes_atual_status_fatura);
        tvAtualVencimento = (TextView) header.findViewById(R.id.item_mes_atual_vencimento);
        vAtualContainer = header.findViewById(R.id.item_mes_atual_container);
        tvAtualDebitoAutomatico = (TextView) header.findViewById(R.id.item_mes_atual_debito_automatico);
        vAtualLine = header.findViewById(R.id.item_mes_atual_line);

        btPagar = (Button) header.findViewById(R.id.item_bt_pagar);
        tivMark = (TextIconView) header.findViewById(R.id.item_status_mark);
        llTituloFaturaContainer = (LinearLayout) header.findViewById(R.id.item_titulo_faturas_container);
        vTituloFaturaLine = header.findViewById(R.id.item_titulo_faturas_line);

        // Alternative header shown instead of the two cells when there are no invoices or no
        // entries.
        headerSemFaturas = getActivity().getLayoutInflater().inflate(
                R.layout.item_holder_sem_faturas_home_header, lvFatura, false);

        // The scroll listener may have been set before the view existed. It is stored in a field
        // and handed to the touch listener here.
        listViewTouchListener = new ListViewTouchListener(getActivity());
        listViewTouchListener.setOnVerticalScrollListener(onVerticalScrollListener);
        lvFatura.setOnTouchListener(listViewTouchListener);
        // Data handed in before the view existed is shown now.
        if (pendingTimeLine != null)
            updateTimeLine((BaseMenuDrawerActivity) getActivity(), pendingTimeLine, pendingCard);
    }

    /**
     * Does nothing before onViewCreated, since the list is still null.
     */
    public void resetScroll() {
        if (lvFatura != null) {
            lvFatura.setSelection(0);
        }
    }

    /**
     * Can be called before or after onViewCreated. The field covers the earlier case, and the null
     * check forwards to an existing touch listener in the later case.
     */
    public void setOnVerticalScrollListener(OnVerticalScrollListener onVerticalScrollListener) {
        this.onVerticalScrollListener = onVerticalScrollListener;

        if (listViewTouchListener != null) {
            listViewTouchListener.setOnVerticalScrollListener(onVerticalScrollListener);
        }
    }

    /**
     * Expects faturas to be set already; updateTimeLine assigns it right before calling this. Both
     * cells are filled before the header is added, so it appears complete.
     */
    private void configureList(final BaseMenuDrawerActivity activity, final CardModel cardModel,
            final TimeLineModel timeLineModel, final String dataVencProx, final String dataVencAtual) {

        final FaturaModel faturaAberta = faturas.getProxima();
        final FaturaModel faturaFechada = faturas.getAtual();

        prepararCelulaFaturaProxima(activity, cardModel, timeLineModel, dataVencProx, faturaAberta);
        prepararCelulaFaturaAtual(activity, cardModel, timeLineModel, dataVencAtual, faturaAberta,
                faturaFechada);

        lvFatura.addHeaderView(header);

        // The title tap only records a tracking event with the current card's identifier; it does
        // not navigate.
        llTituloFaturaContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Map<String, Object> mapEvento = new HashMap<String, Object>();
                mapEvento.put("fa.cartaodn", SingletonLogin.getInstance().getCartaoAtual().getDn());
                TrackerUtil.registerAction(v.getContext(), "Faturas > Fatura pdf", mapEvento);
            }
        });
    }

    /**
     * Fills the next (open) invoice cell. The value is shown only for the holder's card, and the
     * cell is hidden entirely when there is no due date or no open invoice.
     */
    private void prepararCelulaFaturaProxima(final BaseMenuDrawerActivity activity,
            final CardModel cardModel, final TimeLineModel timeLineModel, final String dataVencProx,
            final FaturaModel faturaAberta) {

        boolean isCartaoTitular = !SingletonLogin.getInstance().isCartaoAdicional();

        // Month name of the next due date. Holder card dates are parsed as yyyy-MM-dd and
        // additional card dates as dd/MM/yyyy; the same choice is repeated for the due date below.
        tvProxNome.setText(DataUtils.getNomeMes(FaturaUtils.getDataVencFaturaProx(timeLineModel.getFatura_resumo(),
                faturas.getProxima()), isCartaoTitular ? "yyyy-MM-dd" : "dd/MM/yyyy"));
        // Reset to hidden first, so a header refilled on a later update does not keep a label from
        // earlier data; it is shown again only below.
        tvProxDebitoAutomatico.setVisibility(View.GONE);

        // The raw amount comes from the open-invoice summary plus the open invoice. It is then
        // formatted with the currency sign first and wrapped in the partial-value text.
        String valor = String.valueOf(FaturaUtils.getValorFatura(timeLineModel.getFatura_resumo().getFatura_aberta_resumo(),
                faturaAberta));
        valor = MoneyUtils.formatReaisSignFirst(valor);
        valor = getResources().getString(R.string.fatura_valor_parcial, valor);

        if (isCartaoTitular) {
            tvProxValor.setVisibility(View.VISIBLE);
            Spannable details = new SpannableString(valor);

            final StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
            final int endDetailIndex = valor.length();
            final int currencyIndex = valor.indexOf(Moeda.BRL.getMoeda());
            // The size span skips the symbol and the single character after it. For example, a
            // symbol found at index 8 that is 2 characters long starts the span at index 11.
            final int startDetailIndex = Moeda.BRL.getMoeda().length() + currencyIndex + 1;

            // bold from the currency symbol, larger size only for the amount after it
            details.setSpan(boldSpan, currencyIndex, endDetailIndex, 0);

            CharSequence spanned = Utils.spanAbsoluteSizeText(details, startDetailIndex, endDetailIndex, 12, 18);
            tvProxValor.setText(spanned);

            if (shouldShowDebitoAutomatico && timeLineModel.getFatura_resumo() != null
                    && timeLineModel.getFatura_resumo().isDebitoAutomatico()) {
                tvProxDebitoAutomatico.setVisibility(View.VISIBLE);
            }
        } else {
            // INVISIBLE rather than GONE keeps the value's space, so the rest of the cell does not
            // shift for additional cards.
            tvProxValor.setVisibility(View.INVISIBLE);
        }

        if (dataVencProx != null && faturaAberta != null) {
            tvProxStatus.setText(getResources().getString(R.string.header_data_fatura,
                    faturaAberta.getStatus_fatura()));
            vProxContainer.setVisibility(View.VISIBLE);

            String dataVenc = isCartaoTitular ? "yyyy-MM-dd" : "dd/MM/yyyy";
            dataVenc = DataUtils.formatDate(dataVencProx, dataVenc, DD_MM);

            String vencimento = getResources().getString(R.string.fatura_vencimento_em_s, dataVenc);
            tvProxVencimento.setText(vencimento);

            vProxContainer.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View v) {

                    // An invoice with no entries and a zero amount first shows an explanatory
                    // dialog. The detail still opens, but only once the user confirms.
                    if (faturaAberta.isFaturaSemLancamentos()
                            && FaturaUtils.isFaturaZerada(timeLineModel.getFatura_resumo().getFatura_aberta_resumo(),
                                    faturaAberta)) {
                        DialogUtis.mostrarDialogErro(activity, R.string.fatura_error_nao_ha_fatura_mes_selecionado,
                                R.string.cv_ok_entendi, new OnClickDialog() {

                                    @Override
                                    public void onPositive() {
                                        showFaturaAberta(cardModel, timeLineModel, v);
                                    }
                                });
                    } else {
                        showFaturaAberta(cardModel, timeLineModel, v);
                    }
                }

                void showFaturaAberta(final CardModel cardModel, final TimeLineModel timeLineModel,
                        View v) {
                    Map<String, Object> mapEvento = new HashMap<String, Object>();
                    mapEvento.put("fa.cartaodn", SingletonLogin.getInstance().getCartaoAtual().getDn());
                    TrackerUtil.registerAction(v.getContext(), "Faturas > Fatura aberta", mapEvento);

                    Intent intent = createPagamentoFaturaIntent(cardModel, timeLineModel);
                    // The "selected" extra tells the detail screen which invoice to open; the
                    // closed cell passes "atual".
                    intent.putExtra("selected", "proxima");
                    startActivity(intent);
                }
            });
        } else {
            vProxContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the current (closed) invoice cell and the status row under it: mark, pay button and
     * separator. Its status comes from both invoices, so the open invoice is passed in as well.
     */
    private void prepararCelulaFaturaAtual(final BaseMenuDrawerActivity activity,
            final CardModel cardModel, final TimeLineModel timeLineModel, final String dataVencAtual,
            final FaturaModel faturaAberta, final FaturaModel faturaAtual) {

        boolean isCartaoTitular = !SingletonLogin.getInstance().isCartaoAdicional();

        // Without a current invoice or its due date, the cell and its divider are hidden and
        // nothing else in this method runs.
        if (faturaAtual == null || dataVencAtual == null) {
            vAtualContainer.setVisibility(View.GONE);
            vAtualLine.setVisibility(View.GONE);

        } else {
            vAtualContainer.setVisibility(View.VISIBLE);
            vAtualLine.setVisibility(View.VISIBLE);

            tvAtualNome.setText(DataUtils.getNomeMes(FaturaUtils.getDataVencFaturaAtual(
                    timeLineModel.getFatura_resumo(), faturas.getAtual()),
                    isCartaoTitular ? "yyyy-MM-dd" : "dd/MM/yyyy"));
            tvAtualDebitoAutomatico.setVisibility(View.GONE);

            String valor = String.valueOf(FaturaUtils.getValorFatura(timeLineModel.getFatura_resumo()
                    .getFatura_fechada_resumo(), faturaAtual));
            valor = MoneyUtils.formatReaisSignFirst(valor);

            if (isCartaoTitular) {
                tvAtualValor.setVisibility(View.VISIBLE);
                CharSequence att = Utils.spanAbsoluteSizeText(valor, CURRENCY_PREFIX, 12, 18);
                tvAtualValor.setText(att);

                if (shouldShowDebitoAutomatico
                        && timeLineModel.getFatura_resumo() != null
                        && timeLineModel.getFatura_resumo()
                                .isDebitoAutomatico()) {
                    tvAtualDebitoAutomatico.setVisibility(View.VISIBLE);
                }
            } else {
                tvAtualValor.setVisibility(View.INVISIBLE);
            }

            // Status is derived from the current and open invoices together. Its lowercase enum
            // name is inserted into the status text.
            final StatusFatura statusFatura = FaturasAtualProximaModel.getStatusFatura(faturaAtual, faturaAberta);
            String status = getResources().getString(R.string.header_data_fatura,
                    statusFatura.name().toLowerCase());


            int vencimentoResId = R.string.fatura_vencimento_em_s;

            // Payments made toward this invoice are read from the open invoice's previous-balance
            // record, so they are unavailable when there is no open invoice.
            SaldoFaturaAnteriorModel saldoAnterior = null;
            if (faturaAberta != null) {
                saldoAnterior = faturaAberta.getSaldo_fatura_anterior();
            }

            // Adds the paid amount to the status only for holder cards with a nonzero payment that
            // differs from the invoice total. A payment of 100 against a total of 250 appends the
            // formatted 100 in parentheses. A payment of 250 against 250, or any payment of 0,
            // appends nothing.
            if (isCartaoTitular && saldoAnterior != null) {

                Double pag = 0.0d;
                Double total = 0.0d;

                if (saldoAnterior.getTotalPagamentoFatura() != null) {
                    pag = MoneyUtils.getDouble(saldoAnterior.getTotalPagamentoFatura());
                }

                if(faturaAtual.getCabecalho_fatura() != null) {
                    total = MoneyUtils.getDouble(faturaAtual.getCabecalho_fatura().getTotalFatura());
                }

                if(!pag.equals(0D) && !total.equals(pag)) {
                    status += String.format(" (%s)", MoneyUtils.formatReais(pag));
                    // With the extra amount in the status, a formatted value longer than 12
                    // characters (13 or more) switches the due-date text to the abbreviated
                    // resource.
                    vencimentoResId = valor.length() > 12 ? R.string.fatura_vencimento_em_s_abbr :
                            vencimentoResId;
                }

            }

            tvAtualStatus.setText(status);

            String vencimento = isCartaoTitular ? "yyyy-MM-dd" : "dd/MM/yyyy";
            vencimento = DataUtils.formatDate(dataVencAtual, vencimento, DD_MM);

            tvAtualVencimento.setText(getResources().getString(vencimentoResId, vencimento));



            // Additional cards never get the mark or pay button. Their separator is indented by a
            // fixed dimension to make up for the missing mark.
            if (SingletonLogin.getInstance().isCartaoAdicional()) {
                tivMark.setVisibility(View.GONE);
                btPagar.setVisibility(View.GONE);

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) vSeparadorFaturaFechadaAdicional.getLayoutParams();

                int margin = (int) DimenUtils.getDimen(getActivity(), R.dimen.dimen_17_dp);
                layoutParams.setMargins(margin, 0, 0, 0);

                vSeparadorFaturaFechadaAdicional.setLayoutParams(layoutParams);

                tvAtualStatus.setTypeface(null, Typeface.BOLD);
                tvAtualStatus.setTextColor(getResources().getColor(R.color.facelift_default_color));

            } else {
                // The paid status shows the check mark in a normal, secondary-colored style. The
                // closed status shows bold text and may offer payment.
                if (statusFatura.equals(StatusFatura.PAGA)) {
                    tivMark.setVisibility(View.VISIBLE);
                    btPagar.setVisibility(View.GONE);
                    tvAtualStatus.setTypeface(null, Typeface.NORMAL);
                    tvAtualStatus.setTextColor(getResources().getColor(R.color.facelift_default_color2));
                } else if (statusFatura.equals(StatusFatura.FECHADA)) {
                    tvAtualStatus.setTypeface(null, Typeface.BOLD);
                    tvAtualStatus.setTextColor(getResources().getColor(R.color.facelift_default_color));
                    tivMark.setVisibility(View.GONE);
                    btPagar.setVisibility(View.GONE);

                    // A closed invoice re-shows the cell, the title row and its line only when the
                    // formatted value differs from the formatted zero.
                    if (!valor.equals((MoneyUtils.formatReais("0")))) {
                        vAtualContainer.setVisibility(View.VISIBLE);
                        vAtualLine.setVisibility(View.VISIBLE);
                        vTituloFaturaLine.setVisibility(View.VISIBLE);
                        llTituloFaturaContainer.setVisibility(View.VISIBLE);
                        tivMark.setVisibility(View.GONE);
                        // With automatic debit, no pay button is offered. Otherwise the button
                        // opens the payment flow through the hosting activity.
                        if (shouldShowDebitoAutomatico
                                && timeLineModel != null
                                && timeLineModel.getFatura_resumo() != null
                                && timeLineModel.getFatura_resumo().isDebitoAutomatico()) {
                            btPagar.setVisibility(View.GONE);
                        } else {
                            btPagar.setVisibility(View.VISIBLE);
                            btPagar.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    activity.openPagamentoFatura();
                                }
                            });
                        }
                    }
                } else {
                    // Any other status gets grey text, with no mark, no pay button and no
                    // automatic-debit label.
                    tivMark.setVisibility(View.GONE);
                    btPagar.setVisibility(View.GONE);
                    tvAtualDebitoAutomatico.setVisibility(View.GONE);
                    tvAtualStatus.setTextColor(getResources().getColor(R.color.cinza));
                }
            }
            vAtualContainer.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View v) {

                    // Same zero-invoice confirmation as the next-invoice cell, here checked
                    // against the closed-invoice summary.
                    if (faturaAtual.isFaturaSemLancamentos() && FaturaUtils.isFaturaZerada(timeLineModel.getFatura_resumo().getFatura_fechada_resumo(), faturaAtual)) {
                        DialogUtis.mostrarDialogErro(activity,
                                          R.string.fatura_error_nao_ha_fatura_mes_selecionado,
                                          R.string.cv_ok_entendi, new OnClickDialog() {

                                    @Override
                                    public void onPositive() {
                                        showFaturaFechada(cardModel, timeLineModel, statusFatura, v);
                                    }
                                });
                    } else {
                        showFaturaFechada(cardModel, timeLineModel, statusFatura, v);
                    }
                }

                void showFaturaFechada(final CardModel cardModel, final TimeLineModel timeLineModel, StatusFatura statusFatura, View v) {
                    // Any exception while tracking or starting the activity is logged rather than
                    // propagated, so a failed tap leaves the screen as it was.
                    try {
                        Map<String, Object> mapEvento = new HashMap<String, Object>();
                        mapEvento.put("fa.cartaodn", SingletonLogin.getInstance().getCartaoAtual().getDn());
                        // The tracking event name depends on whether the invoice is paid or only
                        // closed.
                        if (statusFatura.equals(StatusFatura.PAGA)) {
                            TrackerUtil.registerAction(v.getContext(), "Faturas > Fatura paga", mapEvento);
                        } else {
                            TrackerUtil.registerAction(v.getContext(), "Faturas > Fatura fechada", mapEvento);
                        }
                        Intent intent = createPagamentoFaturaIntent(cardModel, timeLineModel);
                        intent.putExtra("selected", "atual");
                        startActivity(intent);
                    } catch (Exception e) {
                        AppLogger.logError(TAG, e.getMessage(), e);
                    }
                }
            });
        }
    }

    /**
     * Only the timeline travels in the intent. putExtra with a custom object needs TimeLineModel
     * to be Serializable or Parcelable.
     */
    final Intent createPagamentoFaturaIntent(CardModel cardModel, TimeLineModel timeLineModel) {
        Intent intent = new Intent(getActivity(), FaceliftFaturasActivity.class);
        intent.putExtra("timeline", timeLineModel);

        return intent;
    }

    /**
     * Adds the empty-state header. updateTimeLine removes it again before each rebuild, which
     * keeps one copy per update.
     */
    public void exibirTelaCartaoSemLancamentosEmFaturas() {
        lvFatura.addHeaderView(headerSemFaturas);
    }

    /**
     * The last data received is kept even after it is shown, so a recreated view in onViewCreated
     * renders it again.
     */
    private TimeLineModel pendingTimeLine;
    private CardModel pendingCard;

    public void updateTimeLine(BaseMenuDrawerActivity activity, TimeLineModel timeLine,
            CardModel cardModel) {
        // Data is stored before the view check, so a call made before onViewCreated is replayed
        // there rather than lost.
        pendingTimeLine = timeLine;
        pendingCard = cardModel;
        if (lvFatura == null)
            return;

        // Replaced on every update; configureList and both cell methods read this field.
        faturas = timeLine.getFaturas();

        // Both headers are removed before one is added again. Removing a header that is not
        // attached is harmless, and this keeps repeated updates from stacking headers.
        lvFatura.removeHeaderView(header);
        lvFatura.removeHeaderView(headerSemFaturas);

        String dataVencProx = null;
        String dataVencAtual = null;

        if (faturas != null) {
            dataVencProx = FaturaUtils
                    .getDataVencFaturaProx(timeLine.getFatura_resumo(), faturas.getProxima());
            dataVencAtual = FaturaUtils.getDataVencFaturaAtual(timeLine.getFatura_resumo(),
                    faturas.getAtual());

            // Even with invoices present, FaturaUtils can decide from the two due dates and the
            // timeline that the empty-state header should be used.
            if (FaturaUtils.faturaSemLancamento(dataVencProx, dataVencAtual, timeLine)) {
                exibirTelaCartaoSemLancamentosEmFaturas();
            } else {
                configureList(activity, cardModel, timeLine, dataVencProx, dataVencAtual);
            }
        } else {
            exibirTelaCartaoSemLancamentosEmFaturas();
        }

        // Holder cards need a reference date for the adapter. The current due date is used first,
        // then the next due date, and then today formatted as dd/MM/yyyy.
        if (!SingletonLogin.getInstance().isCartaoAdicional()) {
            if (TextUtils.isEmpty(dataVencAtual)) {
                if (!TextUtils.isEmpty(dataVencProx)) {
                    dataVencAtual = dataVencProx;
                } else {
                    dataVencAtual = DataUtils.formatDate(Calendar.getInstance().getTime(),
                            "dd/MM/yyyy");
                }
            }
            lvFatura.setAdapter(new FaturaHomeAdapter(getActivity(), cardModel, dataVencAtual));
        } else {
            // Additional cards hide the title row entirely and give the adapter no reference date.
            vTituloFaturaLine.setVisibility(View.GONE);
            llTituloFaturaContainer.setVisibility(View.GONE);
            lvFatura.setAdapter(new FaturaHomeAdapter(getActivity(), cardModel, null));
        }
    }

}
