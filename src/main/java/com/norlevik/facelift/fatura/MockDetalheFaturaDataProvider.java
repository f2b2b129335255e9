/*
 * Serves a fixed, hard-coded set of invoice detail data through the DetalheFaturaDataProvider
 * getters, and nothing in the class changes after construction. Most sections are kept as parallel
 * arrays: one index selects a card or an entry, and the per-card entry tables add a second index
 * for the entry within that card. The count getters return either an array length or a stored
 * per-card count, and callers are expected to use those counts as the upper bound for the position
 * arguments they pass to the other getters. Dates are stored as Date objects and returned as
 * formatted strings. The boolean status getters return constants.
 */
package com.norlevik.facelift.fatura;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MockDetalheFaturaDataProvider implements DetalheFaturaDataProvider {


    /**
     * Builds a Date from year, zero-based month and day using Calendar's month numbering, so a
     * month argument of 2 is the third month and prints as 03 in an MM field. The time of day is
     * not cleared and comes from the moment of the call, but no getter ever prints it.
     */
    private static Date buildDate(int year, int month, int date) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, date);
        return calendar.getTime();
    }

    /**
     * One instance of each pattern is created per provider and reused by every date getter; dd/MM
     * drops the year, so dates in different years can print the same.
     */
    private final SimpleDateFormat formatDDMM = new SimpleDateFormat("dd/MM");
    private final SimpleDateFormat formatDDMMYYYY = new SimpleDateFormat("dd/MM/yyyy");
    private Date dateAberturaFatura = buildDate(2016, 2, 25);
    private Date dateFechamentoFatura = buildDate(2016, 3, 24);
    private Date dateVencimentoFatura = buildDate(2016, 4, 5);
    private Double valueSaldoFaturaAnterior = 0.00d;
    private Double valueLancamentosNacionais = 2221d;
    private Double valueLancamentosInternacionais = 7.98d;
    private Double valueLancamentosInternacionaisDolar = null;
    private Double valueEncargosEServicos = 560.34d;
    private Double valueTotalFatura = 2789.32d;
    private Double valueTotalFaturaAnterior = 21.50d;
    /**
     * Holds the payments already made; getCountPagamentosRealizados reads this array's length, so
     * datePagamentosRealizados must have at least as many entries.
     */
    private Double[] valuePagamentosRealizados = new Double[]{-21.50d};
    private Date[] datePagamentosRealizados = new Date[]{buildDate(2016, 7, 12)};
    /**
     * Card rows for domestic entries, where index i of the name, final, total and adicional arrays
     * and row i of the entry tables all describe the same card;
     * getCountCartoesLancamentosNacionais uses this array's length.
     */
    private String[] nameCartoesLancamentosNacionais = new String[]{"Marcos Almeida Neto",
            "Beatriz Almeida Neto"};
    private String[] finalCartoesLancamentosNacionais = new String[]{"5555", "1234"};
    private Double[] totalCartoesLancamentosNacionais = new Double[]{200500d, 200500d};
    private boolean[] adicionalCartoesLancamentosNacionais = new boolean[]{false, true};


    /**
     * Number of entries per domestic card (4 and 2 here), returned by
     * getCountLancamentosNacionaisCartao; each value must not exceed the length of the matching
     * row in the date, title and value tables, or reading the last entry throws
     * ArrayIndexOutOfBoundsException.
     */
    private int[] countLancamentosNacionaisCartao = new int[]{4, 2};


    private Date[][] dateLancamentosNacionaisCartao = {
            // Primeiro cartão
            {buildDate(2016, 8, 8), buildDate(2016, 8, 8), buildDate(2016, 7, 8), buildDate(2016, 7, 8),},
            // Segundo cartão
            {buildDate(2016, 8, 8), buildDate(2016, 8, 8),}};
    private String[][] titleLancamentosNacionaisCartao = {
            // Primeiro cartão
            {"Sebastião Táxi", "Clinivac Tatuapé 01/02", "Revisão Honda", "Netflix"},
            // Segundo cartão
            {"Girafa", "Any Any Villa Lobos"}};
    /**
     * Entry amounts per domestic card; the second card's amounts are negative and are returned
     * exactly as stored.
     */
    private Double[][] valueLancamentosNacionaisCartao = {
            // Primeiro cartão
            {7.98d, 21.50d, 5670.50d, 16.50d},
            // Segundo cartão
            {-7.98d, -21.50d}};

    private Double valueTotalLancamentosNacionais = 500280d;


    /**
     * Card rows for international entries, each array holding one card at index 0;
     * getCountCartoesLancamentosInternacionais returns this length, so every per-card
     * international array needs at least that many elements.
     */
    private String[] nameCartoesLancamentosInternacionais = {
            "Marcos Almeida Neto"};
    private String[] finalCartoesLancamentosInternacionais = {
            "1234"
    };
    private Double[] totalCartoesLancamentosInternacionais = {
            500.34d
    };
    private boolean[] adicionalCartoesLancamentosInternacionais = new boolean[]{
            true
    };

    /**
     * Entry count for each international card; it also bounds the loop in
     * getTotalCartoesLancamentosInternacionaisDolar, so it must not exceed the row length of
     * valueDolarLancamentosInternacionaisCartao.
     */
    private int[] countLancamentosInternacionaisCartao = {3};


    private Double[] valueTotalRetiradasExteriorCartoesLancamentosInternacionais = {
            0d};
    private Double[] valueTotalTransacoesInternacionaisCartoesLancamentosInternacionais = {
            178d};
    private Double[] valueRepasseIOFCartoesLancamentosInternacionais = {
            4.97d};

    private Double[] valueDolarConversaoCartoesLancamentosInternacionais = new Double[]{
            2.97d
    };


    private Date[][] dateLancamentosInternacionaisCartao = {
            // Primeiro cartão
            {buildDate(2016, 8, 8), buildDate(2016, 8, 3), buildDate(2016, 8, 3)},
    };
    private String[][] titleLancamentosInternacionaisCartao = {
            // Primeiro cartão
            {"Apple Store", "Paypal *envato M...", "iTunes"},
    };
    private Double[][] valueLancamentosInternacionaisCartao = {
            // Primeiro cartão
            {300.99d, 1130000.99d, 300.99d},
    };
    /**
     * Per-entry dollar amounts, summed by getTotalCartoesLancamentosInternacionaisDolar rather
     * than stored as a total.
     */
    private Double[][] valueDolarLancamentosInternacionaisCartao = {
            // Primeiro cartão
            {120d, 120d, 120d},
    };

    /**
     * Foreign currency, country and amount are filled in only for the third entry; the first two
     * are null, and the matching getters return that null to the caller.
     */
    private String[][] currencyForeignLancamentosInternacionaisCartao = {
            // Primeiro cartão
            {null, null, "GBP",},
    };
    private String[][] countryForeignLancamentosInternacionaisCartao = {
            // Primeiro cartão
            {null, null, "Inglaterra",},
    };

    private Double[][] valueForeignLancamentosInternacionaisCartao = {
            // Primeiro cartão
            {null, null, 90d},
    };


    private Double valueTotalLancamentosInternacionais = 500280d;

    /**
     * Single-entry charges and services list; getCountEncargosEServicos reads the date array's
     * length, so the title and value arrays must match it.
     */
    private Date[] dateEncargosEServicos = new Date[]{buildDate(2016,8,7),};
    private String[] titleEncargosEServicos = new String[]{"IOF"};
    private Double[] arrValueEncargosEServicos = new Double[]{21.50d};
    private Double valueTotalEncargosEServicos = 500.34d;

    /**
     * Foreign-currency load entries kept as parallel arrays of length 2, counted through the date
     * array's length; their currency, country and foreign-amount slots are all null.
     */
    private Date[] dateCargaRecargaMoedaEstrangeira = {
            buildDate(2016, 7, 9),
            buildDate(2016, 7, 9)
    };
    private String[] titleCargaRecargaMoedaEstrangeira = {
            "Apple Store", "Paypal *envato M..."
    };
    private Double[] valueCargaRecargaMoedaEstrangeira = {
            300.99d, 1130000.99d
    };
    private Double[] valueDolarCargaRecargaMoedaEstrangeira = {
            120d, 1500900d
    };

    private String[] currencyForeignCargaRecargaMoedaEstrangeira = {
            null, null
    };
    private String[] countryForeignCargaRecargaMoedaEstrangeira = {
            null, null
    };

    private Double[] valueForeignCargaRecargaMoedaEstrangeira = {
            null, null
    };

    /**
     * Purchases list counted through the date array's length; the title and value arrays must have
     * the same length.
     */
    private Date[] dateComprasPrazoSuperior40Dias = {
            buildDate(2016, 8, 8), buildDate(2016, 8, 8), buildDate(2016, 8, 7),
    };
    private String[] titleComprasPrazoSuperior40Dias = {
            "Sebastião Táxi", "Clinivac Tatuapé 01/02", "Revisão Honda"
    };
    private Double[] valueComprasPrazoSuperior40Dias = {
            7.98d, 21.50d, 5670.50d,
    };

    /**
     * Scheduled payment dates are the only dates printed with a year, through formatDDMMYYYY.
     */
    private Date[] datePagamentosProgramados = {
            buildDate(2016, 8, 8), buildDate(2016, 9, 8), buildDate(2016, 10, 8), buildDate(2016, 11, 8),
    };
    private Double[] valuePagamentosProgramados = {
            40.98d, 40.98d, 40.98d, 40.98d,
    };

    private Double valuePagamentoProgramadoEscolhido = 40.98d;

    private Double taxaJurosPagamentosProgramados = 6.10d;

    private Date dateGastosEfetuadosAte = buildDate(2016, 11, 25);


    @Override
    public int getCountCargaRecargaMoedaEstrangeira() {
        // The count is taken from the date array, so adding a load entry means extending all seven
        // CargaRecarga arrays together.
        return dateCargaRecargaMoedaEstrangeira.length;
    }

    @Override
    public int getCountCartoesLancamentosInternacionais() {
        return this.nameCartoesLancamentosInternacionais.length;
    }

    @Override
    public int getCountCartoesLancamentosNacionais() {
        return this.nameCartoesLancamentosNacionais.length;
    }

    @Override
    public int getCountComprasPrazoSuperior40Dias() {
        return dateComprasPrazoSuperior40Dias.length;
    }

    @Override
    public int getCountEncargosEServicos() {
        return dateEncargosEServicos.length;
    }

    @Override
    public int getCountLancamentosInternacionaisCartao(int positionCartao) {
        // Looks up the stored count rather than a row length, so an out-of-range card index throws
        // ArrayIndexOutOfBoundsException.
        return this.countLancamentosInternacionaisCartao[positionCartao];
    }

    @Override
    public int getCountLancamentosNacionaisCartao(int positionCartao) {
        return this.countLancamentosNacionaisCartao[positionCartao];
    }

    @Override
    public int getCountPagamentosProgramados() {
        return datePagamentosProgramados.length;
    }

    @Override
    public int getCountPagamentosRealizados() {
        // Counted from the values array while the date is read from datePagamentosRealizados, so
        // the two arrays must keep the same length.
        return valuePagamentosRealizados.length;
    }

    @Override
    public String getCountryForeignCargaRecargaMoedaEstrangeira(int position) {
        // May return null, because every entry in the country array is null.
        return countryForeignCargaRecargaMoedaEstrangeira[position];
    }

    @Override
    public String getCountryForeignLancamentosInternacionaisCartao(int positionCartao, int positionLancamento) {
        // Returns null for entries that have no foreign country; only entry 2 of card 0 has one.
        return countryForeignLancamentosInternacionaisCartao[positionCartao][positionLancamento];
    }

    @Override
    public String getCurrencyForeignCargaRecargaMoedaEstrangeira(int position) {
        return currencyForeignCargaRecargaMoedaEstrangeira[position];
    }

    @Override
    public String getCurrencyForeignLancamentosInternacionaisCartao(int positionCartao, int positionLancamento) {
        return currencyForeignLancamentosInternacionaisCartao[positionCartao][positionLancamento];
    }

    @Override
    public String getDateAberturaFatura() {
        // Returns only day and month, for example "25/03" for buildDate(2016, 2, 25), because
        // Calendar months start at zero and MM starts at one.
        return formatDDMM.format(dateAberturaFatura);
    }

    @Override
    public String getDateCargaRecargaMoedaEstrangeira(int position) {
        return formatDDMM.format(dateCargaRecargaMoedaEstrangeira[position]);
    }

    @Override
    public String getDateComprasPrazoSuperior40Dias(int position) {
        return formatDDMM.format(dateComprasPrazoSuperior40Dias[position]);
    }

    @Override
    public String getDateEncargosEServicos(int position) {
        return formatDDMM.format(dateEncargosEServicos[position]);
    }

    @Override
    public String getDateFechamentoFatura() {
        return formatDDMM.format(dateFechamentoFatura);
    }

    @Override
    public String getDateGastosEfetuadosAte() {
        return formatDDMM.format(dateGastosEfetuadosAte);
    }

    @Override
    public String getDateLancamentosInternacionaisCartao(int positionCartao, int positionLancamento) {
        // The date row must hold at least getCountLancamentosInternacionaisCartao entries for this
        // card.
        return formatDDMM.format(dateLancamentosInternacionaisCartao[positionCartao][positionLancamento]);
    }

    @Override
    public String getDateLancamentosNacionaisCartao(int positionCartao, int positionLancamento) {
        return formatDDMM.format(dateLancamentosNacionaisCartao[positionCartao][positionLancamento]);
    }

    @Override
    public String getDatePagamentoRealizado(int position) {
        return formatDDMM.format(datePagamentosRealizados[position]);
    }

    @Override
    public String getDatePagamentosProgramados(int position) {
        // Uses the pattern with the year, unlike every other date getter here.
        return formatDDMMYYYY.format(datePagamentosProgramados[position]);
    }

    @Override
    public String getDateVencimentoFatura() {
        return formatDDMM.format(dateVencimentoFatura);
    }

    @Override
    public String getFinalCartoesLancamentosInternacionais(int position) {
        // Indexes the international final digits by card position, the same index used for the
        // name, total and conversion arrays.
        return this.finalCartoesLancamentosInternacionais [position];
    }

    @Override
    public String getFinalCartoesLancamentosNacionais(int position) {
        return this.finalCartoesLancamentosNacionais[position];
    }

    @Override
    public String getNameCartoesLancamentosInternacionais(int position) {
        return this.nameCartoesLancamentosInternacionais[position];
    }

    @Override
    public String getNameCartoesLancamentosNacionais(int position) {
        return this.nameCartoesLancamentosNacionais[position];
    }

    @Override
    public Double getTaxaJurosPagamentosProgramados() {
        // Returns the stored rate as is; nothing here uses it to work out the scheduled payment
        // values.
        return taxaJurosPagamentosProgramados;
    }

    @Override
    public String getTitleCargaRecargaMoedaEstrangeira(int position) {
        return titleCargaRecargaMoedaEstrangeira[position];
    }

    @Override
    public String getTitleComprasPrazoSuperior40Dias(int position) {
        return titleComprasPrazoSuperior40Dias[position];
    }

    @Override
    public String getTitleEncargosEServicos(int position) {
        return titleEncargosEServicos[position];
    }

    @Override
    public String getTitleLancamentosInternacionaisCartao(int positionCartao, int positionLancamento) {
        return titleLancamentosInternacionaisCartao[positionCartao][positionLancamento];
    }

    @Override
    public String getTitleLancamentosNacionaisCartao(int positionCartao, int positionLancamento) {
        return titleLancamentosNacionaisCartao[positionCartao][positionLancamento];
    }

    @Override
    public Double getTotalCartoesLancamentosInternacionais(int positionCartao) {
        return totalCartoesLancamentosInternacionais[positionCartao];
    }

    @Override
    public Double getTotalCartoesLancamentosInternacionaisDolar(int position) {
        // Adds up the dollar amounts of the first count entries of the card instead of reading a
        // stored total; for card 0, with count 3 and amounts 120, 120 and 120, the loop yields
        // 360.0, which is autoboxed to Double on return.
        double total = 0d;
        // The bound comes from countLancamentosInternacionaisCartao, so lowering that count leaves
        // the later dollar amounts out of the sum, and raising it past the row length throws.
        for (int i = 0; i < countLancamentosInternacionaisCartao[position]; i++) {
            total += valueDolarLancamentosInternacionaisCartao[position][i];
        }
        return total;
    }

    @Override
    public Double getTotalCartoesLancamentosNacionais(int position) {
        return totalCartoesLancamentosNacionais[position];
    }

    @Override
    public Double getValueCargaRecargaMoedaEstrangeira(int position) {
        return valueCargaRecargaMoedaEstrangeira[position];
    }

    @Override
    public Double getValueComprasPrazoSuperior40Dias(int position) {
        return valueComprasPrazoSuperior40Dias[position];
    }

    @Override
    public Double getValueDolarCargaRecargaMoedaEstrangeira(int position) {
        return valueDolarCargaRecargaMoedaEstrangeira[position];
    }

    @Override
    public Double getValueDolarConversaoCartoesLancamentosInternacionais(int positionCartao) {
        // Per-card conversion value for international entries, read from a one-element array, so
        // only position 0 is valid.
        return valueDolarConversaoCartoesLancamentosInternacionais[positionCartao];
    }

    @Override
    public Double getValueDolarLancamentosInternacionaisCartao(int positionCartao, int positionLancamento) {
        return valueDolarLancamentosInternacionaisCartao[positionCartao][positionLancamento];
    }

    @Override
    public Double getValueEncargosEServicos() {
        // Overload with no argument that returns the summary value; the int overload below reads
        // single entries from arrValueEncargosEServicos.
        return valueEncargosEServicos;
    }

    @Override
    public Double getValueEncargosEServicos(int position) {
        // Entry amount for a charge; the position must be below getCountEncargosEServicos, which
        // is 1 here.
        return arrValueEncargosEServicos[position];
    }

    @Override
    public Double getValueForeignCargaRecargaMoedaEstrangeira(int position) {
        // Always null with the current data, since every foreign value in this list is null.
        return valueForeignCargaRecargaMoedaEstrangeira[position];
    }

    @Override
    public Double getValueForeignLancamentosInternacionaisCartao(int positionCartao, int positionLancamento) {
        // Returns null for entries that have no foreign amount; only the third entry of card 0
        // carries one.
        return valueForeignLancamentosInternacionaisCartao[positionCartao][positionLancamento];
    }

    @Override
    public Double getValueLancamentosInternacionais() {
        return valueLancamentosInternacionais;
    }

    @Override
    public Double getValueLancamentosInternacionaisCartao(int positionCartao, int positionLancamento) {
        return valueLancamentosInternacionaisCartao[positionCartao][positionLancamento];
    }

    @Override
    public Double getValueLancamentosInternacionaisDolar() {
        // Returns the stored field, which is null, so callers must handle a missing dollar total.
        return valueLancamentosInternacionaisDolar;
    }

    @Override
    public Double getValueLancamentosNacionais() {
        return valueLancamentosNacionais;
    }

    @Override
    public Double getValueLancamentosNacionaisCartao(int positionCartao, int positionLancamento) {
        return valueLancamentosNacionaisCartao[positionCartao][positionLancamento];
    }

    @Override
    public Double getValuePagamentoProgramadoEscolhido() {
        // The chosen scheduled payment is a separate field and is not looked up in
        // valuePagamentosProgramados.
        return valuePagamentoProgramadoEscolhido;
    }

    @Override
    public Double getValuePagamentoRealizado(int position) {
        return valuePagamentosRealizados[position];
    }

    @Override
    public Double getValuePagamentosProgramados(int position) {
        return valuePagamentosProgramados[position];
    }

    @Override
    public Double getValueRepasseIOFCartoesLancamentosInternacionais(int positionCartao) {
        return valueRepasseIOFCartoesLancamentosInternacionais[positionCartao];
    }

    @Override
    public Double getValueSaldoFaturaAnterior() {
        return valueSaldoFaturaAnterior;
    }

    @Override
    public Double getValueTotalEncargosEServicos() {
        return valueTotalEncargosEServicos;
    }

    @Override
    public Double getValueTotalFatura() {
        return valueTotalFatura;
    }

    @Override
    public Double getValueTotalFaturaAnterior() {
        return valueTotalFaturaAnterior;
    }

    @Override
    public Double getValueTotalLancamentosInternacionais() {
        return valueTotalLancamentosInternacionais;
    }

    @Override
    public Double getValueTotalLancamentosNacionais() {
        return valueTotalLancamentosNacionais;
    }

    @Override
    public Double getValueTotalRetiradasExteriorCartoesLancamentosInternacionais(int positionCartao) {
        return valueTotalRetiradasExteriorCartoesLancamentosInternacionais[positionCartao];
    }

    @Override
    public Double getValueTotalTransacoesInternacionaisCartoesLancamentosInternacionais(int positionCartao) {
        return valueTotalTransacoesInternacionaisCartoesLancamentosInternacionais[positionCartao];
    }

    @Override
    public boolean isAdicional() {
        // Constant; it does not depend on the adicional arrays, which are read per card by the two
        // methods below.
        return false;
    }

    @Override
    public boolean isAdicionalCartoesLancamentosInternacionais(int position) {
        // Per-card flag indexed like the other international card arrays.
        return adicionalCartoesLancamentosInternacionais[position];
    }

    @Override
    public boolean isAdicionalCartoesLancamentosNacionais(int position) {
        return adicionalCartoesLancamentosNacionais[position];
    }

    @Override
    public boolean isFaturaAnteriorSemLancamentos() {
        // Status flags are fixed constants: the invoice always reports as closed, with entries,
        // not zeroed, and with a previous invoice that had entries.
        return false;
    }

    @Override
    public boolean isFaturaFechada() {
        return true;
    }

    @Override
    public boolean isFaturaSemLancamentos() {
        return false;
    }

    @Override
    public boolean isFaturaZerada() {
        // Fixed at false whatever the stored totals are.
        return false;
    }
}
