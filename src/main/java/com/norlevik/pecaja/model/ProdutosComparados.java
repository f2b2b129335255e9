package com.norlevik.pecaja.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Gson model whose top-level keys each map to a list of rows, with one nested type per key. The
 * nested types are inner, not static, classes. Each instance keeps a hidden reference to a
 * ProdutosComparados, so it is created as outer.new Anuidade(). Java serialization of one row also
 * writes that enclosing object and all of its lists.
 */
public class ProdutosComparados implements Serializable{

	/**
	 * Kept fixed so that adding or removing fields stays stream-compatible. Changing a field's
	 * type still breaks reading of older serialized data.
	 */
	private static final long serialVersionUID = 1L;

	public ProdutosComparados get(int position) {

        return null;
    }
	
	/**
	 * One row of the anuidade list. primeira_anuidade and segunda_anuidade stay raw strings, so
	 * callers must parse them before doing any arithmetic.
	 */
	public class Anuidade implements Serializable {
		
		private static final long serialVersionUID = 1L;

		@Expose
		@SerializedName(value = "descricao_produto")
		private String descricaoProduto;
		
		@Expose
		@SerializedName(value = "id_produto")
		private String idProduto;
		
		@Expose
		@SerializedName(value = "imagem")
		private String imagem;
		
		@Expose
		@SerializedName(value = "primeira_anuidade")
		private String primeiraAnuidade;
		
		@Expose
		@SerializedName(value = "segunda_anuidade")
		private String segundaAnuidade;

		/**
		 * Being an inner-class constructor, this still takes the enclosing ProdutosComparados
		 * implicitly.
		 */
		public Anuidade() {		
		}

		/**
		 * @return the descricaoProduto
		 */
		public String getDescricaoProduto() {
			return descricaoProduto;
		}

		/**
		 * @return the idProduto
		 */
		public String getIdProduto() {
			return idProduto;
		}

		/**
		 * @return the imagem
		 */
		public String getImagem() {
			return imagem;
		}

		/**
		 * @return the primeiraAnuidade
		 */
		public String getPrimeiraAnuidade() {
			return primeiraAnuidade;
		}

		/**
		 * @return the segundaAnuidade
		 */
		public String getSegundaAnuidade() {
			return segundaAnuidade;
		}

		/**
		 * @param descricaoProduto the descricaoProduto to set
		 */
		public void setDescricaoProduto(String descricaoProduto) {
			this.descricaoProduto = descricaoProduto;
		}

		/**
		 * @param idProduto the idProduto to set
		 */
		public void setIdProduto(String idProduto) {
			this.idProduto = idProduto;
		}

		/**
		 * @param imagem the imagem to set
		 */
		public void setImagem(String imagem) {
			this.imagem = imagem;
		}

		/**
		 * @param primeiraAnuidade the primeiraAnuidade to set
		 */
		public void setPrimeiraAnuidade(String primeiraAnuidade) {
			this.primeiraAnuidade = primeiraAnuidade;
		}

		/**
		 * @param segundaAnuidade the segundaAnuidade to set
		 */
		public void setSegundaAnuidade(String segundaAnuidade) {
			this.segundaAnuidade = segundaAnuidade;
		}						 
	}
	
	/**
	 * One row of the beneficio list. Its detalhes holds Detalhe items, while Incentivo and
	 * Vantagens use Detalhe_ and Detalhe__ under the same detalhes key.
	 */
	public class Beneficio  implements Serializable {

		private static final long serialVersionUID = 1L;
		
		@Expose
		@SerializedName(value = "descricao_beneficio")
		private String descricaoBeneficio;
		
		@Expose
		@SerializedName(value = "descricao_produto")
		private String descricaoProduto;
		
		/**
		 * Starts empty, but setDetalhes accepts null, so check for null before iterating.
		 */
		@Expose
		@SerializedName(value = "detalhes")
		private List<Detalhe> detalhes = new ArrayList<Detalhe>();
		
