package com.norlevik.pecaja.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norlevik.activity.R;
import com.norlevik.component.ViewFinder;
import com.norlevik.pecaja.model.Produto;
import com.norlevik.pecaja.utils.PecaJaAnimationUtils;
import com.norlevik.utils.DownloadImageAsyncTask;
import com.norlevik.utils.MoneyUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * <h1>Adapter para listagem após utilização do filtros do fluxo Peça Já.</h1>
 * 
 * <p>
 * Área de Atuação: <br>
 * Detalhes: <br>
 * <ul>
 * <li>Recebe lista de {@link Produto} por construtor, e então atualiza e ou adiciona itens na lista.<br>
 * </ul>
 * </p>
 * 
 */
public class ADPCartoesPecaJa extends BaseAdapter {

	/** The context. */
	private Context context;

	/** The items. */
	private ArrayList<Produto> items;

	/** The compare. */
	private boolean compare = false;

	/** The linearspace. */
	private View linearspace;

	/** The lista views. */
	private ArrayList<View> listaViews;

	/** The selected items. */
	private ArrayList<Produto> selectedItems;

	/**
	 * Construtor do Adapter.<br>
	 * Define quais serão os itens listados com base no argumento itens.
	 * 
	 * @param itens {@link ArrayList} de {@link Produto} definindo quais obdjetos serão listados
	 * @param context {@link Context}
	 */
	public ADPCartoesPecaJa(ArrayList<Produto> itens, Context context) {

		this.context = context;
		this.items = itens;
		this.listaViews = new ArrayList<View>();
		this.selectedItems = new ArrayList<Produto>();

	}

	/**
	 * Verifica se é possível marcar/selecionar um novo cartão.<br>
	 * 
	 * Dá permissão para marcar/selecionar cartão se a quantidade de selecionados <b>NÂO</b> atignir o número máximo.
	 * 
	 * @return True = <b>SIM</b> é possível selecionar cartão, False em caso da quantidade de cartões já ter atingido o número máximo.
	 */
	private boolean canCheck() {
		// At most four cards can be selected, the same number of slots the compare strip in
		// ADPCardsCompare pads to.
		return (selectedItems.size() < 4);
	}

	/**
	 * Define a primeira anuidade de um {@link Produto} já pré formatada para ser utilizada no layout corretamente.
	 * 
	 * @param produto {@link Produto} para acessar método getPrimeira_anuidade.
	 * @return {@link String} já formatada para ser setada em getText().
	 */
	private String formatarAnuidade(Produto produto) {
		String primeiraAnuidade = produto.getPrimeira_anuidade();

		String anuidade = primeiraAnuidade;

		if (!TextUtils.isEmpty(anuidade)) {
			// Removes all spaces, then re-spaces around "ou", after "x" and after "$". For
			// example, "2 X R$10,00" becomes "2x R$ 10,00".
			anuidade = anuidade.replaceAll(" ", "").replaceAll("OU", "ou").replaceAll("ou", " ou ").replaceAll("X", "x").replaceAll("x", "x ").replaceAll("\\$", "\\$ ");
		}

		return anuidade;
	}

	/**
	 * Método responsável por incluir a mensagem com o valor da pontuação ou "Não Possui" em um {@link String} e retorná-lo.
	 * 
	 * @param produto {@link Produto} que possui o método getPontuacao.
	 * @return {@link String} formatada com texto e o número da pontuação ou a mensagem "Não Possui"
	 */
	private String getPontuacaoFormatado(Produto produto) {
		StringBuilder pontuacao = new StringBuilder(context.getString(R.string.pontuacao)).append(" ");

		String naoPossui = context.getString(R.string.nao_possui);
		String ponto = produto.getPontuacao();

		// An empty score or one equal to the nao_possui text, in any letter case, both show
		// nao_possui.
		if (TextUtils.isEmpty(ponto) || produto.getPontuacao().equalsIgnoreCase(naoPossui)) {
			pontuacao.append(naoPossui);
		} else {
			pontuacao.append(ponto);
		}

		return pontuacao.toString();
	}

