/*
 * A screen that shows a card bill's name, due date, payment code, total and minimum, all read from
 * intent extras, and texts them to a phone number the user types. onCreate finds the views, builds
 * a PhoneMask for the phone field, wires the send button and fills the labels through setValores.
 * On a tap, a number under ten digits flashes an error style for four seconds. Any other number
 * has a message built from a string template and sent from a Timer thread between showProgress and
 * hideProgress. A result dialog then closes the screen. The progress dialog is shared through the
 * loading field.
 */
package com.norlevik.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlevik.messaging.MessageSender;
import com.norlevik.utils.AdWordsUtils;
import com.norlevik.utils.AdobeMobileUtils;
import com.norlevik.utils.PhoneMask;

import java.util.Timer;
import java.util.TimerTask;

public class EnvioCodigoSMSActivity extends BaseActivity {

	/**
	 * Extra keys read by setValores and the send handler; name, due date, code, total and minimum
	 * must all be present before sending, because they go through trim, formatarData or
	 * String.replace.
	 */
	public static final String EXTRA_ENVIOSMS_CODIGO_PAGAMENTO = "codigopagamento";
	public static final String EXTRA_ENVIOSMS_VALOR_TOTAL = "valortotal";
	public static final String EXTRA_ENVIOSMS_VALOR_MINIMO = "valorminimo";
	public static final String EXTRA_ENVIOSMS_NOME_CARTAO = "nomecartao";
	public static final String EXTRA_ENVIOSMS_VENCIMENTO = "vencimento";
	/**
	 * These two extras are only shown on screen; the text message takes its due date from
	 * EXTRA_ENVIOSMS_VENCIMENTO instead.
	 */
	public static final String EXTRA_ENVIOEMAIL_VENCIMENTO_LABEL = "venclabel";
	public static final String EXTRA_ENVIOEMAIL_VENCIMENTO_VALOR = "vencvalor";

	
	/**
	 * The mask watcher is kept in a field so it can be removed and re-added around clearing the
	 * phone field.
	 */
	TextWatcher masker;
	EditText telefoneNumero;
	ImageView btnEnvioSms;
	View errorView;
	
	private TextView cartaoNome;
	private TextView vencLabel;
	private TextView vencValor;
	private TextView valorMin;
	private TextView valorTotal;
	private TextView codigoPagamento;
	