		@Expose
		@SerializedName(value = "id_produto")
		private String idProduto;
		
		@Expose
		@SerializedName(value = "imagem")
		private String imagem;

		/**
		 * @return the descricaoBeneficio
		 */
		public String getDescricaoBeneficio() {
			return descricaoBeneficio;
		}

		/**
		 * @return the descricaoProduto
		 */
		public String getDescricaoProduto() {
			return descricaoProduto;
		}

		/**
		 * @return the detalhes
		 */
		public List<Detalhe> getDetalhes() {
			return detalhes;
		}

		/**
		 * @return the idProduto
		 */
		public String getIdProduto() {
			return idProduto;
		}

		/**
		 * @return the imagem
		 */
		public String getImagem() {
			return imagem;
		}

		/**
		 * @param descricaoBeneficio the descricaoBeneficio to set
		 */
		public void setDescricaoBeneficio(String descricaoBeneficio) {
			this.descricaoBeneficio = descricaoBeneficio;
		}

		/**
		 * @param descricaoProduto the descricaoProduto to set
		 */
		public void setDescricaoProduto(String descricaoProduto) {
			this.descricaoProduto = descricaoProduto;
		}

		/**
		 * @param detalhes the detalhes to set
		 */
		public void setDetalhes(List<Detalhe> detalhes) {
			// Stores the given list itself, not a copy, so later changes by the caller show
			// through getDetalhes.
			this.detalhes = detalhes;
		}

		/**
		 * @param idProduto the idProduto to set
		 */
		public void setIdProduto(String idProduto) {
			this.idProduto = idProduto;
		}

		/**
		 * @param imagem the imagem to set
		 */
		public void setImagem(String imagem) {
			this.imagem = imagem;
		}				 			
	}
	
	/**
	 * Element of Beneficio.detalhes. Its descricao_beneficio key has the same name as a Beneficio
	 * field but holds a separate value for each detail entry.
	 */
	public class Detalhe implements Serializable {

		private static final long serialVersionUID = 1L;
		
		@Expose
		@SerializedName(value = "descricao_beneficio")
		private String descricaoBeneficio;
		
		@Expose
		@SerializedName(value = "titulo_detalhes")
		private String tituloDetalhes;				

		/**
		 * @return the descricaoBeneficio
		 */
		public String getDescricaoBeneficio() {
			return descricaoBeneficio;
		}

		/**
		 * @return the tituloDetalhes
		 */
		public String getTituloDetalhes() {
			return tituloDetalhes;
		}

		/**
		 * @param descricaoBeneficio the descricaoBeneficio to set
		 */
		public void setDescricaoBeneficio(String descricaoBeneficio) {
			this.descricaoBeneficio = descricaoBeneficio;
		}

		/**
		 * @param tituloDetalhes the tituloDetalhes to set
		 */
		public void setTituloDetalhes(String tituloDetalhes) {
			this.tituloDetalhes = tituloDetalhes;
		}		 							
	}
	
	/**
	 * Element of Incentivo.detalhes, read from descricao_incentivo and titulo_incentivo.
	 */
	public class Detalhe_ implements Serializable {
		
		private static final long serialVersionUID = 1L;

		@Expose
		@SerializedName(value = "descricao_incentivo")
		private String descricaoIncentivo;
		
		@Expose
		@SerializedName(value = "titulo_incentivo")
		private String tituloIncentivo;
				
		/**
		 * @return the descricaoIncentivo
		 */
		public String getDescricaoIncentivo() {
			return descricaoIncentivo;
		}
		
		/**
		 * @return the tituloIncentivo
		 */
		public String getTituloIncentivo() {
			return tituloIncentivo;
		}
		
		/**
		 * @param descricaoIncentivo the descricaoIncentivo to set
		 */
		public void setDescricaoIncentivo(String descricaoIncentivo) {
			this.descricaoIncentivo = descricaoIncentivo;
		}
		
