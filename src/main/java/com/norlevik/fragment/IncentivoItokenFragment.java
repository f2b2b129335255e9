/*
 * A page of the token install incentive: the factory methods store drawable, title, description
 * and an optional text gravity as argument ints, onCreateView copies them into fields, and
 * onViewCreated fills or hides each view from those fields. A zero resource id hides the matching
 * view, and the title id also decides which tracked page, if any, is recorded.
 */
package com.norlevik.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlevik.activity.R;
import com.norlevik.utils.TrackerUtil;

public class IncentivoItokenFragment extends Fragment {
	public static IncentivoItokenFragment newInstance(int drawableRes, int titleRes, int descriptionRes) {
		IncentivoItokenFragment fragment = new IncentivoItokenFragment();

		Bundle args = new Bundle();
		args.putInt("drawable", drawableRes);
		args.putInt("title", titleRes);
		args.putInt("description", descriptionRes);
		fragment.setArguments(args);

		return fragment;
	}

	public static IncentivoItokenFragment newInstanceWithAlign(int drawableRes, int titleRes, int descriptionRes, int align) {
		IncentivoItokenFragment fragment = new IncentivoItokenFragment();

		Bundle args = new Bundle();
		args.putInt("drawable", drawableRes);
		args.putInt("title", titleRes);
		args.putInt("description", descriptionRes);
		// The key is spelled texT_align here and when read back; the two spellings must stay equal
		// or the alignment is silently dropped.
		args.putInt("texT_align", align);
		fragment.setArguments(args);

		return fragment;
	}

	private int drawableRes;
	private int titleRes;
	private int descriptionRes;
    private int textAlign;

	public IncentivoItokenFragment() {}

	@Override
	public View onCreateView(
		LayoutInflater inflater,
		ViewGroup container,
		Bundle savedInstanceState
	) {
		// A missing key leaves its field at the default 0, which onViewCreated reads as hide or,
		// for alignment, as keep the layout gravity.
		Bundle args = getArguments();
		if(args != null) {
			if(args.containsKey("drawable")) drawableRes = args.getInt("drawable");
			if(args.containsKey("title")) titleRes = args.getInt("title");
			if(args.containsKey("description")) descriptionRes = args.getInt("description");
            if(args.containsKey("texT_align")) textAlign = args.getInt("texT_align");
		}

		return inflater.inflate(R.layout.fragment_incentivo_itoken, null, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		ImageView image = (ImageView)view.findViewById(R.id.incentivo_itoken_image);
		TextView title = (TextView)view.findViewById(R.id.incentivo_itoken_title);
		TextView description = (TextView)view.findViewById(R.id.incentivo_itoken_description);
		View margin = view.findViewById(R.id.incentivo_itoken_margin);
		
		// The title resource tells which of the three install steps this page is; only those three
		// titles log a tracked page, and savedInstanceState is passed along with it.
		if(titleRes == R.string.incentivo_itoken_title_passo_1){
			   TrackerUtil.registerPageVerifyingInstanceState(getActivity(),
				                 savedInstanceState,
				                 "Incentivo > InstalariToken1");					
		}

		if(titleRes == R.string.incentivo_itoken_title_passo_2){
			   TrackerUtil.registerPageVerifyingInstanceState(getActivity(),
				                 savedInstanceState,
				                 "Incentivo > InstalariToken2");			
		}

		if(titleRes == R.string.incentivo_itoken_title_passo_3){
			   TrackerUtil.registerPageVerifyingInstanceState(getActivity(),
				                 savedInstanceState,
				                 "Incentivo > InstalariToken3");			
		}
		
		if(drawableRes != 0) {
			image.setImageResource(drawableRes);
			// The spacing view is hidden only next to the two first-step images and shown for
			// every other drawable.
			if(drawableRes == R.drawable.incentivo_itoken_1 || drawableRes == R.drawable.incentivo_itoken_hipercard_1) {
				margin.setVisibility(View.GONE);
			} else {
				margin.setVisibility(View.VISIBLE);
			}
		} else {
			image.setVisibility(View.GONE);
		}

		if(titleRes != 0) {
			title.setText(Html.fromHtml(getString(titleRes)));
		} else {
			title.setVisibility(View.GONE);
		}

		if(descriptionRes != 0) {
			description.setText(Html.fromHtml(getString(descriptionRes)));
		} else {
			description.setVisibility(View.GONE);
		}

        // The value goes straight to setGravity on both texts, so it is read as a Gravity flag set
        // such as Gravity.CENTER.
        if(textAlign != 0) {
            title.setGravity(textAlign);
            description.setGravity(textAlign);

        }
	}
}
