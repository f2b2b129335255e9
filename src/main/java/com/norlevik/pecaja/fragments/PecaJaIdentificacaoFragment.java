/*
 * Collects card, password, agency, account and account digit, checks their lengths, then chains
 * four asynchronous services, each callback starting the next only on success: the client check,
 * the registered data, the form that opens the acquisition, and the acquisition lookup. Every
 * failure goes through erro, which hides the progress and either shows the server's message or
 * moves to the ERROR step. The progress dialog opens in the first callback's onPreExecute and
 * stays up across the chain until a final step or an error hides it. State travels through two
 * sessions: the Peça Já session gets card, agency, account, personal data and the acquisition id,
 * and the acquisition session, created on first use, gets CPF, documents and the selected request.
 */
package com.norlevik.pecaja.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.norlevik.activity.R;
import com.norlevik.aquisicao.model.AquisicaoSessaoModel;
import com.norlevik.aquisicao.model.DadosPessoaisModel;
import com.norlevik.aquisicao.model.solicitacao.SolicitacaoContainer;
import com.norlevik.aquisicao.model.solicitacao.SolicitacaoModel;
import com.norlevik.aquisicao.sync.AquisicaoSyncManager;
import com.norlevik.pecaja.manager.CincoCamposParserManager;
import com.norlevik.pecaja.model.CincoCamposModel;
import com.norlevik.pecaja.model.DadosComplementaresContainer;
import com.norlevik.pecaja.model.DadosComplementaresResultModel;
import com.norlevik.pecaja.model.PecajaSessaoModel;
import com.norlevik.pecaja.sync.PecaJaSyncManager;
import com.norlevik.pecaja.utils.PecaJaSteps;
import com.norlevik.utils.DialogUtis;
import com.norlevik.utils.Utils;
import com.norlevik.utils.sync.ServicesCallBack;

/**
 * Identifies a client by card, card password, agency and account (ValidacaoAgenciaContaCartoes).
 * The client's registered data (ObterDadosComplementaresNorlevik) then fill the session. With
 * complete data an acquisition is opened for the chosen card (FormularioPecaJaNorlevik, then
 * ObterAquisicaoNorlevik) and the flow goes to the complementary data; with incomplete data it goes
 * to the five fields, marked as invalid data.
 */
public class PecaJaIdentificacaoFragment extends PecaJaBaseFragment {

	/**
	 * Used twice: by validate as the minimum digit count of the card, and by CartaoWatcher as the
	 * exact count that starts the card check.
	 */
	private static final int TAMANHO_CARTAO = 16;

	/**
	 * validate counts only the digits of each field, but validarCliente sends agency, account,
	 * digit and password as typed; only the card is reduced to digits, through getCartao.
	 */
	EditText etDigiteOCartao;
	EditText etSenhaCartao;
	private EditText etAgencia;
	private EditText etConta;
	private EditText etDac;

	@Override
	public PecaJaSteps next() {
		return PecaJaSteps.DADOS_COMPLEMENTARES;
	}

	@Override
	public PecaJaSteps back() {
		return PecaJaSteps.CINCO_CAMPOS_NAO_SOU_CLIENTE;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_peca_ja_identificacao, container, false);
		callback.hideActionText();

		etDigiteOCartao = (EditText) view.findViewById(R.id.peca_ja_identificacao_edit_cartao);
		etSenhaCartao = (EditText) view.findViewById(R.id.peca_ja_identificacao_edit_senha);
		etAgencia = (EditText) view.findViewById(R.id.peca_ja_identificacao_edit_agencia);
		etConta = (EditText) view.findViewById(R.id.peca_ja_identificacao_edit_conta);
		etDac = (EditText) view.findViewById(R.id.peca_ja_identificacao_edit_dac);

		// Refills card, agency and account from the session, so coming back to this step keeps
		// them; password and account digit are never stored, so they start empty.
		PecajaSessaoModel sessaoModel = callback.getSessaoModel();
		etDigiteOCartao.setText(sessaoModel.getCartao());
		etAgencia.setText(sessaoModel.getAgencia());
		etConta.setText(sessaoModel.getConta());

		// The card is checked as soon as all its digits are typed.
		etDigiteOCartao.addTextChangedListener(new CartaoWatcher(this));