		/**
		 * @param tituloIncentivo the tituloIncentivo to set
		 */
		public void setTituloIncentivo(String tituloIncentivo) {
			this.tituloIncentivo = tituloIncentivo;
		}		 							
	}

	/**
	 * Element of Vantagens.detalhes. Its keys are spelled descricao_vantangem and
	 * titulo_vantangem, which differs from descricao_vantagem in Vantagens. Each key is matched
	 * literally against its own JSON.
	 */
	public class Detalhe__ implements Serializable {
		
		private static final long serialVersionUID = 1L;

		@Expose
		@SerializedName(value = "descricao_vantangem")
		private String descricaoVantangem;
		
		@Expose
		@SerializedName(value = "titulo_vantangem")
		private String tituloVantangem;

		/**
		 * @return the descricaoVantangem
		 */
		public String getDescricaoVantangem() {
			return descricaoVantangem;
		}

		/**
		 * @return the tituloVantangem
		 */
		public String getTituloVantangem() {
			return tituloVantangem;
		}

		/**
		 * @param descricaoVantangem the descricaoVantangem to set
		 */
		public void setDescricaoVantangem(String descricaoVantangem) {
			this.descricaoVantangem = descricaoVantangem;
		}

		/**
		 * @param tituloVantangem the tituloVantangem to set
		 */
		public void setTituloVantangem(String tituloVantangem) {
			this.tituloVantangem = tituloVantangem;
		}
	}

	/**
	 * One row of the incentivo list, whose detalhes holds Detalhe_ entries.
	 */
	public class Incentivo implements Serializable {
		
		private static final long serialVersionUID = 1L;

		@Expose
		@SerializedName(value = "descricao_incentivo")
		private String descricaoIncentivo;
		
		@Expose
		@SerializedName(value = "descricao_produto")
		private String descricaoProduto;
		
		/**
		 * Starts empty, but setDetalhes accepts null.
		 */
		@Expose
		@SerializedName(value = "detalhes")
		private List<Detalhe_> detalhes = new ArrayList<Detalhe_>();
		
		@Expose
		@SerializedName(value = "id_produto")
		private String idProduto;
		
		@Expose
		@SerializedName(value = "imagem")
		private String imagem;
				
		/**
		 * @return the descricaoIncentivo
		 */
		public String getDescricaoIncentivo() {
			return descricaoIncentivo;
		}
		
		/**
		 * @return the descricaoProduto
		 */
		public String getDescricaoProduto() {
			return descricaoProduto;
		}
		
		/**
		 * @return the detalhes
		 */
		public List<Detalhe_> getDetalhes() {
			return detalhes;
		}
		
		/**
		 * @return the idProduto
		 */
		public String getIdProduto() {
			return idProduto;
		}
		
		/**
		 * @return the imagem
		 */
		public String getImagem() {
			return imagem;
		}
		
		/**
		 * @param descricaoIncentivo the descricaoIncentivo to set
		 */
		public void setDescricaoIncentivo(String descricaoIncentivo) {
			this.descricaoIncentivo = descricaoIncentivo;
		}
		
		/**
		 * @param descricaoProduto the descricaoProduto to set
		 */
		public void setDescricaoProduto(String descricaoProduto) {
			this.descricaoProduto = descricaoProduto;
		}
		
		/**
		 * @param detalhes the detalhes to set
		 */
		public void setDetalhes(List<Detalhe_> detalhes) {
			this.detalhes = detalhes;
		}
		
		/**
		 * @param idProduto the idProduto to set
		 */
		public void setIdProduto(String idProduto) {
			this.idProduto = idProduto;
		}
		
		/**
		 * @param imagem the imagem to set
		 */
		public void setImagem(String imagem) {
			this.imagem = imagem;
		}				
	}

	/**
	 * One entry of StatusServico.mensagens within this file.
	 */
	public class Mensagen implements Serializable {
		
