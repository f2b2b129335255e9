/*
 * Shows the CPF field of the card application, filled in from the shared session model. Continue
 * checks the unmasked digits and then the connection before asking the sync manager for that CPF's
 * requests. The callback parses the reply. It stores the CPF, the requests and the profession and
 * occupation lists in the session before moving on, so later steps read them from there. The
 * links, the back and next steps and the outcome of the lookup all go through the host's callback
 * and AquisicaoSteps values.
 */
package com.norlevik.aquisicao.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.norlevik.activity.R;
import com.norlevik.aquisicao.managers.SolicitacaoParserManager;
import com.norlevik.aquisicao.model.AquisicaoSessaoModel;
import com.norlevik.aquisicao.sync.AquisicaoSyncManager;
import com.norlevik.aquisicao.utils.AquisicaoSteps;
import com.norlevik.component.EditTextAnimationHint;
import com.norlevik.utils.DialogUtis;
import com.norlevik.utils.GeneralMask;
import com.norlevik.utils.StringUtils;
import com.norlevik.utils.Utils;
import com.norlevik.utils.sync.ServicesCallBack;
import com.norlevik.validation.CpfValidator;

/**
 * First step of the card application: the CPF is looked up (ObterAquisicaoNorlevik) and its
 * pre-approved cards, with the occupation and profession lists, go into the session. One card
 * leads straight to the document step, several to the card choice. The links open the showcase
 * or the client identification.
 */
public class AquisicaoCPFFragment extends AquisicaoBaseFragment {

