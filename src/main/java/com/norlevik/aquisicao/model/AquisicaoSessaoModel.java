/*
 * Collects, in one serializable object, the state of a single acquisition flow: the CPF, the
 * occupation and profession lists, the requests and the selected one, personal data, address,
 * proposal options and document-scan references. Some getters create an empty object or list on
 * first read, so callers can fill it in place without checking for null. The other getters return
 * whatever was last set, which may be null. The selected due day is not a field here: it lives in
 * the DadosFormalizacaoModel that getDadosFormalizacaoModel creates on demand.
 */
package com.norlevik.aquisicao.model;

import com.norlevik.aquisicao.model.ocupacao.OcupacaoModel;
import com.norlevik.aquisicao.model.ocupacao.ProfissaoModel;
import com.norlevik.aquisicao.model.proposta.AvisoSMS;
import com.norlevik.aquisicao.model.proposta.CartaoProtegido;
import com.norlevik.aquisicao.model.proposta.OverLimit;
import com.norlevik.aquisicao.model.solicitacao.DadosCartoes;
import com.norlevik.aquisicao.model.solicitacao.SolicitacaoModel;
import com.norlevik.pecaja.model.PecajaSessaoModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Java serialization needs the runtime object in every non-transient field to be serializable too,
 * or writing this session fails with NotSerializableException.
 */
public class AquisicaoSessaoModel implements Serializable {

	private static final long serialVersionUID       = 1L;

	private List<OcupacaoModel> listaOcupacoes;
	private List<ProfissaoModel> listaProfissoes;
	private List<SolicitacaoModel> solicitacoes;
	private SolicitacaoModel solicitacaoSelecionada;
	private String CPF;
	private boolean isAceitoProposta;
	private boolean cliente;
	private List<String> diasVencimento;
	private boolean dadosInvalidos;
	private DadosPessoaisModel dadosPessoais;
	private EnderecoModel endereco;
	private CartaoProtegido cartaoProtegido;
	private OverLimit overLimit;
	private AvisoSMS avisoSms;
	private PecajaSessaoModel pecaJaSessaoModel;
	private DadosFormalizacaoModel dadosFormalizacaoModel;
	private String scanReference;
	private String documentoSelecionadoJumio;

	
	/**
	 * Returns the flag stored by setDadosInvalidos, which is false until it is set.
	 */
	public boolean dadosInvalidos() {
		return dadosInvalidos;
	}
	
	public AvisoSMS getAvisoSms() {
		return avisoSms;
	}
	
	public String getCPF() {
		return CPF;
	}

	public CartaoProtegido getCartaoProtegido() {
		return cartaoProtegido;
	}
	
	/**
	 * This requires a selected request to exist. It reads the field directly and skips the lazy
	 * creation in getSolicitacaoSelecionada, so call that getter or setSolicitacaoSelecionada
	 * first, or a NullPointerException is thrown here.
	 */
	public DadosCartoes getDadosCartaoSelecionado(){
		return solicitacaoSelecionada.getDadosCartoes();
	}
		
	/**
	 * Creates the model the first time it is read and returns that same instance afterwards, so
	 * due-day reads and writes below always share one object.
	 */
	public DadosFormalizacaoModel getDadosFormalizacaoModel() {
		if(dadosFormalizacaoModel ==null) {
			dadosFormalizacaoModel = new DadosFormalizacaoModel();
		}
		return dadosFormalizacaoModel;
	}
	
	/**
	 * Callers can fill fields on the returned object directly. Passing null to setDadosPessoais
	 * makes the next read create a fresh, empty instance.
	 */
	public DadosPessoaisModel getDadosPessoais() {
		if(dadosPessoais==null){
			dadosPessoais = new DadosPessoaisModel();			
		}
		return dadosPessoais;
	}
	
	/**
	 * Returns null until a due day has been set, because the lazily created formalization model
	 * starts with every field null.
	 */
	public String getDiaVencimentoSelecionado() {
		return getDadosFormalizacaoModel().getDia_vencimento();
	}

	public List<String> getDiasVencimento() {
		return diasVencimento;
	}
	
	public String getDocumentoSelecionadoJumio() {
		return documentoSelecionadoJumio;
	}
	
