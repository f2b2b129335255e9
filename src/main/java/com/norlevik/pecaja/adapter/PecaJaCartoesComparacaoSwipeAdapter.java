package com.norlevik.pecaja.adapter;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norlevik.activity.R;
import com.norlevik.component.ViewFinder;
import com.norlevik.pecaja.fragments.PecaJaBaseFragment.PecaJaCallback;
import com.norlevik.pecaja.model.ProdutosComparados;
import com.norlevik.pecaja.model.ProdutosComparados.Detalhe;
import com.norlevik.pecaja.model.ProdutosComparados.Detalhe_;
import com.norlevik.pecaja.model.ProdutosComparados.Detalhe__;
import com.norlevik.pecaja.utils.PecaJaSteps;
import com.norlevik.utils.DownloadImageAsyncTask;
import com.norlevik.utils.StringUtils;

import java.util.List;

/**
 * Classe adapter utilizada no swipe dos comparadores de cartões do fluxo para {@link ProdutosComparados}
 * 
 */
public class PecaJaCartoesComparacaoSwipeAdapter extends BaseAdapter {

	/** The cartoes. */
	ProdutosComparados cartoes;

	/** The context. */
	private Context context;


	/** The callback. */
	PecaJaCallback callback;
	
	/** The str desc. */
	private String strDesc;


	/** The position swipe. */
	private int positionSwipe;
	
    /** The constant for http. */
	private static final String HTTP = "http://";
	
	/** The constant for the webview link scheme. */
	private static final String WEBVIEWHTTP = "webviewhttp://";
	
	/** The constant for https. */
	private static final String HTTPS = "https://";

	/**
	 * Construtor do adapter
	 * 
	 * @param cartoes {@link ProdutosComparados} a ser utilizada
	 * @param context {@link Context}
	 * @param position Position de onde existe o swipe
	 * @param callback {@link PecaJaCallback}
	 */
	public PecaJaCartoesComparacaoSwipeAdapter(ProdutosComparados cartoes, Context context, int position, PecaJaCallback callback) {

		this.cartoes = cartoes;
		this.context = context;
		this.positionSwipe = position;
		this.callback = callback;

	}

	/**
	 * Resolve a visualizacao da lista pelo menu, baseado em qual item foi selecionado
	 * 
	 * @param txtBeneficio {@link TextView} do nome do cartão
	 * @param txtDetalhes {@link TextView} dos detalhes
	 * @param txtRenda {@link TextView} da renda mínima
	 * @param txtAnuidade {@link TextView} da anuidade
	 * @param txtPontuacao {@link TextView} da pontuação
	 * @param position resposavel por indicar o item da lista no menu
	 */
	@SuppressWarnings("deprecation")
	private void resolveByType(TextView txtBeneficio, TextView txtDetalhes, TextView txtRenda, TextView txtAnuidade, TextView txtPontuacao, int position) {

		  // position indexes all six lists in parallel, so each must hold at least getCount()
		  // entries, which is the size of the benefit list.
		  txtBeneficio.setText(cartoes.getBeneficio().get(position).getDescricaoProduto());
		  txtRenda.setText(cartoes.getRendaMinima().get(position).getRenda());
		  txtPontuacao.setText(cartoes.getPontuacao().get(position).getPontuacao());
		  txtAnuidade.setText(cartoes.getAnuidade().get(position).getPrimeiraAnuidade());
		  
		  String detalheIncentivo = cartoes.getIncentivo().get(position).getDescricaoIncentivo();
		  String detalheVantagem = cartoes.getVantagens().get(position).getDescricaoVantagem();
		  // The field is shared across binds, so it is reset for every row.
		  strDesc = "";
		  // Beneficio
		  if (positionSwipe == 0) {
			 List<Detalhe> detalhe = cartoes.getBeneficio().get(position).getDetalhes();
			for (int i = 0; i < detalhe.size(); i++) {
				// Title and description are joined with no separator, and empty parts are skipped.
				if(!StringUtils.isEmpty(detalhe.get(i).getTituloDetalhes()))
					strDesc += detalhe.get(i).getTituloDetalhes(); 
				if(!StringUtils.isEmpty(detalhe.get(i).getDescricaoBeneficio()))
					strDesc += detalhe.get(i).getDescricaoBeneficio(); 
			  }
		  }
		  // Incentivos
		  if (positionSwipe == 1) {
			  List<Detalhe_> detalhe = cartoes.getIncentivo().get(position).getDetalhes();
			  for (int i = 0; i < detalhe.size(); i++) { 
				  if(!StringUtils.isEmpty(detalhe.get(i).getTituloIncentivo()))
					  strDesc += detalhe.get(i).getTituloIncentivo();
				  if(!StringUtils.isEmpty(detalhe.get(i).getDescricaoIncentivo()))
					  strDesc += detalhe.get(i).getDescricaoIncentivo();
			  }
		  }
		  // Vantagens
		  if (positionSwipe == 2) {
			  List<Detalhe__> detalhe = cartoes.getVantagens().get(position).getDetalhes();
			  for (int i = 0; i < detalhe.size(); i++) { 
				  if(!StringUtils.isEmpty(detalhe.get(i).getTituloVantangem()))
					  strDesc += detalhe.get(i).getTituloVantangem();
				  if(!StringUtils.isEmpty(detalhe.get(i).getDescricaoVantangem())) 
					  strDesc += detalhe.get(i).getDescricaoVantangem();
				  
			  }
		  }
		
		  String descricaoFinal =  strDesc.replace(HTTP, WEBVIEWHTTP);
		  descricaoFinal =  descricaoFinal.replace(HTTPS, WEBVIEWHTTP);
		  
		  // The details are rendered as HTML, and LinkMovementMethod makes their links tappable.
		  txtDetalhes.setText(Html.fromHtml(descricaoFinal));
		  txtDetalhes.setMovementMethod(LinkMovementMethod.getInstance());
	}

	
	/* (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	public int getCount() {
		return cartoes.getBeneficio().size();
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	public Object getItem(int position) {
		// The item is the position itself; data is read straight from cartoes.
		return position;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItemId(int)
	 */
	public long getItemId(int position) {
		return position;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(final int i, View convertView, ViewGroup arg2) {

		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.rowlist_pecaja_comparar_cartoes_swipe, null);
		}

