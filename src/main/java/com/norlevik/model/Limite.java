/*
 * Turns a JSON object of card limits into display strings. parseJson reads org and the card name,
 * then takes one of two paths. Either it sets isBlack and stores no amounts, or it hands each raw
 * amount to a setter that keeps only digits, commas and dots, divides by 100 and formats the
 * result through MoneyUtils.formatReais. While isBlack is true, the amount getters return an empty
 * string or "flexível" instead of the stored values. Parse errors are logged, not thrown.
 */
package com.norlevik.model;

import android.util.Log;

import com.norlevik.utils.MoneyUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Classe limite para expor informações referente as variaveis de limites dentro do app.
 */
public class Limite implements Serializable
{
    private static final long serialVersionUID = 591194024736465246L;
    private String limiteDisponivel;
    private String limiteSaqueDisponivel;
    private String limiteSaqueTotalDisponivel;
    private String limiteTotal;
    private String limiteUtilizado;
    private String nomeCartao;
    private String org;
    /**
     * Boxed, but it starts at false, so the getters can unbox it before parseJson runs.
     */
    private Boolean isBlack = false;

    public Boolean getIsBlack()
    {
        return isBlack;
    }

    public String getLimiteDisponivel()
    {

        // For a black card the available and total limits show as empty text, while the used and
        // withdrawal getters show "flexível".
        return isBlack ? "" : limiteDisponivel;
    }

    public String getLimiteSaqueDisponivel()
    {
        return isBlack ? "flexível" : limiteSaqueDisponivel;
    }

    public String getLimiteSaqueTotal()
    {
        return isBlack ? "flexível" : limiteSaqueTotalDisponivel;
    }

    public String getLimiteTotal()
    {
        return isBlack ? "" : limiteTotal;
    }

    public String getLimiteUtilizado()
    {
        return isBlack ? "flexível" : limiteUtilizado;
    }

    public String getNomeCartao()
    {
        return nomeCartao;
    }

    public String getOrg()
    {
        return org;
    }

    public void parseJson(JSONObject json)
    {

        try
        {
            // A missing key makes getString throw JSONException. That skips every later assignment
            // but keeps the ones already made, such as org.
            org = json.getString("org");
            setNomeCartao(json.getString("nome_cartao"));
            String limiteGastos = json.getString("limite_gastos");
            String limiteGastoDisponivel = json.getString("limite_gasto_disponivel");
            // Exactly this string turns on isBlack; the limit fields are then never set and stay
            // null, and any other value turns isBlack back off.
            if (limiteGastos.equals("99999999999999999"))
            {
                this.setIsblack(true);
            } else
            {
                this.setIsblack(false);
                setLimiteTotal(limiteGastos);
                setLimiteDisponivel(limiteGastoDisponivel);
                setLimiteUtilizado(limiteGastos, limiteGastoDisponivel);

                // These keys are read only on the non-black branch, so a black card's JSON may
                // leave them out.
                String limiteCashDisponivel = json.getString("limite_cash_nacional_total_disponivel");
                String limiteCashTotal = json.getString("limite_cash_nacional_total");
                setLimiteSaqueDisponivel(limiteCashDisponivel);
                setLimiteSaqueTotal(limiteCashTotal);
            }
        } catch (JSONException e)
        {
            Log.e("PARSE DADOS LIMITE ADICIONAL", e.getMessage(), e);
        }
    }

    public void setIsblack(Boolean isBlack)
    {
        this.isBlack = isBlack;
    }

    public void setLimiteDisponivel(String valor)
    {
        // Example: "R$ 150000" strips to "150000" and parses to 1500.0. A value that keeps a
        // comma, such as "1.500,00", fails parseDouble, gets logged and formats as 0. valor must
        // not be null, because replaceAll runs before the try.
        double numero = 0;
        valor = valor.replaceAll("[^0-9,.]", "");

        try
        {
            numero = Double.parseDouble(valor) / 100;
        } catch (Exception e)
        {
            Log.e("Limite", e.getMessage(), e);
        }
        this.limiteDisponivel = MoneyUtils.formatReais(numero, 2, true);
    }

    public void setLimiteSaqueDisponivel(String valor)
    {
        // Uses the same stripping, division by 100 and fallback to 0 as setLimiteDisponivel.
        double numero = 0;
        valor = valor.replaceAll("[^0-9,.]", "");

        try
        {
            numero = Double.parseDouble(valor) / 100;
        } catch (Exception e)
        {
            Log.e("Limite", e.getMessage(), e);
        }
        this.limiteSaqueDisponivel = MoneyUtils.formatReais(numero, 2, true);
    }

    public void setLimiteSaqueTotal(String valor)
    {
        double numero = 0;
        valor = valor.replaceAll("[^0-9,.]", "");

        try
        {
            numero = Double.parseDouble(valor) / 100;
        } catch (Exception e)
        {
            Log.e("Limite", e.getMessage(), e);
        }
        this.limiteSaqueTotalDisponivel = MoneyUtils.formatReais(numero, 2, true);
    }

    public void setLimiteTotal(String valor)
    {
        double numero = 0;
        valor = valor.replaceAll("[^0-9,.]", "");

        try
        {
            numero = Double.parseDouble(valor) / 100;
        } catch (Exception e)
        {
            Log.e("Limite", e.getMessage(), e);
        }
        this.limiteTotal = MoneyUtils.formatReais(numero, 2, true);
    }

    public void setLimiteUtilizado(String total, String disponivel)
    {
        // A null or empty input skips the stripping and then fails parseDouble, so the catch
        // leaves 0. Example: total "500000" and disponivel "120000" give 5000.0 - 1200.0 = 3800.0.
        // A disponivel above total gives a negative difference, which is clamped to 0.
        double valor = 0;
        if (total != null && !"".equals(total))
        {
            total = total.replaceAll("[^0-9,.]", "");
        }
        if (disponivel != null && !"".equals(disponivel))
        {
            disponivel = disponivel.replaceAll("[^0-9,.]", "");
        }
        try
        {
            double diferenca = Double.parseDouble(total) / 100 - Double.parseDouble(disponivel) / 100;
            valor = diferenca < 0 ? 0 : diferenca;
        } catch (Exception e)
        {
            Log.e("Limite", e.getMessage(), e);
        }
        this.limiteUtilizado = MoneyUtils.formatReais(valor, 2, true);
    }

    public void setNomeCartao(String nomeCartao)
    {
        this.nomeCartao = nomeCartao;
    }

    public void setOrg(String org)
    {
        this.org = org;
    }
}
