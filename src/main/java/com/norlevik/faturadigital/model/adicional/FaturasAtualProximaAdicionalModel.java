/*
 * Converts a Gson-mapped pair of additional-card statements, current and next, into the shared
 * timeline FaturasAtualProximaModel. toFaturasAtualProximaModel is the only public conversion, and
 * it runs the same pipeline for each side that is present. First it finds the national and the
 * international entry groups by a substring match on the group description. Then it turns each
 * group into a one-element section list carrying a running total. It sums those section totals and
 * feeds the sums into the statement header. The current side is labelled FECHADA and the next side
 * ABERTA.
 */
package com.norlevik.faturadigital.model.adicional;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.norlevik.timeline.model.ParseTimeLine.CabecalhoFaturaModel;
import com.norlevik.timeline.model.ParseTimeLine.CreditosPagamentosModel;
import com.norlevik.timeline.model.ParseTimeLine.FaturaModel;
import com.norlevik.timeline.model.ParseTimeLine.FaturasAtualProximaModel;
import com.norlevik.timeline.model.ParseTimeLine.LancamentoInternacionalModel;
import com.norlevik.timeline.model.ParseTimeLine.LancamentoNacional;
import com.norlevik.timeline.model.ParseTimeLine.LancamentoPrazoSuperior40;
import com.norlevik.timeline.model.ParseTimeLine.LancamentosInternacionaisModel;
import com.norlevik.timeline.model.ParseTimeLine.LancamentosNacionais;
import com.norlevik.timeline.model.ParseTimeLine.SaldoFaturaAnteriorModel;
import com.norlevik.timeline.model.ParseTimeLine.TotalEncargosServicos;
import com.norlevik.utils.MoneyUtils;
import com.norlevik.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the two statements read from JSON. The private helpers read them but never change them, so
 * conversion can be repeated with the same result.
 */
public class FaturasAtualProximaAdicionalModel
{
    /**
     * Status label given to the next statement's FaturaModel, while FECHADA below is given to the
     * current one.
     */
    public static final String ABERTA      = "aberta";
    public static final String FECHADA     = "fechada";
    /**
     * Label passed as the section-type argument of each national and international section this
     * class builds.
     */
    public static final String ADICIONAL   = "Adicional";
    /**
     * Matched with String.contains against each group's description, so any description that
     * includes this text selects the group.
     */
    private static final String MOVIMENTACOES_NACIONAIS     = "MOVIMENTAÇÕES NACIONAIS";
    private static final String MOVIMENTACOES_INTERNACIONAIS = "MOVIMENTAÇÕES INTERNACIONAIS";

    /**
     * Either key may be absent in the JSON, leaving the field null, in which case that side of the
     * output model is null.
     */
    @Expose
    @SerializedName("atual")
    private FaturaAdicionalModel atual;
    @Expose
    @SerializedName("proxima")
    private FaturaAdicionalModel proxima;

    /**
     * Builds the header only from the two totals, with currency fixed to "BRL". The national total
     * is formatted into a string by MoneyUtils.format, while the international total is passed as
     * a raw Double.
     */
    private CabecalhoFaturaModel getCabecalhoFatura(FaturaAdicionalModel fatura, Double totalNacionais, Double totalInternacionais)
    {
        return new CabecalhoFaturaModel(null, "BRL", MoneyUtils.format(totalNacionais), totalInternacionais, null);
    }

    /**
     * Scans the groups in list order and returns the first whose description contains the given
     * text, skipping groups with no indicator or no description. Null comes back when the
     * statement, its dados or its group list is null, or when nothing matches, and callers turn
     * that null into an empty list.
     */
    private static LancamentosFaturaAdicionalModel getLancamentosFaturaAdicionalModel(FaturaAdicionalModel fatura, String descricao)
    {
        if(fatura == null || fatura.getDados() == null || fatura.getDados().getLancamentosFatura() == null)
        {
            return null;
        }

        for(LancamentosFaturaAdicionalModel model : fatura.getDados().getLancamentosFatura())
        {
            if(model.getIndMovimentacao() == null)
            {
                continue;
            }

            if(model.getIndMovimentacao().getDescricao() == null)
            {
                continue;
            }

            if(model.getIndMovimentacao().getDescricao().contains(descricao))
            {
                return model;
            }
        }

        return null;
    }

