package com.norlevik.pecaja.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.widget.AdapterView.OnItemClickListener;

import com.norlevik.pecaja.fragments.PecaJaBaseFragment.PecaJaCallback;
import com.norlevik.pecaja.fragments.PecaJaCompararCartoesSwipeViewFragment;
import com.norlevik.pecaja.model.ProdutosComparados;

import java.util.List;

/**
 * 
 * Adapter para o ViewPager utilizado para exibir detalhes sobre cada detalhe de comparção em um fragment do tipo {@link PecaJaCompararCartoesSwipeViewFragment}
 * 
 * 
 * 
 */
public class CompararDetalhesPagerAdapter extends FragmentPagerAdapter {


	/** The cartoes. */
	private ProdutosComparados cartoes;

	/** The tipos. */
	private List<String> tipos;


	/** The callback. */
	private PecaJaCallback callback;

	/** The on item click listener. */
	private OnItemClickListener onItemClickListener;


	/**
	 * Construtor para a classe base.
	 *
	 * @param fm {@link FragmentManager}
	 * @param cartoes {@link ProdutosComparados}
	 * @param tipos Os tipos de detalhes de comparação
	 * @param onItemClickListener {@link OnItemClickListener}
	 * @param callback {@link PecaJaCallback}
	 */
	public CompararDetalhesPagerAdapter(FragmentManager fm, ProdutosComparados cartoes, List<String> tipos, OnItemClickListener onItemClickListener, PecaJaCallback callback) {
		super(fm);
		this.cartoes = cartoes;
		this.tipos = tipos;

		this.onItemClickListener = onItemClickListener;
		this.callback = callback;
	}

	/* (non-Javadoc)
	 * @see android.support.v4.view.PagerAdapter#getCount()
	 */
	@Override
	public int getCount() {
		// One page per entry in tipos; the same list supplies the page titles, so count and titles
		// always line up.
		return this.tipos.size();
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.FragmentPagerAdapter#getItem(int)
	 */
	@Override
	public Fragment getItem(int index) {
		// FragmentPagerAdapter calls this only when no fragment exists yet for the position, so
		// the listener and data are set on that new instance.
		PecaJaCompararCartoesSwipeViewFragment f = new PecaJaCompararCartoesSwipeViewFragment();

		f.setListViewListener(onItemClickListener);
		// Every page shares the same ProdutosComparados and callback and differs only by the page
		// index.
		f.setCartoes(cartoes, index, callback);
		return f;
	}

	/* (non-Javadoc)
	 * @see android.support.v4.view.PagerAdapter#getPageTitle(int)
	 */
	@Override
	public CharSequence getPageTitle(int position) {
		return this.tipos.get(position);
	}

}