		private static final long serialVersionUID = 1L;

		@Expose
		@SerializedName(value = "api")
		private String api;
		
		/**
		 * Boxed Integer that is null when the key is absent. Unboxing it to int then throws
		 * NullPointerException.
		 */
		@Expose
		@SerializedName(value = "codigo_resposta")
		private Integer codigoResposta;
		
		@Expose
		@SerializedName(value = "corpo_resposta")
		private String corpoResposta;

		/**
		 * @return the api
		 */
		public String getApi() {
			return api;
		}

		/**
		 * @return the codigoResposta
		 */
		public Integer getCodigoResposta() {
			return codigoResposta;
		}

		/**
		 * @return the corpoResposta
		 */
		public String getCorpoResposta() {
			return corpoResposta;
		}

		/**
		 * @param api the api to set
		 */
		public void setApi(String api) {
			this.api = api;
		}

		/**
		 * @param codigoResposta the codigoResposta to set
		 */
		public void setCodigoResposta(Integer codigoResposta) {
			this.codigoResposta = codigoResposta;
		}

		/**
		 * @param corpoResposta the corpoResposta to set
		 */
		public void setCorpoResposta(String corpoResposta) {
			this.corpoResposta = corpoResposta;
		}		 				
	}
	
	/**
	 * One row of the pontuacao list. The pontuacao value is a string, so parse it before comparing
	 * or sorting numerically.
	 */
	public class Pontuacao implements Serializable {
		
		private static final long serialVersionUID = 1L;

		@Expose
		@SerializedName(value = "descricao_produto")
		private String descricaoProduto;
		
		@Expose
		@SerializedName(value = "id_produto")
		private String idProduto;
		
		@Expose
		@SerializedName(value = "imagem")
		private String imagem;
		
		@Expose
		@SerializedName(value = "pontuacao")
		private String pontuacao;

		/**
		 * @return the descricaoProduto
		 */
		public String getDescricaoProduto() {
			return descricaoProduto;
		}

		/**
		 * @return the idProduto
		 */
		public String getIdProduto() {
			return idProduto;
		}

		/**
		 * @return the imagem
		 */
		public String getImagem() {
			return imagem;
		}

		/**
		 * @return the pontuacao
		 */
		public String getPontuacao() {
			return pontuacao;
		}

		/**
		 * @param descricaoProduto the descricaoProduto to set
		 */
		public void setDescricaoProduto(String descricaoProduto) {
			this.descricaoProduto = descricaoProduto;
		}

		/**
		 * @param idProduto the idProduto to set
		 */
		public void setIdProduto(String idProduto) {
			this.idProduto = idProduto;
		}

		/**
		 * @param imagem the imagem to set
		 */
		public void setImagem(String imagem) {
			this.imagem = imagem;
		}

		/**
		 * @param pontuacao the pontuacao to set
		 */
		public void setPontuacao(String pontuacao) {
			this.pontuacao = pontuacao;
		}						 
	}
	
	/**
	 * Inside this file the name RendaMinima means this nested type, which shadows the top-level
	 * com.norlevik.pecaja.model.RendaMinima. The two types are not interchangeable. renda stays a
	 * string.
	 */
	public class RendaMinima implements Serializable {
		
		private static final long serialVersionUID = 1L;

		@Expose
		@SerializedName(value = "descricao_produto")
		private String descricaoProduto;
		
		@Expose
		@SerializedName(value = "id_produto")
		private String idProduto;
		
		@Expose
		@SerializedName(value = "imagem")
		private String imagem;
		
		@Expose
		@SerializedName(value = "renda")
		private String renda;

		/**
		 * @return the descricaoProduto
		 */
		public String getDescricaoProduto() {
			return descricaoProduto;
		}

		/**
		 * @return the idProduto
		 */
		public String getIdProduto() {
			return idProduto;
		}

		/**
		 * @return the imagem
		 */
		public String getImagem() {
			return imagem;
		}