	/**
	 * Progress dialog shared by showProgress and hideProgress; null means none is showing, so only
	 * one is ever created at a time.
	 */
	ProgressDialog loading;
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.envio_sms_codigopagamento);
		
		telefoneNumero = (EditText) findViewById(R.id.numerotelefone);
		masker = new PhoneMask(telefoneNumero);
		
		cartaoNome = (TextView) findViewById(R.id.cartaosms_nome);
		vencLabel = (TextView) findViewById(R.id.venc_label);
		vencValor = (TextView) findViewById(R.id.venc_valor);
		valorMin = (TextView) findViewById(R.id.cpvalormin);
		valorTotal = (TextView) findViewById(R.id.cpvalortotal);
		codigoPagamento = (TextView) findViewById(R.id.cpcodigovalor);
		
		
		errorView = findViewById(R.id.errorbarsms);
		
		btnEnvioSms = (ImageView) findViewById(R.id.enviarsms);
		btnEnvioSms.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View view) {
				// Ten digits is the minimum after unmasking: a two-digit area code plus at least
				// eight digits for the number.
				String telefoneNu = PhoneMask.unmask(telefoneNumero.getText().toString());
				if(telefoneNu.length() < 10) {
					telefoneNumero.setBackgroundResource(R.drawable.enviocodigo_border_erro);
					errorView.setVisibility(View.VISIBLE);
					// A one-shot Timer restores the normal border and hides the error bar after
					// 4000 ms. The view changes are posted with runOnUiThread because TimerTask
					// runs on the timer's own thread, and cancel ends that thread.
					final Timer timer = new Timer();
					timer.schedule(new TimerTask() {
						
						@Override
						public void run() {
							runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									telefoneNumero.setBackgroundResource(R.drawable.enviocodigo_border);
									errorView.setVisibility(View.INVISIBLE);
								}
							});
							timer.cancel();
						}
					}, 4000);

				} else {
					String numero = PhoneMask.unmask(telefoneNumero.getText().toString());
					// The first two digits become the area code; for example "11987654321" gives
					// ddd "11" and tel "987654321".
					final String ddd = numero.substring(0, 2);
					final String tel = numero.substring(2, numero.length());
					
					// Each placeholder in the template is replaced by an extra; the due date goes
					// through formatarData, and code, total and minimum are trimmed of surrounding
					// spaces.
					final String msg = getString(R.string.codigo_envio_sms_template)
							.replace("#NOMECARTAO#", getIntent().getStringExtra(EXTRA_ENVIOSMS_NOME_CARTAO))
							.replace("#DDBMMM#", formatarData(getIntent().getStringExtra(EXTRA_ENVIOSMS_VENCIMENTO)))
							.replace("#CODPAG#", getIntent().getStringExtra(EXTRA_ENVIOSMS_CODIGO_PAGAMENTO).trim())
							.replace("#TOTAL#", getIntent().getStringExtra(EXTRA_ENVIOSMS_VALOR_TOTAL).trim())
							.replace("#MIN#", getIntent().getStringExtra(EXTRA_ENVIOSMS_VALOR_MINIMO).trim());
					
					
					// Both tasks go on this one Timer, so they run one after the other on its
					// background thread; the blocking send therefore stays off the UI thread,
					// while button and dialog changes are posted back to it.
					final Timer timer = new Timer();
					timer.schedule(new TimerTask() {
						
						@Override
						public void run() {
							runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									btnEnvioSms.setEnabled(false);
									showProgress();
								}
							});
						}
					}, 1);
					
					timer.schedule(new TimerTask() {
						
						@Override
						public void run() {
							// sendSms runs on the timer thread; its boolean result chooses between
							// the success and failure messages.
							MessageSender ms = new MessageSender(getApplicationContext());
							final boolean sent = ms.sendSms(ddd, tel, msg);
							runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									hideProgress();
									btnEnvioSms.setEnabled(true);
									// The title is the same for both outcomes; only the message
									// text differs.
									AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
									builder.setTitle(R.string.codigosms_enviadosucesso_titulo);
									if (sent) {
										builder.setMessage(R.string.codigosms_enviadosucesso);
									} else {
										builder.setMessage(R.string.codigosms_enviadofalha);
									}
									builder.setCancelable(true);
									builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {
											dialog.cancel();
											// On success the field is emptied with the mask
											// detached, so the empty text is not run through the
											// mask; finish() closes the screen whether or not the
											// send worked.
											if (sent) {
												runOnUiThread(new Runnable() {
													
													@Override
													public void run() {
														telefoneNumero.removeTextChangedListener(masker);
														telefoneNumero.setText("");
														telefoneNumero.addTextChangedListener(masker);
													}
												});
											}
											finish();
										}
									});
									AlertDialog alert = builder.create();
									alert.show();
								}
							});
							// Cancelling once the send has finished ends the timer's background
							// thread.
							timer.cancel();
						}
					}, 1);
				}
				
			}
		});
		
		setValores();
	}
	
	/**
	 * Copies the extras into the labels; an exception is swallowed, which leaves the labels after
	 * the failing one unchanged.
	 */
	public void setValores() {
		try {
			cartaoNome.setText(getIntent().getStringExtra(EXTRA_ENVIOSMS_NOME_CARTAO));
			valorMin.setText(getIntent().getStringExtra(EXTRA_ENVIOSMS_VALOR_MINIMO));
			valorTotal.setText(getIntent().getStringExtra(EXTRA_ENVIOSMS_VALOR_TOTAL));
			codigoPagamento.setText(getIntent().getStringExtra(EXTRA_ENVIOSMS_CODIGO_PAGAMENTO));


			vencLabel.setText(getIntent().getStringExtra(EXTRA_ENVIOEMAIL_VENCIMENTO_LABEL));
			vencValor.setText(getIntent().getStringExtra(EXTRA_ENVIOEMAIL_VENCIMENTO_VALOR));
			
		} catch (Exception e) {
			
		}
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume reports a conversion tagged with this screen's name and collects lifecycle
		// data.
		AdWordsUtils.reportWithConversionId(getApplicationContext(), "EnvioCodigoSMSActivity");
		AdobeMobileUtils.collectLifecycleData(this);

	}

	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	public void onStop() {
		super.onStop();

	}
	
	/**
	 * Splits on "/" and maps the second part (1 to 12) to a month abbreviation: "07/02" gives
	 * "07/FEV". A missing part or a month outside 1 to 12 throws.
	 */
	final String formatarData(final String data) {
		final String meses[] = { "JAN", "FEV", "MAR", "ABR", "MAI", "JUN", "JUL", "AGO", "SET", "OUT", "NOV", "DEZ" };
		final String ret = data.split("/")[0] + "/" + meses[Integer.parseInt(data.split("/")[1]) - 1];
		return ret;
	}
	
	/**
	 * Creation is posted to the UI thread and skipped if a dialog already exists; a failure while
	 * showing is swallowed and leaves loading null.
	 */
	protected void showProgress() {
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if (loading == null) {
					try {
						loading = ProgressDialog.show(EnvioCodigoSMSActivity.this, null, getString(R.string.aguarde),
								false, false);
					} catch (Exception e) {
					}
				}
				
			}
		});
	}
	
	/**
	 * Runs on the caller's thread, which is the UI thread in the send flow; resetting loading to
	 * null lets the next showProgress create a new dialog.
	 */
	protected void hideProgress() {
		if (loading != null && loading.isShowing()) {
			loading.dismiss();
			loading = null;
		}
	}
}
