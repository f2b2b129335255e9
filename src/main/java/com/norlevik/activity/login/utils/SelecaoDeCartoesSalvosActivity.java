/*
 * Lists the saved login cards, padded with fixed placeholder rows, and returns the user's choice
 * to the caller through the activity result. A selected card comes back as the "selectedCard"
 * extra. The "another" row comes back as a request for the new-card form with "hasSavedCards"
 * true. The close button, taps outside the items and Back all return RESULT_CANCELED. Deleting a
 * card first goes through the adapter callback, deletePressed, and a confirmation dialog.
 * deletarCartao then animates the row out, deletes the card from storage and, once no real cards
 * remain, closes with "hasSavedCards" false.
 */
package com.norlevik.activity.login.utils;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.norlevik.activity.BaseActivity;
import com.norlevik.activity.LoginActivity;
import com.norlevik.activity.R;
import com.norlevik.activity.login.model.CardLoginSaveModel;
import com.norlevik.utils.StringUtils;
import com.norlevik.views.ClickableListView;

import java.util.List;

public class SelecaoDeCartoesSalvosActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, ListaCartaoLoginAdapter.ListaCartaoLoginAdapterCallback {

	private ClickableListView lvCardSelection;
	List<CardLoginSaveModel> cardList;
	ListaCartaoLoginAdapter adapter;

	/**
	 * Mutates and returns the same list. One "emptySpace" row goes at the front, then "another"
	 * and a second "emptySpace" go at the end, so two saved cards become five rows: empty, card,
	 * card, another, empty. The "another" string is what onItemClick compares against
	 * getNameUser().
	 */
	private List<CardLoginSaveModel> configureList(List<CardLoginSaveModel> list) {
		list.add(0, new CardLoginSaveModel("", "emptySpace", "", "", "", null, "", false, false));
		list.add(
				list.size(),
				new CardLoginSaveModel("", "another", "", "", "", null, "", false, false));	
		list.add(list.size(), new CardLoginSaveModel("", "emptySpace", "", "", "", null, "", false, false));
		return list;
		
	}
	
	private void closeAndChooseCard(CardLoginSaveModel selectedCard)
	{
		// Reuses the launching intent as the result data, so extras the caller sent travel back
		// alongside the chosen card.
		Intent intent = getIntent();
		intent.putExtra("selectedCard", selectedCard);
		setResult(RESULT_OK, intent);
		finishWithAnimation();
	}	
	
	private void animateRemovedView(View viewToRemove) {
		  // Fades the row to invisible over 350 ms; the row stays in the list until
		  // deletarCartao's delayed step removes it.
		  viewToRemove.animate().alpha(0).setDuration(350).setStartDelay(0).start();
	}	

	/**
	 * Slides every visible child below the removed row up by that row's height. The 350 ms start
	 * delay makes the slide begin only after the fade ends, so both animations finish at 700 ms.
	 */
	private void animateViewsAfterRemovedView(View viewToRemove) {
		// Child indexes count only rows currently on screen. With six visible children and the
		// removed row at index 2, children 3 to 5 move.
		int firstViewToAnimateIndex = lvCardSelection.indexOfChild(viewToRemove) + 1;
		int numberOfViewsToAnimate = lvCardSelection.getChildCount()
				- firstViewToAnimateIndex;
		int translationY = 0 - viewToRemove.getHeight();
		long startDelay = 350;

		for (int i = firstViewToAnimateIndex; i < firstViewToAnimateIndex + numberOfViewsToAnimate; i++) {
			View view = lvCardSelection.getChildAt(i);
			view.animate().translationY(translationY).setDuration(350).setStartDelay(startDelay).start();
		}
	}	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.activity_login_card_selection);
		
		

		cardList = LoginActivity.getLoginUtils().getListCardsSaved();		
		// The placeholders must be added before the adapter is built, because the adapter and the
		// size check in deletarCartao both count them.
		cardList = configureList(cardList);
		
		adapter = new ListaCartaoLoginAdapter(cardList, getBaseContext());
		// Routes each row's delete button to deletePressed.
		adapter.setCallback(this);
		
		lvCardSelection = (ClickableListView) findViewById(R.id.lvCardSelection);
		lvCardSelection.setAdapter(adapter);
		
		
		if (cardList!=null && !cardList.isEmpty()) {		
			lvCardSelection.setOnItemClickListener(this);
		} else {
			Toast.makeText(getApplicationContext(),
					"Não existem cartões salvos",
					Toast.LENGTH_LONG);
		}	
		
		overridePendingTransition(R.anim.fade_in, R.drawable.style_no_animation);
		
      // One listener serves both the close button and taps on empty list space, so both end as a
      // cancelled result.
      View.OnClickListener closeListener = new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				close();
			}
		};
	 //click listener para o botão de fechar
		findViewById(R.id.tivFechar).setOnClickListener(closeListener);
	 //click listener para clicks fora dos itens da listView	
	  lvCardSelection.setOnNoItemClickListener(closeListener);
	}
	
	
	
	/**
	 * Sends RESULT_CANCELED with no data intent.
	 */
	final void close(){
		setResult(RESULT_CANCELED);
		finishWithAnimation();
	}  
	
