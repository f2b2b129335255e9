package com.norlevik.aquisicao;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;

import com.norlevik.activity.ErrorLogoutActivity;
import com.norlevik.activity.R;
import com.norlevik.aquisicao.fragments.AquisicaoAnaliseFragment;
import com.norlevik.aquisicao.fragments.AquisicaoBaseFragment;
import com.norlevik.aquisicao.fragments.AquisicaoBaseFragment.AquisicaoCallback;
import com.norlevik.aquisicao.fragments.AquisicaoCPFFragment;
import com.norlevik.aquisicao.fragments.AquisicaoConfiguracoesFragment;
import com.norlevik.aquisicao.fragments.AquisicaoDadosPessoaisFragment;
import com.norlevik.aquisicao.fragments.AquisicaoDataVencimentoFragment;
import com.norlevik.aquisicao.fragments.AquisicaoEscolherCartaoFragment;
import com.norlevik.aquisicao.fragments.AquisicaoInformacoesEnderecoFragment;
import com.norlevik.aquisicao.fragments.AquisicaoSelecaoDocumentoJumioFragment;
import com.norlevik.aquisicao.model.AquisicaoSessaoModel;
import com.norlevik.aquisicao.model.ocupacao.OcupacaoModel;
import com.norlevik.aquisicao.model.ocupacao.ProfissaoModel;
import com.norlevik.aquisicao.model.solicitacao.SolicitacaoModel;
import com.norlevik.aquisicao.utils.AquisicaoSteps;
import com.norlevik.pecaja.PecaJaActivity;
import com.norlevik.pecaja.utils.PecaJaSteps;
import com.norlevik.utils.AdobeMobileUtils;
import com.norlevik.utils.ApplicationGeral;
import com.norlevik.utils.DialogUtis;
import com.norlevik.utils.FinishedAwareActivity;
import com.norlevik.utils.PopupUtils;
import com.norlevik.utils.Utils;

import java.util.List;

public class AquisicaoActivity extends ActionBarActivity implements AquisicaoCallback, FinishedAwareActivity {

	// ProgressBar usada para indicar as etapas da aquisição
	private ProgressBar progressBar;

	// Corresponde ao popUp para erros ou outros tipos de mensagens.
	private PopupUtils popUpUtils;
	/**
	 * Replaced in onCreate from the saved state or when the starting intent carries a session, and in clearSession.
	 */
	private AquisicaoSessaoModel mySessaoModel = new AquisicaoSessaoModel();

	// variável para armazenar o model nos fragments.
	public static final String SESSION_MODEL = "SESSION_MODEL";
	public static final String STEP = "Step";
	private static final String FLUXO_JUMIO = "FLUXO_JUMIO";
	private static final String PROGRESS = "PROGRESS";
	private static final String TITLE = "TITLE";

	// Variáveis para Adobe Analytics
	private static final String PAGEVIEW = "Pageview";
	private static final String UI_ACTION = "ui_action";
	// verificador - jumio
	private boolean isFluxoJumio = false;

	private boolean finished = false;

	/**
	 * Método configActionBar
	 * 
	 * Método destinado para personalizar a Action Bar
	 * 
	 */
	private void configActionBar() {
		// Sequencia de instruções na ordem exata para alterar o icone da
		// ActionBar
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setIcon(R.drawable.ic_action_voltar);
	}

	/**
	 * Método que substitui o fragment na view.
	 * 
	 * @param fragment
	 */
	private void replaceFragment(Fragment fragment) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

		// inserindo o fragment recebido
		transaction.replace(R.id.aquisicao_container_fragment_id, fragment);

		// The system back key never pops this stack because onBackPressed does not call super.
		// Back navigation always goes through the current fragment's back() instead.
		transaction.addToBackStack(null);

