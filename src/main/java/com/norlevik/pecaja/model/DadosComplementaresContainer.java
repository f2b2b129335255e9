/*
 * Read-only envelope that pairs a DadosComplementaresResultModel with a service status holding a
 * success flag and a list of messages. The fields have no setters, so they are filled only through
 * reflection or deserialization.
 */
package com.norlevik.pecaja.model;

import java.io.Serializable;
import java.util.List;

public class DadosComplementaresContainer implements Serializable {
	/**
	 * Non-static inner classes, so creating a Mensagem or a StatusServico in code needs an
	 * enclosing DadosComplementaresContainer instance.
	 */
	public class Mensagem implements Serializable {

		private String	corpo_resposta;

		public Mensagem() {
		}

		public String getCorpoResposta() {
			return corpo_resposta;
		}

		private static final long	serialVersionUID	= 1L;
	}
	public class StatusServico implements Serializable {

		private List<Mensagem> mensagens;
		private Boolean	       sucesso;

		public StatusServico() {
		}

		public List<Mensagem> getMensagens() {
			return mensagens;
		}

		public boolean isSucesso() {
			return sucesso;
		}

		private static final long	serialVersionUID	= 1L;
	}
	public DadosComplementaresResultModel getResult() {
		return dados_complementares;
	}

	public StatusServico getStatusServico() {
		return status_servico;
	}
	private DadosComplementaresResultModel	dados_complementares;
	private StatusServico					status_servico;

	private static final long				serialVersionUID	= 1L;

}
