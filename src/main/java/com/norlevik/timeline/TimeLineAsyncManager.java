/*
 * Loads timeline JSON through MyAsyncTask, picking the service by whether SingletonLogin reports
 * an additional card, and parses it into a TimeLineModel plus a card list. A parsed response is
 * stored in TimelineCacheStore under the card's last four digits and, when it holds cards, as the
 * menu. An empty, unparsable or null-model response falls back to the cache, and the caller gets
 * onPostExecuteFailure only when the cache gives nothing either. Each parsed model also updates
 * the usuarioComFaturas flag in SingletonLogin, and mFinalCartao is shared, mutable state between
 * requests and the cache.
 */
package com.norlevik.timeline;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.norlevik.cache.TimelineCacheStore;
import com.norlevik.faturadigital.model.adicional.FaturaPDFAdicionalModel;
import com.norlevik.model.CardModel;
import com.norlevik.timeline.model.ParseTimeLine.TimeLineModel;
import com.norlevik.utils.SingletonLogin;
import com.norlevik.utils.StringUtils;
import com.norlevik.utils.sync.MyAsyncTask;
import com.norlevik.utils.sync.ServicesCallBack;

import java.util.List;

public class TimeLineAsyncManager{
	
	static final String TAG = TimeLineAsyncManager.class.getSimpleName();
	
	private final Context mContext;
	
	final String mIdCartao;
	/**
	 * May start null; onPostExecute then fills it from the first response, so later cache reads
	 * can use it.
	 */
	String mFinalCartao;
	
	final TimelineCacheStore mCacheManager;
	
	public TimeLineAsyncManager(Context context, String id_cartao, String mFinalCartao, String spKeyNoFinalCartao) {
		
		mContext = context;
		mIdCartao = id_cartao;
		this.mFinalCartao = mFinalCartao;
		mCacheManager = new TimelineCacheStore(mContext, spKeyNoFinalCartao);
	}
	
	final class TimeLineServicesCallBack implements ServicesCallBack {

		private final TimeLineAsyncCallbacks mTimeLineAsyncCallbacks;
		
		TimeLineServicesCallBack(TimeLineAsyncCallbacks mTimeLineAsyncCallbacks) {
			this.mTimeLineAsyncCallbacks = mTimeLineAsyncCallbacks;
		}

		/**
		 * Pega os dados FaturaTimeLine/Cartao do cache.
		 */
		private void processCache() {
			
			// Cache entries are keyed by the last digits, so with none known the cache is skipped
			// and failure is reported.
			if(mFinalCartao != null){
				
				try {

					String list = mCacheManager.getTimelineMenu();
					
					if (!StringUtils.isEmpty(list)) {

						// Without a card id the menu JSON itself is parsed as the timeline;
						// otherwise the entry stored for these digits is used.
						String timelineEntry = (mIdCartao == null) ? list : mCacheManager.getTimelineEntry(mFinalCartao);

						TimeLineModel timeLineModelCache = parseTimeLine(timelineEntry);
						List<CardModel> cards = parseCardModelList(list);

						SingletonLogin.getInstance().setUsuarioComFaturas(
								!timeLineModelCache.isCartaoSemLancamentosEmFaturas());

						if (mTimeLineAsyncCallbacks != null) {
							mTimeLineAsyncCallbacks.onPostExecuteCache(timeLineModelCache, cards);
						}
						return;
					}
				} catch (Exception e) {
					Log.e(TAG, e.getMessage(), e);
				}
			}
			
			if (mTimeLineAsyncCallbacks != null) {
				mTimeLineAsyncCallbacks.onPostExecuteFailure();
			}
			
		};
		
		@Override
		public void onPreExecute() {
			if (mTimeLineAsyncCallbacks != null) {
				mTimeLineAsyncCallbacks.onPreExecute();
			}
			
		}

		@Override
		public void onPostExecute(String result) {
			
			if (!TextUtils.isEmpty(result)) {
				
				try {
					TimeLineModel timeLineModel = parseTimeLine(result);
					List<CardModel> cards = parseCardModelList(result);
					
					if (timeLineModel != null) {
						
						SingletonLogin.getInstance().setUsuarioComFaturas(!timeLineModel.isCartaoSemLancamentosEmFaturas());
						
						if (mFinalCartao == null) {
							
							// Takes the last four characters, e.g. "1234567890123456" becomes
							// "3456"; a number shorter than four throws, which the catch below
							// turns into the cache fallback.
							String numeroCartao = timeLineModel.getLimites().getNumero_cartao();
							
							if (numeroCartao != null)
								mFinalCartao = (numeroCartao.substring(numeroCartao.length() - 4));
							
						}

						mCacheManager.putTimelineEntry(mFinalCartao, result);
						
					}

					if (cards != null && cards.size() > 0) {

						// The menu is saved even when the model is null, but the caller then gets
						// cached data instead of a success.
						mCacheManager.saveTimelineMenu(result);
						
					}
					
					if (mTimeLineAsyncCallbacks != null && timeLineModel != null) {
						mTimeLineAsyncCallbacks.onPostExecuteSuccess(timeLineModel, cards);
						return;
					}
					
				} catch (Exception e) {
					Log.e(TAG, e.getMessage(), e);
				}
			}
			// Reached for an empty result, a null model, or any exception above.
			processCache();
		}
		
	}
	
	final List<CardModel> parseCardModelList(String result) {
		return CardModel.getListaCartoes(result, mContext );
	}

	final TimeLineModel parseTimeLine(String timelineEntry) {
		// Additional-card payloads have a different shape, so they go through
		// FaturaPDFAdicionalModel and are converted with TimeLineModel.loader.
		return !SingletonLogin.getInstance().isCartaoAdicional() ?
			      TimeLineModel.fromJson(timelineEntry) 
				: 
				  TimeLineModel.loader(new FaturaPDFAdicionalModel().fromJson(timelineEntry));
	}
	
	public interface TimeLineAsyncCallbacks {
		void onPreExecute();
		void onPostExecuteFailure();
		void onPostExecuteSuccess(TimeLineModel timelineModel, List<CardModel> cards);
		void onPostExecuteCache(TimeLineModel timeLineModelCache, List<CardModel> cards);
	}

	private void obterTimeLineAdicional(TimeLineAsyncCallbacks TimeLineAsyncCallbacks) {
		
		ServicesCallBack servicesCallBack = new TimeLineServicesCallBack(TimeLineAsyncCallbacks);
		
		new MyAsyncTask(mContext, servicesCallBack).execute("ObterTimelineAdicionalNorlevik", "");
		
	}

	private void obterTimeLineTitular(TimeLineAsyncCallbacks timeLineAsyncCallbacks) {
		
		ServicesCallBack servicesCallBack = new TimeLineServicesCallBack(timeLineAsyncCallbacks);
		
		// An empty id or "0" is sent as an empty parameter, letting the service pick the card.
		if (StringUtils.isEmpty(mIdCartao) || mIdCartao.equals("0")) {
			new MyAsyncTask(mContext, servicesCallBack).execute("ObterTimelineNorlevikAsync", "");
		} else {
			new MyAsyncTask(mContext, servicesCallBack).execute("ObterTimelineNorlevikAsync", mIdCartao);
		}
		
	}

	public void obterTimeLine(TimeLineAsyncCallbacks timeLineAsyncCallbacks) {
		
		if (SingletonLogin.getInstance().isCartaoAdicional()) {
			obterTimeLineAdicional(timeLineAsyncCallbacks);
			return;
		}
		
		obterTimeLineTitular(timeLineAsyncCallbacks);
		
	}
	
	
}
