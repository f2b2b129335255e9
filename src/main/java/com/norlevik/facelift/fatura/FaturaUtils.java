/*
 * Static helpers for the invoice (fatura) screens. The date and value helpers prefer the summary
 * data in FaturasInfoModel and fall back to the FaturaModel itself, and they decide whether an
 * invoice counts as zero and without entries. showFaturaPDF checks connectivity and asks
 * FaturaPDFSyncManager for a card's statement for one year-month. It parses the JSON reply with
 * Gson and then shows either the PDF, a specific "no invoice this month" dialog, or a generic
 * error popup. The class keeps no state beyond its two constants.
 */
package com.norlevik.facelift.fatura;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.daldadex.logging.Logger;
import com.norlevik.activity.R;
import com.norlevik.faturapdf.manager.BoletoPDFShow;
import com.norlevik.faturapdf.model.HistoricoFModel;
import com.norlevik.faturapdf.sync.FaturaPDFSyncManager;
import com.norlevik.timeline.model.ParseTimeLine.FaturaModel;
import com.norlevik.timeline.model.ParseTimeLine.FaturaResumoModel;
import com.norlevik.timeline.model.ParseTimeLine.FaturasAtualProximaModel;
import com.norlevik.timeline.model.ParseTimeLine.FaturasInfoModel;
import com.norlevik.timeline.model.ParseTimeLine.MensagensModel;
import com.norlevik.timeline.model.ParseTimeLine.TimeLineModel;
import com.norlevik.utils.BaseMenuDrawerActivity;
import com.norlevik.utils.DataUtils;
import com.norlevik.utils.DialogUtis;
import com.norlevik.utils.PopupUtils;
import com.norlevik.utils.Utils;
import com.norlevik.utils.sync.ServicesCallBack;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class FaturaUtils {


	/**
	 * The due date's day is dropped with this pattern, so every due date in the same month asks
	 * for the same statement.
	 */
	private static final String YYYY_MM = "yyyy-MM";
	/**
	 * Compared with a message's codigo_resposta; only together with a matching body does it select
	 * the "no invoice for the selected month" dialog.
	 */
	private static final int ERROR_422 = 422;

	/**
	 * The result is true when both year-month strings are empty, or when the timeline flags the
	 * card as having no entries; tlModel is read unless both strings are empty, so it must not be
	 * null then.
	 */
	public static boolean faturaSemLancamento(String anoMesImportacao, String anoMesSolicitado, TimeLineModel tlModel) {
        return (Utils.isEmpty(anoMesImportacao) && Utils.isEmpty(anoMesSolicitado)) || tlModel.isCartaoSemLancamentosEmFaturas();
    }

	/**
	 * Returns null when the invoice, the summary or the closed-invoice summary is missing;
	 * otherwise the summary's date wins over the invoice's own.
	 */
	public static String getDataVencFaturaAtual(FaturaResumoModel faturaResumoModel, FaturaModel fatura) {
    	return (fatura != null && faturaResumoModel != null && faturaResumoModel.getFatura_fechada_resumo() != null) ? getDataVencimentoFatura(faturaResumoModel.getFatura_fechada_resumo(), fatura) : null;
    }
    
    /**
     * faturaResumoModel must be non-null here; a null open-invoice summary still works because
     * getDataVencimentoFatura then falls back to the invoice.
     */
    public static String getDataVencFaturaProx(FaturaResumoModel faturaResumoModel, FaturaModel fatura) {
    	return getDataVencimentoFatura(faturaResumoModel.getFatura_aberta_resumo(), fatura);
    }
    
    /**
     * Order of choice: the summary's due date if it is non-empty, else the invoice's own due date,
     * else null.
     */
    public static String getDataVencimentoFatura(FaturasInfoModel dados, FaturaModel fatura) {
    	return dados != null && !TextUtils.isEmpty(dados.getData_vencimento()) ? 
   			 dados.getData_vencimento() : (fatura != null ? fatura.getData_vencimento() : null);
    }
    
    /**
     * The signed summary total is used only when the summary's due date and total text are both
     * non-empty; otherwise the header's signed total is used when it exists, else null.
     */
    public static Double getValorFatura(FaturasInfoModel dados, FaturaModel fatura) {
    	return dados != null && !TextUtils.isEmpty(dados.getData_vencimento()) && !TextUtils.isEmpty(dados.getTotal_fatura()) ? dados.getTotalFaturaWithSign() : 
    				(fatura != null && fatura.getCabecalho_fatura() != null && 
    				 !TextUtils.isEmpty(fatura.getCabecalho_fatura().getTotalFatura())) ? 
    						 fatura.getCabecalho_fatura().getTotalFaturaWithSign() : null;
    }
    
    /**
     * A missing value counts as zero; Double.equals compares exact bits, so -0.0 is not treated as
     * zero.
     */
    public static boolean isFaturaZerada(FaturasInfoModel info, FaturaModel fatura) {
    	Double valor = getValorFatura(info, fatura);
    	return valor == null || valor.equals(0d);
    }

    /**
     * An absent invoice satisfies its half of the test; each present invoice is checked against
     * its own summary, the current one against the closed summary and the next one against the
     * open summary. resumo and faturas must be non-null.
     */
    public static boolean isFaturasZeradasSemLancamentos(FaturaResumoModel resumo, FaturasAtualProximaModel faturas) {
    	// Verifica se existe fatura e se ela não tem lançamentos e tem valor 0.0   
        return (faturas.getAtual() == null || (faturas.getAtual().isFaturaSemLancamentos() && FaturaUtils.isFaturaZerada(resumo.getFatura_fechada_resumo(), faturas.getAtual()))) 
        		&& (faturas.getProxima() == null || (faturas.getProxima().isFaturaSemLancamentos() && FaturaUtils.isFaturaZerada(resumo.getFatura_aberta_resumo(), faturas.getProxima())));
    }
    
    public static void showFaturaPDF(final Activity mContext, String dataVencimento, String idCartao) {
		final PopupUtils popupUtils = new PopupUtils(mContext);
   		Calendar cal = Calendar.getInstance();
    	final String msgErroAbrirFaturaPDF = mContext.getString(R.string.n_o_foi_poss_vel_carregar_o_arquivo_tente_novamente_);
   		// The date is parsed before the connectivity check, so this runs even when offline.
   		cal.setTime(DataUtils.getDate(dataVencimento, "yyyy-MM-dd"));
    	
    	if (Utils.isConnected(mContext)) {			
    		FaturaPDFSyncManager.ObterBoletoPDFNorlevik(new ServicesCallBack() {	           
	            @Override
	            public void onPreExecute() {
	            	// Clears any popup left over from an earlier failure before the progress
	            	// dialog appears.
	            	popupUtils.hidden();
	    	    	DialogUtis.showProgress(mContext);
	            }
	
	            @Override
	            public void onPostExecute(String jsonPdf) {		            	
	            	// The progress dialog is hidden first, so it goes away on every outcome,
	            	// including parse exceptions.
	            	DialogUtis.hideProgress(mContext);
                    try {
		                Gson gson = Utils.buildGson();	            
			            HistoricoFModel item = gson.fromJson(jsonPdf, HistoricoFModel.class);
		                
			            if (item.getStatus_servico().isSucesso()) {
			            	
			            	new BoletoPDFShow(mContext).show(item.getHistorico().getFatura_extrato());
	            			            	
			            } else {
	
	            			// Only the first message is inspected; an empty collection throws
	            			// here, which the catch below turns into the generic error popup.
	            			MensagensModel msg = item.getStatus_servico().getMensagens().iterator().next();
	            			String corpoResposta = mContext.getString(R.string.fatura_error_message_fatura_nao_disponivel);
	
	            			// The dialog needs both code 422 and a body exactly equal to the
	            			// localized string; any other failure gets the generic popup.
	            			if (msg.getCodigo_resposta() == ERROR_422 && msg.getCorpo_resposta().equals(corpoResposta)) {
	            				
	            				DialogUtis.mostrarDialogErro(mContext, R.string.fatura_error_nao_ha_fatura_mes_selecionado, R.string.cv_ok_entendi, null);
	            				
	            			} else {	            			
	        	            	popupUtils.show(msgErroAbrirFaturaPDF, null);
	            			}
			            }
                    } catch (Exception e) {    
                    	// Any exception while parsing or showing, such as a null field in the
                    	// reply, gets the same generic message and is logged.
                    	popupUtils.show(msgErroAbrirFaturaPDF, null);	                    	
                    	Logger.logError(FaturaUtils.class.getSimpleName(), e.getMessage(), e);
                    }
	            }
	    		
	    	}, idCartao, new SimpleDateFormat(YYYY_MM).format(cal.getTime()));
					
    	} else {
    		BaseMenuDrawerActivity.launchNetworkErrorActivity(mContext, 1, false);		
    	}
    }

	
}
