/*
 * Wraps an overall success flag and the per-API MensagensModel results. isServiceSuccess looks up
 * a single API in that list to decide whether it succeeded.
 */
package com.norlevik.timeline.model.ParseTimeLine;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class StatusModel implements Serializable {

	private ArrayList<MensagensModel> mensagens;
	private boolean sucesso;
	
	public ArrayList<MensagensModel> getMensagens() {
		return mensagens;
	}
	
	public boolean isSucesso() {
		return sucesso;
	}
	
	public void setMensagens(ArrayList<MensagensModel> mensagens) {
		this.mensagens = mensagens;
	}
	
	/**
	 * True as soon as any message has api equal to service and code 200. With [("limites",422),
	 * ("limites",200)] and "limites", the loop skips the first and returns true on the second. A
	 * null list or service gives false, and a message with null api never matches.
	 */
	public boolean isServiceSuccess(String service) {
		boolean result = false;
		if (mensagens != null && service != null) {
			MensagensModel mensagemModel;
			Iterator<MensagensModel> mensagensIt = mensagens.iterator();
			while (mensagensIt.hasNext()) {
				mensagemModel = mensagensIt.next();
				if (service.equals(mensagemModel.getApi())
						&& MensagensModel.CODIGO_RESPOSTA_SUCESSO == mensagemModel.getCodigo_resposta()) {
					result = true;
					break;
				}
			}
		}
		return result;
	}
	
	public void setSucesso(boolean sucesso) {
		this.sucesso = sucesso;
	}
	
}
