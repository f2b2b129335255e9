/*
 * Turns invoice data read from a DetalheFaturaDataProvider into the flat list of ListItem rows for
 * the invoice detail screen. build() empties the shared mItems list, appends four blocks in a
 * fixed order (additional-card header, summary, transactions area, footer) and returns a copy.
 * Each section helper reads counts and per-index values from the provider and appends rows through
 * the ListBuilderAbs add methods. A section that turns out empty is undone by trimming a fixed
 * number of items off the tail of mItems, so the helpers must run one after another with nothing
 * appended between them.
 */
package com.norlevik.facelift.fatura;

import android.content.Context;

import com.norlevik.activity.R;
import com.norlevik.config.AppConfig;
import com.norlevik.utils.MoneyUtils;
import com.norlevik.utils.StringUtils;
import com.norlevik.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds rows for both the account holder and an additional card; isAdicional() on the provider
 * hides or swaps several rows throughout.
 */
public class DetalheFaturaListBuilder extends ListBuilderAbs {

    /**
     * Source for every count, value, date and flag; per-item getters are called with indexes in
     * 0..count-1 taken from the matching count getter.
     */
    private final DetalheFaturaDataProvider mProvider;

    /**
     * mContext and mItems belong to the base class; mItems starts empty here and is cleared again
     * at each build().
     */
    public DetalheFaturaListBuilder(Context context, DetalheFaturaDataProvider provider) {
        this.mContext = context;
        this.mProvider = provider;
        this.mItems = new ArrayList<ListItem>();
    }

    /**
     * Appends a subtitle and one row per foreign-currency load or reload, each row carrying BRL,
     * dollar and foreign values plus currency and country. With a count of 0 it appends nothing
     * and returns false, which addLancamentos uses to decide on separators.
     */
    private boolean addCargaRecargaDeMoedaEstrangeira() {
        boolean added = false;

        int count = mProvider.getCountCargaRecargaMoedaEstrangeira();

        if (count != 0) {
            addSubTitle(mContext.getString(R.string.detalhe_fatura_carga_recarga_moeda_estrangeira));

            for (int i = 0; i < count; i++) {
                String date = mProvider.getDateCargaRecargaMoedaEstrangeira(i);
                String title = mProvider.getTitleCargaRecargaMoedaEstrangeira(i);
                Double value = mProvider.getValueCargaRecargaMoedaEstrangeira(i);
                Double valueDollar = mProvider.getValueDolarCargaRecargaMoedaEstrangeira(i);
                String currencyForeign = mProvider.getCurrencyForeignCargaRecargaMoedaEstrangeira(i);
                String countryForeign = mProvider.getCountryForeignCargaRecargaMoedaEstrangeira(i);
                Double valueForeign = mProvider.getValueForeignCargaRecargaMoedaEstrangeira(i);

                addLancamento(date, Utils.toCapitalizeFirstLetter(title), value, valueDollar, currencyForeign, countryForeign, valueForeign);
            }

            added = true;
        }

        return added;
    }

    private boolean addComprasParceladas() {
        // Resolves to false when there is no MobileAdm config and to true when the config exists
        // but has no feature rules. Otherwise it is true only if the ComprasParceladas toggle is
        // "0".
        boolean isToggleActive = AppConfig.getMobileAdm() != null ?
                AppConfig.getMobileAdm().getRegrasFuncionalidades() != null ?
                        AppConfig.getMobileAdm().getRegrasFuncionalidades().getToggleComprasParceladas().equals("0") : true : false;

        // The action footer is shown only for an open invoice of the holder with the toggle
        // active. Every other case ends the list with white space instead, and the method reports
        // true either way.
        if (!mProvider.isFaturaFechada() && isToggleActive && !mProvider.isAdicional()) {
            addActionFooter();
        } else {
            addWhiteSpace();
        }
        return true;
    }

