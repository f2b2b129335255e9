/*
 * Holds card data, all as strings, and can pass between Android components as a Parcelable.
 * writeToParcel writes the nine fields as one string array, and the Parcel constructor reads them
 * back by index, so both must list the fields in the same order. getLiteralTipoMoeda maps the
 * currency code to a symbol. getImageBitmap builds an image URL from the stored image path and
 * fetches it through the Utils helpers.
 */
package com.norlevik.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.norlevik.utils.UrlImageUtils;
import com.norlevik.utils.Utils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class Cartao implements Parcelable {

	private String imagem;
	private String nome;
	private String cartao;
	private String vencimento;
	private String melhorData;
	private String limite;
	private String condicoes;
	private String numeroFinalCartao;
	private String tipoMoeda;

	/**
	 * Maps the currency codes R, D, E and L to their symbols. getLiteralTipoMoeda returns null for
	 * any other code or for a null tipoMoeda.
	 */
	private static final Map<String, String> literalMoeda = new HashMap<String, String>();

	static {
		literalMoeda.put("R", "R$");
		literalMoeda.put("D", "US$");
		literalMoeda.put("E", "€");
		literalMoeda.put("L", "£");
	}

	public Cartao(String imagem, String nome, String cartao, String vencimento, String melhorData,
			String limite, String condicoes, String numeroFinalCartao, String tipoMoeda) {
		super();
		this.imagem = imagem;
		this.nome = nome;
		this.cartao = cartao;
		this.vencimento = vencimento;
		this.melhorData = melhorData;
		this.limite = limite;
		this.condicoes = condicoes;
		this.numeroFinalCartao = numeroFinalCartao;
		this.tipoMoeda = tipoMoeda;
	}

	/**
	 * Reads the array in the order writeToParcel wrote it. The size of 9 must match the number of
	 * strings written, so adding a field means changing both methods and this size.
	 */
	public Cartao(Parcel cartaoParcel) {
		String[] data = new String[9];
		cartaoParcel.readStringArray(data);
		imagem = data[0];
		nome = data[1];
		cartao = data[2];
		vencimento = data[3];
		melhorData = data[4];
		limite = data[5];
		condicoes = data[6];
		numeroFinalCartao = data[7];
		tipoMoeda = data[8];
	}

	/**
	 * Turns backslashes into slashes and then removes every /imagens/ segment, so \imagens\abc.jpg
	 * becomes abc.jpg. imagem must not be null, or replace throws NullPointerException.
	 */
	private String ajustarNomeImagem(String imagem) {

		return imagem.replace("\\", "/").replace("/imagens/", "");

	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getCartao() {
		return cartao;
	}

	public String getCondicoes() {
		return condicoes;
	}

	/**
	 * Appends the adjusted image name to a fixed base, passes the result through
	 * UrlImageUtils.getUrl and loads it with Utils.getImageFromWebConsultaLancamentos. An
	 * IOException from the load is passed on to the caller.
	 */
	public Bitmap getImageBitmap(Context context) throws IOException {
		return Utils.getImageFromWebConsultaLancamentos(
				UrlImageUtils.getUrl("https://cards.example/imagens/" + ajustarNomeImagem(this.getImagem())),
				context);

	}

	public String getImagem() {
		return imagem;
	}

	public String getLimite() {
		return limite;
	}

	public String getLiteralTipoMoeda() {
		return literalMoeda.get(tipoMoeda);
	}

	public String getMelhorData() {
		return melhorData;
	}

	public String getNome() {
		return nome;
	}

	public String getNumeroFinalCartao() {
		return numeroFinalCartao;
	}

	public String getTipoMoeda() {
		return tipoMoeda;
	}

	public String getVencimento() {
		return vencimento;
	}

	public void setCartao(String cartao) {
		this.cartao = cartao;
	}

	public void setCondicoes(String condicoes) {
		this.condicoes = condicoes;
	}

	public void setImagem(String imagem) {
		this.imagem = imagem;
	}

	public void setLimite(String limite) {
		this.limite = limite;
	}

	public void setMelhorData(String melhorData) {
		this.melhorData = melhorData;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public void setNumeroFinalCartao(String numeroFinalCartao) {
		this.numeroFinalCartao = numeroFinalCartao;
	}

	public void setTipoMoeda(String tipoMoeda) {
		this.tipoMoeda = tipoMoeda;
	}

	public void setVencimento(String vencimento) {
		this.vencimento = vencimento;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeStringArray(new String[]{imagem, nome, this.cartao, vencimento, melhorData,
				limite, condicoes, numeroFinalCartao, tipoMoeda});
	}

	/**
	 * Android looks up this public static CREATOR to rebuild Cartao objects from a Parcel.
	 */
	public static final Parcelable.Creator<Cartao> CREATOR = new Parcelable.Creator<Cartao>() {
		public Cartao createFromParcel(Parcel in) {
			return new Cartao(in);
		}

		public Cartao[] newArray(int size) {
			return new Cartao[size];
		}
	};

}
