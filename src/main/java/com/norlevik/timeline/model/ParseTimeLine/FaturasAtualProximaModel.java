package com.norlevik.timeline.model.ParseTimeLine;

import com.norlevik.model.StatusFatura;
import com.norlevik.utils.StringUtils;

import java.io.Serializable;

/**
 * Este modelo é responsável por fazer uma interligação entre a fatura atual e a próxima fatura. É utilizado
 * para verificar se a fatura atual está ou não Paga.
 */
public class FaturasAtualProximaModel implements Serializable {
	/**
	 * All of these models keep the same serialVersionUID. Java serialization then reads older
	 * forms after fields change, and fields that are absent get default values.
	 */
	private static final long serialVersionUID = 1L;
	
	private FaturaModel atual;
	private FaturaModel proxima;
	
	/**
	 * Either invoice may be null. hasAtual and hasProxima check for null before reading the card
	 * number.
	 */
	public FaturasAtualProximaModel(FaturaModel atual, FaturaModel proxima) {
		this.atual = atual;
		this.proxima = proxima;
	}
	
	/**
	 * Caso a atual esteja fechada e a próxima indique que a fatura anterior foi paga, então marca a atual como paga.
	 * Caso contrário o status é o mesmo da tag <b>Status</b> devolvida do servidor.
	 * 
	 * @return O valor obtido pode ser nulo, ABERTA, FECHADA ou PAGA.
	 */
	public static StatusFatura getStatusFatura(FaturaModel atual, FaturaModel proxima) {
		// Only the text FECHADA, compared ignoring case, can yield FECHADA or PAGA. Any other
		// status text gives ABERTA, including PAGA sent by the server. PAGA comes only from a
		// closed current invoice whose next invoice reports the previous one as paid. A non-null
		// atual with a null status throws here.
		return ((atual == null) ? null : 
			atual.getStatus_fatura().equalsIgnoreCase(StatusFatura.FECHADA.name()) ? 
					(proxima != null && proxima.isFaturaAnteriorPaga()) ? StatusFatura.PAGA : StatusFatura.FECHADA :
				StatusFatura.ABERTA);
	}
	
	public FaturaModel getAtual() { return atual; }
	public FaturaModel getProxima() { return proxima; }
	
	/**
	 * Verifica se existe fatura atual. Uma fatura atual pode não ser nula, porém não conter número do cartão.
	 */
	public boolean hasAtual() { 
		return (atual != null && !StringUtils.isEmpty(atual.getNumero_cartao())); 
	}
	
	/**
	 * Verifica se existe fatura atual e/ou próxima.
	 */
	public boolean hasFaturas() { return hasAtual() || hasProxima(); }
	
	/**
	 * Verifica se existe fatura próxima. Uma fatura próxima pode não ser nula, porém não conter número do cartão.
	 */
	public boolean hasProxima() { 
		return (proxima != null && !StringUtils.isEmpty(proxima.getNumero_cartao())); 
	}
}