		ImageView img = ViewFinder.findView(convertView, R.id.img_peca_ja_comparar_cartoes_swipe_id);
		ProgressBar loadingImg = ViewFinder.findView(convertView, R.id.loading_peca_ja_comparar_cartoes_swipe_id);
		TextView txtNome = (TextView) ViewFinder.findView(convertView, R.id.txt_peca_ja_comparar_cartoes_nome_cartao_id);
		TextView txtDesc = (TextView) ViewFinder.findView(convertView, R.id.txt_peca_ja_comparar_cartoes_swipe_descricao_id);
		TextView txtRenda = (TextView) ViewFinder.findView(convertView, R.id.txtPecaJaRendaMinima);
		TextView txtAnuidade = (TextView) ViewFinder.findView(convertView, R.id.txtPecaJaAnuidade);
		TextView txtPontuacao = (TextView) ViewFinder.findView(convertView, R.id.txtPecaJaPontuacao);	
		LinearLayout linearPao = ViewFinder.findView(convertView, R.id.component_arrow_text_container_id);

		// A new listener is created on each bind with the current index, so a recycled row selects
		// the card it now shows.
		linearPao.setOnClickListener(new OnClickBts(i));

		resolveByType(txtNome, txtDesc, txtRenda, txtAnuidade, txtPontuacao, i);

		
		new DownloadImageAsyncTask(cartoes.getBeneficio().get(i).getImagem(), img, loadingImg, context).execute();

		return convertView;
	}

	/**
	 * Gets the next()
	 * 
	 * @return {@link PecaJaSteps}
	 */
	public PecaJaSteps next() {
		// Always the same step, whichever card is chosen.
		return PecaJaSteps.RESUMO_CARTAO_SELECIONADO;
	}

	/**
	 * Seleciona o cartão da posição informada e avança para o próximo passo.
	 */
	final class OnClickBts implements View.OnClickListener {

		/** Posição do cartão na lista. */
		private int position;

		public OnClickBts(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {

			// The chosen product id is stored in the session before advancing, so the next step
			// can read it.
			callback.getSessaoModel().setIdProdutoSelecionado(cartoes.getBeneficio().get(position).getIdProduto());
			callback.nextStep(next());

		}
	}
	
}
