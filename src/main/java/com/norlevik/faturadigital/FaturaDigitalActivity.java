/*
 * Hosts the multi-screen digital-invoice flow, swapping fragments into one container and driving a
 * progress bar. onCreate reads an optional card suffix from the intent, takes op and ids from the
 * login menu and starts a card-list fetch. The fetch result, delivered to onBaseAsyncTaskSuccess,
 * picks the first screen. Fragments move forward through carregarFragment, while back() either
 * refetches or loads an earlier screen itself. fragmentAtual, fragmentDestino and dadosRetorno are
 * the shared state every step reads.
 */
package com.norlevik.faturadigital;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.norlevik.activity.R;
import com.norlevik.config.AppConfig;
import com.norlevik.facelift.help.FaceliftHelpActivity;
import com.norlevik.facelift.help.FaceliftHelpDetailsActivity;
import com.norlevik.faturadigital.fragments.FaturaDigitalAlteracaoCadastralFragment;
import com.norlevik.faturadigital.fragments.FaturaDigitalAlteracaoCadastralValidarSenha;
import com.norlevik.faturadigital.fragments.FaturaDigitalConfiguracaoFragment;
import com.norlevik.faturadigital.fragments.FaturaDigitalConfirmacaoFragment;
import com.norlevik.faturadigital.fragments.FaturaDigitalFormaRecebimento;
import com.norlevik.faturadigital.fragments.FaturaDigitalListaCartoesFragment;
import com.norlevik.faturadigital.fragments.FaturaDigitalOpcaoRecebimentoFragment;
import com.norlevik.faturadigital.managers.ListaCartoesFaturaDigitalAsyncTask;
import com.norlevik.model.CartaoFaturaDigital;
import com.norlevik.model.DadosCartao;
import com.norlevik.model.Endereco;
import com.norlevik.model.Link;
import com.norlevik.remote.async.BaseAsyncTaskCallback;
import com.norlevik.utils.AdWordsUtils;
import com.norlevik.utils.AdobeMobileUtils;
import com.norlevik.utils.ApplicationGeral;
import com.norlevik.utils.BaseMenuDrawerActivity;
import com.norlevik.utils.ComunicacaoEntreFragments;
import com.norlevik.utils.MostraMensagemErro;
import com.norlevik.utils.PopupUtils;
import com.norlevik.utils.RetornoAsyncTask;
import com.norlevik.utils.SingletonLogin;
import com.norlevik.utils.Utils;

import java.util.Iterator;
import java.util.List;

