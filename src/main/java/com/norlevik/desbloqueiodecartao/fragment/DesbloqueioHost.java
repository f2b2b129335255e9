/*
 * Contract that the hosting activity must implement for BaseDesbloqueioFragment to pick it up in
 * onAttach. Screens use it to navigate between steps, share the cards response, and show errors,
 * loading and the keyboard state.
 */
package com.norlevik.desbloqueiodecartao.fragment;

import com.norlevik.desbloqueiodecartao.model.ServiceResponse;
import com.norlevik.desbloqueiodecartao.enums.UnlockStep;

public interface DesbloqueioHost {
	public void openScreen(UnlockStep step);
	public void hideErrorPopup();	
	public ServiceResponse getCardsResponse();
	public void setCardsResponse(ServiceResponse response);
	public void showError(int resource);	
	public void showErrorText(String text);
	public void hideKeyboard();	
	public void showLoading();
	public void hideLoading();
	public String buildMessage(String title1, String value1, String title2, Object value2, Object obj);
}