private void closeAndInsertNewCard()
	{
		Intent intent = getIntent();
		intent.putExtra("showNewCardForm", true);
		intent.putExtra("hasSavedCards", true);
		setResult(RESULT_OK, intent);
		finishWithAnimation();
	}    	

	final void closeAfterDeleteAllCards()
	{
		Intent intent = getIntent();
		intent.putExtra("showNewCardForm", true);
		intent.putExtra("hasSavedCards", false);
		setResult(RESULT_OK, intent);
		finishWithAnimation();
		
	}

	
	@Override
	public void onBackPressed() {
		close();
	}
	
	/**
	 * The transition is overridden after finish() so that the exit uses fade_out in place of the
	 * default animation.
	 */
	private void finishWithAnimation() {
		finish();
		overridePendingTransition(R.drawable.style_no_animation, R.anim.fade_out);

	}

	/**
	 * Converts the list position to a child index by subtracting the first visible position. If
	 * the first visible row is 1 and the card sits at index 3, child 2 is animated.
	 */
	final void deletarCartao(final CardLoginSaveModel model) {
		int firstViewIndex = lvCardSelection.getFirstVisiblePosition();
		int index = cardList.indexOf(model);
		View viewToRemove = lvCardSelection.getChildAt(index - firstViewIndex);
		animateRemovedView(viewToRemove);
		animateViewsAfterRemovedView(viewToRemove);
		lvCardSelection.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Deletes from storage by card number first, then drops the in-memory entry and
				// refreshes the adapter. The 720 ms delay lets the 700 ms animation finish before
				// the rows rebuild.
				LoginActivity.getLoginUtils().deleteCardLogin(model.getCardNumber(), SelecaoDeCartoesSalvosActivity.this);
				cardList.remove(model);
				adapter.notifyDataSetChanged();
				
				//quando só restam os 3 itens fixos (nenhum cartão salvo), abre o formulário de novo cartão
				if (cardList.size() == 3)
				{	
					 closeAfterDeleteAllCards();
				}
			}
		}, 720); //Chamar depois que a última animação for realizada
	}

	// quando um cartão salvo for selecionado
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions include the placeholder rows, so position 0 is the leading "emptySpace" item.
		CardLoginSaveModel selectedCard = ((CardLoginSaveModel) adapter
				.getItem(position));
		
		if (selectedCard.getNameUser().equals("another") )
		{			
			closeAndInsertNewCard();
		}
		else
		{	
		   closeAndChooseCard(selectedCard);
		}
		
		
		
	}

	
	
	//Quando o botão para excluir é clicado
	@Override
	public void deletePressed(final CardLoginSaveModel model) {
	
		Resources resources = getResources();
		// The message is filled with the camel-cased card name and the card's final digits.
		String message = resources.getString(R.string.login_popup_description, StringUtils.toCamelCase(model.getNameCard()), model.getFinalCardNumber());
		
        new AlertDialog.Builder(SelecaoDeCartoesSalvosActivity.this)
	                .setTitle(R.string.login_popup_title)
	                .setMessage(message)
	                .setPositiveButton(R.string.login_popup_excluir, new DialogInterface.OnClickListener() { 
	                    public void onClick(DialogInterface dialog, int which) { 
	                    	deletarCartao(model);
	                    }
	                })
	                .setNegativeButton(R.string.login_popup_cancelar, new DialogInterface.OnClickListener() {
	                    public void onClick(DialogInterface dialog, int which) { 
	                        dialog.cancel();
	                    }
	                }).show();
		
		
		}
	
	


}
