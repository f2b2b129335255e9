/*
 * Collects a title, a message and up to three buttons through chained with* setters, then build()
 * lays them out in a white vertical LinearLayout inside a dialog with no title bar. In titulo and
 * the three button text fields, -1 means "leave it out". The setters can run in any order before
 * build, and each build makes a new Dialog from the current fields. buildLayout skips all of this
 * and shows a layout resource instead.
 */
package com.norlevik.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds the app's message dialog: an optional title, the message, then an orange (main) button,
 * a grey button and a link-styled button. A button without text is left out; a button without a
 * listener closes the dialog.
 */
public class DialogBuilder {

	/**
	 * FragmentDialog also uses LARANJA, so both dialogs share the same orange.
	 */
	static final int LARANJA = Color.rgb(0xEC, 0x70, 0x00);
	static final int CINZA = Color.rgb(0x8C, 0x8C, 0x8C);

	private final Context context;
	/**
	 * build checks for -1 here; any other value goes to setText as a string resource id.
	 */
	private int titulo = -1;
	/**
	 * Stays null until a withMessage overload runs; a null message adds no TextView.
	 */
	private CharSequence mensagem;
	private int laranjaTexto = -1;
	private int cinzaTexto = -1;
	private int linkTexto = -1;
	private View.OnClickListener laranjaListener;
	private View.OnClickListener cinzaListener;
	private View.OnClickListener linkListener;

	public DialogBuilder(Context context) {
		this.context = context;
	}

	/** -1 leaves the title out. */
	public DialogBuilder withTitle(int titulo) {
		this.titulo = titulo;
		return this;
	}

	public DialogBuilder withoutTitle() {
		return withTitle(-1);
	}

	public DialogBuilder withMessage(CharSequence mensagem) {
		this.mensagem = mensagem;
		return this;
	}

	/**
	 * Resolves the resource at once through getText, so styled spans in the string are kept.
	 */
	public DialogBuilder withMessage(int mensagem) {
		return withMessage(context.getText(mensagem));
	}

	public DialogBuilder withLaranjaTextButton(int texto) {
		this.laranjaTexto = texto;
		return this;
	}

	public DialogBuilder withLaranjaListener(View.OnClickListener listener) {
		this.laranjaListener = listener;
		return this;
	}

	/** -1 leaves the grey button out. */
	public DialogBuilder withCinzaTextButton(int texto) {
		this.cinzaTexto = texto;
		return this;
	}

	public DialogBuilder withoutCinzaTextButton() {
		return withCinzaTextButton(-1);
	}

	public DialogBuilder withCinzaListener(View.OnClickListener listener) {
		this.cinzaListener = listener;
		return this;
	}

	public DialogBuilder withLinkTextButton(int texto) {
		this.linkTexto = texto;
		return this;
	}

	public DialogBuilder withLinkListener(View.OnClickListener listener) {
		this.linkListener = listener;
		return this;
	}

	public Dialog build() {
		Dialog dialog = newDialog();
		// 16dp converted to pixels for the screen density. The message uses half of it above and
		// all of it below.
		int padding = (int) Utils.dpToPx(context, 16);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(padding, padding, padding, padding);
		layout.setBackgroundColor(Color.WHITE);
		if (titulo != -1) {
			TextView tvTitulo = new TextView(context);
			tvTitulo.setText(titulo);
			tvTitulo.setTextColor(Color.BLACK);
			tvTitulo.setTypeface(Typeface.DEFAULT_BOLD);
			tvTitulo.setTextSize(18);
			layout.addView(tvTitulo);
		}
		if (mensagem != null) {
			TextView tvMensagem = new TextView(context);
			tvMensagem.setText(mensagem);
			tvMensagem.setTextColor(Color.DKGRAY);
			tvMensagem.setPadding(0, padding / 2, 0, padding);
			layout.addView(tvMensagem);
		}
		// These calls add the buttons in screen order: orange, grey, then link. The link button
		// has a transparent background with orange text.
		addButton(dialog, layout, laranjaTexto, laranjaListener, LARANJA, Color.WHITE);
		addButton(dialog, layout, cinzaTexto, cinzaListener, CINZA, Color.WHITE);
		addButton(dialog, layout, linkTexto, linkListener, Color.TRANSPARENT, LARANJA);
		// The content fills the dialog window's width and takes the height of the views added.
		dialog.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return dialog;
	}

	/** A dialog showing the given layout. */
	public Dialog buildLayout(int layout) {
		Dialog dialog = newDialog();
		dialog.setContentView(layout);
		return dialog;
	}

	/**
	 * The title feature must be requested before setContentView, which both build paths call
	 * afterwards.
	 */
	private Dialog newDialog() {
		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		return dialog;
	}

	private void addButton(final Dialog dialog, LinearLayout layout, int texto, final View.OnClickListener listener,
			int fundo, int cor) {
		// No button is made, so its listener is never attached.
		if (texto == -1) {
			return;
		}
		Button button = new Button(context);
		button.setText(texto);
		button.setBackgroundColor(fundo);
		button.setTextColor(cor);
		// A given listener replaces the dismiss, so the dialog stays open unless that listener
		// closes it.
		button.setOnClickListener(listener != null ? listener : new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		layout.addView(button);
	}
}
