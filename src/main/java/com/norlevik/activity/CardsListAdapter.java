/*
 * Backs a list of cards, one row per CardsListModel held in the caller's list (the list is not
 * copied). getView reuses each recycled row's cached TextViews, then writes the card name and its
 * final digits into them.
 */
package com.norlevik.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norlevik.utils.ApplicationGeral;

import java.util.ArrayList;

class CardsListAdapter extends BaseAdapter{
  
	final ConsultaFaturaNativaActivity activity; 
  private LayoutInflater inflater;
  private ArrayList<CardsListModel> arCartoesFullText;
  
  /**
   * The list is taken unchecked and must hold only CardsListModel items, or the typed get calls in
   * getView fail with a ClassCastException.
   */
  public CardsListAdapter(ConsultaFaturaNativaActivity activity, ArrayList arCartoesFullText){
	  this.activity = activity;
    inflater = LayoutInflater.from(activity.getBaseContext()); 
    this.arCartoesFullText = arCartoesFullText;
  }
  
  public int getCount() {    
    return this.arCartoesFullText.size();
  }

  public Object getItem(int position) {    
    return this.arCartoesFullText.get(position);
  }

  public long getItemId(int position) {    
    return position;
  }

  public View getView(int position, View convertView, ViewGroup parent) {  
	  CardsListViewHolder holder;

	  // Each row is inflated only once; reused rows keep their TextViews in the tag, which avoids
	  // new lookups.
	  if(convertView == null){
		  holder = new CardsListViewHolder(this);
		  convertView = inflater.inflate(R.layout.row_logged_cards_list, null);
		  holder.cardsName = (TextView) convertView.findViewById(R.id.txvCardName);
		  holder.cardFinalNum = (TextView) convertView.findViewById(R.id.txvCardNumber);
		  convertView.setTag(holder);
	  }else{
		  holder = (CardsListViewHolder)convertView.getTag();
	  }
	  
      // Names are trimmed and every space becomes a non-breaking space, so the name does not wrap
      // between words; on the Hipercard path the result then passes through the activity's
      // ajustarNomeCartao.
      if (ApplicationGeral.getInstance().isHipercard()) {
    	  holder.cardsName.setText(activity.ajustarNomeCartao(arCartoesFullText.get(position).getCardName().trim().replace(" ", "\u00A0")));
          
      }else{
    	  holder.cardsName.setText(arCartoesFullText.get(position).getCardName().trim().replace(" ", "\u00A0"));
      }
	  
	  holder.cardFinalNum.setText(" final " + arCartoesFullText.get(position).getCardFinalNumber());
    
    return convertView;
  }
      
}
