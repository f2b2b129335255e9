/*
 * Builds the logged-in login screen for one saved card. The constructor switches the activity to
 * its logged-in layout, looks up the views, and styles the password field. It then fills in the
 * user name, card name, last digits and flag image from the CardLoginSaveModel and applies a
 * gradient from LoginUtils. The password field's touch and back-key listeners share flagKeyBoard
 * to toggle the hint state. A keyboard visibility listener calls animateScreen, which slides the
 * root content up by twice the logo height while fading the logo out, and reverses this when the
 * keyboard closes.
 */
package com.norlevik.activity.login.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlevik.activity.LoginActivity;
import com.norlevik.activity.R;
import com.norlevik.activity.login.model.CardLoginSaveModel;
import com.norlevik.component.EditTextPassword;
import com.norlevik.component.KeyImeChangeListener;
import com.norlevik.utils.ApplicationGeral;
import com.norlevik.utils.KeyboardVisibilityEvent;
import com.norlevik.utils.StringUtils;
import com.norlevik.views.TextIconView;

public class CartaoSelecionado  {

	/**
	 * Flag codes are compared case-insensitively with the saved card's flag to choose the image.
	 */
	private static final String V = "V";
	private static final String M = "M";
	
	public View root;
	
	public  TextIconView login_icon_ico_outline_cartoes;
	public ImageView logo;

	private View loginGradient;
	
	/**
	 * Set when the password field is touched and cleared on the first back-key release after that,
	 * so the hint reset on back runs once per touch.
	 */
	protected boolean flagKeyBoard;
	
