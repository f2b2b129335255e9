/*
 * Supplies saved login cards as rows for an AdapterView. On each getView a fresh row is inflated.
 * An entry whose user name is the marker emptySpace becomes an invisible placeholder, and the
 * marker another gets the add-another-card layout. Any other entry shows the first word of the
 * user name, the camel-cased card name with its last digits, and a flag image. The delete icon of
 * such a row passes its model to the callback registered through setCallback.
 */
package com.norlevik.activity.login.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlevik.activity.R;
import com.norlevik.activity.login.model.CardLoginSaveModel;
import com.norlevik.utils.ApplicationGeral;
import com.norlevik.utils.StringUtils;
import com.norlevik.views.TextIconView;

import java.util.List;

public class ListaCartaoLoginAdapter extends BaseAdapter {
	
	/**
	 * Flags are accepted as either the short code or the lowercase word.
	 */
	private static final String M = "M";
	private static final String V = "V";
	private static final String MASTERCARD = "mastercard";
	private static final String VISA = "visa";
	private static final String ANOTHER = "another";
	private static final String EMPTY = "emptySpace";
	
	private List<CardLoginSaveModel> list;
	private LayoutInflater inflater;
	private Context context;
	ListaCartaoLoginAdapterCallback callback;

	public ListaCartaoLoginAdapter(List<CardLoginSaveModel> list, Context context) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}
	
	/**
	 * Matching is exact and case-sensitive, so a lowercase short code does not match.
	 */
	private boolean isMaster(String band){
		return (band.equals(MASTERCARD) || band.equals(M));
	}
	
	private boolean isVisa(String band){
		return (band.equals(VISA) || band.equals(V) );
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are requested.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list != null ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final CardLoginSaveModel model = list.get(position);
		// convertView is never reused; every call inflates a new row.
		View v = inflater.inflate(R.layout.row_card_selection_login, parent, false); 
		
		if(model.getNameUser().equals(EMPTY)){
			v.setVisibility(View.INVISIBLE);
		}else if(model.getNameUser().equals(ANOTHER)){
			// This replaces the row inflated just above, so the first inflation goes unused for
			// this case.
			v = inflater.inflate(R.layout.row_card_another_selection_login, parent, false);
		} else{
			//Mostra o icone do cartão
			ImageView ivBandeira = (ImageView) v.findViewById(R.id.ivBandeira);
			TextIconView tivCartao = (TextIconView) v.findViewById(R.id.tivCartao);
			
			/**
			 * oculta a imagem da bandeira no caso Hipercard.
			 */
			if(ApplicationGeral.getInstance().isHipercard()){
				ivBandeira.setVisibility(View.GONE);
			}
			
			//Coloca a imagem da bandeira caso exista
			if(model.getBandeiraCartao() != null && !model.getBandeiraCartao().equals("DEFINIR")){
				// Null, DEFINIR or an unrecognized code hides the flag image; only a recognized
				// flag also hides the generic card icon.
				if(isVisa(model.getBandeiraCartao())){
					ivBandeira.setImageDrawable(context.getResources().getDrawable(R.drawable.visa_troca));
					tivCartao.setVisibility(View.GONE);
				}else if(isMaster(model.getBandeiraCartao())){
					ivBandeira.setImageDrawable(context.getResources().getDrawable(R.drawable.master_troca));
					tivCartao.setVisibility(View.GONE);
				}else{
					ivBandeira.setVisibility(View.GONE);
				}
			}else{
				ivBandeira.setVisibility(View.GONE);
			}
			
			//Texto nome usuario
			((TextView)v.findViewById(R.id.tvNome)).setText(model.getNameUser().split(" ")[0]);
			
			//Texto nome cartao
			((TextView)v.findViewById(R.id.tvCartao)).setText(context.getResources().getString(R.string.login_card_selection_final, StringUtils.toCamelCase(model.getNameCard()), model.getFinalCardNumber()));
			
			//Trateamento dos cliques
			((TextIconView)v.findViewById(R.id.tivExcluir)).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The callback is read at click time, so setCallback must have been called
					// before any delete icon is pressed.
					callback.deletePressed(model);
				}
			});
		}
		
		return v;
	}
	
	public void setCallback(ListaCartaoLoginAdapterCallback callback) {
		this.callback = callback;
	}

	public interface ListaCartaoLoginAdapterCallback {
		void deletePressed(CardLoginSaveModel model);
	}
	
}