    /**
     * Yields either an empty list or a single international section for the matched group. Each
     * line keeps an absolute amount plus a separate sign string, and the section total is carried
     * the same way.
     */
    private List<LancamentosInternacionaisModel> getLancamentosInternacionais(FaturaAdicionalModel fatura)
    {
        LancamentosFaturaAdicionalModel lancamentosFaturaAdicionalModel = getLancamentosFaturaAdicionalModel(fatura, MOVIMENTACOES_INTERNACIONAIS);
        if(lancamentosFaturaAdicionalModel == null)
        {
            return new ArrayList<>();
        }

        List<LancamentoInternacionalModel> lancamentoInternacionalModels = new ArrayList<>();

        // Accumulates whatever Utils.getDoubleValueWithSign returns for each line's sign and
        // valor, so the total follows that helper's sign convention.
        Double totalDolar = 0D;

        for(LancamentoAdicionalModel item : lancamentosFaturaAdicionalModel.getLancamentos())
        {
            Double valor = Utils.getDoubleValueWithSign(item.getSinalValor(), item.getValor());
            // An amount that yields null is left out of the total, but its line is still added
            // below with a null amount.
            if(valor != null)
            {
                totalDolar += valor;
            }

            // Credits ("C") are shown with a minus sign
            String sinalValor = item.getSinalValor();
            // Only the exact value "C" gives "-"; every other sign value, such as "D" or an empty
            // string, gives "+".
            String sinalInvertido = sinalValor.equals("C") ? "-" : "+";

            lancamentoInternacionalModels.add(
                new LancamentoInternacionalModel(
                    item.getMesMovimentacao() +"-"+item.getDiaMovimentacao(),
                    item.getDescricao(),
                    sinalInvertido,
                    valor != null ? Math.abs(valor) : null,
                    item.getMoedaLocal()
                )
            );
        }

        // Zero counts as positive. For example, a total of -12.5 is stored as sign "-" with amount
        // 12.5, and a total of 0 as "+" with 0.
        String sinalTotal = totalDolar >= 0D ? "+" : "-";

        List<LancamentosInternacionaisModel> models = new ArrayList<>();

        // Section title is the additional holder's name, then " - Final ", then the card number as
        // given. The second argument is fixed to "+" and the third is null.
        models.add(new LancamentosInternacionaisModel(
                lancamentosFaturaAdicionalModel.getNomeAdicional()+" - Final "+lancamentosFaturaAdicionalModel.getNumeroCartao(),
                "+",
                null,
                sinalTotal,
                Math.abs(totalDolar),
                ADICIONAL,
                lancamentoInternacionalModels
            )
        );

        return models;
    }

    /**
     * Mirrors the international builder but reads valorCredito instead of valor. The line sign
     * comes from Utils.getSignStr, and the section total is passed with its sign rather than split
     * into a sign and an absolute value.
     */
    private List<LancamentosNacionais> getLancamentosNacionais(FaturaAdicionalModel fatura)
    {
        LancamentosFaturaAdicionalModel lancamentosFaturaAdicionalModel = getLancamentosFaturaAdicionalModel(fatura, MOVIMENTACOES_NACIONAIS);
        if(lancamentosFaturaAdicionalModel == null)
        {
            return new ArrayList<>();
        }

        List<LancamentoNacional> lancamentoNacionals = new ArrayList<>();
        Double totalAdicional = 0D;

        for(LancamentoAdicionalModel item : lancamentosFaturaAdicionalModel.getLancamentos())
        {
            String sinalValor = item.getSinalValor();

            // Each line's signed credit value feeds the total, and null results are skipped, so a
            // group where every value yields null totals 0.
            Double valorCredito = Utils.getDoubleValueWithSign(item.getSinalValor(), item.getValorCredito());
            if(valorCredito != null)
            {
                totalAdicional += valorCredito;
            }

            lancamentoNacionals.add(
                new LancamentoNacional(
                    item.getMesMovimentacao() +"-"+item.getDiaMovimentacao(),
                    item.getDescricao(),
                    Utils.getSignStr(sinalValor),
                    MoneyUtils.getDouble(item.getValorCredito()),
                    item.getMoedaLocal()
                )
            );
        }

        List<LancamentosNacionais> models = new ArrayList<>();

        // Unlike the international section, the total here may be negative, because it is handed
        // over exactly as summed.
        models.add(new LancamentosNacionais(
                lancamentosFaturaAdicionalModel.getNomeAdicional()+" - Final "+lancamentosFaturaAdicionalModel.getNumeroCartao(),
                "+",
                totalAdicional,
                ADICIONAL,
                lancamentoNacionals
            )
        );
        return models;
    }