    /**
     * Same pattern as the other list sections: with a count of 0 it appends nothing and returns
     * false; otherwise it appends a subtitle plus one date/title/value row per item.
     */
    private boolean addComprasPrazoSuperior40Dias() {
        boolean added = false;

        int count = mProvider.getCountComprasPrazoSuperior40Dias();

        if (count != 0) {
            addSubTitle(mContext.getString(R.string.detalhe_fatura_compras_prazo_superior_40_dias));

            for (int i = 0; i < count; i++) {
                String date = mProvider.getDateComprasPrazoSuperior40Dias(i);
                String title = mProvider.getTitleComprasPrazoSuperior40Dias(i);
                Double value = mProvider.getValueComprasPrazoSuperior40Dias(i);

                addLancamento(date, Utils.toCapitalizeFirstLetter(title), value);
            }

            added = true;
        }

        return added;
    }

    private boolean addDemonstrativoDePagamentosProgramadosFuturos() {
        boolean added = false;

        int count = mProvider.getCountPagamentosProgramados();

        if (count != 0) {
            addSubTitle(mContext.getString(R.string.detalhe_fatura_demonstrativo_pagamentos_programados));

            for (int i = 0; i < count; i++) {
                String date = mProvider.getDatePagamentosProgramados(i);
                Double value = mProvider.getValuePagamentosProgramados(i);

                if (date != null) {
                    addLancamento(date, null, value);
                } else {
                    addLancamento(null, null, value);
                }
            }

            // After the per-item rows come three fixed rows: the chosen scheduled payment, the
            // interest rate formatted by MoneyUtils with a % suffix, and the date up to which
            // spending is counted. These are written only when at least one scheduled payment
            // exists.
            Double valueEscolhido = mProvider.getValuePagamentoProgramadoEscolhido();
            Double tax = mProvider.getTaxaJurosPagamentosProgramados();
            String date = mProvider.getDateGastosEfetuadosAte();

            addLancamento(null, mContext.getString(R.string.detalhe_fatura_pagamento_programado_escolhido), valueEscolhido);
            addLancamento(mContext.getString(R.string.detalhe_fatura_taxa_juros), MoneyUtils.format(tax) + "%");
            addLancamento(mContext.getString(R.string.detalhe_fatura_gastos_efetuados_ate), date);

            added = true;
        }

        return added;
    }

    private boolean addEncargosEServicos() {
        boolean added = false;

        int count = mProvider.getCountEncargosEServicos();

        if (count != 0) {
            addSubTitle(mContext.getString(R.string.detalhe_fatura_encargos_e_servicos));

            for (int i = 0; i < count; i++) {
                String date = mProvider.getDateEncargosEServicos(i);
                String title = mProvider.getTitleEncargosEServicos(i);
                Double value = mProvider.getValueEncargosEServicos(i);

                addLancamento(date, Utils.toCapitalizeFirstLetter(title), value);
            }

            // Unlike the card sections, this total row is added whenever the section exists, even
            // for a single item.
            addSubTotal(mContext.getString(R.string.detalhe_fatura_total_encargos_e_servicos), null, mProvider.getValueTotalEncargosEServicos());

            added = true;
        }

        return added;
    }

    /**
     * Only an additional card gets this header, showing closed or open status and the due date
     * formatted into the vencimento string. For the holder it appends nothing and returns false.
     */
    private boolean addHeaderAdicional() {
        boolean added = false;

        if (!mProvider.isAdicional()) {
            return false;
        }

        String statusText = mProvider.isFaturaFechada() ? mContext.getString(R.string.fatura_fechada) : mContext.getString(R.string.fatura_aberta);
        addTitleWhiteBackground(statusText, mContext.getString(R.string.detalhe_fatura_vencimento, mProvider.getDateVencimentoFatura()));
        added = true;

        return added;
    }

