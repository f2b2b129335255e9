/*
 * Turns a ComprasParceladasModel into a flat list of display rows for the installment-purchases
 * statement. build() clears the items, resets the running total and walks months, then cards, then
 * individual entries. Each month with a positive total contributes a title, card blocks and a
 * subtotal. After the months, a bold-labelled grand total is appended. A new copy of the
 * accumulated rows is returned on every call.
 */
package com.norlevik.faturadigital;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;

import com.norlevik.activity.R;
import com.norlevik.facelift.fatura.ListBuilderAbs;
import com.norlevik.facelift.fatura.ListItem;
import com.norlevik.faturadigital.model.comprasparceladas.ComprasParceladasModel;
import com.norlevik.faturadigital.model.comprasparceladas.DetalheLancamentoModel;
import com.norlevik.faturadigital.model.comprasparceladas.LancamentoComprasParceladasModel;
import com.norlevik.faturadigital.model.comprasparceladas.RelacaoComprasParceladaModel;
import com.norlevik.utils.DataUtils;
import com.norlevik.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ComprasParceladasListBuilder extends ListBuilderAbs {
    private ComprasParceladasModel mComprasParc;
    private final static int TOTAL_TEXT_SIZE = 16;
    /**
     * Running sum of monthly subtotals; it is reset to zero only in build(), so addMes() must run
     * after that reset.
     */
    private Double valorTotal;

    public ComprasParceladasListBuilder(Context context, ComprasParceladasModel data) {
        super();
        this.mComprasParc = data;
        this.mContext = context;
        this.mItems = new ArrayList<ListItem>();
    }

    /**
     * Emits one header per card holder in the month, with a spacer before every block except the
     * first, followed by that card's entries.
     */
    private void addCartao(LancamentoComprasParceladasModel lancamento) {
        int i = 0;

        for (RelacaoComprasParceladaModel relacao : lancamento.getRelacaoComprasParceladas()) {
            if (i > 0) {
                addWhiteSpace();
            }

            // Only the last four characters of the card number are shown beside the holder's name.
            addCardLancamento(relacao.getNomeTitular(), relacao.getNumeroCartao().substring(relacao.getNumeroCartao().length() - 4));
            addLancamentos(relacao);
            i++;
        }
    }

    private void addLancamentos(RelacaoComprasParceladaModel relacao) {
        for (DetalheLancamentoModel d : relacao.getDetalheLancamentos()) {
            String descricao = Utils.toCapitalizeFirstLetter(d.getDescricaoLancamento());
            // Movement dates arrive as "MM-dd" and are shown as "dd/MM".
            addLancamento(DataUtils.formatDate(d.getDataMovimentacao(), "MM-dd", "dd/MM"), descricao, d.getValorLancamentoWithSign());
        }
    }

    private void addMes() {
        for (LancamentoComprasParceladasModel lancamento : mComprasParc.getLancamentos()) {
            // Months whose total is zero or negative produce no rows and add nothing to the grand
            // total.
            if (lancamento.getTotalMes() > 0) {
                String nomeMes = DataUtils.getNomeMes(lancamento.getDataVencimento(), "yyyy-MM-dd");
                addTitle(nomeMes);
                addCartao(lancamento);

                Double valor = lancamento.getTotalMesWithSign();
                addSubTotal(mContext.getString(R.string.compras_parceladas_subtotal, nomeMes), null, valor, TOTAL_TEXT_SIZE, false);
                // Sums the signed value that was displayed, so the grand total matches the
                // subtotals shown.
                valorTotal += valor;
            }
        }
    }

    public List<ListItem> build() {
        mItems.clear();
        valorTotal = 0.d;
        addMes();

        // When no month qualified, no grand-total row is added and an empty list is returned.
        if (!mItems.isEmpty()) {
            addWhiteSpace();
            // The label receives the number of months in the model, counting those skipped above.
            String label = mContext.getString(R.string.compras_parceladas_total, mComprasParc.getLancamentos().size());
            Spannable text = new SpannableString(label);
            // Bolds the first six characters of the label.
            text.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, 6, 0);
            addSubTotal(text, null, valorTotal, TOTAL_TEXT_SIZE, true);
        }


        // Copying keeps a later build(), which clears mItems, from altering a list already
        // returned.
        return new ArrayList<ListItem>(mItems);
    }
}
