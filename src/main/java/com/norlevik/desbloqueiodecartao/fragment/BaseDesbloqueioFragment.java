/*
 * Base class for the card-unlock screens. It keeps the attaching activity as a DesbloqueioHost and
 * calls the subclass's setupViews only once that host is set, so subclasses can rely on host
 * inside setupViews. Each subclass reports its UnlockStep through getScreenState.
 */
package com.norlevik.desbloqueiodecartao.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.norlevik.desbloqueiodecartao.enums.UnlockStep;

public abstract class BaseDesbloqueioFragment extends Fragment {
	
	protected final String logTag = getClass().getSimpleName();
	
	private Bundle savedArguments = null;
	
	protected DesbloqueioHost host = null;  
	
	public abstract UnlockStep getScreenState();
	
	// Views are set up once both the view and the host activity are available
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof DesbloqueioHost) {
			host = (DesbloqueioHost) activity;
			if (savedArguments != null) {
				setupViews(getView(), savedArguments);
			}
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {	
		super.onViewCreated(view, savedInstanceState);
		
		// Kept so that onAttach can run setupViews if it comes after view creation; it stays null
		// when there is no saved state.
		savedArguments = savedInstanceState;
		if (host != null) {
			setupViews(view, savedInstanceState);
		}		
	}

	protected abstract void setupViews(View v, Bundle savedInstanceState);		
}