    /**
     * Returns true when the empty state is shown, and false only when the title had to be removed
     * because no section produced rows.
     */
    private boolean addLancamentos() {
        boolean added = true;

        addTitle(R.string.icon_ico_outline_extrato_lancamentos, mContext.getString(R.string.detalhe_fatura_lancamentos));

        boolean faturaZerada = mProvider.isFaturaZerada();
        boolean faturaFechada = mProvider.isFaturaFechada();
        boolean faturaSemLancamentos = mProvider.isFaturaSemLancamentos();

        // True: fatura fechada ou fatura aberta seguinte de uma fechada ainda não atualizada.
        boolean faturaFechadaSemLancamentos = faturaFechada && faturaSemLancamentos;
        boolean faturaAnteriorSemLancamentos = faturaSemLancamentos && !faturaFechada && mProvider.isFaturaAnteriorSemLancamentos();

        // Caso a fatura esteja fechada/atrasada, fatura exibida possua saldo zerado e sem lançamentos,
        // Ou caso a fatura aberta seguinte de uma fechada ainda não atualizada e não possua lançamentos.
        if (!faturaZerada || (!faturaFechadaSemLancamentos && !faturaAnteriorSemLancamentos)) {
            boolean anySection = false;
            boolean saldoAdded = false;

            // Um adicional não tem saldo da fatura anterior
            if (!mProvider.isAdicional()) {
                saldoAdded = addSaldoFaturaAnterior();
                anySection |= saldoAdded;
            }

            // Every section that adds rows is followed by exactly one separator, so whenever
            // anySection is true the tail of mItems is a separator; the cleanup below depends on
            // this.
            if (saldoAdded)
                addSectionSeparator();

            boolean nacionaisAdded = addLancamentosNacionais();
            anySection |= nacionaisAdded;

            if (nacionaisAdded)
                addSectionSeparator();

            boolean internacionaisAdded = addLancamentosInternacionais();
            anySection |= internacionaisAdded;

            if (internacionaisAdded)
                addSectionSeparator();

            boolean encargosAdded = addEncargosEServicos();
            anySection |= encargosAdded;

            if (encargosAdded)
                addSectionSeparator();

            // lastAdded holds whichever of the last two sections ran most recently, so the
            // separator after the foreign-currency block is written only once: inside the holder
            // branch, or below it for an additional card.
            boolean lastAdded = addCargaRecargaDeMoedaEstrangeira();
            anySection |= lastAdded;

            // Um adicional não tem compras com prazo superior a 40 dias
            if (!mProvider.isAdicional()) {
                if (lastAdded)
                    addSectionSeparator();

                lastAdded = addComprasPrazoSuperior40Dias();
                anySection |= lastAdded;
            }

            if (lastAdded)
                addSectionSeparator();

            // The scheduled payments block is the last section and gets no trailing separator. If
            // it is absent, the separator left by the previous section is trimmed instead.
            if (!addDemonstrativoDePagamentosProgramadosFuturos()) {
                if (anySection)
                    removeLastSectionSeparator();
            } else {
                anySection = true;
            }

            // With no section at all, nothing follows the title, so trimming it leaves the list as
            // it was before this method ran.
            if (!anySection) {
                removeLastTitle();
                added = false;
            }

        } else {
            // The empty state keeps the title and makes the method return true.
            addEmpty();
        }

        return added;
    }