public class FaturaDigitalActivity extends BaseMenuDrawerActivity implements
		View.OnClickListener, BaseAsyncTaskCallback<RetornoAsyncTask<DadosCartao>>,
		ComunicacaoEntreFragments {

	/**
	 * Screen most recently requested through carregarFragment; the progress method reads it to
	 * decide whether the back button shows.
	 */
	private Fragment fragmentDestino;

	/**
	 * Screen actually committed to the container; back() and the fetch callback branch on its
	 * type.
	 */
	private Fragment fragmentAtual;

	private ImageButton btnVoltar;

	private ProgressBar progressBar;

	private CartaoFaturaDigital cartao;

	private DadosCartao dadosRetorno;

	private String rdi;

	private PopupUtils popUpUtils;

	public LinearLayout llViewProgress;

	public LinearLayout llMensagemErro;

	public TextView tvMensagemErro;

	public MostraMensagemErro mostraMensagemErro;

	public static final String FINAL_CARTAO = "finalCartao";

	/**
	 * Empty unless the intent carried a card suffix; when set, the flow jumps straight to that
	 * card and back just leaves.
	 */
	private String finalCartao = "";

	/**
	 * Screen count of the current flow, used as the progress denominator; fragments may change it
	 * through the setter.
	 */
	private double totalTelasFluxoAtual = 5;

	private String ids;

	private String op;

	private SingletonLogin sLogin;

	private static final String TAG = FaturaDigitalActivity.class
			.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = LayoutInflater.from(this);
		setContentView(R.layout.menulateral_activity);
		View v = inflater.inflate(R.layout.layout_fatura_digital, null, false);
		progressBar = (ProgressBar) v
				.findViewById(R.id.progress_horizontal_id);
		// Set to true here and switched to false in onResume.
		this.setMainScreen(true);

		Intent intentRecebida = getIntent();
		if (intentRecebida != null
				&& intentRecebida.hasExtra(FaturaDigitalActivity.FINAL_CARTAO)) {
			this.finalCartao = intentRecebida
					.getStringExtra(FaturaDigitalActivity.FINAL_CARTAO);
		}

		this.mostraMensagemErro = new MostraMensagemErro(this);
		this.popUpUtils = new PopupUtils(this, v);
		this.llMensagemErro = (LinearLayout) v
				.findViewById(R.id.fatura_digital_ll_mensagem_erro);
		this.tvMensagemErro = (TextView) v
				.findViewById(R.id.fatura_digital_tv_mensagem);

		ViewGroup root = (ViewGroup) findViewById(R.id.content_frame);
		View action = inflater.inflate(R.layout.custom_action_bar_fatura_digital, null);
		getSupportActionBar().setCustomView(action);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setTitle("");
		root.addView(v);

		btnVoltar = (ImageButton) action
				.findViewById(R.id.custom_action_bar_fatura_digital_voltar);
		btnVoltar.setOnClickListener(this);

		sLogin = SingletonLogin.getInstance();
		// op and ids must be resolved before the fetch below uses them.
		init();
		new ListaCartoesFaturaDigitalAsyncTask(this, op, ids)
				.executeTask(true, FaturaDigitalActivity.this);
	}

	private void init() {
		// Takes op and ids from the first menu entry whose module is "FATURADIGITAL2"; without
		// such an entry both stay null.
		for (int i = 0; i < sLogin.getMenu().getMenus().size(); i++) {
			if (sLogin.getMenu().getMenus().get(i).getMod()
					.equals("FATURADIGITAL2")) {
				ids = sLogin.getMenu().getMenus().get(i).getIds();
				op = sLogin.getMenu().getMenus().get(i).getOp();
				return;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.setMainScreen(false);
		AdWordsUtils.reportWithConversionId(getApplicationContext(), TAG);
		AdobeMobileUtils.collectLifecycleData(this);
	}

	public void hiddenErrorMessage() {
		if (popUpUtils != null) {
			popUpUtils.hidden();
		}
	}

	public void showErrorMessage(int messageId) {
		// A message id of 0 means no message, so nothing is shown.
		if (messageId != 0 && popUpUtils != null) {
			popUpUtils.show(getString(messageId));
		}
	}

	public void showErrorMessage(int messageId, String param) {
		if (messageId != 0 && popUpUtils != null) {
			popUpUtils.show(getString(messageId, param));
		}
	}

	/**
	 * Hipercard uses the same progress logic, with the int widened to double.
	 */
	private void changeProgressIndicatorHipercard(int screenTransition) {
		changeProgressIndicatorNorleVik(screenTransition);
	}

	private void changeProgressIndicatorNorleVik(double screenTransition) {
		int percent = 0;
		if (totalTelasFluxoAtual > 0) {
			// Example: page 1 goes in as 2, so with five screens the bar shows 2 / 5 * 100 = 40; a
			// zero total leaves it at 0.
			percent = (int) ((screenTransition / totalTelasFluxoAtual) * 100);
		}
		progressBar.setProgress(percent);
		// The configuration and confirmation screens replace the custom back button with the
		// action bar's home affordance.
		if (fragmentDestino instanceof FaturaDigitalConfiguracaoFragment
				|| fragmentDestino instanceof FaturaDigitalConfirmacaoFragment) {
			btnVoltar.setVisibility(View.GONE);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
		} else {
			progressBar.setProgress(percent);
			btnVoltar.setVisibility(View.VISIBLE);
			getSupportActionBar().setDisplayShowHomeEnabled(false);
		}
	}

	@Override
	public void onBackPressed() {
		back();
	}

	@Override
	public void onClick(View v) {
		back();
	}

	public void setObjetos(CartaoFaturaDigital cartao,
			DadosCartao dadosRetorno, String rdi) {
		this.cartao = cartao;
		this.dadosRetorno = dadosRetorno;
		this.rdi = rdi;
	}

	public void atualizaEnderecoCartao(Endereco endereco) {
		// Requires dadosRetorno, set by a successful fetch or by setObjetos; the address is stored
		// under the "Endereco" key of its extra-properties map.
		dadosRetorno.getPropriedadesAdicionais().put("Endereco", endereco);
	}

	private void replaceFragment(Fragment fragment) {

		// Once the activity is finishing, no transaction runs and fragmentAtual keeps its old
		// value.
		if (!super.isFinished()) {
			// escondido o teclado para o novo fragment nao subir junto
			Utils.hideVirtualKeyboard(this);
			fragmentAtual = fragment;
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();
			fragmentTransaction.replace(R.id.fatura_digital_container, fragment);
			// Allowing state loss lets a commit triggered by an async callback proceed even after
			// the activity state has been saved.
			fragmentTransaction.commitAllowingStateLoss();
		}
	}

	@Override
	public void onBaseAsyncTaskFailed(Exception error) {
		Log.v(TAG, String.valueOf(error.getMessage()));
		// An empty message makes setMensagemErro show the generic card-server error.
		setMensagemErro("");
	}

	@Override
	public void onBaseAsyncTaskSuccess(RetornoAsyncTask<DadosCartao> retorno) {

		if (retorno != null && retorno.isSucesso()) {
			this.dadosRetorno = retorno.getRetorno();
			if (!finalCartao.isEmpty()) {
				List<CartaoFaturaDigital> lista = dadosRetorno.getCartoes();
				CartaoFaturaDigital itemEncontrado = null;
				List<Link> links = dadosRetorno.getLinks();
				for (CartaoFaturaDigital item : lista) {
					// Suffixes are compared after trimming the card's value; the first match wins.
					if (item.getNumeroFinalCartao().trim().equals(finalCartao)) {
						itemEncontrado = item;
						break;
					}
				}
				if (itemEncontrado != null) {
					// Each card's own DadosCartao is looked up in the response's extra-properties
					// map, keyed by the card object itself; its RDI is read from that entry's map.
					DadosCartao dadosCartao = (DadosCartao) dadosRetorno
							.getPropriedadesAdicionais().get(itemEncontrado);
					String rdi = (String) dadosCartao
							.getPropriedadesAdicionais().get("RDI");
					// The card data gets the links from the overall response before the
					// receipt-options screen opens.
					dadosCartao.setLinks(links);
					carregarFragment(
							2,
							FaturaDigitalFormaRecebimento.newInstance(
									itemEncontrado, dadosCartao, rdi));
				} else {
					// No card matches the requested suffix, so the full card list is shown.
					carregarFragment(
							1,
							FaturaDigitalListaCartoesFragment.newInstance(
									dadosRetorno, 1));
				}
			} else {
				/**
				 * caso seja true significa que passou de tela de cofirmação por
				 * isso deve ser carregado a tela inicial(tela com indicação)
				 */
				if (fragmentAtual instanceof FaturaDigitalConfirmacaoFragment) {
					// A refetch started from the confirmation screen closes the activity instead
					// of reopening configuration.
					FaturaDigitalActivity.this.finish();
				} else {
					carregarFragment(
							0,
							FaturaDigitalConfiguracaoFragment.newInstance(
									dadosRetorno, true));
				}
			}
		} else {
			setMensagemErro("");
		}
	}

	@Override
	public void carregarFragment(int whichPage, Fragment fragment) {
		fragmentDestino = fragment;
		// Hidden first; the progress method then decides whether it becomes visible again.
		btnVoltar.setVisibility(View.GONE);

		if (ApplicationGeral.getInstance().isHipercard()) {
			// Pages are zero-based, so one is added to get the screen's position for the bar.
			changeProgressIndicatorHipercard(whichPage + 1);
		} else {
			changeProgressIndicatorNorleVik(whichPage + 1);
		}
		replaceFragment(fragmentDestino);
	}

	public void setTotalTelasFluxoAtual(double totalTelasFluxoAtual) {
		this.totalTelasFluxoAtual = totalTelasFluxoAtual;
	}

	/**
	 * método voltar que deve servir para todas as telas do fluxo de fatura
	 * digital verifica a tela atual para direcionar para a tela correta
	 */
	private void back() {
		// When entered for a specific card, back leaves the activity without stepping through the
		// flow.
		if (!finalCartao.isEmpty()) {
			super.onBackPressed();
			return;
		} else if (fragmentAtual != null
				&& fragmentAtual.isVisible()
				&& fragmentAtual instanceof FaturaDigitalFormaRecebimento) {
			// Refetching sends the result through onBaseAsyncTaskSuccess, which reopens the
			// configuration screen.
			new ListaCartoesFaturaDigitalAsyncTask(this, op, ids)
					.executeTask(true, FaturaDigitalActivity.this);
		} else if ((fragmentAtual != null
				&& fragmentAtual.isVisible() && fragmentAtual instanceof FaturaDigitalOpcaoRecebimentoFragment)
				|| fragmentAtual instanceof FaturaDigitalAlteracaoCadastralFragment) {
			// The cadastral-change screen matches here even when it is not visible; both return to
			// the card list.
			carregarFragment(1, FaturaDigitalListaCartoesFragment
					.newInstance(dadosRetorno, 0));
		} else if (fragmentAtual != null
				&& fragmentAtual.isVisible()
				&& fragmentAtual instanceof FaturaDigitalConfirmacaoFragment) {
			new ListaCartoesFaturaDigitalAsyncTask(this, op, ids)
					.executeTask(true, FaturaDigitalActivity.this);
		} else if (fragmentAtual != null
				&& fragmentAtual.isVisible()
				&& fragmentAtual instanceof FaturaDigitalListaCartoesFragment) {
			new ListaCartoesFaturaDigitalAsyncTask(this, op, ids)
					.executeTask(true, FaturaDigitalActivity.this);
		} else if (fragmentAtual != null
				&& fragmentAtual.isVisible()
				&& fragmentAtual instanceof FaturaDigitalAlteracaoCadastralValidarSenha) {
			// Returns from password validation to the cadastral-change screen, using the card,
			// data and RDI stored by setObjetos.
			carregarFragment(
					2,
					FaturaDigitalAlteracaoCadastralFragment.newInstance(cartao,
							dadosRetorno, rdi));
		} else {
			// When help details were shown, the help screens' question and subject flags are reset
			// before leaving.
			if (FaceliftHelpDetailsActivity.isAssuntoDetails) {
				FaceliftHelpActivity.alterarStatusPerguntas(false);
				FaceliftHelpActivity.alterarStatusAssunto(true);
			}
			super.onBackPressed();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	public void setMensagemErro(String mensagem) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(AppConfig.getBrandNameRes());
		// An empty message falls back to the generic card-server error text.
		if (!"".equals(mensagem)) {
			builder.setMessage(mensagem);
		} else {
			builder.setMessage(R.string.erroServidorCartoes);
		}
		builder.setCancelable(true);
		builder.setPositiveButton(R.string.ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}
}
