/*
 * Describes one product in detail: text fields such as descricao, anuidades, renda_minima and
 * pontuacao, image URLs, a form flag and a list of Beneficio entries. It also holds nested types
 * for the status block of the response that carries it. Each field is bound to a snake_case JSON
 * key through Gson's @SerializedName, and @Expose marks it for Gson instances built to include
 * only exposed fields. The nested types are non-static, so building one in code needs an enclosing
 * DetalheProduto, and Java-serializing one also writes that outer object.
 */
package com.norlevik.pecaja.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DetalheProduto implements Serializable {

	/**
	 * One benefit entry holding a title and its detail text, both mapped from their JSON keys and
	 * null when the key is absent.
	 */
	public class Beneficio implements Serializable {

		@Expose
		@SerializedName("detalhes_beneficio")
		private String	detalhesBeneficio;
		@Expose
		@SerializedName("titulo_beneficio")
		private String	tituloBeneficio;

		/**
		 * Takes no arguments but, as an inner class, is still called on an outer instance, e.g.
		 * detalhe.new Beneficio().
		 */
		public Beneficio() {

		}

		public String getDetalhesBeneficio() {
			return detalhesBeneficio;
		}

		public String getTituloBeneficio() {
			return tituloBeneficio;
		}

		public void setDetalhesBeneficio(String detalhesBeneficio) {
			this.detalhesBeneficio = detalhesBeneficio;
		}

		public void setTituloBeneficio(String tituloBeneficio) {
			this.tituloBeneficio = tituloBeneficio;
		}

		private static final long	serialVersionUID	= 1L;
	}
	/**
	 * Inside DetalheProduto, Mensagen means this inner class, not the top-level
	 * com.norlevik.pecaja.model.Mensagen. The two types are not interchangeable.
	 */
	public class Mensagen implements Serializable {

		@Expose
		@SerializedName("api")
		private String	api;
		/**
		 * Boxed Integer, so a missing code stays null instead of becoming 0.
		 */
		@Expose
		@SerializedName("codigo_resposta")
		private Integer	codigoResposta;
		@Expose
		@SerializedName("corpo_resposta")
		private String	corpoResposta;

		public Mensagen() {

		}

		public String getApi() {
			return api;
		}

		public Integer getCodigoResposta() {
			return codigoResposta;
		}

		public String getCorpoResposta() {
			return corpoResposta;
		}

		public void setApi(String api) {
			this.api = api;
		}

		public void setCodigoResposta(Integer codigoResposta) {
			this.codigoResposta = codigoResposta;
		}

		public void setCorpoResposta(String corpoResposta) {
			this.corpoResposta = corpoResposta;
		}

		private static final long	serialVersionUID	= 1L;
	}

	/**
	 * Status block holding the request timestamp text, a success flag and messages.
	 * PecaJaDetalhesProdutosContainer reuses this type for its status_servico key.
	 */
	public class StatusServico implements Serializable {

		@Expose
		@SerializedName("data_requisicao")
		private String		dataRequisicao;

		@Expose
		@SerializedName("mensagens")
		private List<Mensagen>	mensagens;

		@Expose
		@SerializedName("sucesso")
		private Boolean		sucesso;

		/**
		 * Starts mensagens as an empty list, so getMensagens returns non-null on a new instance
		 * until setMensagens replaces it, possibly with null.
		 */
		public StatusServico() {
			mensagens = new ArrayList<Mensagen>();
		}

		public String getDataRequisicao() {
			return dataRequisicao;
		}

		public List<Mensagen> getMensagens() {
			return mensagens;
		}

		/**
		 * Returns the boxed Boolean as is, so callers that test it directly must handle null when
		 * the key was absent.
		 */
		public Boolean getSucesso() {
			return sucesso;
		}

		public void setDataRequisicao(String dataRequisicao) {
			this.dataRequisicao = dataRequisicao;
		}

		public void setMensagens(List<Mensagen> mensagens) {
			this.mensagens = mensagens;
		}

		public void setSucesso(Boolean sucesso) {
			this.sucesso = sucesso;
		}

		private static final long	serialVersionUID	= 1L;
	}

	public String getBandeira() {
		return bandeira;
	}

	public List<Beneficio> getBeneficios() {
		return beneficios;
	}

	public String getContrato() {
		return contrato;
	}

	public String getDemaisAnuidades() {
		return demaisAnuidades;
	}

	public String getDescricao() {
		return descricao;
	}

	public String getFuncao() {
		return funcao;
	}

	/**
	 * Boxed like sucesso: null means no value was supplied, which is distinct from false.
	 */
	public Boolean getHabilitaFormulario() {
		return habilitaFormulario;
	}

	public String getIdProduto() {
		return idProduto;
	}

	public String getIdProdutoGemeo() {
		return idProdutoGemeo;
	}

	/**
	 * Pontuacao, the anuidades and rendaMinima are kept as text, so any arithmetic or comparison
	 * needs parsing by the caller.
	 */
	public String getPontuacao() {
		return pontuacao;
	}

	public String getPortifolio() {
		return portifolio;
	}

	public String getPrimeiraAnuidade() {
		return primeiraAnuidade;
	}

	public String getRendaMinima() {
		return rendaMinima;
	}

	public String getSegmento() {
		return segmento;
	}

	public String getUrlImagemMaior() {
		return urlImagemMaior;
	}

	public String getUrlImagemMenor() {
		return urlImagemMenor;
	}

	public String getVariante() {
		return variante;
	}

	public void setBandeira(String bandeira) {
		this.bandeira = bandeira;
	}

	/**
	 * Stores the caller's list reference without copying it, so later changes to that list show
	 * here.
	 */
	public void setBeneficios(List<Beneficio> beneficios) {
		this.beneficios = beneficios;
	}

	public void setContrato(String contrato) {
		this.contrato = contrato;
	}

	public void setDemaisAnuidades(String demaisAnuidades) {
		this.demaisAnuidades = demaisAnuidades;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public void setFuncao(String funcao) {
		this.funcao = funcao;
	}

	public void setHabilitaFormulario(Boolean habilitaFormulario) {
		this.habilitaFormulario = habilitaFormulario;
	}

	public void setIdProduto(String idProduto) {
		this.idProduto = idProduto;
	}

	public void setIdProdutoGemeo(String idProdutoGemeo) {
		this.idProdutoGemeo = idProdutoGemeo;
	}

	public void setPontuacao(String pontuacao) {
		this.pontuacao = pontuacao;
	}

	public void setPortifolio(String portifolio) {
		this.portifolio = portifolio;
	}

	public void setPrimeiraAnuidade(String primeiraAnuidade) {
		this.primeiraAnuidade = primeiraAnuidade;
	}

	public void setRendaMinima(String rendaMinima) {
		this.rendaMinima = rendaMinima;
	}

	public void setSegmento(String segmento) {
		this.segmento = segmento;
	}

	public void setUrlImagemMaior(String urlImagemMaior) {
		this.urlImagemMaior = urlImagemMaior;
	}

	public void setUrlImagemMenor(String urlImagemMenor) {
		this.urlImagemMenor = urlImagemMenor;
	}

	public void setVariante(String variante) {
		this.variante = variante;
	}

	@Expose
	@SerializedName("bandeira")
	private String					bandeira;

	/**
	 * Starts as an empty list, so a new instance reports no benefits rather than null.
	 */
	@Expose
	@SerializedName("beneficios")
	private List<Beneficio>			beneficios	= new ArrayList<Beneficio>();

	@Expose
	@SerializedName("contrato")
	private String					contrato;
	@Expose
	@SerializedName("demais_anuidades")
	private String					demaisAnuidades;
	@Expose
	@SerializedName("descricao")
	private String					descricao;

	@Expose
	@SerializedName("funcao")
	private String					funcao;
	@Expose
	@SerializedName("habilita_formulario")
	private Boolean					habilitaFormulario;
	@Expose
	@SerializedName("id_produto")
	private String					idProduto;
	/**
	 * A second product id returned alongside idProduto. Nothing here links or checks the two.
	 */
	@Expose
	@SerializedName("id_produto_gemeo")
	private String					idProdutoGemeo;

	@Expose
	@SerializedName("pontuacao")
	private String					pontuacao;
	@Expose
	@SerializedName("portifolio")
	private String					portifolio;

	@Expose
	@SerializedName("primeira_anuidade")
	private String					primeiraAnuidade;

	@Expose
	@SerializedName("renda_minima")
	private String					rendaMinima;

	@Expose
	@SerializedName("segmento")
	private String					segmento;

	@Expose
	@SerializedName("url_imagem_maior")
	private String					urlImagemMaior;

	@Expose
	@SerializedName("url_imagem_menor")
	private String					urlImagemMenor;

	@Expose
	@SerializedName("variante")
	private String					variante;

	/**
	 * Applies to the outer class only; each inner class declares its own.
	 */
	private static final long		serialVersionUID	= 1L;

}