    /**
     * Requires non-null dados and resumoFatura on the statement. Only the previous statement's
     * value is copied, the next two arguments are null, and the credits/payments list starts
     * empty.
     */
    private SaldoFaturaAnteriorModel getSaldoFaturaAnterior(FaturaAdicionalModel fatura)
    {
        return new SaldoFaturaAnteriorModel(fatura.getDados().getResumoFatura().getValorFaturaAnterior(), null, null, new ArrayList<CreditosPagamentosModel>());
    }

    /**
     * Because each builder returns at most one section, this sum is in practice that section's
     * signed total or 0. A null list or null section totals also give 0.
     */
    private Double somaLancamentosInternacionaisDolar(List<LancamentosInternacionaisModel> list)
    {
        if(list == null)
        {
            return 0D;
        }

        Double result = 0D;

        for(LancamentosInternacionaisModel model : list)
        {
            Double someItem = model.getTotalLancamentosInternacionaisDolarWithSign();
            if(someItem != null)
            {
                result += someItem;
            }
        }

        return result;
    }

    /**
     * Same summation for national sections, using each section's own signed total. A null list or
     * a missing total counts as 0.
     */
    private Double somaLancamentosNacionais(List<LancamentosNacionais> list)
    {
        if(list == null)
        {
            return 0D;
        }

        Double result = 0D;

        for(LancamentosNacionais model : list)
        {
            Double someItem = model.getTotalLancamentosNacionaisWithSign();
            if(someItem != null)
            {
                result += someItem;
            }
        }

        return result;
    }

    public FaturaAdicionalModel getAtual()
    {
        return atual;
    }

    public FaturaAdicionalModel getProxima()
    {
        return proxima;
    }

    public void setAtual(FaturaAdicionalModel atual)
    {
        this.atual = atual;
    }

    public void setProxima(FaturaAdicionalModel proxima)
    {
        this.proxima = proxima;
    }

    /**
     * Builds each side independently, so a missing current statement does not stop the next one
     * from being converted. The section lists must be built before the totals, because the header
     * is computed from the totals. Each present side also needs non-null dados, which supply
     * holder name, final card digits and statement date.
     */
    public FaturasAtualProximaModel toFaturasAtualProximaModel()
    {
        FaturaModel faturaAtualModel = null;

        if(getAtual() != null)
        {
            List<LancamentosNacionais> lancamentosNacionais = getLancamentosNacionais(getAtual());
            List<LancamentosInternacionaisModel> lancamentosInternacionais = getLancamentosInternacionais(getAtual());
            Double totalNacionais = somaLancamentosNacionais(lancamentosNacionais);
            Double totalInternacionais = somaLancamentosInternacionaisDolar(lancamentosInternacionais);

            faturaAtualModel = new FaturaModel(
                    FECHADA,
                    getAtual().getDados().getNomeTitular(),
                    getSaldoFaturaAnterior(getAtual()),
                    getCabecalhoFatura(getAtual(), totalNacionais, totalInternacionais),
                    "****.****.****."+getAtual().getDados().getNumeroFinalCartao(),
                    getAtual().getDados().getDataFatura(),
                            lancamentosNacionais,
                            lancamentosInternacionais,
                            new LancamentoPrazoSuperior40(),
                            new TotalEncargosServicos()
            );
        }

        FaturaModel faturaProximaModel = null;

        // Same construction as the current side, but with status ABERTA and data read from the
        // next statement.
        if(getProxima() != null)
        {
            List<LancamentosNacionais> lancamentosNacionais = getLancamentosNacionais(getProxima());
            List<LancamentosInternacionaisModel> lancamentosInternacionais = getLancamentosInternacionais(getProxima());
            Double totalNacionais = somaLancamentosNacionais(lancamentosNacionais);
            Double totalInternacionais = somaLancamentosInternacionaisDolar(lancamentosInternacionais);

            faturaProximaModel = new FaturaModel(
                    ABERTA,
                    getProxima().getDados().getNomeTitular(),
                    getSaldoFaturaAnterior(getProxima()),
                    getCabecalhoFatura(getProxima(), totalNacionais, totalInternacionais),
                    "****.****.****."+getProxima().getDados().getNumeroFinalCartao(),
                    getProxima().getDados().getDataFatura(),
                            lancamentosNacionais,
                            lancamentosInternacionais,
                            new LancamentoPrazoSuperior40(),
                            new TotalEncargosServicos()
            );
        }

        // Either argument may be null when the matching JSON key was absent.
        return new FaturasAtualProximaModel(faturaAtualModel, faturaProximaModel);
    }
}
