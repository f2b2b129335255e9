package com.norlevik.pecaja.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlevik.activity.R;
import com.norlevik.pecaja.model.DetalheProduto;

public class ViewPagerResumoFragment extends Fragment {

	private static final String HTTPS = "https://";
	private static final String HTTP = "http://";
	private static final String WEBVIEWHTTP = "webviewhttp://";
	private static final String ARG_POSITION = "position";

	private int position;
	TextView text;

	/**
	 * Static: each newInstance call replaces the model for every instance, so all pages read the most
	 * recently passed model. The container is kept per instance.
	 */
	static private DetalheProduto mResumoModel;
	LinearLayout mLinearViewpager;

	public static ViewPagerResumoFragment newInstance(int position,
			DetalheProduto detalheProduto, LinearLayout linearLayout,
			Activity parent, PecaJaResumoCartaoSelecionadoFragment.ViewPagerAdapter adapter) {

		ViewPagerResumoFragment f = new ViewPagerResumoFragment();

		mResumoModel = detalheProduto;
		// The container is kept only on this object, not in the arguments bundle.
		f.mLinearViewpager = linearLayout;
		Bundle b = new Bundle();

		b.putInt(ARG_POSITION, position);

		f.setArguments(b);

		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The arguments must contain the position set in newInstance, which indexes the model's
		// benefit list.
		position = getArguments().getInt(ARG_POSITION);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout = inflater.inflate(
				R.layout.fragment_peca_ja_resumo_cartao_selecionado_viewpager,
				container, false);
		
		text = (TextView) layout.findViewById(R.id.txt_tab);
		putText();

		return layout;
	}

	public void putText() {

		final String html = mResumoModel.getBeneficios().get(position)
				.getDetalhesBeneficio()
				.replace(HTTP, WEBVIEWHTTP);
		
		// A one-millisecond timer posts onFinish to the creating thread's looper, so the text is
		// set after onCreateView returns.
		new CountDownTimer(1, 100) {
			public void onTick(long millisUntilFinished) {
			}

			public void onFinish() {
				if (text != null) {
					text.setText(Html.fromHtml(html
							.replace(HTTPS, WEBVIEWHTTP)));
					text.setMovementMethod(LinkMovementMethod.getInstance());

					new CountDownTimer(1, 100) {
						public void onTick(long millisUntilFinished) {
						}

						public void onFinish() {
							// Only the current page resizes the shared container, so hidden pages
							// do not set it to their own height.
							if (getUserVisibleHint()) {
								resizeContainer();
							}
						}
					}.start();
				}
			}
		}.start();

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// A zero height means layout hasn't happened yet; in that case the delayed path in putText
		// resizes instead.
		if (isVisibleToUser && text != null && text.getHeight() > 0) {
			resizeContainer();
		}
	}

	private void resizeContainer() {
		if (mLinearViewpager != null) {
			// The width fills the parent and the height matches the text view.
			mLinearViewpager.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, text.getHeight()));
		}
	}

}