	EditTextAnimationHint editCpf;
	GeneralMask mCpfMask;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_aquisicao_cpf, container, false);

		editCpf = (EditTextAnimationHint) view.findViewById(R.id.aquisicao_cpf_edit_cpf_id);
		// The mask wraps the inner EditText; validate and the Continue handler read the CPF from
		// the mask's unmasked value, not from the field's text.
		mCpfMask = GeneralMask.addCpfMask(editCpf.editText);
		// Refills the field from the session, so coming back to this step shows the CPF saved
		// after the last successful lookup.
		editCpf.setText(callback.sessaoModel().getCPF());

		Button continuar = (Button) view.findViewById(R.id.button_continuar_id);
		continuar.setOnClickListener(new ContinuarCPFListener(this));

		TextView txtPecaJa = (TextView) view.findViewById(R.id.aquisicao_cpf_txt_peca_ja_id);
		txtPecaJa.setText(StringUtils.toTextUnderlineSpan(getString(R.string.aquisicao_cpf_peca_ja_o_seu)));
		txtPecaJa.setOnClickListener(new StepClickListener(this, AquisicaoSteps.PECA_JA_O_SEU));

		TextView txtJaSouCliente = (TextView) view.findViewById(R.id.aquisicao_cpf_txt_ja_sou_cliente_id);
		txtJaSouCliente.setText(StringUtils.toTextUnderlineSpan(getString(R.string.ja_sou_cliente_itau)));
		txtJaSouCliente.setOnClickListener(new StepClickListener(this, AquisicaoSteps.PECAJA_IDENTIFICACAO));

		return view;
	}

	@Override
	public AquisicaoSteps back() {
		return AquisicaoSteps.INICIAR;
	}

	@Override
	public AquisicaoSteps next() {
		// The default next step is the card choice; the lookup callback replaces it with the
		// document step when exactly one request arrives.
		return AquisicaoSteps.ESCOLHER_CARTAO;
	}

	final boolean validate() {
		// The check uses the digits without mask characters. On failure the error shows both on
		// the field and in the host's message area, and nothing is sent.
		if (!CpfValidator.isValidCpf(mCpfMask.getUnmaskedValue())) {
			editCpf.setError(getString(R.string.peca_ja_contratacao_cpf_erro));
			callback.showErrorMessage(R.string.peca_ja_contratacao_cpf_erro);
			return false;
		}
		// Clears an earlier field error once the CPF passes.
		editCpf.reset();
		return true;
	}

	static class ContinuarCPFListener implements View.OnClickListener {
		final AquisicaoCPFFragment fragment;

		ContinuarCPFListener(AquisicaoCPFFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			// Hides the keyboard on every tap, whether or not validation passes.
			fragment.callback.hideKeyBoardFor();
			if (fragment.validate()) {
				if (Utils.isConnected(fragment.getActivity())) {
					String cpf = fragment.mCpfMask.getUnmaskedValue();
					// The CPF is read again and handed to the callback, so the session stores the
					// value that was sent even if the field is edited while the request runs.
					AquisicaoSyncManager.obterAquisicao(new ObterAquisicaoServiceCallback(fragment, cpf), cpf);
				} else {
					DialogUtis.alertDialog(fragment.getActivity(), R.string.rede_weak, R.string.ok_entendi);
				}
			}
		}
	}

	/**
	 * No reply goes to the error page. A reply without cards shows the server's message, or a
	 * general one when it has none.
	 */
	static class ObterAquisicaoServiceCallback implements ServicesCallBack {
		final AquisicaoCPFFragment fragment;
		final String cpf;

		ObterAquisicaoServiceCallback(AquisicaoCPFFragment fragment, String cpf) {
			this.fragment = fragment;
			this.cpf = cpf;
		}

		@Override
		public void onPreExecute() {
			// Clears an earlier error message before the progress dialog appears.
			fragment.callback.hiddenErrorMessage();
			DialogUtis.showProgress(fragment.getActivity());
		}

		@Override
		public void onPostExecute(String result) {
			// The progress dialog is hidden first, whatever the outcome.
			DialogUtis.hideProgress(fragment.getActivity());
			SolicitacaoParserManager parser = new SolicitacaoParserManager();
			// The session is written only when parsing succeeds, so a failed lookup leaves the
			// earlier data in place.
			if (parser.parse(result)) {
				AquisicaoSessaoModel sessaoModel = fragment.callback.sessaoModel();
				sessaoModel.setCPF(cpf);
				sessaoModel.setSolicitacoes(parser.getSolicitacoes());
				sessaoModel.setListaProfissoes(parser.getListaProfissoes());
				sessaoModel.setListaOcupacoes(parser.getListaOcupacoes());
				// Exactly one request is selected at once and skips the card choice; any other
				// count, zero included, goes to the card choice.
				if (parser.getSolicitacoes().size() == 1) {
					sessaoModel.setSolicitacaoSelecionada(parser.getSolicitacoes().get(0));
					fragment.callback.nextStep(AquisicaoSteps.SELECAO_DOCUMENTOS_JUMIO);
				} else {
					fragment.callback.nextStep(fragment.next());
				}
			} else if (TextUtils.isEmpty(result)) {
				// TextUtils.isEmpty covers both null and "", so either one counts as no reply.
				fragment.callback.nextStep(AquisicaoSteps.ERROR_PAGE);
			} else if (SolicitacaoParserManager.CONST.MSG_INVALIDO.equals(parser.getMensagemErro())) {
				// The parser's invalid marker means the CPF has no proposal and gets a fixed
				// message; any other text is put into the general message.
				fragment.callback.showErrorMessage(R.string.aquisicao_cpf_sem_proposta);
			} else {
				fragment.callback.showErrorMessage(R.string.aquisicao_cpf_mensagem, parser.getMensagemErro());
			}
		}
	}

	/**
	 * Sends the host straight to a fixed step; the two underlined links use it.
	 */
	static class StepClickListener implements View.OnClickListener {
		final AquisicaoCPFFragment fragment;
		final AquisicaoSteps step;

		StepClickListener(AquisicaoCPFFragment fragment, AquisicaoSteps step) {
			this.fragment = fragment;
			this.step = step;
		}

		@Override
		public void onClick(View v) {
			fragment.callback.nextStep(step);
		}
	}
}