	public CartaoSelecionado(final LoginActivity activity, Resources ctx, CardLoginSaveModel cardLoginSaveModel) {
		// views and root both resolve to the first child of the content frame; views is reached
		// through the activity and root through the window's decor view.
		ViewGroup views = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		
		activity.getActivityLoginLogined().setVisibility(View.VISIBLE);
		activity.getImageLogoNoAccount().setVisibility(View.GONE);
		activity.getLinearNoAccount().setVisibility(View.GONE);
		root = ((ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
		/**
		 * oculta a imagem da bandeira no caso Hipercard.
		 */
		if(ApplicationGeral.getInstance().isHipercard()){
			views.findViewById(R.id.login_layout_flag).setVisibility(View.GONE);
		}
		
		TextIconView LoginIconFlag = (TextIconView) views.findViewById(R.id.login_icon_noflag);
		LoginIconFlag.setVisibility(View.GONE);
		
		logo = (ImageView) views.findViewById(R.id.logo);
		TextView login_name = (TextView) views.findViewById(R.id.login_name);
		/**
		 * Nome do Cartao de Credito.
		 */
		TextView login_name_card = (TextView) views.findViewById(R.id.login_name_card);

		ImageView login_img_flag = (ImageView) views.findViewById(R.id.login_img_flag);
		login_img_flag.setVisibility(View.VISIBLE);
		TextView login_txt_end_card = (TextView) views.findViewById(R.id.login_txt_end_card);
		activity.login_et_passworld = (EditTextPassword) views.findViewById(R.id.etPasswordlogged);
		
		activity.login_bt_acessar = (Button) views.findViewById(R.id.btn_access_data_account);
		
		
		loginGradient = views.findViewById(R.id.login_gradient);

		login_icon_ico_outline_cartoes = (TextIconView)views.findViewById(R.id.login_icon_ico_outline_cartoes);
		
		// A back-key release after a touch-opened keyboard restores the collapsed hint state;
		// returning false lets the key event continue to its normal handling.
		activity.login_et_passworld.editText.setKeyImeChangeListener(new KeyImeChangeListener() {

			@Override
			public boolean onKeyIme(int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) 
					if(flagKeyBoard){
						flagKeyBoard = false;
						activity.login_et_passworld.updateHintState(false, 4);
					}
				return false;
			}
		});
		
		// Returns false so the touch still reaches the edit text and its usual focus and cursor
		// handling runs.
		activity.login_et_passworld.editText.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				flagKeyBoard = true;
				activity.login_et_passworld.updateHintState(true, 4);
				return false;
			}
		});
		KeyboardVisibilityEvent.setEventListener(activity,new KeyboardVisibilityEvent.KeyboardVisibilityEventListener() {
			@Override
			public void onVisibilityChanged(boolean isOpen) {
				// The slide is skipped while the activity reports new-card mode.
				if(!activity.isNewCard()){
					animateScreen(isOpen);
				}
			}
		});
		
		/*Change cosmetic*/
		activity.login_et_passworld.editText.setText("");
		activity.login_et_passworld.setRightIcon(R.string.icon_ico_outline_seguranca,R.color.text_color_bottom_acessar);
		activity.login_et_passworld.setColorText(R.color.preto);
		activity.login_et_passworld.setColorLine(R.color.cinza_D2D2D2);
		activity.login_et_passworld.setGravityComponents(Gravity.CENTER_HORIZONTAL);
		activity.login_et_passworld.updateHintState(false, 4);

		login_name.setText(cardLoginSaveModel.getNameUser());
		// getNameCard must return non-null here, because toString is called on it before the
		// emptiness check.
		if (!StringUtils.isEmpty(cardLoginSaveModel.getNameCard().toString()))
			login_name_card.setText(cardLoginSaveModel.getNameCard().toString());

		
		if (!StringUtils.isEmpty(cardLoginSaveModel.getFinalCardNumber())) {
			login_txt_end_card.setText(ctx.getString(R.string.lc_final_cartao, cardLoginSaveModel.getFinalCardNumber()));
		}
		
		//Coloca a imagem da bandeira caso exista
		if (!StringUtils.isEmpty(cardLoginSaveModel.getBandeiraCartao())) {
			// Colocando icones
			if (cardLoginSaveModel.getBandeiraCartao().equalsIgnoreCase(V)) {
				login_img_flag.setBackgroundResource(R.drawable.bandeira_visa);
			} else if (cardLoginSaveModel.getBandeiraCartao().equalsIgnoreCase(M)) {
				login_img_flag.setBackgroundResource(R.drawable.bandeira_master);
			} 
		}else{
			// With no flag code, the generic flag icon replaces the image; a code other than V or
			// M leaves the image visible with no background set.
			LoginIconFlag.setVisibility(View.VISIBLE);
			login_img_flag.setVisibility(View.GONE);
		}
		setupGradienteCartao(activity,cardLoginSaveModel);
	}
	
	private void setupGradienteCartao(Context ctx,CardLoginSaveModel cardLoginSaveModel) {
		
		Drawable gradient = LoginUtils.getGradientDrawable(ctx, cardLoginSaveModel);
		loginGradient.setBackground(gradient);
		
	}
	
	/**
	 * Fades the logo to fully opaque or fully transparent over 100 ms after the given delay;
	 * posting on root runs the fade on the UI thread.
	 */
	private void showLogo(final boolean show, long delay) {
		root.postDelayed(new Runnable() {

			@Override
			public void run() {
				float alpha = show ? 1f : 0f;
				logo.animate().alpha(alpha).setDuration(100).start();
			}
		}, delay);
	}
	
	public void animateScreen(boolean open) {
		// The slide distance is twice the logo's current height; before layout the height is 0, so
		// the screen does not move.
		float margin = logo.getHeight() * 2;
		
		// On opening, the slide up waits 350 ms so the logo fade, posted at 300 ms, starts first;
		// on closing, the slide back starts at once and takes 250 ms. Example: a 60 px logo moves
		// the root up by 120 px.
		if(open){
			showLogo(false, 300);
			root.animate().translationY(-margin).setDuration(350).setStartDelay(350).start();
		}else{
			showLogo(true, 300);
			root.animate().translationY(0).setDuration(250).setStartDelay(0).start();
		}
	}

}
