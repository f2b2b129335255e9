/*
 * One tutorial page: setItem stores an ItemTutorial in the field and in the arguments, and
 * onCreateView finds the views, reloads the item from the arguments and calls updateViews. A
 * first-screen item fills the large image, icon, title and description, while any other item only
 * shows the secondary image.
 */
package com.norlevik.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlevik.activity.R;
import com.norlevik.model.ItemTutorial;
import com.norlevik.views.ResizableImageView;

public class TutorialImageFragment extends Fragment {

	public static TutorialImageFragment newInstance() {
		return new TutorialImageFragment();
	}

	private ItemTutorial item;
	private ImageView iconView;
	private ResizableImageView primaryImageView;
	private ImageView secondaryImageView;
	private TextView descriptionView;
	private TextView titleView;

	/**
	 * onCreateView reads the item back from these arguments, so calling this after the view exists
	 * changes the field but not the views until updateViews runs again.
	 */
	public void setItem(ItemTutorial item) {
		this.item = item;
		Bundle arguments = new Bundle();
		arguments.putSerializable("item", item);
		setArguments(arguments);
	}
	
	/**
	 * Needs the views found in onCreateView. An item with image 0 changes nothing, so the views
	 * keep their layout state; title and description are set only when their ids are non-zero.
	 */
	public void updateViews() {
		if (item.getImagem() != 0 && item.isPrimeiraTela()) {
			// The text size is in scaled pixels while the margins below are raw pixels, so the 440
			// offset does not scale with screen density.
			titleView.setTextSize(20);
			
			MarginLayoutParams layoutParams = (MarginLayoutParams) titleView.getLayoutParams();
			layoutParams.bottomMargin = 10;
			layoutParams.topMargin = 440;			
			titleView.setLayoutParams(layoutParams);

			descriptionView.setTextSize(16);
			
			iconView.setVisibility(View.VISIBLE);
			
			primaryImageView.setVisibility(View.VISIBLE);
			primaryImageView.setImageResource(item.getImagem());
			
			if (item.getTitulo() != 0) {
				titleView.setVisibility(View.VISIBLE);
				titleView.setText(item.getTitulo());
			}
			
			if (item.getDescricao() != 0) {
				descriptionView.setVisibility(View.VISIBLE);
				descriptionView.setText(item.getDescricao());
			}
		}
		
		if(item.getImagem() != 0 && !item.isPrimeiraTela()) {
			secondaryImageView.setVisibility(View.VISIBLE);
			secondaryImageView.setImageResource(item.getImagem());
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tutorial_image_view, container, false);
		
		primaryImageView = (ResizableImageView)view.findViewById(R.id.img_tutorial_primeira_tela);
		
		secondaryImageView = (ImageView)view.findViewById(R.id.img_tutorial_demais_telas);
		
		titleView = (TextView)view.findViewById(R.id.fragment_tutorial_tv_titulo);
		
		descriptionView = (TextView)view.findViewById(R.id.fragment_tutorial_tv_descricao);
		
		iconView = (ImageView)view.findViewById(R.id.fragment_tutorial_iv_icone);
		
		// Runs during view creation, so setItem must be called before the fragment is shown. A
		// fragment rebuilt by the system takes its item back from its arguments.
		item = (ItemTutorial) getArguments().getSerializable("item");
		updateViews();
	
		return view;
	}
}
