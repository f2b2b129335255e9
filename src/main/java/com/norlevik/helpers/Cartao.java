/*
 * Holds one card's catalogue data as public strings and moves it between Android components as a
 * Parcelable. The Parcel constructor reads the fourteen strings in exactly the order writeToParcel
 * writes them, so adding, removing or moving a field means changing both methods the same way. The
 * filtrado flag is not written to the parcel, so a copy rebuilt through CREATOR always has it
 * false. destroy sets all fourteen string fields to null but leaves filtrado as it was.
 */
package com.norlevik.helpers;

import android.os.Parcel;
import android.os.Parcelable;

public class Cartao implements Parcelable {

	public String tipo;
	public String bandeira;
	public String nome;
	public String cartaold;
	public String anuidade1;
	public String anuidade2;
	public String rendaminima;
	public String aceitacao;
	public String recompensa;
	public String milhas;
	public String mercado;
	public String carro;
	public String correntistas;
	public String imagem1;
	/**
	 * Kept only in memory; it is lost whenever the object goes through a Parcel.
	 */
	public boolean filtrado;

	public Cartao() {
	}

	/**
	 * Each readString must match the writeString at the same position in writeToParcel, or values
	 * land in the wrong fields.
	 */
	Cartao(Parcel in) {
		tipo = in.readString();
		bandeira = in.readString();
		nome = in.readString();
		cartaold = in.readString();
		anuidade1 = in.readString();
		anuidade2 = in.readString();
		rendaminima = in.readString();
		aceitacao = in.readString();
		recompensa = in.readString();
		milhas = in.readString();
		mercado = in.readString();
		carro = in.readString();
		correntistas = in.readString();
		imagem1 = in.readString();
	}

	@Override
	public int describeContents() {
		// Returns 0 because only strings are written and no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(tipo);
		dest.writeString(bandeira);
		dest.writeString(nome);
		dest.writeString(cartaold);
		dest.writeString(anuidade1);
		dest.writeString(anuidade2);
		dest.writeString(rendaminima);
		dest.writeString(aceitacao);
		dest.writeString(recompensa);
		dest.writeString(milhas);
		dest.writeString(mercado);
		dest.writeString(carro);
		dest.writeString(correntistas);
		dest.writeString(imagem1);
	}

	/**
	 * Android looks up this static CREATOR field by name to rebuild Cartao objects from a Parcel.
	 */
	public static final Parcelable.Creator<Cartao> CREATOR = new Parcelable.Creator<Cartao>() {
		@Override
		public Cartao createFromParcel(Parcel in) {
			return new Cartao(in);
		}

		@Override
		public Cartao[] newArray(int size) {
			return new Cartao[size];
		}
	};

	/**
	 * Destroi as referências
	 */
	public void destroy() {
		this.tipo = null;
		this.rendaminima = null;
		this.recompensa = null;
		this.nome = null;
		this.milhas = null;
		this.mercado = null;
		this.imagem1 = null;
		this.correntistas = null;
		this.cartaold = null;
		this.carro = null;
		this.anuidade2 = null;
		this.anuidade1 = null;
		this.aceitacao = null;
		this.bandeira = null;
	}
}
