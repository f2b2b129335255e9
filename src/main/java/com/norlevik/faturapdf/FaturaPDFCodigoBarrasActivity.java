/*
 * Shows an invoice's payment details (payment line, total, due date and barcode image), all taken
 * from the launching intent's extras. onCreate reads the extras and decodes the barcode bytes into
 * a bitmap before initalViews runs, and that order matters because initalViews fills the views
 * from those fields. The share, copy and close listeners each receive this activity. Share and
 * copy read the payment line directly from its package-private field.
 */
package com.norlevik.faturapdf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlevik.activity.R;
import com.norlevik.utils.AdobeMobileUtils;

public class FaturaPDFCodigoBarrasActivity extends Activity {
	
	private TextView txtCodigoParaPagamento, txtCompartilharCodigo, txtCopiarCodigo, txtTotalFatura, txtDataVencimento;
	private ImageView imgClose, imgCodBarras;
	/**
	 * Package-private so the share and copy listeners can read it directly.
	 */
	String linha_digitavel;
	private String total, vencimento;
	
	private Bitmap image_bar_code;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.fatura_pdf_codigo_barras_activity);
		
		// Keeps the display from dimming or locking while this screen is visible.
		getWindow().addFlags(LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		linha_digitavel = getIntent().getStringExtra("linha_digitavel");
		total = getIntent().getStringExtra("total");
		vencimento = getIntent().getStringExtra("vencimento");
		
		// The image_bar_code extra must be present, because its length is read directly for
		// decoding.
		byte[] bis = getIntent().getByteArrayExtra("image_bar_code");
		image_bar_code = BitmapFactory.decodeByteArray(bis, 0, bis.length);
		
		
		initalViews();
	}
	
	private void initalViews() {
		imgClose = (ImageView) findViewById(R.id.imgClose);
		imgCodBarras = (ImageView) findViewById(R.id.imgCodBarras);
		txtCopiarCodigo = (TextView) findViewById(R.id.txtCopiarCodigo);
		txtCodigoParaPagamento = (TextView) findViewById(R.id.txtCodigoParaPagamento);
		txtCompartilharCodigo = (TextView) findViewById(R.id.txtCompartilharCodigo);
		txtTotalFatura = (TextView) findViewById(R.id.txtTotalFatura);
		txtDataVencimento = (TextView) findViewById(R.id.txtDataVencimento);
		
		txtCompartilharCodigo.setOnClickListener(new FaturaPDFCodigoBarrasActivity$ClickCompartilharCodigo(this));
		txtCopiarCodigo.setOnClickListener(new FaturaPDFCodigoBarrasActivity$ClickCopiarCodigo(this));
		imgClose.setOnClickListener(new FaturaPDFCodigoBarrasActivity$ClickCloseimplements(this));
		
		txtCodigoParaPagamento.setText(linha_digitavel);
		txtTotalFatura.setText(total);
		txtDataVencimento.setText(vencimento);
		imgCodBarras.setImageBitmap(image_bar_code);
	}
	
	@Override protected void onResume() { 
        // Reports lifecycle data to the analytics helper each time the activity comes to the
        // foreground.
        super.onResume(); AdobeMobileUtils.collectLifecycleData(this);
    } 
	
}
