/*
 * Keeps one data file on external storage and reads and writes it through Utils' encrypted-file
 * helpers. getArquivoDoSdCard() builds the path, creates what is missing and returns the File,
 * which the other three methods use. Failures are logged and returned as null or false, not
 * thrown.
 */
package com.norlevik.utils;

import android.content.Context;
import android.os.Environment;

import com.daldadex.logging.AppLogger;

import java.io.File;
import java.io.IOException;

public class SalvarDadosAvaliacao {

	private final String TAG = SalvarDadosAvaliacao.class.getSimpleName();

	private Context context;

	public SalvarDadosAvaliacao() {

	}

	/**
	 * The no-argument constructor leaves context null, and that null is passed unchanged to the
	 * Utils calls.
	 */
	public SalvarDadosAvaliacao(Context context) {
		this.context = context;
	}

	public File getArquivoDoSdCard() {
		File arquivo = null;
		File diretorio = Environment.getExternalStorageDirectory();

		// The path joins the ordinal of the matching TipoAplicativo constant with the app's name,
		// so the two app types use separate directories.
		if (ApplicationGeral.getInstance().isCredicard()) {
			diretorio = new File(Environment.getExternalStorageDirectory() + "/" + TipoAplicativo.CREDICARD.ordinal() + "/credicard" + "/file");
		} else {
			diretorio = new File(Environment.getExternalStorageDirectory() + "/" + TipoAplicativo.NORLEVIK.ordinal() + "/norlevik" + "/file");
		}
		diretorio.mkdirs();

		String nome = "/" + "-" + "12" + "0" + "13" + "0" + "32" + "31" + "12" + "12";
		arquivo = new File(diretorio, nome);

		// An IOException is only logged; the File is still returned even if it was not created.
		if (!arquivo.exists()) {
			try {
				arquivo.createNewFile();
			} catch (IOException e) {
				AppLogger.log(TAG, "getArquivoDoSdCard() - IOException " + e.getMessage());
				AppLogger.logException(e);
			}
		}

		return arquivo;
	}

	public String getDados() {
		String resultado = null;

		File arquivo = this.getArquivoDoSdCard();

		if (arquivo != null) {
			try {
				resultado = Utils.encryptedDataFromFile(this.context, arquivo);
			} catch (Exception e) {
				AppLogger.log(TAG, "getDados(Context context)  - Exception " + e.getMessage());
			}
		}

		return resultado;
	}

	public boolean removerArquivo() {
		boolean retorno = false;

		try {
			File arquivo = this.getArquivoDoSdCard();
			// Overwrites the content with an empty message instead of deleting, so the file stays
			// in place.
			Utils.saveEncryptedDataToFile(this.context, arquivo, "");

			retorno = true;
		} catch (Exception e) {
			AppLogger.log(TAG, "removerArquivo()");
			e.printStackTrace();
		}

		return retorno;
	}

	public boolean salvarArquivo(String mensagemDados) {
		boolean retorno = false;

		try {
			File arquivo = getArquivoDoSdCard();
			Utils.saveEncryptedDataToFile(this.context, arquivo, mensagemDados);

			retorno = true;
		} catch (Exception e) {
			AppLogger.log(TAG, "salvarArquivo()");
			e.printStackTrace();
		}

		return retorno;
	}
}
