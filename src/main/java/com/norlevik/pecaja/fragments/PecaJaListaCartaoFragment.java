/*
 * Shows a paged list of card products loaded from a remote service, with a filter panel and a
 * compare mode that share one layout. onCreate records the session filter and starts the first
 * request. runRequest turns the session filter into query parameters and hands a ServicesCallBack
 * to the sync manager. Each nested callback parses the JSON reply with Gson and feeds
 * addInAdapter, which appends the products and advances the page counter. Action-bar and footer
 * listeners switch between list, filter and compare states, while back() and fecharFiltro return
 * from the filter to the list.
 */
package com.norlevik.pecaja.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.daldadex.log.AppLogger;
import com.norlevik.activity.R;
import com.norlevik.aquisicao.sync.AquisicaoSyncManager;
import com.norlevik.component.EndlessScrollListener;
import com.norlevik.component.ScrollFinishListener;
import com.norlevik.pecaja.adapter.ADPCardsCompare;
import com.norlevik.pecaja.adapter.ADPCartoesPecaJa;
import com.norlevik.pecaja.adapter.ClickCloseListener;
import com.norlevik.pecaja.adapter.HeaderList;
import com.norlevik.pecaja.model.FiltroModel;
import com.norlevik.pecaja.model.PecaJaFiltros;
import com.norlevik.pecaja.model.PecaJaFiltrosContainer;
import com.norlevik.pecaja.model.PecaJaProdutosContainer;
import com.norlevik.pecaja.model.PecaJaValorRenda;
import com.norlevik.pecaja.model.PecajaSessaoModel;
import com.norlevik.pecaja.model.Produto;
import com.norlevik.pecaja.utils.PecaJaSteps;
import com.norlevik.utils.DialogUtis;
import com.norlevik.utils.Utils;
import com.norlevik.utils.sync.ServicesCallBack;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class PecaJaListaCartaoFragment extends PecaJaBaseFragment implements ScrollFinishListener, PecajaFiltro.OnFinishExecutionListener{
	/**
	 * Page size sent with every request; a reply with at least this many products is taken to mean
	 * another page may exist.
	 */
	private static final int MIN_OCORRENCIAS = 10;
	/**
	 * Zero-based page index sent by runRequest; only addInAdapter advances it, on a non-empty
	 * page, and finishFilter resets it to 0.
	 */
	private int pagina = 0;
	/**
	 * Set by addInAdapter after every page and read by onScrollFinish to decide whether to fetch
	 * more.
	 */
	private boolean hasMoreRemoteItens = false;
	ADPCartoesPecaJa adpCartoes;
	EndlessScrollListener lvCartoes;
	/** Layout do cartões encontradods*/
	private LinearLayout linearListaCartoes;
	private View layout_2;
	Activity mActivity;
	/** Filtro View */
	PecajaFiltro mFiltro;
	/** Botão de Exibição do Filtro */
	private Button btFiltro;
	
	View progressFooter;
	/**
	 * Debounces the offline alert in onScrollFinish: cleared when the alert is shown and set back
	 * by a one-second timer.
	 */
	boolean flagScrollFinish=true;
	
	private LinearLayout linearCardsCompare;
	LinearLayout linearFooterCompare;
	private LinearLayout linearCompararRodapeEvent;
	
	private ADPCardsCompare adpCardCompareFooter;
	private TextView txtComparar;
	private ImageView imgNextComparar;
	
	/*
	 * Verificador se foi selecionado para comparar um cartao
	 * */
	boolean comparing;
	/**
	 * Passed to the footer adapter so its close action can uncheck a card; notifyFooterCompare
	 * assigns it before building the footer.
	 */
	private ClickCloseListener mListerClickCompare;
	private Runnable atualizaListaRunnable;
	
	/**
	 * Binds the filter panel and both containers, then hides the filter so the list is what shows
	 * first.
	 */
	private void createFiltrosView(View v) {
		mFiltro = (PecajaFiltro) v.findViewById(R.id.pecaja_filtro);
		linearListaCartoes = (LinearLayout) v.findViewById(R.id.linearListaCartoes);
		linearFooterCompare = (LinearLayout) v.findViewById(R.id.linearFooterCompare);
		
		
		mFiltro.setVisibility(View.GONE);
	}
	
	View header;
	/**
	 * Wires the list, footer and action button, then attaches an empty adapter that the request
	 * callbacks fill. The header is added before setAdapter and takes list position 0, which is
	 * why ListCardClick subtracts one from the position.
	 */
	private void createListaCartoesView(LayoutInflater inflater,
			View v) {
		btFiltro = (Button) v.findViewById(R.id.btFiltro);
		lvCartoes = (EndlessScrollListener) v.findViewById(R.id.lvCartoes);
		
		linearCardsCompare = (LinearLayout) v.findViewById(R.id.linearCardsCompare);
		txtComparar = (TextView) v.findViewById(R.id.txtComparar);
		imgNextComparar = (ImageView) v.findViewById(R.id.imgNextComparar);
		
		linearCompararRodapeEvent = (LinearLayout) v.findViewById(R.id.pecaja_container_rodape_next_comparar_id);
		linearCompararRodapeEvent.setOnClickListener(new AcaoCompararCartoesRodapeListener(this));
		
		// Inflated without a parent and attached to the list only while an endless-scroll page is
		// loading.
		progressFooter = inflater.inflate(R.layout.layout_center_progress_indeterminate, null);
		progressFooter.setVisibility(View.GONE);
		
		btFiltro.setOnClickListener(new AbrirFiltroClickListener(this));
		
		lvCartoes.setOnItemClickListener(new ListCardClick(this));
		// While the list shows outside compare mode, the action button enters compare mode.
		callback.setActionText(R.string.comparar, new CompararListener(this));
		
		// Built here, so fecharFiltro, which runs it, depends on onCreateView having run first.
		atualizaListaRunnable = new Runnable() {
			@Override
			public void run() {
				adpCartoes.notifyDataSetChanged();
				lvCartoes.invalidateViews();
				lvCartoes.refreshDrawableState();				
			}
		};
		
		header = new HeaderList().getHeader(getActivity().getString(R.string.escolha_um_cartao_para_ver_detalhes), mActivity, getFiltroModel());
		// The header is added as not selectable, so tapping it reaches ListCardClick with position
		// 0, which it ignores.
		lvCartoes.addHeaderView(header, null, false);
		lvCartoes.setFooterDividersEnabled(false);
		
		ArrayList<Produto> produtos = new ArrayList<Produto>();
		adpCartoes = new ADPCartoesPecaJa(produtos, getActivity());
		lvCartoes.setAdapter(adpCartoes);
	}
	
	private View initViews(LayoutInflater inflater, ViewGroup container) {
		View v = inflater.inflate(R.layout.fragment_peca_ja_lista_cartao, container, false);
		mActivity = getActivity();
		
		/*
		 * Construindo Views
		 * Filtro
		 * Lista Cartões
		 * */
		createFiltrosView(v);
		createListaCartoesView(inflater, v);
		return v;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stores the session filter, or a fresh empty one, as the selected filter before the first
		// product request is sent.
		setFiltroSelecionado(getFiltroModel());
		
		runRequest(new OnCreateProdutosRequest(this));
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		layout_2 = initViews(inflater, container);
		return layout_2;
	}

	/**
	 * Swaps the list for the filter panel and makes the action button clear the filter. It needs
	 * filter definitions already cached in the session, which BuildFiltroRequest or an earlier
	 * fetch provides.
	 */
	final void criarVisaoFiltro() {
		callback.setActionText(R.string.limpar, new limparListener(this));
		mActivity.setTitle(R.string.filtro);
		linearListaCartoes.setVisibility(View.GONE);
		
		//Montando view do Filtro
		mFiltro.setOnFinishFilterListener(this);
		mFiltro.updateView(getFiltrosToBuildView(), getFiltroModel());
		
		mFiltro.setVisibility(View.VISIBLE);
		DialogUtis.hideProgress(getActivity());
	}

	/**
	 * A new FiltroModel created here is not stored in the session, so changes to it are not kept.
	 */
	private FiltroModel getFiltroModel(){
		FiltroModel model = callback.getSessaoModel().getFiltroModel();
		if(model == null)
			model = new FiltroModel();
		
		return model;
	}
	
	/**
	 * Example: a page of 10 is appended, pagina goes from 0 to 1 and hasMoreRemoteItens becomes
	 * true. A page of 7 is appended and hasMoreRemoteItens becomes false. An empty list leaves
	 * pagina as it is and sets hasMoreRemoteItens to false.
	 */
	final void addInAdapter(List<Produto> produtos){
		if(!produtos.isEmpty()){
			adpCartoes.addAll(produtos);
			pagina++;
		}
		hasMoreRemoteItens = produtos.size() >= MIN_OCORRENCIAS; 
	}
	
	private void setFiltroSelecionado(FiltroModel filtroModel) {
		callback.getSessaoModel().setFiltroSelecionado(filtroModel);
	}

	final PecaJaFiltros getFiltrosToBuildView() {
		return callback.getSessaoModel().getPecaJaFiltros();
	}
	
	/**
	 * Malformed JSON makes Gson throw JsonParseException, which every caller catches.
	 */
	final PecaJaFiltros parseJsonToFiltros(String msg){
		//Validando JSON
		PecaJaFiltrosContainer container = new Gson().fromJson(msg, PecaJaFiltrosContainer.class);
		return container.getFiltros();
	}
	
	final List<Produto> parseJsonToProduto(String msg){
		PecaJaProdutosContainer container = new Gson().fromJson(msg, PecaJaProdutosContainer.class);
		return container.getProdutos();
	}

	@Override
	public PecaJaSteps next() {
		return PecaJaSteps.RESUMO_CARTAO_SELECIONADO;
	}
	
	/**
	 * From the list this leaves to HOME. From the filter it closes the filter and returns NENHUM
	 * so the caller stays on this step.
	 */
	@Override
	public PecaJaSteps back() {
		if(linearListaCartoes.getVisibility() == View.VISIBLE){
			return PecaJaSteps.HOME;
		}else{
			fecharFiltro();
		}
		return PecaJaSteps.NENHUM;
	}
	
	/**																	*
	*
	*Funções da lista de cartoes. Inicio
	*
	* 
	* */
	public void createFooter() {
		//Se a visibilidade for diferente do visivel, jogo uma animação:
		if(linearFooterCompare.getVisibility() != View.VISIBLE){
			Animation transAnimParent = AnimationUtils.loadAnimation(mActivity, R.anim.push_up_in);
			linearFooterCompare.setVisibility(View.VISIBLE);
			linearFooterCompare.startAnimation(transAnimParent);	
		}
		
		// The compare controls are dimmed with fewer than two checked cards. This matches
		// AcaoCompararCartoesRodapeListener, which acts only when more than one card is checked.
		float alpha = 0.5f;
		if(adpCartoes.getCardsCheck().size() > 1)
			alpha = 1f;
		
		txtComparar.setAlpha(alpha);
		imgNextComparar.setAlpha(alpha);
		
		// The footer adapter is rebuilt on each call from a fresh list holding the currently
		// checked cards.
		ArrayList<Produto> aComparar = new ArrayList<Produto>();
		aComparar.addAll(adpCartoes.getCardsCheck());
		
		adpCardCompareFooter = new ADPCardsCompare(aComparar, linearCardsCompare, mActivity, mListerClickCompare);
			adpCardCompareFooter.build();
	}

	/**
	 * Refreshes the list, restores the action button for the current compare state and shows the
	 * list scrolled to the top. It then removes the header and puts it back later with the session
	 * filter model.
	 */
	public void fecharFiltro() {
		atualizaListaRunnable.run();
		
		if(comparing)
			callback.setActionText(R.string.cancelar_peca_ja, new CancelarListener(this));
		else
			callback.setActionText(R.string.comparar, new CompararListener(this));
		
		mActivity.setTitle(R.string.aquisicao_activity_title_escolha_um_cartao);
		linearListaCartoes.setVisibility(View.VISIBLE);
		
		lvCartoes.setSelection(0);
		lvCartoes.smoothScrollToPositionFromTop(0, 0, 0);
		mFiltro.setVisibility(View.GONE);
		lvCartoes.removeHeaderView(header);
		// Resets the endless listener's previous count, so the refilled list can trigger
		// onScrollFinish again.
		lvCartoes.setPreviousTotal(0);
		
		final FiltroModel filtroModel = callback.getSessaoModel().getFiltroModel();
		// With a 1 ms duration, onFinish runs on a later main-thread message, so the header is
		// re-added after the removal above has taken effect and not in the same pass.
		CountDownTimer recriaHeaderTimer = new CountDownTimer(1, 200) {
			
			@Override
			public void onTick(long arg0) {
				AppLogger.debug("PECAJA", "TICK");
			}
			
			@Override
			public void onFinish() {
				header = new HeaderList().getHeader(getActivity().getString(R.string.escolha_um_cartao_para_ver_detalhes), mActivity, filtroModel);
				lvCartoes.addHeaderView(header);
			}
		};
		recriaHeaderTimer.start();
		
	}

	public void notifyFooterCompare() {
		
		// Closing a card in the footer toggles that card in the list adapter and then rebuilds the
		// footer through this same method.
		mListerClickCompare = new ClickCloseListener() {
			@Override
			public void click(String idProduto) {
				adpCartoes.toggleCheckCard(idProduto);
				notifyFooterCompare();
			}
		};
		
		createFooter();
	}
	

	/**
	 * Handles the first page. An empty, null or unparseable reply moves the flow to the ERROR
	 * step. On success the fragment is registered as the scroll-finish listener, so endless paging
	 * starts only after the first page has loaded.
	 */
	static final class OnCreateProdutosRequest implements ServicesCallBack {

		final PecaJaListaCartaoFragment fragment;
		
		OnCreateProdutosRequest(PecaJaListaCartaoFragment fragment){
			this.fragment = fragment;
		}
		
		@Override
		public void onPostExecute(String msg) {
			if(!TextUtils.isEmpty(msg)){
				try {
					List<Produto> produtos = fragment.parseJsonToProduto(msg);
					if(produtos != null && !produtos.isEmpty()){
						fragment.addInAdapter(produtos);
						fragment.lvCartoes.setFinishScrollListener(fragment);
						DialogUtis.hideProgress(fragment.getActivity());
					}else{
						errorStep();
					}
				} catch (JsonParseException e) {
					AppLogger.log(fragment.TAG, e.getMessage(), e);
					errorStep();
				}
			}else{
				errorStep();
			}
		}

		private void errorStep() {
			DialogUtis.hideProgress(fragment.getActivity());
			fragment.callback.nextStep(PecaJaSteps.ERROR);
		}

		@Override
		public void onPreExecute() {
			DialogUtis.showProgress(fragment.getActivity());
		}
	}
	
	/**Executado quando o endless chega ao fim. recarregando mais dados, se existir para exibição*/
	@Override
	public void onScrollFinish() {
		//Deve buscar mais dados
		if(hasMoreRemoteItens){
			//Deve buscar mais dados se tiver conexão
			if(Utils.isConnected(getActivity()))
				runRequest(new EndlessScrollRequest(this));
			else{
				//Conexão ainda não existe
				if(flagScrollFinish){
					// The first offline scroll-end shows the alert. Later scroll-ends within the
					// next second show nothing.
					flagScrollFinish = false;
					DialogUtis.alertDialog(
							getActivity(), 
							R.string.erro_no_carregamento_de_outros_cartoes_verifique_sua_conex_o_com_a_internet_, 
							R.string.ok_entendi);
				}
				// After one second the flag is restored and the previous count is reset, so
				// reaching the end again can retry the fetch or alert again.
				CountDownTimer ctFlag = new CountDownTimer(1000, 1000) {
					
					@Override
					public void onTick(long millisUntilFinished) {}
					
					@Override
					public void onFinish() {
						flagScrollFinish = true;
						lvCartoes.setPreviousTotal(0);
					}
				};
				ctFlag.start();
			}
		}
	}
	
	/**
	 * Appends the next page. An empty or unparseable product list passes an empty list to
	 * addInAdapter, which sets hasMoreRemoteItens to false and stops further paging. An empty
	 * reply string adds nothing and leaves that flag as it was.
	 */
	static class EndlessScrollRequest implements ServicesCallBack {

		final PecaJaListaCartaoFragment fragment;
		
		EndlessScrollRequest(PecaJaListaCartaoFragment fragment){
			this.fragment = fragment;
		}
		
		@Override
		public void onPostExecute(String msg) {
			try {
				if(!TextUtils.isEmpty(msg)){
					List<Produto> produtos = fragment.parseJsonToProduto(msg);
					if(produtos != null && !produtos.isEmpty()){
						fragment.addInAdapter(produtos);
						DialogUtis.hideProgress(fragment.getActivity());
					}else{
						fragment.addInAdapter(new ArrayList<Produto>());
					}
				}
				
			} catch (JsonParseException e) {
				fragment.addInAdapter(new ArrayList<Produto>());
				return;
			} finally{
				fragment.progressFooter.setVisibility(View.GONE);
				// BigDecimal.ZERO.intValue() is 0, so the footer is removed whenever any footer is
				// attached.
				if(fragment.lvCartoes.getFooterViewsCount() > BigDecimal.ZERO.intValue())
					fragment.lvCartoes.removeFooterView(fragment.progressFooter);
			}
		}

		@Override
		public void onPreExecute() {
			//Caso o footer ta ainda não foi add 
			if(fragment.lvCartoes.getFooterViewsCount() < BigDecimal.ONE.intValue())
				fragment.lvCartoes.addFooterView(fragment.progressFooter);
			// The footer is attached only if no footer is present yet, so repeated page loads
			// never add it twice.
			fragment.adpCartoes.notifyLoading();
			fragment.progressFooter.setVisibility(View.VISIBLE);
			
		}
	}
	
	/**
	 * Fetches the filter definitions and caches them in the session, so later openings of the
	 * filter skip the network. Any failure shows an alert and leaves the list in place.
	 */
	static final class BuildFiltroRequest implements ServicesCallBack {
		
		final PecaJaListaCartaoFragment fragment;
		
		BuildFiltroRequest(PecaJaListaCartaoFragment fragment){
			this.fragment = fragment;
		}
		
		@Override
		public void onPostExecute(String json) {
			if(!TextUtils.isEmpty(json)){
				try {
					PecaJaFiltros filtros = fragment.parseJsonToFiltros(json);
					if(filtros != null){
						fragment.callback.getSessaoModel().setPecaJaFiltros(filtros);
						fragment.criarVisaoFiltro();
					}else{
						errorFiltroDialog();
					}
				} catch (JsonParseException e) {
					AppLogger.log(fragment.TAG, e.getMessage(), e);
					errorFiltroDialog();
				}
			}else{
				errorFiltroDialog();
			}
		}
		@Override
		public void onPreExecute() {
			DialogUtis.showProgress(fragment.getActivity());
		}
		
		private void errorFiltroDialog(){
			DialogUtis.hideProgress(fragment.getActivity());
			DialogUtis.alertDialog(
					fragment.getActivity(), 
					R.string.erro_msg_montagem_tela_filtro_peca_ja, 
					android.R.string.ok);
		}
	}
	
	/**
	 * Runs after finishFilter has reset pagina to 0. onPreExecute clears the adapter, so the
	 * filtered results start a fresh list. On success the filter closes; with no results a message
	 * is shown and the filter stays open over the emptied list.
	 */
	static class ApplyFilterProdutosRequest implements ServicesCallBack {
		
		final PecaJaListaCartaoFragment fragment;
		
		ApplyFilterProdutosRequest(PecaJaListaCartaoFragment fragment){
			this.fragment = fragment;
		}
		
		@Override
		public void onPostExecute(String msg) {
			if(!TextUtils.isEmpty(msg)){
				try {
					List<Produto> produtos = fragment.parseJsonToProduto(msg);
					if(produtos != null && !produtos.isEmpty()){
						fragment.addInAdapter(produtos);
						fragment.fecharFiltro();
					}else{
						noResultMessage();
					}
				} catch (JsonParseException e) {
					AppLogger.log(fragment.TAG, e.getMessage(), e);
					noResultMessage();
				}finally{
					DialogUtis.hideProgress(fragment.getActivity());
				}
			}else{
				noResultMessage();
			}
		}

		private void noResultMessage(){
			DialogUtis.hideProgress(fragment.getActivity());
			fragment.callback.showErrorMessage(R.string.nenhum_cartao_encontrado);
		}
		@Override
		public void onPreExecute() {
			DialogUtis.showProgress(fragment.getActivity());
			fragment.adpCartoes.clear();
		}
	}

	/**
	 * Every request carries the current pagina, MIN_OCORRENCIAS as the page size, and the filter's
	 * categories and income value.
	 */
	private void runRequest(ServicesCallBack callBack) {
		callback.hiddenErrorMessage();
		String categories = "",
				valorRenda = "";
		FiltroModel filtrosApply = getFiltroModel();
		PecaJaValorRenda pecaJaValorRenda = filtrosApply.getPecaJaValorRenda();
		
		Map<String, Boolean> mapCategories = filtrosApply.getCategories();
		
		if(!mapCategories.isEmpty()){
			// Example: category keys A and B give "[A, B]", then "A, B", then "A; B" with the
			// space kept. Key order follows the map's key-set iteration.
			categories = Arrays.toString(mapCategories.keySet().toArray());
			categories = categories.substring(1, categories.length() - 1).replace(",", ";");
		}
		
		// valorRenda stays empty when the filter has no income object or no value in it.
		if(pecaJaValorRenda != null){
			if(pecaJaValorRenda.getValor_renda() != null){
				AppLogger.log("UTILS", pecaJaValorRenda.getValor_renda());
				valorRenda = pecaJaValorRenda.getValor_renda();
			}
		}
		
		// Always sent empty from here.
		String idProdutosComparar = "";
		
		
		AquisicaoSyncManager.ObterProdutosPecaJaNorlevik(callBack, pagina, MIN_OCORRENCIAS, categories, valorRenda, idProdutosComparar);	
	}
	/*                                   Final                                              */

	static class AcaoCompararCartoesRodapeListener implements View.OnClickListener{

		final PecaJaListaCartaoFragment fragment;
		AcaoCompararCartoesRodapeListener(PecaJaListaCartaoFragment fragment){
			this.fragment = fragment;
		}
		
		@Override
		public void onClick(View v) {
			PecajaSessaoModel sessaoModel = fragment.callback.getSessaoModel();
			// BigDecimal.ONE.intValue() is 1, so at least two checked cards are needed; otherwise
			// the tap does nothing.
			if(fragment.adpCartoes.getCardsCheck().size() > BigDecimal.ONE.intValue()){
				sessaoModel.setCartoesPecaJaComparacao(fragment.adpCartoes.getCardsCheck());
				fragment.callback.nextStep(PecaJaSteps.COMPARAR_CARTOES);
			}
			
		}
	}

	public static class ListCardClick implements AdapterView.OnItemClickListener{

		final PecaJaListaCartaoFragment fragment;
		public ListCardClick(PecaJaListaCartaoFragment pecaJaListaCartaoFragment) {
			this.fragment = pecaJaListaCartaoFragment;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Position 0 is the header, so position-1 indexes the adapter.
			if(position > 0){
				Produto produto = fragment.adpCartoes.getItem(position-1);
				if(fragment.adpCartoes.isCompare()){
					// A false return means the toggle was refused; the error is shown and the
					// footer is still rebuilt.
					if(!fragment.adpCartoes.toggleCheckCard(produto.getId_produto())){
						fragment.callback.showErrorMessage(R.string.voc_pode_comparar_quatro_cart_es_por_vez_);
					}
					fragment.notifyFooterCompare();
				}else{
					// Outside compare mode a tap selects the card and moves to the step given by
					// next().
					PecajaSessaoModel sessaoModel = fragment.callback.getSessaoModel();
					sessaoModel.setIdProdutoSelecionado(produto.getId_produto());
					fragment.callback.nextStep(fragment.next());
				}
			}
		}
	}

	/**
	 * Sets comparing so that fecharFiltro restores the cancel action after the filter closes.
	 */
	static class CompararListener implements View.OnClickListener {

		private final PecaJaListaCartaoFragment fragment;
		
		CompararListener(PecaJaListaCartaoFragment fragment) {
			this.fragment = fragment;
		}
		
		@Override
		public void onClick(View v) {
			fragment.adpCartoes.setCompare(true);
			fragment.createFooter();
			fragment.comparing = true;
			fragment.callback.setActionText(R.string.cancelar_peca_ja, new CancelarListener(fragment));
		}
	}
	
	/**
	 * Leaves compare mode. INVISIBLE keeps the footer's space, and because it is not VISIBLE, the
	 * next createFooter animates it in again.
	 */
	static class CancelarListener implements View.OnClickListener{

		final PecaJaListaCartaoFragment fragment;
		
		CancelarListener(PecaJaListaCartaoFragment fragment){
			this.fragment = fragment;
		}
		
		@Override
		public void onClick(View v) {
			fragment.adpCartoes.setCompare(false);
			//esconde a visão
			Animation transAnim = AnimationUtils.loadAnimation(fragment.mActivity, R.anim.push_up_out);
			fragment.linearFooterCompare.startAnimation(transAnim);
			fragment.linearFooterCompare.setVisibility(View.INVISIBLE);
			fragment.comparing = false;
			fragment.callback.setActionText(R.string.comparar, new CompararListener(fragment));
		}
	}

	/**
	 * Resets only the filter panel's fields; no request is sent until the filter finishes.
	 */
	static class limparListener implements View.OnClickListener {

		final PecaJaListaCartaoFragment fragment;

		limparListener(PecaJaListaCartaoFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			fragment.mFiltro.limparFiltro();
		}
	}

	static class AbrirFiltroClickListener implements View.OnClickListener {

		final PecaJaListaCartaoFragment fragment;

		AbrirFiltroClickListener(PecaJaListaCartaoFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			PecaJaFiltros pecaJaFiltros = fragment.getFiltrosToBuildView();
			// A null value means the filter definitions have not been fetched in this session yet.
			if (pecaJaFiltros == null) {
				if (Utils.isConnected(fragment.getActivity()))
					AquisicaoSyncManager.obterFiltrosPecaJaNorlevik(new BuildFiltroRequest(fragment));
				else
					DialogUtis.alertDialog(
							fragment.getActivity(),
							R.string.rede_weak,
							R.string.ok_entendi);
			} else {
				fragment.criarVisaoFiltro();
			}
		}
	}

	/**
	 * Delegates to back(), so in the filter it closes the filter and asks for NENHUM.
	 */
	static class VoltarLoginListener implements View.OnClickListener {
		final PecaJaListaCartaoFragment fragment;
		VoltarLoginListener(PecaJaListaCartaoFragment fragment){
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			fragment.callback.nextStep(fragment.back());
		}
	}

	/**
	 * Called by PecajaFiltro when filtering ends. It saves the chosen model and restarts paging
	 * from page 0 before requesting the filtered products.
	 */
	@Override
	public void finishFilter(FiltroModel model) {
		setFiltroSelecionado(model);
		pagina = 0;
		runRequest(new ApplyFilterProdutosRequest(this));
	}
}