		/**
		 * @return the renda
		 */
		public String getRenda() {
			return renda;
		}

		/**
		 * @param descricaoProduto the descricaoProduto to set
		 */
		public void setDescricaoProduto(String descricaoProduto) {
			this.descricaoProduto = descricaoProduto;
		}

		/**
		 * @param idProduto the idProduto to set
		 */
		public void setIdProduto(String idProduto) {
			this.idProduto = idProduto;
		}

		/**
		 * @param imagem the imagem to set
		 */
		public void setImagem(String imagem) {
			this.imagem = imagem;
		}

		/**
		 * @param renda the renda to set
		 */
		public void setRenda(String renda) {
			this.renda = renda;
		}			 		
	}
	
	/**
	 * Nested counterpart of the top-level StatusServico. Its mensagens list holds
	 * ProdutosComparados.Mensagen rather than the package-level Mensagen.
	 */
	public class StatusServico implements Serializable {
		
		private static final long serialVersionUID = 1L;

		@Expose
		@SerializedName(value = "data_requisicao")
		private String dataRequisicao;
		
		/**
		 * Starts empty, but setMensagens accepts null.
		 */
		@Expose
		@SerializedName(value = "mensagens")
		private List<Mensagen> mensagens = new ArrayList<Mensagen>();
		
		/**
		 * Boxed Boolean that is null when the key is missing, so if (getSucesso()) throws
		 * NullPointerException. Boolean.TRUE.equals(getSucesso()) treats null as false.
		 */
		@Expose
		@SerializedName(value = "sucesso")
		private Boolean sucesso;

		/**
		 * @return the dataRequisicao
		 */
		public String getDataRequisicao() {
			return dataRequisicao;
		}

		/**
		 * @return the mensagens
		 */
		public List<Mensagen> getMensagens() {
			return mensagens;
		}

		/**
		 * @return the sucesso
		 */
		public Boolean getSucesso() {
			return sucesso;
		}

		/**
		 * @param dataRequisicao the dataRequisicao to set
		 */
		public void setDataRequisicao(String dataRequisicao) {
			this.dataRequisicao = dataRequisicao;
		}

		/**
		 * @param mensagens the mensagens to set
		 */
		public void setMensagens(List<Mensagen> mensagens) {
			this.mensagens = mensagens;
		}

		/**
		 * @param sucesso the sucesso to set
		 */
		public void setSucesso(Boolean sucesso) {
			this.sucesso = sucesso;
		}				
	}
		
	/**
	 * One row of the vantagens list, whose detalhes holds Detalhe__ entries.
	 */
	public class Vantagens implements Serializable {
		
		private static final long serialVersionUID = 1L;

		@Expose
		@SerializedName(value = "descricao_produto")
		private String descricaoProduto;
		
		@Expose
		@SerializedName(value = "descricao_vantagem")
		private String descricaoVantagem;
		
		/**
		 * Starts empty, but setDetalhes accepts null.
		 */
		@Expose
		@SerializedName(value = "detalhes")
		private List<Detalhe__> detalhes = new ArrayList<Detalhe__>();
		
		@Expose
		@SerializedName(value = "id_produto")
		private String idProduto;
		
		@Expose
		@SerializedName(value = "imagem")
		private String imagem;
		
		/**
		 * @return the descricaoProduto
		 */
		public String getDescricaoProduto() {
			return descricaoProduto;
		}
		
		/**
		 * @return the descricaoVantagem
		 */
		public String getDescricaoVantagem() {
			return descricaoVantagem;
		}
		
		/**
		 * @return the detalhes
		 */
		public List<Detalhe__> getDetalhes() {
			return detalhes;
		}
		
		/**
		 * @return the idProduto
		 */
		public String getIdProduto() {
			return idProduto;
		}
		
		/**
		 * @return the imagem
		 */
		public String getImagem() {
			return imagem;
		}
		
