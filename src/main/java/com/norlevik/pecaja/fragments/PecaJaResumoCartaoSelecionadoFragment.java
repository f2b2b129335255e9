/*
 * When the view is created and the device is online, the details of the product selected in the
 * session are requested, with a progress dialog during the call; offline, only an alert is shown
 * and the views stay unfilled. DetalheRequest parses the reply and either hands it to bind or
 * shows a connection error. bind stores the details in the session, fills the texts, starts the
 * image download, sets the visibility of the button and builds the benefit pager. back returns to
 * the comparison or to the list, depending on a session flag.
 */
package com.norlevik.pecaja.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.norlevik.activity.R;
import com.norlevik.aquisicao.sync.AquisicaoSyncManager;
import com.norlevik.component.PagerSlidingTabStrip;
import com.norlevik.pecaja.model.DetalheProduto;
import com.norlevik.pecaja.model.PecaJaDetalhesProdutosContainer;
import com.norlevik.pecaja.utils.PecaJaSteps;
import com.norlevik.utils.DialogUtis;
import com.norlevik.utils.DownloadImageAsyncTask;
import com.norlevik.utils.MoneyUtils;
import com.norlevik.utils.Utils;
import com.norlevik.utils.sync.ServicesCallBack;

/**
 * Summary of the card chosen in the list or in the comparison (DetalheProdutoPecaJaNorlevik): its
 * image, annuities, minimum income and points, and one tab per benefit. "Peça já" goes to the five
 * fields when the card takes the form.
 */
public class PecaJaResumoCartaoSelecionadoFragment extends PecaJaBaseFragment {

	ViewPager pager;
	PagerSlidingTabStrip tabs;
	LinearLayout linearViewPager;
	private View layout;

	@Override
	public PecaJaSteps next() {
		return PecaJaSteps.CINCO_CAMPOS_NAO_SOU_CLIENTE;
	}