    /**
     * Cards are walked in provider order. Cards with no transactions are skipped, and white space
     * goes only between cards that have rows. Example: transaction counts [0, 2, 1] give no space
     * before the second card, one before the third, and two valid cards, which also triggers the
     * overall total.
     */
    private boolean addLancamentosInternacionais() {
        boolean added = false;

        int countCartoes = mProvider.getCountCartoesLancamentosInternacionais();

        if (countCartoes == 0) {
            return added;
        }

        addSubTitle(mContext.getString(R.string.detalhe_fatura_lancamentos_internacionais));

        int countCartoesValidos = 0;

        for (int i = 0; i < countCartoes; i++) {
            String cartao = mProvider.getNameCartoesLancamentosInternacionais(i);
            String finalCartao = mProvider.getFinalCartoesLancamentosInternacionais(i);
            int countLancamentos = mProvider.getCountLancamentosInternacionaisCartao(i);

            if (countLancamentos == 0) {
                continue;
            }

            if (countCartoesValidos > 0) {
                addWhiteSpace();
            }

            countCartoesValidos++;

            addCardLancamento(cartao, finalCartao);

            for (int j = 0; j < countLancamentos; j++) {
                String date = mProvider.getDateLancamentosInternacionaisCartao(i, j);
                String title = mProvider.getTitleLancamentosInternacionaisCartao(i, j);
                Double value = mProvider.getValueLancamentosInternacionaisCartao(i, j);
                Double valueDollar = mProvider.getValueDolarLancamentosInternacionaisCartao(i, j);
                String currencyForeign = mProvider.getCurrencyForeignLancamentosInternacionaisCartao(i, j);
                String countryForeign = mProvider.getCountryForeignLancamentosInternacionaisCartao(i, j);
                Double valueForeign = mProvider.getValueForeignLancamentosInternacionaisCartao(i, j);

                addLancamento(date, Utils.toCapitalizeFirstLetter(title), value, valueDollar, currencyForeign, countryForeign, valueForeign);
            }

            // The withdrawal, international transaction, IOF pass-through and dollar conversion
            // rows are each optional and written only when the provider returns a non-null value
            // for that card.
            Double valueTotalRetiradasExteriorCartoesLancamentosInternacionais = mProvider.getValueTotalRetiradasExteriorCartoesLancamentosInternacionais(i);

            if (valueTotalRetiradasExteriorCartoesLancamentosInternacionais != null) {
                addLancamento(null, mContext.getString(R.string.detalhe_fatura_total_retiradas_exterior), valueTotalRetiradasExteriorCartoesLancamentosInternacionais);
            }

            Double valueTotalTransacoesInternacionaisCartoesLancamentosInternacionais = mProvider.getValueTotalTransacoesInternacionaisCartoesLancamentosInternacionais(i);

            if (valueTotalTransacoesInternacionaisCartoesLancamentosInternacionais != null) {
                addLancamento(null, mContext.getString(R.string.detalhe_fatura_total_transacoes_internacionais), valueTotalTransacoesInternacionaisCartoesLancamentosInternacionais);
            }
            Double valueRepasseIOFCartoesLancamentosInternacionais = mProvider.getValueRepasseIOFCartoesLancamentosInternacionais(i);
            if (valueRepasseIOFCartoesLancamentosInternacionais != null) {
                addLancamento(null, mContext.getString(R.string.detalhe_fatura_repasse_iof), valueRepasseIOFCartoesLancamentosInternacionais);
            }
            Double valueDolarConversaoCartoesLancamentosInternacionais = mProvider.getValueDolarConversaoCartoesLancamentosInternacionais(i);
            if (valueDolarConversaoCartoesLancamentosInternacionais != null) {
                addLancamento(null, mContext.getString(R.string.detalhe_fatura_dolar_conversao), valueDolarConversaoCartoesLancamentosInternacionais);
            }
            // The holder sees each card labelled as additional or holder; for an additional card
            // the label stays empty.
            String titularAdicional = "";

            if (!mProvider.isAdicional()) {
                if (mProvider.isAdicionalCartoesLancamentosInternacionais(i)) {
                    titularAdicional = mContext.getString(R.string.detalhe_fatura_adicional);
                } else {
                    titularAdicional = mContext.getString(R.string.detalhe_fatura_titular);
                }
            }

            Double total = mProvider.getTotalCartoesLancamentosInternacionais(i);

            // An additional card's subtotal shows only the dollar total, with null for the BRL
            // value; the holder gets the BRL total.
            if (mProvider.isAdicional()) {
                Double totalDolar = mProvider.getTotalCartoesLancamentosInternacionaisDolar(i);
                addSubTotal(mContext.getString(R.string.detalhe_fatura_lancamentos_internacionais), titularAdicional, null, totalDolar);
            } else {
                addSubTotal(mContext.getString(R.string.detalhe_fatura_lancamentos_internacionais), titularAdicional, total);
            }
        }

        // If every card was skipped, only the subtitle was appended, so removing one item restores
        // the list and the section counts as absent.
        if (countCartoesValidos == 0) {
            removeLastSubTitle();
            return false;
        }

        // The grand total appears only with two or more cards that have rows; with a single card
        // the per-card subtotal is the only total shown.
        if (countCartoesValidos > 1) {
            Double totalLancamentos = mProvider.getValueTotalLancamentosInternacionais();
            addSubTotal(mContext.getString(R.string.detalhe_fatura_total_lancamentos_internacionais),
                    mContext.getString(R.string.detalhe_fatura_adicional_titular),
                    totalLancamentos);
        }

        added = true;

        return added;
    }