		/**
		 * @param descricaoProduto the descricaoProduto to set
		 */
		public void setDescricaoProduto(String descricaoProduto) {
			this.descricaoProduto = descricaoProduto;
		}
		
		/**
		 * @param descricaoVantagem the descricaoVantagem to set
		 */
		public void setDescricaoVantagem(String descricaoVantagem) {
			this.descricaoVantagem = descricaoVantagem;
		}
		
		/**
		 * @param detalhes the detalhes to set
		 */
		public void setDetalhes(List<Detalhe__> detalhes) {
			this.detalhes = detalhes;
		}
		
		/**
		 * @param idProduto the idProduto to set
		 */
		public void setIdProduto(String idProduto) {
			this.idProduto = idProduto;
		}
		
		/**
		 * @param imagem the imagem to set
		 */
		public void setImagem(String imagem) {
			this.imagem = imagem;
		}				
	}

    /**
     * Every list starts empty, but the setters store whatever is passed, including null.
     */
    @Expose
    @SerializedName(value = "anuidade")
    private List<Anuidade> anuidade = new ArrayList<Anuidade>();

    @Expose
    @SerializedName(value ="renda_minima")
    private List<RendaMinima> rendaMinima = new ArrayList<RendaMinima>();
    
    @Expose
    @SerializedName(value = "pontuacao")
    private List<Pontuacao> pontuacao = new ArrayList<Pontuacao>();
    
    @Expose
    @SerializedName(value = "beneficio")
    private List<Beneficio> beneficio = new ArrayList<Beneficio>();

    @Expose
    @SerializedName(value = "incentivo")
    private List<Incentivo> incentivo = new ArrayList<Incentivo>();    
    
    /**
     * ProdutosComparados.Vantagens is the same type as Vantagens. The qualified name changes
     * nothing.
     */
    @Expose
    @SerializedName(value = "vantagens")
    private List<Vantagens> vantagens = new ArrayList<ProdutosComparados.Vantagens>();
    
	/**
	 * @return the anuidade
	 */
	public List<Anuidade> getAnuidade() {
		return anuidade;
	}

	/**
	 * @return the beneficio
	 */
	public List<Beneficio> getBeneficio() {
		return beneficio;
	}

	/**
	 * @return the incentivo
	 */
	public List<Incentivo> getIncentivo() {
		return incentivo;
	}

	/**
	 * @return the pontuacao
	 */
	public List<Pontuacao> getPontuacao() {
		return pontuacao;
	}

	/**
	 * @return the rendaMinima
	 */
	public List<RendaMinima> getRendaMinima() {
		return rendaMinima;
	}

	/**
	 * @return the vantagens
	 */
	public List<Vantagens> getVantagens() {
		return vantagens;
	}

	/**
	 * @param anuidade the anuidade to set
	 */
	public void setAnuidade(List<Anuidade> anuidade) {
		// Each setter keeps the caller's list reference rather than a copy, and each getter
		// returns that same live list.
		this.anuidade = anuidade;
	}

	/**
	 * @param beneficio the beneficio to set
	 */
	public void setBeneficio(List<Beneficio> beneficio) {
		this.beneficio = beneficio;
	}

	/**
	 * @param incentivo the incentivo to set
	 */
	public void setIncentivo(List<Incentivo> incentivo) {
		this.incentivo = incentivo;
	}

	/**
	 * @param pontuacao the pontuacao to set
	 */
	public void setPontuacao(List<Pontuacao> pontuacao) {
		this.pontuacao = pontuacao;
	}

	/**
	 * @param rendaMinima the rendaMinima to set
	 */
	public void setRendaMinima(List<RendaMinima> rendaMinima) {
		this.rendaMinima = rendaMinima;
	}

	/**
	 * @param vantagens the vantagens to set
	 */
	public void setVantagens(List<Vantagens> vantagens) {
		this.vantagens = vantagens;
	}			
}