	@Override
	public PecaJaSteps back() {
		// Uses the session flag set by the screen that opened this summary.
		return callback.getSessaoModel().isCompararCartoes() ? PecaJaSteps.COMPARAR_CARTOES : PecaJaSteps.ESCOLHER_CARTAO;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Kept in a field because bind looks up its views later, when the asynchronous reply
		// arrives.
		layout = inflater.inflate(R.layout.fragment_peca_ja_resumo_cartao_selecionado, container, false);
		callback.hideActionText();
		return layout;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		tabs = (PagerSlidingTabStrip) view.findViewById(R.id.peca_ja_resumo_tab_id);
		tabs.setWindowManager(getActivity().getWindowManager());
		// The tabs are prepared here but linked to the pager only in bind, after the details
		// arrive.
		tabs.setupTabs();
		pager = (ViewPager) view.findViewById(R.id.peca_ja_resumo_viewpager_id);
		linearViewPager = (LinearLayout) view.findViewById(R.id.peca_ja_resumo_linear_viewpager_id);

		Button btPecaJa = (Button) view.findViewById(R.id.peca_ja_resumo_bt_peca_ja_id);
		// The listener is attached before the details arrive; bind later shows or hides this same
		// button.
		btPecaJa.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.nextStep(next());
			}
		});

		if (Utils.isConnected(getActivity())) {
			// The product id comes from the session, set by the list or the comparison.
			AquisicaoSyncManager.DetalherProdutosPecajaNorlevik(new DetalheRequest(this),
					callback.getSessaoModel().getIdProdutoSelecionado());
		} else {
			DialogUtis.alertDialog(getActivity(), R.string.rede_weak, R.string.ok_entendi);
		}
	}

	final DetalheProduto parseJsonToDetalhe(String result) {
		// A JsonParseException is not caught here; DetalheRequest catches it. A reply without a
		// product gives null, which the caller treats as a failure.
		PecaJaDetalhesProdutosContainer container = new Gson().fromJson(result, PecaJaDetalhesProdutosContainer.class);
		return container.getDetalheProduto();
	}

	final void bind(DetalheProduto detalhe) {
		// The details are stored in the session before any view is filled.
		callback.getSessaoModel().setDetalheProduto(detalhe);

		((TextView) layout.findViewById(R.id.peca_ja_resumo_txt_descricao_id)).setText(detalhe.getDescricao());
		TextView txtAnuidade = (TextView) layout.findViewById(R.id.peca_ja_resumo_txt_anuidade_id);
		// An empty first annuity clears the text instead of filling the template.
		txtAnuidade.setText(TextUtils.isEmpty(detalhe.getPrimeiraAnuidade()) ? ""
				: getString(R.string.primeira_anuidade_replace_param, detalhe.getPrimeiraAnuidade()));
		((TextView) layout.findViewById(R.id.peca_ja_resumo_txt_renda_minima_id)).setText(
				getString(R.string.renda_minima_replace_param, MoneyUtils.formatReais(detalhe.getRendaMinima(), 2, false)));
		((TextView) layout.findViewById(R.id.peca_ja_resumo_txt_pontuacao_id)).setText(detalhe.getPontuacao());

		ImageView imgCartao = (ImageView) layout.findViewById(R.id.peca_ja_resumo_img_cartao_id);
		ProgressBar pbCartao = (ProgressBar) layout.findViewById(R.id.peca_ja_resumo_pb_cartao_id);
		new DownloadImageAsyncTask(detalhe.getUrlImagemMaior(), imgCartao, pbCartao, getActivity(),
				R.drawable.cartao_nao_disponivel_sem_sombra).execute();

		// A card that does not take the form cannot be asked for here.
		layout.findViewById(R.id.peca_ja_resumo_bt_peca_ja_id).setVisibility(
				Boolean.TRUE.equals(detalhe.getHabilitaFormulario()) ? View.VISIBLE : View.GONE);

		// Pages live inside this fragment, so they use the child fragment manager. The tabs are
		// linked after the adapter is set, so they read their titles from getPageTitle.
		pager.setAdapter(new ViewPagerAdapter(getChildFragmentManager(), detalhe, linearViewPager, getActivity()));
		tabs.setViewPager(pager);
	}

	static class DetalheRequest implements ServicesCallBack {
		final PecaJaResumoCartaoSelecionadoFragment fragment;

		DetalheRequest(PecaJaResumoCartaoSelecionadoFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onPreExecute() {
			DialogUtis.showProgress(fragment.getActivity());
		}

		@Override
		public void onPostExecute(String result) {
			// The dialog is hidden before parsing, so it closes whatever the outcome.
			DialogUtis.hideProgress(fragment.getActivity());
			DetalheProduto detalhe = null;
			try {
				// An empty reply, malformed JSON or a reply without a product all end in the
				// connection error alert.
				detalhe = TextUtils.isEmpty(result) ? null : fragment.parseJsonToDetalhe(result);
			} catch (JsonParseException e) {
				detalhe = null;
			}
			if (detalhe != null) {
				fragment.bind(detalhe);
			} else {
				DialogUtis.alertDialog(fragment.getActivity(), R.string.error_connection, android.R.string.ok);
			}
		}
	}

	/**
	 * One page per benefit of the card, titled by the benefit.
	 */
	public static class ViewPagerAdapter extends FragmentPagerAdapter {

		private final DetalheProduto detalheProduto;
		private final LinearLayout linearLayout;
		private final Activity parent;

		public ViewPagerAdapter(FragmentManager fm, DetalheProduto detalheProduto, LinearLayout linearLayout, Activity parent) {
			super(fm);
			this.detalheProduto = detalheProduto;
			this.linearLayout = linearLayout;
			this.parent = parent;
		}

		@Override
		public int getCount() {
			// One page per entry of the benefit list; getPageTitle reads the entry at the same
			// index.
			return detalheProduto.getBeneficios().size();
		}

		@Override
		public Fragment getItem(int position) {
			// Each page gets its position together with the whole product, the pager's layout, the
			// activity and this adapter.
			return ViewPagerResumoFragment.newInstance(position, detalheProduto, linearLayout, parent, this);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return detalheProduto.getBeneficios().get(position).getTituloBeneficio();
		}
	}
}