    /**
     * Mirrors addLancamentosInternacionais for domestic transactions, without the foreign value
     * columns or the optional per-card rows, and always with the BRL subtotal.
     */
    private boolean addLancamentosNacionais() {
        boolean added = false;

        int countCartoes = mProvider.getCountCartoesLancamentosNacionais();

        if (countCartoes == 0) {
            return false;
        }

        addSubTitle(mContext.getString(R.string.detalhe_fatura_lancamentos_nacionais));

        int countCartoesValidos = 0;

        for (int i = 0; i < countCartoes; i++) {
            String cartao = mProvider.getNameCartoesLancamentosNacionais(i);
            String finalCartao = mProvider.getFinalCartoesLancamentosNacionais(i);
            int countLancamentos = mProvider.getCountLancamentosNacionaisCartao(i);

            if (countLancamentos == 0) {
                continue;
            }

            if (countCartoesValidos > 0) {
                addWhiteSpace();
            }

            countCartoesValidos++;

            addCardLancamento(cartao, finalCartao);

            for (int j = 0; j < countLancamentos; j++) {
                String date = mProvider.getDateLancamentosNacionaisCartao(i, j);
                String title = mProvider.getTitleLancamentosNacionaisCartao(i, j);
                Double value = mProvider.getValueLancamentosNacionaisCartao(i, j);

                addLancamento(date, Utils.toCapitalizeFirstLetter(title), value);
            }

            String titularAdicional = "";

            if (!mProvider.isAdicional()) {
                if (mProvider.isAdicionalCartoesLancamentosNacionais(i)) {
                    titularAdicional = mContext.getString(R.string.detalhe_fatura_adicional);
                } else {
                    titularAdicional = mContext.getString(R.string.detalhe_fatura_titular);
                }
            }

            Double total = mProvider.getTotalCartoesLancamentosNacionais(i);

            addSubTotal(mContext.getString(R.string.detalhe_fatura_lancamentos_nacionais), titularAdicional, total);
        }

        if (countCartoesValidos == 0) {
            removeLastSubTitle();
            return false;
        }

        if (countCartoesValidos > 1) {
            Double totalLancamentos = mProvider.getValueTotalLancamentosNacionais();
            addSubTotal(mContext.getString(R.string.detalhe_fatura_total_lancamentos_nacionais),
                    mContext.getString(R.string.detalhe_fatura_adicional_titular),
                    totalLancamentos);
        }

        added = true;

        return added;
    }

    private boolean addResumoDaFatura() {
        boolean added = false;

        // True: fatura fechada sem lançamentos ou
        // fatura aberta seguinte de uma fechada ainda não atualizada e não possua lançamentos.
        boolean faturaFechadaSemLancamentos = mProvider.isFaturaFechada() && mProvider.isFaturaSemLancamentos() && mProvider.isFaturaZerada();
        boolean faturaAnteriorSemLancamentos = !mProvider.isFaturaFechada() && mProvider.isFaturaSemLancamentos() && mProvider.isFaturaAnteriorSemLancamentos() && mProvider.isFaturaZerada();

        // Fatura com saldo zerado e sem lançamentos não exibe o resumo.
        if (faturaFechadaSemLancamentos || faturaAnteriorSemLancamentos) {
            return added;
        }

        String title = mProvider.isAdicional() ? mContext.getString(R.string.detalhe_fatura_resumo_fatura_adicional) :
                mContext.getString(R.string.detalhe_fatura_resumo_fatura);


        addTitle(R.string.icon_ico_outline_fatura, title, mProvider.getDateAberturaFatura(), mProvider.getDateFechamentoFatura());

        // Somente um adicional não exibe o último saldo da fatura.
        if (!mProvider.isAdicional()) {
            // Missing values are shown as 0.0 instead of dropping the row, so the summary has the
            // same rows for a given card type every time.
            addLancamento(null, mContext.getString(R.string.detalhe_fatura_saldo_fatura_anterior), firstNonNull(mProvider.getValueSaldoFaturaAnterior(), 0.0));
        }
        addLancamento(null, mContext.getString(R.string.detalhe_fatura_lancamentos_nacionais), firstNonNull(mProvider.getValueLancamentosNacionais(), 0.0));
        // When a dollar total exists, the international row shows it with a null BRL value;
        // otherwise the row falls back to the BRL international value.
        if (mProvider.getValueLancamentosInternacionaisDolar() != null) {
            addLancamento(null, mContext.getString(R.string.detalhe_fatura_lancamentos_internacionais), null, firstNonNull(mProvider.getValueLancamentosInternacionaisDolar(), 0.0));
        } else {
            addLancamento(null, mContext.getString(R.string.detalhe_fatura_lancamentos_internacionais), firstNonNull(mProvider.getValueLancamentosInternacionais(), 0.0));
        }

        // Encargos and the invoice total are holder-only; an additional card's summary ends at the
        // international row.
        if (!mProvider.isAdicional()) {
            addLancamento(null, mContext.getString(R.string.detalhe_fatura_encargos_e_servicos), firstNonNull(mProvider.getValueEncargosEServicos(), 0.0));
            addSubTotal(mContext.getString(R.string.detalhe_fatura_total_dessa_fatura), null, firstNonNull(mProvider.getValueTotalFatura(), 0.0));
        }

        added = true;

        return added;
    }


