/*
 * Serializable session state that holds account and card data, contact fields, the acquisition id,
 * two expansion flags, the chosen filter, the available filters, the products picked for
 * comparison, a product detail and the selected product id. It also links to an
 * AquisicaoSessaoModel. It only stores and returns values, with nothing validated or derived.
 * Java-serializing it also writes every referenced object, so each of those must itself be
 * serializable.
 */
package com.norlevik.pecaja.model;

import com.norlevik.aquisicao.model.AquisicaoSessaoModel;

import java.io.Serializable;
import java.util.List;

public class PecajaSessaoModel implements Serializable {

	/**
	 * Named like an action but only reads mExpandCartao, which stays false until
	 * setExpandCartao(true) is called.
	 */
	public boolean expandCartao() {
		return mExpandCartao;
	}

	public boolean expandConta() {
		return mExpandConta;
	}

	public String getAgencia() {
		return mAgencia;
	}

	public AquisicaoSessaoModel getAquisicaoSessaoModel() {
		return mAquisicaoSessaoModel;
	}

	public String getCartao() {
		return mCartao;
	}

	/**
	 * Returns the stored list reference, so edits to it, such as toggling Produto.setCheck, are
	 * visible to every holder of this session.
	 */
	public List<Produto> getCartoesPecaJaComparacao() {
		return produtosPecaJaComparacao;
	}

	public String getCelular() {
		return mCelular;
	}

	public String getConta() {
		return mConta;
	}

	public String getDataNascimento() {
		return mDataNascimento;
	}

	public DetalheProduto getDetalheProduto() {
		return detalheProduto;
	}

	public String getEmail() {
		return mEmail;
	}

	public FiltroModel getFiltroModel() {
		return filtroModel;
	}

	public String getIdAquisicao() {
		return mIdAquisicao;
	}

	public String getIdProdutoSelecionado() {
		return idProdutoSelecionado;
	}

	public String getNomeCompleto() {
		return mNomeCompleto;
	}

	public PecaJaFiltros getPecaJaFiltros() {
		return pecaJaFiltros;
	}

	/**
	 * Reads the field back, which is touched only here and in setCompararCartao. It defaults to
	 * false.
	 */
	public boolean isCompararCartoes() {
		return this.back;
	}

	public void setAgencia(String agencia) {
		this.mAgencia = agencia;
	}

	public void setAquisicaoSessaoModel(AquisicaoSessaoModel aquisicaoSessaoModel) {
		this.mAquisicaoSessaoModel = aquisicaoSessaoModel;
	}

	public void setCartao(String cartao) {
		this.mCartao = cartao;
	}

	public void setCartoesPecaJaComparacao(List<Produto> cartoesPecaJaComparacao) {
		this.produtosPecaJaComparacao = cartoesPecaJaComparacao;
	}

	public void setCelular(String celular) {
		this.mCelular = celular;
	}

	/**
	 * The singular name pairs with isCompararCartoes, and both go through the field back.
	 */
	public void setCompararCartao(boolean compararCartoes) {
		this.back = compararCartoes;
	}

	public void setConta(String conta) {
		this.mConta = conta;
	}

	public void setDataNascimento(String dataNascimento) {
		this.mDataNascimento = dataNascimento;
	}

	public void setDetalheProduto(DetalheProduto detalheProduto) {
		this.detalheProduto = detalheProduto;
	}

	public void setEmail(String email) {
		this.mEmail = email;
	}

	public void setExpandCartao(boolean expandCartao) {
		this.mExpandCartao = expandCartao;
	}

	public void setExpandConta(boolean expandConta) {
		this.mExpandConta = expandConta;
	}

	/**
	 * Pairs with getFiltroModel. The same FiltroModel object is stored, so later addCategory calls
	 * on it change this session's filter.
	 */
	public void setFiltroSelecionado(FiltroModel filtroModel) {
		this.filtroModel = filtroModel;

	}

	public void setIdAquisicao(String idAquisicao) {
		this.mIdAquisicao = idAquisicao;
	}

	public void setIdProdutoSelecionado(String idProdutoSelecionado) {
		this.idProdutoSelecionado = idProdutoSelecionado;
	}

	public void setNomeCompleto(String nomeCompleto) {
		this.mNomeCompleto = nomeCompleto;
	}

	public void setPecaJaFiltros(PecaJaFiltros pecaJaFiltros) {
		this.pecaJaFiltros = pecaJaFiltros;
	}

	private AquisicaoSessaoModel	mAquisicaoSessaoModel;

	private String					mAgencia;

	private String					mCartao;

	private String					mConta;

	private String					mNomeCompleto;

	private String					mCelular;

	private String					mEmail;

	private String					mDataNascimento;

	private boolean					mExpandConta;

	private boolean					mExpandCartao;

	private String					mIdAquisicao;

	private FiltroModel				filtroModel;

	private PecaJaFiltros			pecaJaFiltros;

	private List<Produto>			produtosPecaJaComparacao;

	private DetalheProduto			detalheProduto;

	private String					idProdutoSelecionado;

	/**
	 * Backs isCompararCartoes and setCompararCartao.
	 */
	private boolean					back;

	private static final long		serialVersionUID	= 1L;

}