	/**
	 * Método responsável por retornar o texto formatado da renda mínima ou a palavra "Não Possui".
	 * 
	 * @param produto {@link Produto} para extrair o método getRenda_minima
	 * @return The renda minima formatado.
	 */
	private String getRendaMinimaFormatado(Produto produto) {
		String naoPossui = context.getString(R.string.nao_possui);

		// An empty result from formatReais falls back to nao_possui.
		String rendaMinima = MoneyUtils.formatReais(produto.getRenda_minima(), 2, false);

		if (TextUtils.isEmpty(rendaMinima)) {
			rendaMinima = naoPossui;
		}

		return context.getString(R.string.renda_minima_replace_param, rendaMinima);
	}

	/**
	 * Notify compare.
	 */
	private void notifyCompare() {

		// listaViews holds every view handed out by getView, so each bound row's checkbox is
		// animated to the current mode.
		for (int i = 0; i < listaViews.size(); i++) {

			CheckBox cb = (CheckBox) listaViews.get(i).findViewById(R.id.cbComparar);
			if (cb != null) {
				PecaJaAnimationUtils.animation(cb, isCompare());
			}
		}
	}

	/**
	 * Remove compare.
	 */
	private void removeCompare() {

		// Unchecks every listed item and empties the selection, so checks and selectedItems stay
		// consistent.
		for (int i = 0; i < this.getCount(); i++) {
			Produto item = getItem(i);
			item.setCheck(false);
		}

		selectedItems.clear();
		notifyDataSetChanged();
	}

	/**
	 * Adds the all.
	 * 
	 * @param itens the itens
	 */
	public void addAll(List<Produto> itens) {
		this.items.addAll(itens);

		// Items whose id is already selected come in checked, and all others come in unchecked, so
		// check flags follow selectedItems. Every id must be non-null.
		for (Produto produto : itens) {
			boolean has = false;
			for (Produto select : selectedItems) {
				if (produto.getId_produto().equals(select.getId_produto())) {
					has = true;
					produto.setCheck(true);
					break;
				}
			}

			if (produto.isCheck() && !has) {
				produto.setCheck(false);
			}
		}

		notifyDataSetChanged();
	}

	/**
	 * Substitui os itens por uma lista vazia.
	 */
	public void clear() {
		// Swaps in a new list. The list passed to the constructor is left as is, and selectedItems
		// is kept.
		this.items = new ArrayList<Produto>();
		notifyDataSetChanged();
	}

	/**
	 * Gets the cards check.
	 * 
	 * @return the cards check
	 */
	public ArrayList<Produto> getCardsCheck() {
		// Returns the live selection list, not a copy.
		return selectedItems;
	}

	/** {@inheritDoc} */
	@Override
	public int getCount() {
		return items.size();
	}

	/** {@inheritDoc} */
	@Override
	public Produto getItem(int index) {
		return items.get(index);
	}