    /**
     * The block is shown when any of the previous total, the remaining balance or the payment
     * count is nonzero. Example: a total of 0.0, a balance of 0.0 and one payment still show the
     * block. Nulls become 0.0 through firstNonNull, which also keeps the != 0 comparisons from
     * unboxing null.
     */
    private boolean addSaldoFaturaAnterior() {
        boolean added = false;

        Double valueTotalFaturaAnterior = firstNonNull(mProvider.getValueTotalFaturaAnterior(), 0.0);
        Double valueSaldoFaturaAnterior = firstNonNull(mProvider.getValueSaldoFaturaAnterior(), 0.0);
        int countPagamentosRealizados = mProvider.getCountPagamentosRealizados();

        if (valueTotalFaturaAnterior != 0 ||
            valueSaldoFaturaAnterior != 0 ||
            countPagamentosRealizados != 0) {
            addSubTitle(mContext.getString(R.string.detalhe_fatura_saldo_fatura_anterior));

            addLancamento("–", mContext.getString(R.string.detalhe_fatura_total_fatura_anterior), valueTotalFaturaAnterior);

            for (int i = 0; i < countPagamentosRealizados; i++) {
                String date = mProvider.getDatePagamentoRealizado(i);
                Double value = mProvider.getValuePagamentoRealizado(i);

                // Payments with an empty date are skipped, though they still count toward showing
                // the block.
                if (StringUtils.isNotEmpty(date)) {
                    addLancamento(date, mContext.getString(R.string.detalhe_fatura_pagamento_realizado), value);
                }
            }

            addSubTotal(mContext.getString(R.string.detalhe_fatura_saldo_fatura), null, valueSaldoFaturaAnterior);

            added = true;
        }

        return added;
    }

    /**
     * Replaces null provider values with 0.0 before they are displayed or compared.
     */
    private static <T> T firstNonNull(T first, T second) {
        return first != null ? first : second;
    }

    /**
     * Removes items from the tail. Asking for more items than exist clears the list instead of
     * failing, and asking for exactly the list size removes every item through the loop.
     */
    private void removeLastItems(int count) {
        if (count > mItems.size()) {
            mItems.clear();
        } else {
            for (int i = 0; i < count; i++) {
                mItems.remove(mItems.size() - 1);
            }
        }
    }

    /**
     * Undoes by count, so it stays correct only while a section separator is the last three items.
     */
    private void removeLastSectionSeparator() {
        removeLastItems(3);
    }

    /**
     * Undoes by count, so it stays correct only while the transactions title is the last five
     * items when nothing follows it.
     */
    private void removeLastTitle() {
        removeLastItems(5);
    }

    /**
     * Undoes by count, so it stays correct only while a subtitle is a single item.
     */
    private void removeLastSubTitle() {
        removeLastItems(1);
    }

    @Override
    public List<ListItem> build() {
        // Clearing first makes repeated builds start fresh instead of appending to the previous
        // result.
        mItems.clear();

        // Order matters: tail-trimming in the section helpers assumes each block is appended right
        // after the previous one.
        addHeaderAdicional();
        addResumoDaFatura();
        addLancamentos();
        addComprasParceladas();

        // A copy is returned so that a later build(), which clears mItems, does not empty the list
        // already handed out.
        return new ArrayList<ListItem>(mItems);
    }
}