	public EnderecoModel getEndereco() {
		return endereco;
	}
	
	/**
	 * If setListaOcupacoes(null) is called, the next read replaces the null with a new empty
	 * ArrayList instead of returning null.
	 */
	public List<OcupacaoModel> getListaOcupacoes() {
		if(listaOcupacoes == null){
			listaOcupacoes = new ArrayList<OcupacaoModel>();
		}
		return listaOcupacoes;
	}
	
	public List<ProfissaoModel> getListaProfissoes() {
		if(listaProfissoes==null){
			listaProfissoes = new ArrayList<ProfissaoModel>();
		}
		return listaProfissoes;
	}
	
	public OverLimit getOverLimit() {
		return overLimit;
	}
	
	public PecajaSessaoModel getPecaJaSessaoModel() {
		return pecaJaSessaoModel;
	}
	
	public String getScanReference() {
		return scanReference;
	}
	
	/**
	 * This never returns null. If nothing was selected, a new empty request is created and kept as
	 * the selection, which later lets getDadosCartaoSelecionado reach it.
	 */
	public SolicitacaoModel getSolicitacaoSelecionada() {
		if(solicitacaoSelecionada == null){
			solicitacaoSelecionada = new SolicitacaoModel();
		}
		return solicitacaoSelecionada;
	}
	
	public List<SolicitacaoModel> getSolicitacoes() {
		return solicitacoes;
	}
	
	public boolean isAceitoProposta() {
		return isAceitoProposta;
	}
	
	public boolean isCliente() {
		return cliente;
	}

	
	public void setAceitoProposta(boolean isAceitoProposta) {
		this.isAceitoProposta=isAceitoProposta;
	}
	
	

	// SETs
	public void setAvisoSMS(AvisoSMS avisoSms) {
		this.avisoSms = avisoSms;
	}
	
	public void setCPF(String CPF) {
		this.CPF=CPF;
	}


	public void setCartaoProtegido(CartaoProtegido cartaoProtegido) {
		this.cartaoProtegido = cartaoProtegido;
	}
	
	public void setCliente(boolean cliente) {
		this.cliente=cliente;
	}

	public void setDadosInvalidos(boolean dadosInvalidos) {
		this.dadosInvalidos = dadosInvalidos;
	}
	
	public void setDadosPessoais(DadosPessoaisModel dadosPessoais) {
		this.dadosPessoais = dadosPessoais;
	}
	
	/**
	 * String.valueOf on a String argument turns null into the four-letter text "null". Passing
	 * null therefore stores "null" rather than clearing the day.
	 */
	public void setDiaVencimentoSelecionado(String diaVencimento) {
		getDadosFormalizacaoModel().setDia_vencimento(String.valueOf(diaVencimento));		
	}
	
	
	public void setDiasVencimento(List<String> diasVencimento) {
		this.diasVencimento = diasVencimento;
	}

	public void setDocumentoSelecionadoJumio(String documentoSelecionadoJumio) {
		this.documentoSelecionadoJumio=documentoSelecionadoJumio;
	}
	
	public void setEndereco(EnderecoModel endereco) {
		this.endereco = endereco;
	}
	
	public void setListaOcupacoes(List<OcupacaoModel> listaOcupacoes) {
		this.listaOcupacoes=listaOcupacoes;
	}
	
	public void setListaProfissoes(List<ProfissaoModel> listaProfissoes) {
		this.listaProfissoes=listaProfissoes;
	}
	
	public void setOverlimit(OverLimit overLimit) {
		this.overLimit = overLimit;
	}

	public void setPecaJaSessaoModel(PecajaSessaoModel pecaJaSessaoModel) {
		this.pecaJaSessaoModel = pecaJaSessaoModel;
	}

	public void setScanReference(String scanReference) {
		this.scanReference=scanReference;
	}
	
	public void setSolicitacaoSelecionada(SolicitacaoModel solicitacaoSelecionada) {
		this.solicitacaoSelecionada = solicitacaoSelecionada;
	}

	public void setSolicitacoes(List<SolicitacaoModel> solicitacoes) {
		this.solicitacoes = solicitacoes;
	}


}