		// efetivando a transação
		transaction.commit();
	}

	/**
	 * Método resolveBackEvent
	 * 
	 * Método destinado a resolver o evento voltar ou botão na action bar para ação de back
	 * 
	 */
	private boolean resolveBackEvent() {

		// Assumes every fragment placed in the container extends AquisicaoBaseFragment, as all
		// fragments created in nextStep do.
		AquisicaoBaseFragment aquisicaoBaseFragment = (AquisicaoBaseFragment) getSupportFragmentManager().findFragmentById(
				R.id.aquisicao_container_fragment_id);

		// resolvendo back
		if (aquisicaoBaseFragment != null) {
			// The fragment decides where back leads by returning a step, which is then dispatched
			// like any forward step.
			nextStep(aquisicaoBaseFragment.back());
			return true;
		}
		
		return false;
	}

	/**
	 * Método responsável por iniciar uma nova activity e finalizar a atual.
	 * 
	 */
	private void runActivity(Class<?> name) {
		startActivity(new Intent(this, name));
		finish();
	}
	
	/**
	 * Resets the session when the user returns to card choice. The CPF and the profession, request
	 * and occupation lists are carried over so they are not loaded again. Everything else,
	 * including the Jumio flag, starts fresh.
	 */
	private void clearSession(){

		//agregando dados que devem ser mantidos 
		String cpf = mySessaoModel.getCPF();
		List<ProfissaoModel> listaProfissoes = mySessaoModel.getListaProfissoes();
		List<SolicitacaoModel> solicitacoes = mySessaoModel.getSolicitacoes();
		List<OcupacaoModel> listaOcupacoes = mySessaoModel.getListaOcupacoes();

		//criando uma sessão zerada
		mySessaoModel = new AquisicaoSessaoModel();

		//atribuindo dados antigos para novos model
		mySessaoModel.setCPF(cpf);
		mySessaoModel.setListaProfissoes(listaProfissoes);
		mySessaoModel.setSolicitacoes(solicitacoes);
		mySessaoModel.setListaOcupacoes(listaOcupacoes);
		
		//zerando o fluxo jumio
		isFluxoJumio = false;
		
	}

	/**
	 * Central dispatcher for every flow step; fragments call it through AquisicaoCallback. The
	 * progress bar advances by 10 per screen step (CPF 10 up to FINALIZAR 100). A null or unlisted
	 * step only hides the error popup and the keyboard.
	 */
	@Override
	public void nextStep(AquisicaoSteps step) {

		hiddenErrorMessage();
		hideKeyBoardFor();

		// verificar qual step está sendo invocado.
		if (AquisicaoSteps.INICIAR.equals(step)) {
			progressBar.setProgress(0);
			finish();
		} else if (AquisicaoSteps.CPF.equals(step)) {
			Utils.addAnalytics(getApplicationContext(), UI_ACTION, PAGEVIEW, "Aquisição_CPF", null);

			progressBar.setProgress(10);
			Drawable laranja = getResources().getDrawable(R.drawable.progress_bar_laranja_states);
			progressBar.setProgressDrawable(laranja);
			setTitle(R.string.aquisicao_activity_title_cpf);
			replaceFragment(new AquisicaoCPFFragment());

		} else if (AquisicaoSteps.ESCOLHER_CARTAO.equals(step)) {
			// limpando a sessão
			clearSession();
			
			Utils.addAnalytics(getApplicationContext(), UI_ACTION, PAGEVIEW, "Aquisição_SeleçãodeCartãomSite", null);

			progressBar.setProgress(20);
			Drawable laranja = getResources().getDrawable(R.drawable.progress_bar_laranja_states);
			progressBar.setProgressDrawable(laranja);
			setTitle(R.string.aquisicao_activity_title_escolha_um_cartao);
			replaceFragment(new AquisicaoEscolherCartaoFragment());
		} else if (AquisicaoSteps.SELECAO_DOCUMENTOS_JUMIO.equals(step)) {

			// reiniciando o fluxo jumio
			isFluxoJumio = false;
			progressBar.setProgress(30);
			Drawable laranja = getResources().getDrawable(R.drawable.progress_bar_laranja_states);
			progressBar.setProgressDrawable(laranja);
			setTitle(R.string.foto_de_documento);
			replaceFragment(new AquisicaoSelecaoDocumentoJumioFragment()); // Fragmento novo
			
		} else if (AquisicaoSteps.DOCUMENTO_SELECIONADO_JUMIO.equals(step)) {
			// No fragment is replaced here. Only the Jumio flag, the grey progress style and the
			// title change, and the current fragment stays on screen.
			isFluxoJumio = true;
			progressBar.setProgress(40);
			Drawable cinza = getResources().getDrawable(R.drawable.progress_bar_cinza_states);
			progressBar.setProgressDrawable(cinza);
			setTitle(R.string.fotos); // Mudar o texto para barra de título para fotos
		} else if (AquisicaoSteps.DADOS_PESSOAIS.equals(step)) {
			Utils.addAnalytics(getApplicationContext(), UI_ACTION, PAGEVIEW, "Aquisição_DadosPessoaisEComplementares", null);

			progressBar.setProgress(50);
			Drawable laranja = getResources().getDrawable(R.drawable.progress_bar_laranja_states);
			progressBar.setProgressDrawable(laranja);
			setTitle(R.string.dados_pessoais);
			replaceFragment(new AquisicaoDadosPessoaisFragment());

		} else if (AquisicaoSteps.ENDERECO.equals(step)) {
			Utils.addAnalytics(getApplicationContext(), UI_ACTION, PAGEVIEW, "Aquisição_BotãoUsarMinhaLocalização", null);

			progressBar.setProgress(60);
			Drawable laranja = getResources().getDrawable(R.drawable.progress_bar_laranja_states);
			progressBar.setProgressDrawable(laranja);
			setTitle(R.string.aquisicao_endereco);
			replaceFragment(new AquisicaoInformacoesEnderecoFragment());

		} else if (AquisicaoSteps.DATA_VENCIMENTO.equals(step)) {
			Utils.addAnalytics(getApplicationContext(), UI_ACTION, PAGEVIEW, "Aquisição_VencimentoFatura", null);

			progressBar.setProgress(70);
			Drawable laranja = getResources().getDrawable(R.drawable.progress_bar_laranja_states);
			progressBar.setProgressDrawable(laranja);
			setTitle(R.string.data_vencimento);
			getSupportActionBar().setDisplayShowHomeEnabled(false);
			setTitle("    " + getString(R.string.data_vencimento));
			replaceFragment(new AquisicaoDataVencimentoFragment());
		} else if (AquisicaoSteps.CONFIGURACOES.equals(step)) {
			Utils.addAnalytics(getApplicationContext(), UI_ACTION, PAGEVIEW, "Aquisição_Configurações", null);

			progressBar.setProgress(80);
			Drawable laranja = getResources().getDrawable(R.drawable.progress_bar_laranja_states);
			progressBar.setProgressDrawable(laranja);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			setTitle(R.string.servi_os_opcionais);
			replaceFragment(new AquisicaoConfiguracoesFragment());

		} else if (AquisicaoSteps.ANALISE.equals(step)) {
			Utils.addAnalytics(getApplicationContext(), UI_ACTION, PAGEVIEW, "Aquisição_Analise", null);

			progressBar.setProgress(90);
			Drawable laranja = getResources().getDrawable(R.drawable.progress_bar_laranja_states);
			progressBar.setProgressDrawable(laranja);
			setTitle(R.string.analise);
			replaceFragment(new AquisicaoAnaliseFragment());

		} else if (AquisicaoSteps.PECAJA_IDENTIFICACAO.equals(step) || AquisicaoSteps.PECAJA_CINCO_CAMPOS.equals(step)
				|| AquisicaoSteps.PECAJA_CINCO_CAMPOS_NAO_SOU_CLIENTE.equals(step)
				|| AquisicaoSteps.PECAJA_DADOS_COMPLEMENTARES.equals(step)) {

			Intent i = new Intent(this, PecaJaActivity.class);
			int value = 0;

			// PecaJaActivity receives the target step as a PecaJaSteps ordinal, so both enums must
			// keep their order. The value stays 0 only if a step reaches here unmatched.
			switch (step) {
			case PECAJA_IDENTIFICACAO:
				value = PecaJaSteps.IDENTIFICACAO.ordinal();
				break;
			case PECAJA_CINCO_CAMPOS:
				value = PecaJaSteps.CINCO_CAMPOS.ordinal();
				break;
			case PECAJA_CINCO_CAMPOS_NAO_SOU_CLIENTE:
				value = PecaJaSteps.CINCO_CAMPOS_NAO_SOU_CLIENTE.ordinal();
				break;
			case PECAJA_DADOS_COMPLEMENTARES:
				value = PecaJaSteps.DADOS_COMPLEMENTARES.ordinal();
				break;
			default:
				break;
			}

			i.putExtra(STEP, value);
			// Only the PecaJa part of the session is handed over, not the whole model.
			i.putExtra(SESSION_MODEL, mySessaoModel.getPecaJaSessaoModel());
			i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(i);
			// Together with FLAG_ACTIVITY_NO_ANIMATION, this removes both the enter and exit
			// animation so the switch looks like a screen change inside one flow.
			overridePendingTransition(0, 0);

			finish();

		} else if (AquisicaoSteps.FINALIZAR.equals(step)) {

			if(sessaoModel().isAceitoProposta())
				Utils.addAnalytics(getApplicationContext(), UI_ACTION, PAGEVIEW, "Aquisição_Conclusão_Aprovado", null);
			else
				Utils.addAnalytics(getApplicationContext(), UI_ACTION, PAGEVIEW, "Aquisição_Conclusão_Pendente", null);

			progressBar.setProgress(100);

			Intent intent = new Intent(this, AquisicaoFinalizarActivity.class);
			// AquisicaoFinalizarActivity reads this model without null checks, so it must be set
			// and hold a selected request.
			intent.putExtra(SESSION_MODEL, mySessaoModel);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(intent);
			// Finished so the back key from the final screen does not return to the form.
			finish();

		} else if (AquisicaoSteps.ERROR_PAGE.equals(step)) {

			runActivity(ErrorLogoutActivity.class);

		}else if (AquisicaoSteps.PECA_JA_O_SEU.equals(step)){
			
			if (Utils.isConnected(getApplicationContext())) {
				
				Utils.addAnalytics(getApplicationContext(), UI_ACTION, "button_press", "Aquisição_PeçaJáoSeu", null);

				// Unlike the PECAJA_* steps, this opens PecaJaActivity with no extras and keeps
				// this activity on the stack.
				startActivity(new Intent(getApplicationContext(), PecaJaActivity.class));
				
			} else {

				// The offline message text depends on which brand the app runs as.
				if (ApplicationGeral.getInstance().isNorlevik())
					DialogUtis.alertDialog(this, R.string.conexao_indisponivel_norlevik, R.string.ok_entendi);
				else
					DialogUtis.alertDialog(this, R.string.conexao_indisponivel_credicard, R.string.ok_entendi);
			}

		}

	}

	@Override
	public void onBackPressed() {

		// With no fragment in the container, back ends the flow via INICIAR, which finishes the
		// activity.
		if (!resolveBackEvent())
			nextStep(AquisicaoSteps.INICIAR);

	}

	@Override
	public AquisicaoSessaoModel sessaoModel() {
		return mySessaoModel;
	}

	/**
	 * onCreate Método invocado na criação inicial da activity.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_aquisicao);

		progressBar = (ProgressBar) findViewById(R.id.progress_horizontal_id);
		popUpUtils = new PopupUtils(this);

		configActionBar();

		if (savedInstanceState != null) {
			// The fragment manager restores the current fragment, so only the session and the
			// screen state are brought back here.
			AquisicaoSessaoModel sessaoSalva = (AquisicaoSessaoModel) savedInstanceState.getSerializable(SESSION_MODEL);
			if (sessaoSalva != null)
				mySessaoModel = sessaoSalva;
			isFluxoJumio = savedInstanceState.getBoolean(FLUXO_JUMIO);
			progressBar.setProgress(savedInstanceState.getInt(PROGRESS));
			setTitle(savedInstanceState.getCharSequence(TITLE));
			return;
		}

		AquisicaoSteps step = AquisicaoSteps.CPF;
		Bundle bundle = getIntent().getExtras();

		if (bundle != null) {

			if (bundle.containsKey(STEP)) {
				// STEP holds an AquisicaoSteps ordinal. Reordering the enum changes which screen
				// an existing caller opens. A negative value keeps the CPF default.
				int i = bundle.getInt(STEP);
				if (i >= 0)
					step = AquisicaoSteps.values()[i];
			}

			if (bundle.containsKey(SESSION_MODEL)) {
				AquisicaoSessaoModel sessaoAux = (AquisicaoSessaoModel) bundle.getSerializable(SESSION_MODEL);
				// A missing or null model in the intent keeps the empty session created at field
				// initialisation.
				if (sessaoAux != null)
					mySessaoModel = sessaoAux;
			}

		}

		nextStep(step);

	}

	/**
	 * showErrorMessage
	 * 
	 * Método destinado a mostrar a mensagem de erro em popUpUtils que é parte inferior da tela.
	 * 
	 * @param idMessage
	 */
	@Override
	public void showErrorMessage(int idMessage) {
		// 0 means no message, and nothing is shown.
		if (0 != idMessage)
			popUpUtils.show(getString(idMessage));
	}

	/**
	 * hiddenErrorMessage
	 * 
	 * Método destinado a esconder a mensagem de erro em popUpUtils que é parte inferior da tela.
	 */
	@Override
	public void hiddenErrorMessage() {
		popUpUtils.hidden();
	}

	/**
	 * showHorizontalProgress
	 * 
	 * Método destinado a mostrar o progress bar horizontal no topo da tela.
	 * 
	 */
	@Override
	public void showHorizontalProgress() {
		progressBar.setVisibility(View.VISIBLE);
	}

	/**
	 * hiddenHorizontalProgress
	 * 
	 * Método destinado a esconder o progress bar horizontal no topo da tela.
	 * 
	 */
	@Override
	public void hiddenHorizontalProgress() {
		progressBar.setVisibility(View.GONE);
	}

	/**
	 * Método showErrorMessage
	 * 
	 * Elementos utilizados: {@link PopupUtils}.
	 * 
	 */
	@Override
	public void showErrorMessage(int idMessage, String extra) {
		if (0 != idMessage)
			popUpUtils.show(getString(idMessage, extra));
	}

	/**
	 * Método utilizado pra esconder o tecladp
	 */
	@Override
	public void hideKeyBoardFor() {
		// Without a focused view there is no window token to hide from, so nothing is done.
		if (getCurrentFocus() != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}

	}

	/**
	 * Método mostrado teclado virtual
	 */
	@Override
	public void showKeyBoardFor() {
		InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the current state, so calling this while the keyboard is open
		// hides it.
		mgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
	}

	/**
	 * Método onOptionsItemSelected, eventos associados a action bar, voltar e alguns botões.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Returns true even when no fragment handled it, so the home button never closes the
			// activity on its own.
			resolveBackEvent();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable(SESSION_MODEL, mySessaoModel);
		outState.putBoolean(FLUXO_JUMIO, isFluxoJumio);
		outState.putInt(PROGRESS, progressBar.getProgress());
		outState.putCharSequence(TITLE, getTitle());
	}

	@Override
	protected void onResume() {
		super.onResume();

		AdobeMobileUtils.collectLifecycleData(this);
	}

	/**
	 * Método isFluxoJumio
	 * 
	 * Método destinado a verificar se o fluxo atual é de jumio.
	 * 
	 */
	@Override
	public boolean isFluxoJumio() {
		return isFluxoJumio;
	}

	/**
	 * Método setFluxoJumio
	 * 
	 * Método destinado a setar se o fluxo atual é de jumio.
	 * 
	 */
	public void setFluxoJumio(boolean isFluxoJumio) {
		this.isFluxoJumio = isFluxoJumio;
	}

	@Override
	public boolean isFinished() {
		return finished;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// isFinished turns true only after onDestroy has run.
		finished = true;
	}

}