	/** {@inheritDoc} */
	@Override
	public long getItemId(int position) {
		// Every item reports id 0.
		return 0;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View view = convertView;
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.row_escolher_cartao_peca_ja, null);
		}

		// The field is overwritten on each bind, so it refers to the spacer of the most recently
		// bound row; notifyLoading reads it.
		linearspace = ViewFinder.findView(view, R.id.linearspace);

		CheckBox cb = ViewFinder.findView(view, R.id.cbComparar);
		ImageView imgPecaJaCartao = ViewFinder.findView(view, R.id.imgPecaJaCartao);
		ProgressBar loadingCartao = ViewFinder.findView(view, R.id.loading_selecao_cartoes_id);

		TextView txtPecaJaNomeProduto = (TextView) ViewFinder.findView(view, R.id.txtPecaJaNomeProduto);
		TextView txtPecaJaRendaMinima = (TextView) ViewFinder.findView(view, R.id.txtPecaJaRendaMinima);
		TextView txtPecaJaPontuacao = (TextView) ViewFinder.findView(view, R.id.txtPecaJaPontuacao);
		TextView txtPecaJaAnuidade = (TextView) ViewFinder.findView(view, R.id.txtPecaJaAnuidade);

		Produto p = getItem(position);

		String anuidade = formatarAnuidade(p);
		txtPecaJaAnuidade.setText("");

		if (!TextUtils.isEmpty(anuidade)) {
			String anuidadeF = anuidade.replaceAll(" ", "").replaceAll("OU", "ou").replaceAll("ou", " ou ").replaceAll("X", "x").replaceAll("x", "x ").replaceAll("\\$", "\\$\u00A0");
			txtPecaJaAnuidade.setText(context.getString(R.string.primeira_anuidade_replace_param, anuidadeF));
		}

		txtPecaJaNomeProduto.setText(p.getDescricao());
		txtPecaJaRendaMinima.setText(getRendaMinimaFormatado(p));
		txtPecaJaPontuacao.setText(getPontuacaoFormatado(p));

		DownloadImageAsyncTask downloadImageCartoes = new DownloadImageAsyncTask(p.getUrl_imagem_menor(), imgPecaJaCartao, loadingCartao, context, R.drawable.cartao_nao_disponivel_sem_sombra);
		downloadImageCartoes.execute();

		cb.setChecked(p.isCheck());

		// Reset on every bind because rows are recycled; only the last row shows the spacer, and
		// only in compare mode.
		linearspace.setVisibility(View.GONE);
		linearspace.findViewById(R.id.layout_center_progress_container_id).setVisibility(View.GONE);

		if (isCompare()) {
			cb.setVisibility(View.VISIBLE);

			if ((getCount() - 1) == position) {
				linearspace.setVisibility(View.VISIBLE);
			}

		}

		view.setId(position);

		items.get(position).setPosition(position);

		// A view is added only once, so recycled views are not listed again.
		if (!listaViews.contains(view)) {
			listaViews.add(view);
		}

		return view;
	}

	/**
	 * Gets the compare.
	 * 
	 * @return the compare
	 */
	public boolean isCompare() {
		return compare;
	}

	/**
	 * Notify loading.
	 * 
	 * @return True se o espaço do último item está visível e o carregamento foi exibido, False caso contrário
	 */
	public boolean notifyLoading() {
		
		boolean temMemoria = false;

		if (isCompare()) {
			// True only in compare mode when the last bound spacer is visible, which means the
			// last row was bound.
			temMemoria = (linearspace != null && linearspace.getVisibility() == View.VISIBLE);
			if (temMemoria) {
				linearspace.findViewById(R.id.layout_center_progress_container_id).setVisibility(View.VISIBLE);
			}
		}

		return temMemoria;
	}

	/**
	 * Ativa ou desativa o modo de comparação; ao desativar, desmarca todos os cartões.
	 * 
	 * @param compare the compare to set
	 */
	public void setCompare(boolean compare) {
		// The flag is set first so notifyCompare animates the checkboxes toward the new mode.
		this.compare = compare;
		if (!compare) {
			removeCompare();
		}
		notifyCompare();
	}

	/**
	 * Toggle check card.
	 * 
	 * @param idProduto the id produto
	 * @return true, if successful
	 */
	public boolean toggleCheckCard(String idProduto) {

		int position = -1;
		Produto produto = null;

		// When nothing matches, produto ends as the last item. It is only used when position is
		// found, where it is the matching item.
		for (int i = 0; i < items.size(); i++) {
			produto = items.get(i);
			if (items.get(i).getId_produto().equals(idProduto)) {
				position = i;
				break;
			}
		}

		boolean check = true;
		// An id not in the current list is dropped from the selection if present, and the call
		// returns false.
		if (position < 0) {
			for (Produto p : selectedItems) {
				if (p.getId_produto().equals(idProduto)) {
					// Breaking right after remove keeps the for-each iterator from being used on
					// the modified list.
					selectedItems.remove(p);
					break;
				}
			}
			check = false;
		} else {
			// Unchecking always returns true. Checking returns true under the cap and false once
			// four are selected.
			if (items.get(position).isCheck()) {
				items.get(position).setCheck(false);
				for (Produto pro : selectedItems) {
					if (pro.getId_produto().equals(produto.getId_produto())) {
						selectedItems.remove(pro);
						break;
					}
				}
				check = true;
			} else {

				if (canCheck()) {
					items.get(position).setCheck(true);
					selectedItems.add(produto);
					check = true;
				} else {
					check = false;
				}

			}
		}

		notifyDataSetChanged();

		return check;
	}

}
