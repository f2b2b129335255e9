/*
 * Shows the closing screen of the acquisition flow for the session that AquisicaoActivity passes
 * in its FINALIZAR step. onCreate reads that session from the intent extras, inflates the approved
 * or pending layout into the stub, and then calls initalViews, which needs the session to load the
 * card image.
 */
package com.norlevik.aquisicao;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norlevik.activity.R;
import com.norlevik.aquisicao.model.AquisicaoSessaoModel;
import com.norlevik.aquisicao.utils.DialogConfigSaibaMais;
import com.norlevik.utils.AdobeMobileUtils;
import com.norlevik.utils.DownloadImageAsyncTask;
import com.norlevik.utils.FinishedAwareActivity;

public class AquisicaoFinalizarActivity extends FragmentActivity implements FinishedAwareActivity{

	private AquisicaoSessaoModel mAquisicaoSessaoModel;

	private ImageView imgFinalizarCartao;
	private Button btInicio;
	private ProgressBar pbCartao;
	private TextView txtSaibaMais;
	/**
	 * Becomes true only in onDestroy and is reported through isFinished.
	 */
	private boolean finished = false;
	
	private void initalViews(){


		imgFinalizarCartao = (ImageView) findViewById(R.id.imgFinalizarCartao);
		btInicio = (Button) findViewById(R.id.btInicio);
		pbCartao = (ProgressBar) findViewById(R.id.pbCartao);
		txtSaibaMais = (TextView) findViewById(R.id.txtSaibaMais);

		txtSaibaMais.setText(Html.fromHtml(getString(R.string.saibamaisunderscore)));

		btInicio.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// AquisicaoActivity finished itself when it started this screen, so closing here
				// does not return to the acquisition steps.
				AquisicaoFinalizarActivity.this.finish();
			}
		});

		txtSaibaMais.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				new DialogConfigSaibaMais().createDialogCustomFaturaDigital(AquisicaoFinalizarActivity.this, "Teste");


			}
		});

		// Requires a selected request with card data; a null at either getter throws here.
		new DownloadImageAsyncTask(mAquisicaoSessaoModel.getSolicitacaoSelecionada().getDadosCartoes().getUrl_plastico(), 
				imgFinalizarCartao, pbCartao, this, R.drawable.cartao_nao_disponivel_sem_sombra).execute();

	}
	
	@Override
	public boolean isFinished() {
		return finished;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_aquisicao_finalizar);

		// Assumes the intent has extras holding the serialized session; a launch without them
		// fails with a NullPointerException before any view is bound.
		mAquisicaoSessaoModel = (AquisicaoSessaoModel) getIntent().getExtras().getSerializable(AquisicaoActivity.SESSION_MODEL);

		ViewStub stub = (ViewStub) findViewById(R.id.layout_stub);
		// An accepted proposal shows the approved layout; any other result shows the layout for a
		// proposal still under analysis.
		if (mAquisicaoSessaoModel.isAceitoProposta()) {
			stub.setLayoutResource(R.layout.include_finalizar_aprovado);
			stub.inflate();
		} else {
			stub.setLayoutResource(R.layout.include_finalizar_analise);
			stub.inflate();
		}

		initalViews();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		finished = true;
	}

	@Override
	protected void onResume() {
		super.onResume();

		AdobeMobileUtils.collectLifecycleData(this);
	}

}
