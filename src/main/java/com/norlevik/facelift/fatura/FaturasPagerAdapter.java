/*
 * A FragmentPagerAdapter with at most two pages: the current (closed) invoice and the next (open)
 * invoice, both counted from the TimeLineModel given to setData. getItem makes blank
 * DetalheFaturaFragment instances. instantiateItem keeps the fragment the manager returns, whether
 * new or restored, and injects the card id, the summary, the neighbouring invoices and a
 * coach-mark listener. setData stores the model, notifies the pager, and re-feeds fragments that
 * already exist. Until setData is called, getCount returns 0.
 */
package com.norlevik.facelift.fatura;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.norlevik.coachmark.OnInitListener;
import com.norlevik.timeline.model.ParseTimeLine.TimeLineModel;
import com.norlevik.utils.DataUtils;

public class FaturasPagerAdapter extends FragmentPagerAdapter {
	
	/**
	 * Position 0 is the current invoice only when one exists; without it, position 0 holds the
	 * next invoice.
	 */
	public static final int POSITION_ATUAL = 0;
	public static final int POSITION_PROXIMA = 1;
	
	private DetalheFaturaFragment mFaturaFragmentAtual;
	private DetalheFaturaFragment mFaturaFragmentProxima;
	private OnInitListener coachMarkFatAtualListener;
	private OnInitListener coachMarkFatProximaListener;
	
	private String mIdCartao;
	private TimeLineModel mTimeLineModel;

	public FaturasPagerAdapter(FragmentManager fm, String idCartao, OnInitListener coachMarkFatAtualListener, OnInitListener coachMarkFatProximaListener) {
		super(fm);

		this.coachMarkFatAtualListener = coachMarkFatAtualListener;
		this.coachMarkFatProximaListener = coachMarkFatProximaListener;
		this.mIdCartao = idCartao;
	}
	
	/**
	 * Reads mTimeLineModel without a null check; getCount returns 0 until a model is set, so the
	 * pager asks for no position before that.
	 */
	private boolean isFaturaAtual(int position) {		
		return mTimeLineModel.getFaturas().hasAtual() && position == POSITION_ATUAL;
	}
	
	/**
	 * The current page gets no previous invoice and the open invoice as its next one.
	 */
	private void setupFaturaFragmentAtual() {
		if (mTimeLineModel != null && mFaturaFragmentAtual != null) {
			mFaturaFragmentAtual.setIdCartao(mIdCartao);
			mFaturaFragmentAtual.setFaturaResumo(mTimeLineModel.getFatura_resumo());
			mFaturaFragmentAtual.setFaturaAnterior(null);
			mFaturaFragmentAtual.setFatura(mTimeLineModel.getFaturas().getAtual());
			mFaturaFragmentAtual.setFaturaProxima(mTimeLineModel.getFaturas().getProxima());    		
			mFaturaFragmentAtual.setupListView();
		}
	}	
	
	/**
	 * The mirror of the current page: the closed invoice is passed as the previous one, and there
	 * is no next one.
	 */
	private void setupFaturaFragmentProxima() {
		if (mTimeLineModel != null && mFaturaFragmentProxima != null) {
			mFaturaFragmentProxima.setIdCartao(mIdCartao);
			mFaturaFragmentProxima.setFaturaResumo(mTimeLineModel.getFatura_resumo());
			mFaturaFragmentProxima.setFaturaAnterior(mTimeLineModel.getFaturas().getAtual());
			mFaturaFragmentProxima.setFatura(mTimeLineModel.getFaturas().getProxima());
			mFaturaFragmentProxima.setFaturaProxima(null);    		
			mFaturaFragmentProxima.setupListView();
		}
	}
	
	@Override
	public int getCount() {
		int count = 0;
		
		// Each existing invoice adds one page; for example, with only an open invoice the count is
		// 1, and that invoice sits at position 0.
		if (mTimeLineModel != null && mTimeLineModel.getFaturas() != null) {
			
			if (mTimeLineModel.getFaturas().hasAtual()) {
				count++;
			}
			
			if (mTimeLineModel.getFaturas().hasProxima()) {
				count++;
			}
		}

		return count;
	}

	public DetalheFaturaFragment getFaturaFragmentAtual() {
		return mFaturaFragmentAtual;
	}

	public DetalheFaturaFragment getFaturaFragmentProxima() {
		return mFaturaFragmentProxima;
	}

	@Override
	public Fragment getItem(int position) {
		// Data is not set here because FragmentPagerAdapter can reuse an existing fragment without
		// calling getItem; instantiateItem feeds it instead.
		return new DetalheFaturaFragment();
	}

	@Override
	public CharSequence getPageTitle(int position) {

		// The title is the month name of the matching invoice's due date.
		if (isFaturaAtual(position)) {
			return DataUtils.getNomeMes(
					FaturaUtils.getDataVencFaturaAtual(mTimeLineModel.getFatura_resumo(), 
							mTimeLineModel.getFaturas().getAtual()), "yyyy-MM-dd");

		} else {
			return DataUtils.getNomeMes(
					FaturaUtils.getDataVencFaturaProx(mTimeLineModel.getFatura_resumo(), 
							mTimeLineModel.getFaturas().getProxima()), "yyyy-MM-dd");
		}
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		
		// super may return a fragment restored by the manager, so the stored references and their
		// data are refreshed on every call.
		DetalheFaturaFragment fatFragment = (DetalheFaturaFragment) super.instantiateItem(container, position);

		if (isFaturaAtual(position)) {
			mFaturaFragmentAtual = fatFragment;
			mFaturaFragmentAtual.setCoachMarkListener(coachMarkFatAtualListener);
			setupFaturaFragmentAtual();
			
		} else {
			mFaturaFragmentProxima = fatFragment;
			mFaturaFragmentProxima.setCoachMarkListener(coachMarkFatProximaListener);
			setupFaturaFragmentProxima();
		}	
		
		return fatFragment;
	}

	public void setData(TimeLineModel tlModel, String idCartao) {
		
		this.mTimeLineModel = tlModel;
		this.mIdCartao = idCartao;
		// After notifying, fragments that already exist are refreshed directly, and only when
		// their invoice is still present; mTimeLineModel and its faturas must be non-null here.
		notifyDataSetChanged();		
		
		if (mFaturaFragmentAtual != null && mTimeLineModel.getFaturas().hasAtual()) {
			setupFaturaFragmentAtual();
		}
		
		if (mFaturaFragmentProxima != null && mTimeLineModel.getFaturas().hasProxima()) {
			setupFaturaFragmentProxima();
		}
	}

}