		Button continuar = (Button) view.findViewById(R.id.button_continuar_id);
		continuar.setOnClickListener(new ContinuarListener(this));
		return view;
	}

	/**
	 * The user id the middleware takes before a login: the last four digits of the card.
	 */
	final String getUserID() {
		// Example: card "1234 5678 9012 3456" becomes "1234567890123456" in getCartao, and the
		// result is "3456"; a card with fewer than four digits, such as "123", is returned whole.
		String cartao = getCartao();
		return cartao.length() < 4 ? cartao : cartao.substring(cartao.length() - 4);
	}

	final void showProgress() {
		DialogUtis.showProgress(getActivity());
	}

	final void hideProgress() {
		DialogUtis.hideProgress(getActivity());
	}

	final String getCartao() {
		// Every non-digit is removed, so spaces or mask characters never count towards the length
		// checks: "1234 5678" gives "12345678".
		return etDigiteOCartao.getText().toString().replaceAll("[^0-9]", "");
	}

	/**
	 * Every field is required: the card with 16 digits, the four-digit password and agency, the
	 * account and its digit.
	 */
	final boolean validate() {
		// Parallel arrays: index i pairs a field with its minimum number of digits. The sizes are
		// minimums, so a 17-digit card also passes.
		EditText[] campos = {etDigiteOCartao, etSenhaCartao, etAgencia, etConta, etDac};
		int[] tamanhos = {TAMANHO_CARTAO, 4, 4, 1, 1};
		// Fields are checked in this order and the first short one stops the loop with its hint in
		// the message and the focus; example: a 16-digit card and password "12" fail at index 1,
		// since 2 < 4, and the later fields are not checked.
		for (int i = 0; i < campos.length; i++) {
			String valor = campos[i].getText().toString().replaceAll("[^0-9]", "");
			if (valor.length() < tamanhos[i]) {
				callback.showErrorMessage(R.string.msg_dados_pessoais_invalidos, String.valueOf(campos[i].getHint()));
				campos[i].requestFocus();
				return false;
			}
		}
		// An earlier error message is cleared only when all five fields pass.
		callback.hiddenErrorMessage();
		return true;
	}

	final void validarCliente() {
		PecajaSessaoModel sessaoModel = callback.getSessaoModel();
		// Stored before the call, so card, agency and account stay in the session even when the
		// check fails.
		sessaoModel.setCartao(getCartao());
		sessaoModel.setAgencia(etAgencia.getText().toString());
		sessaoModel.setConta(etConta.getText().toString());
		// ValidacaoServiceCallback receives the reply and continues the chain.
		PecaJaSyncManager.validarAgenciaContaCartao(new ValidacaoServiceCallback(this), getCartao(),
				etAgencia.getText().toString(), etConta.getText().toString(), etDac.getText().toString(),
				etSenhaCartao.getText().toString());
	}

	/**
	 * Links the acquisition session to this one both ways, creating it when there is none yet.
	 */
	final AquisicaoSessaoModel getAquisicaoSessaoModel() {
		PecajaSessaoModel sessaoModel = callback.getSessaoModel();
		if (sessaoModel.getAquisicaoSessaoModel() == null) {
			AquisicaoSessaoModel newModel = new AquisicaoSessaoModel();
			sessaoModel.setAquisicaoSessaoModel(newModel);
			newModel.setPecaJaSessaoModel(sessaoModel);
		}
		return sessaoModel.getAquisicaoSessaoModel();
	}

	/**
	 * Copies the registered data into both sessions and tells whether any of the five fields or
	 * the document is missing.
	 */
	final boolean setDadosCliente(DadosComplementaresResultModel dados) {
		PecajaSessaoModel sessaoModel = callback.getSessaoModel();
		AquisicaoSessaoModel aquisicaoSessaoModel = getAquisicaoSessaoModel();

		String nascimento = dados.getData_nascimento();
		// The service sends yyyy-MM-dd; the form shows dd/MM/yyyy.
		if (nascimento != null && nascimento.matches("\\d{4}-\\d{2}-\\d{2}")) {
			// Example: "1990-03-25" gives "25" from substring(8), "03" from substring(5, 7) and
			// "1990" from substring(0, 4), so "25/03/1990"; any other format, or null, is kept as
			// received.
			nascimento = nascimento.substring(8) + "/" + nascimento.substring(5, 7) + "/" + nascimento.substring(0, 4);
		}
		sessaoModel.setNomeCompleto(dados.getNome());
		sessaoModel.setDataNascimento(nascimento);
		// An empty phone leaves the mobile number null; otherwise DDD "11" and phone "912345678"
		// give "(11) 912345678".
		sessaoModel.setCelular(TextUtils.isEmpty(dados.getTelefone()) ? null
				: "(" + dados.getDdd_telefone() + ") " + dados.getTelefone());
		sessaoModel.setEmail(dados.getEmail());

		aquisicaoSessaoModel.setCPF(dados.getCpf());
		aquisicaoSessaoModel.setCliente(true);

		DadosPessoaisModel dadosPessoais = aquisicaoSessaoModel.getDadosPessoais();
		dadosPessoais.setRG(dados.getRg());
		dadosPessoais.setOrgExpedidor(dados.getRg_expedidor());
		dadosPessoais.setUFOrgaoExpedidor(dados.getRg_uf());
		dadosPessoais.setNacionalidade(dados.getNacionalidade());
		dadosPessoais.setCidadeNascimento(dados.getNaturalidade_cidade());
		dadosPessoais.setUFNascimento(dados.getNaturalidade_uf());
		dadosPessoais.setNomeMae(dados.getNome_mae());
		dadosPessoais.setNomePai(dados.getNome_pai());
		dadosPessoais.setSexo(dados.getSexo());

		// Eight values are required: name, CPF, birth date as received, DDD, phone, email, RG and
		// sex; parents, nationality and birthplace may be empty.
		String[] obrigatorios = {dados.getNome(), dados.getCpf(), dados.getData_nascimento(), dados.getDdd_telefone(),
				dados.getTelefone(), dados.getEmail(), dados.getRg(), dados.getSexo()};
		boolean invalidos = false;
		// The OR-assignment reads every value with no early exit, and a single empty one makes the
		// result true, which sends the flow to the five fields.
		for (String valor : obrigatorios) {
			invalidos |= TextUtils.isEmpty(valor);
		}
		aquisicaoSessaoModel.setDadosInvalidos(invalidos);
		return invalidos;
	}

	/**
	 * The five fields of the registered data, for opening the acquisition.
	 */
	final CincoCamposModel createModel(DadosComplementaresResultModel dados) {
		CincoCamposModel model = new CincoCamposModel();
		model.setNome(dados.getNome());
		model.setCpf(dados.getCpf());
		// Example: DDD "11" is sent as "0011". The birth date goes in the service format, not the
		// converted one kept in the session.
		model.setDddCelular("00" + dados.getDdd_telefone());
		model.setCelular(dados.getTelefone());
		model.setEmail(dados.getEmail());
		model.setDataNascimento(dados.getData_nascimento());
		model.setIdProduto(callback.getSessaoModel().getIdProdutoSelecionado());
		return model;
	}

	/**
	 * Null or empty text moves to the ERROR step; a server message is shown instead and the user
	 * stays on this screen.
	 */
	final void erro(String mensagem) {
		hideProgress();
		if (TextUtils.isEmpty(mensagem)) {
			callback.nextStep(PecaJaSteps.ERROR);
		} else {
			callback.showErrorMessageString(mensagem);
		}
	}

	/**
	 * Reads the status of a reply; null when it is not the expected JSON.
	 */
	static DadosComplementaresContainer parse(String result) {
		// Empty input returns null without calling Gson, and malformed JSON raises
		// JsonParseException, which is also turned into null.
		try {
			return TextUtils.isEmpty(result) ? null : new Gson().fromJson(result, DadosComplementaresContainer.class);
		} catch (JsonParseException e) {
			return null;
		}
	}

	/**
	 * The first message of a refused reply, or null when there is none.
	 */
	static String mensagem(DadosComplementaresContainer container) {
		// Each level is checked for null, so a missing part of the reply gives null, which erro
		// turns into the ERROR step.
		if (container == null || container.getStatusServico() == null || container.getStatusServico().getMensagens() == null
				|| container.getStatusServico().getMensagens().isEmpty()) {
			return null;
		}
		return container.getStatusServico().getMensagens().get(0).getCorpoResposta();
	}

	static class CartaoWatcher implements TextWatcher {
		final PecaJaIdentificacaoFragment fragment;

		CartaoWatcher(PecaJaIdentificacaoFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Fires only while the card field has focus and at exactly 16 digits, so typing a 17th
			// digit does not run it again, while deleting one and typing it back does.
			if (fragment.etDigiteOCartao.isFocused() && fragment.getCartao().length() == TAMANHO_CARTAO) {
				new ValidaCartaoNorlevikTask(fragment).execute(fragment.getCartao());
			}
		}
	}

	static class ContinuarListener implements View.OnClickListener {
		final PecaJaIdentificacaoFragment fragment;

		ContinuarListener(PecaJaIdentificacaoFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			// The keyboard is hidden on every press, even when validation then fails.
			fragment.callback.hideKeyBoardFor();
			if (fragment.validate()) {
				// Without a connection only an alert is shown and no service is called.
				if (Utils.isConnected(fragment.getActivity())) {
					fragment.validarCliente();
				} else {
					DialogUtis.alertDialog(fragment.getActivity(), R.string.rede_weak, R.string.ok_entendi);
				}
			}
		}
	}

	static class ValidacaoServiceCallback implements ServicesCallBack {
		final PecaJaIdentificacaoFragment fragment;

		ValidacaoServiceCallback(PecaJaIdentificacaoFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onPreExecute() {
			fragment.callback.hiddenErrorMessage();
			fragment.showProgress();
		}

		@Override
		public void onPostExecute(String result) {
			// Success needs a parseable reply with a status whose isSucesso is true; the card for
			// the next call is read again from the field, not from the session.
			DadosComplementaresContainer container = parse(result);
			if (container != null && container.getStatusServico() != null && container.getStatusServico().isSucesso()) {
				PecaJaSyncManager.obterDadosComplementares(new DadosComplementaresServiceCallback(fragment), fragment.getCartao());
			} else {
				fragment.erro(mensagem(container));
			}
		}
	}

	static class DadosComplementaresServiceCallback implements ServicesCallBack {
		final PecaJaIdentificacaoFragment fragment;

		DadosComplementaresServiceCallback(PecaJaIdentificacaoFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onPreExecute() {
		}

		@Override
		public void onPostExecute(String result) {
			DadosComplementaresContainer container = parse(result);
			// Only the presence of the result is checked here, not the status. Missing registered
			// data ends the chain at CINCO_CAMPOS with the progress hidden; complete data opens
			// the acquisition with createModel.
			if (container == null || container.getResult() == null) {
				fragment.erro(mensagem(container));
			} else if (fragment.setDadosCliente(container.getResult())) {
				fragment.hideProgress();
				fragment.callback.nextStep(PecaJaSteps.CINCO_CAMPOS);
			} else {
				PecaJaSyncManager.enviarCincoCampos(new FormularioServiceCallback(fragment),
						fragment.createModel(container.getResult()));
			}
		}
	}

	static class FormularioServiceCallback implements ServicesCallBack {
		final PecaJaIdentificacaoFragment fragment;

		FormularioServiceCallback(PecaJaIdentificacaoFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onPreExecute() {
		}

		@Override
		public void onPostExecute(String result) {
			// When parse fails, erro(null) moves to the ERROR step. The acquisition id is stored
			// in the session before the lookup, because AquisicaoServiceCallback matches the
			// returned requests against it; the CPF comes from setDadosCliente.
			CincoCamposParserManager parserManager = new CincoCamposParserManager();
			if (parserManager.parse(result)) {
				fragment.callback.getSessaoModel().setIdAquisicao(parserManager.getIdAquisicao());
				AquisicaoSyncManager.obterAquisicao(new AquisicaoServiceCallback(fragment),
						fragment.getAquisicaoSessaoModel().getCPF());
			} else {
				fragment.erro(null);
			}
		}
	}

	/**
	 * Keeps the requests and lists of the CPF and selects the one just opened.
	 */
	static class AquisicaoServiceCallback implements ServicesCallBack {
		final PecaJaIdentificacaoFragment fragment;

		AquisicaoServiceCallback(PecaJaIdentificacaoFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onPreExecute() {
		}

		@Override
		public void onPostExecute(String result) {
			SolicitacaoContainer container;
			try {
				// Same empty and malformed-reply handling as parse, for the request list.
				container = TextUtils.isEmpty(result) ? null : new Gson().fromJson(result, SolicitacaoContainer.class);
			} catch (JsonParseException e) {
				container = null;
			}
			SolicitacaoModel selecionada = null;
			if (container != null && container.getSolicitacoes() != null) {
				// The loop does not break, so when two requests carry the same id the last one is
				// selected.
				for (SolicitacaoModel solicitacao : container.getSolicitacoes()) {
					if (solicitacao.getId_aquisicao().equals(fragment.callback.getSessaoModel().getIdAquisicao())) {
						selecionada = solicitacao;
					}
				}
			}
			// With no list or no matching id the flow goes to the ERROR step and the acquisition
			// session is left unchanged.
			if (selecionada == null) {
				fragment.erro(null);
				return;
			}
			AquisicaoSessaoModel aquisicaoSessaoModel = fragment.getAquisicaoSessaoModel();
			// The lists are copied only once a matching request is found.
			aquisicaoSessaoModel.setSolicitacoes(container.getSolicitacoes());
			aquisicaoSessaoModel.setListaOcupacoes(container.getListaOcupacao());
			aquisicaoSessaoModel.setListaProfissoes(container.getListaProfissao());
			aquisicaoSessaoModel.setSolicitacaoSelecionada(selecionada);
			fragment.hideProgress();
			// next() gives DADOS_COMPLEMENTARES, the end of the chain.
			fragment.callback.nextStep(fragment.next());
		}
	}
}
