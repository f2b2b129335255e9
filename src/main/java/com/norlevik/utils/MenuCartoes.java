/*
 * Holds one card's image and row texts and carries them between components through a Parcel.
 * writeToParcel writes the image first and then the six strings in field order. The private Parcel
 * constructor, reached through CREATOR, reads them back in that same order.
 */
package com.norlevik.utils;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One card offered for a virtual card: its image and the texts of its row. Parcelable, because the
 * list goes to SelecionarCartaoFragment in its arguments.
 */
public class MenuCartoes implements Parcelable {

	public Bitmap imagem;
	public String nomeProduto;
	public String finalCartao;
	public String vencimento;
	public String melhorDataCompra;
	public String limite;
	public String moeda;

	public MenuCartoes(Bitmap imagem, String nomeProduto, String finalCartao, String vencimento,
			String melhorDataCompra, String limite, String moeda) {
		this.imagem = imagem;
		this.nomeProduto = nomeProduto;
		this.finalCartao = finalCartao;
		this.vencimento = vencimento;
		this.melhorDataCompra = melhorDataCompra;
		this.limite = limite;
		this.moeda = moeda;
	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them. Adding, removing or
	 * reordering a field on only one side shifts every later value into the wrong field.
	 */
	private MenuCartoes(Parcel in) {
		imagem = in.readParcelable(Bitmap.class.getClassLoader());
		nomeProduto = in.readString();
		finalCartao = in.readString();
		vencimento = in.readString();
		melhorDataCompra = in.readString();
		limite = in.readString();
		moeda = in.readString();
	}

	public static final Creator<MenuCartoes> CREATOR = new Creator<MenuCartoes>() {
		@Override
		public MenuCartoes createFromParcel(Parcel in) {
			return new MenuCartoes(in);
		}

		@Override
		public MenuCartoes[] newArray(int size) {
			return new MenuCartoes[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The Bitmap goes in as a nested Parcelable, written ahead of the strings, so the
		// constructor must read it first.
		dest.writeParcelable(imagem, flags);
		dest.writeString(nomeProduto);
		dest.writeString(finalCartao);
		dest.writeString(vencimento);
		dest.writeString(melhorDataCompra);
		dest.writeString(limite);
		dest.writeString(moeda);
	}
}
