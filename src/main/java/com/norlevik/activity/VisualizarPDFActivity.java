package com.norlevik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * A statement's PDF from the legacy entries screen: the same download, viewer and share as
 * PDFConsultaLancamentoActivity, fed by this screen's extras. urlPDF is the PDF's whole address and
 * nomeArquivoPDF its date, which names the file saved in Downloads.
 */
public class VisualizarPDFActivity extends PDFConsultaLancamentoActivity {

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		Intent intent = getIntent();
		intent.putExtra("url", intent.getStringExtra("urlPDF"));
		intent.putExtra("nomePDF", intent.getStringExtra("nomeArquivoPDF") + ".pdf");
		super.onCreate(savedInstanceState);
		// The viewer is given the address as it is, without the file name appended.
		((WebView) findViewById(R.id.wvLancamentos)).loadUrl("https://docs.google.com/gview?embedded=true&url=" + url);
	}
}
