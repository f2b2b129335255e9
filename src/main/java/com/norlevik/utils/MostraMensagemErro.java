/*
 * Shows and hides the llMensagemErro panel with a half-second vertical scale animation, reading
 * that view directly from the FaturaDigitalActivity given to the constructor.
 */
package com.norlevik.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.norlevik.faturadigital.FaturaDigitalActivity;

public class MostraMensagemErro {

	private FaturaDigitalActivity activity;
	
	public MostraMensagemErro( FaturaDigitalActivity activity ) {
		
		this.activity = activity;
	}
	
    private void hideActionBar(){
		
		activity.getSupportActionBar().hide();
    }
    
    private void showActionBar(){
		
		activity.getSupportActionBar().show();
    }
	
	/**
	 * Acts only when the panel is GONE, so repeated calls do not restart it. The panel is made
	 * visible first so its growth from zero to full height, pivoting on the top edge, can be seen.
	 */
	public void animarAbrirMensagemErros(){

        if ( activity.llMensagemErro.getVisibility() == View.GONE ){

            activity.llMensagemErro.setVisibility(View.VISIBLE);

            Animation anim = new ScaleAnimation(1, 1, 0, 1,
                    Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0 );
            anim.setFillAfter(true);
            anim.setDuration( 500 );

            activity.llMensagemErro.startAnimation(anim);

        }

    }
	
	public void animarFecharMensagemErros(){

        // Only a VISIBLE panel is collapsed from full to zero height about its top edge, and it is
        // marked GONE within the same call.
        if ( activity.llMensagemErro.getVisibility() == View.VISIBLE ){

            Animation anim = new ScaleAnimation(1, 1, 1, 0, Animation.RELATIVE_TO_SELF,
                    1, Animation.RELATIVE_TO_SELF, 0 );
            anim.setFillAfter(true);
            anim.setDuration(500);

            activity.llMensagemErro.startAnimation(anim);

            activity.llMensagemErro.setVisibility(View.GONE);

        }

    }
}
