/*
 * Turns a list-item view into an expandable section that shows the alerts of one AlertasModel. A
 * header row toggles a container of alerts between hidden and shown while animating its height.
 * getListAlertsView must run first, because it binds the views, hands the container to
 * AlertasAdapter and measures it to build mAnimator, and expand and collapse depend on those
 * fields. Expanding reuses that one animator from 0 to the measured height. Each collapse builds a
 * fresh animator from the current height down to 0 and hides the container when it ends.
 */
package com.norlevik.comunicacaodigital.model;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlevik.activity.R;
import com.norlevik.comunicacaodigital.adapter.AlertasAdapter;

public class ListAlertsView
{
	LinearLayout linearVerAlertas, linearListAlertas;
	ImageView imgArrow;
	private ValueAnimator mAnimator;
	private TextView txtVerAlertas;
	/**
	 * Starting from getHeight() instead of the measured height lets a collapse begin from wherever
	 * the container is now. The GONE step waits for onAnimationEnd, so the click handler still
	 * sees the container as visible while it shrinks.
	 */
	final void collapse()
	{
		int alturaAtual = linearListAlertas.getHeight();
		txtVerAlertas.setTextColor(Color.parseColor("#000000"));
		ValueAnimator collapseAnimator = slideAnimator(alturaAtual, 0);
		collapseAnimator.addListener(new Animator.AnimatorListener()
		{
			@Override
			public void onAnimationEnd(Animator animator) 
			{
				// Height=0, but it set visibility to GONE
				linearListAlertas.setVisibility(View.GONE);
				linearVerAlertas.setBackgroundResource(R.drawable.border_alerts);
				imgArrow.setImageResource(R.drawable.maisexapndir);
			}
			@Override
			public void onAnimationStart(Animator animator) {}
			@Override
			public void onAnimationCancel(Animator animator) {}
			@Override
			public void onAnimationRepeat(Animator animator) {}
		});
		collapseAnimator.start();
	}
	final void expand() 
	{
		// Set Visibility.VISIBLE, or View is layouted as "GONE"
		linearListAlertas.setVisibility(View.VISIBLE);
		txtVerAlertas.setTextColor(Color.parseColor("#ec7404"));
		linearVerAlertas.setBackgroundResource(R.drawable.border_alerts_top);
		mAnimator.start();
		imgArrow.setImageResource(R.drawable.menorexpandir);
	}
	/**
	 * On each frame the current int becomes the container's layout height, and setLayoutParams
	 * makes the new height take effect. For slideAnimator(0, 300) the height steps from 0 up to
	 * 300 pixels over the course of the animation.
	 */
	private ValueAnimator slideAnimator(int start, int end) 
	{
		ValueAnimator animator = ValueAnimator.ofInt(start, end);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() 
		{
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) 
			{
				// Update Height
				int value = (Integer) valueAnimator.getAnimatedValue();
				android.view.ViewGroup.LayoutParams layoutParams = linearListAlertas.getLayoutParams();
				layoutParams.height = value;
				linearListAlertas.setLayoutParams(layoutParams);
			}
		});
		return animator;
	}
	public View getListAlertsView(final Context context, View listAlertsView, AlertasModel alertasModel)
	{
		linearVerAlertas = (LinearLayout) listAlertsView.findViewById(R.id.linearVerAlertas);
		imgArrow = (ImageView) listAlertsView.findViewById(R.id.imgArrow);
		txtVerAlertas = (TextView) listAlertsView.findViewById(R.id.txtVerAlertas);
		linearListAlertas = (LinearLayout) listAlertsView.findViewById(R.id.linearListAlertas);
		
		new AlertasAdapter(alertasModel, context, linearListAlertas);
		// UNSPECIFIED specs let the container take as much height as its children need, so
		// getMeasuredHeight gives the fully open height. It is measured only once here, so
		// children added later do not change how far expand opens.
		final int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		final int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		linearListAlertas.measure(widthSpec, heightSpec);
		mAnimator = slideAnimator(0, linearListAlertas.getMeasuredHeight());
		
		linearVerAlertas.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				// Visibility is the only toggle state: GONE means closed. A click during a
				// collapse therefore sees VISIBLE and calls collapse again.
				if(linearListAlertas.getVisibility() == View.GONE)
					expand();
				else
					collapse();
			}
		});
		return listAlertsView;
	}
}
