/*
 * Footer for the tutorial pager: two buttons and a circle indicator drive the ViewPager and item
 * list handed in by setPager, which must run before onCreateView. currentIndex, firstPage and
 * lastPage are shared with TutorialFooterPageListener, which updates them on each page change.
 * onClick reads the two flags to choose between moving a page and calling the activity's
 * onClickAcessar, and the colours follow the brand reported by ApplicationGeral.
 */
package com.norlevik.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.norlevik.activity.NovoTutorialActivity;
import com.norlevik.activity.R;
import com.norlevik.model.ItemTutorial;
import com.norlevik.utils.ApplicationGeral;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;

public class TutorialFooterFragment extends Fragment implements android.view.View.OnClickListener {
	List<ItemTutorial> items;

	private ViewPager viewPager;

	/**
	 * The index is kept here as well as in the pager; previousPage and nextPage change it, and the
	 * page listener overwrites it with the selected page.
	 */
	int currentIndex = 0;
	boolean firstPage = true;
	private boolean lastPage;
	private int itemCount;

	private Button skipButton;
	private Button nextButton;

	CirclePageIndicator pageIndicator;
	
	NovoTutorialActivity activity;

	public TutorialFooterFragment(NovoTutorialActivity activity) {
		this.activity = activity;
	}

	/**
	 * Leaves activity null, so any path to onClickAcessar or to the page listener's visibility
	 * call needs the other constructor.
	 */
	public TutorialFooterFragment() {
	}

	private OnPageChangeListener pageListener = new TutorialFooterPageListener(this);

	/**
	 * Labels by page: the first page shows skip/continue, the last shows previous/finish, and
	 * others show previous/next. lastPage is reset on every call. firstPage is cleared on every page
	 * but the first.
	 */
	void updateButtons(int index) {
		lastPage = false;
		// With four items, index 0 takes this branch, 3 the next one and 1 or 2 the last; with one
		// item, index 0 is both first and last, this branch wins, and lastPage stays false.
		if (index == 0 && itemCount > 0) {
			firstPage = true;
			skipButton.setText(R.string.pular_tutorial);
			nextButton.setText(R.string.continuar_tutorial);
		} else if (index == itemCount - 1 && itemCount > 0) {
			lastPage = true;
			firstPage = false;
			skipButton.setText(R.string.tutorial_anterior);
			nextButton.setText(R.string.tutorial_finalizar);

		} else {
			firstPage = false;
			skipButton.setText(R.string.tutorial_anterior);
			nextButton.setText(R.string.tutorial_proxima);
		}
	}

	private void openAccessScreen(Button clickedButton) {
			activity.onClickAcessar();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

		View contentView = (ViewGroup) inflater.inflate(R.layout.fragment_tutorial_footer, container, false);
		
		pageIndicator = (CirclePageIndicator) contentView.findViewById(R.id.fragment_tutorial_footer_titles);
		skipButton = (Button) contentView.findViewById(R.id.fragment_tutorial_footer_btn_pular);
		nextButton = (Button) contentView
				.findViewById(R.id.fragment_tutorial_footer_btn_continuar);
		
		
		if( ApplicationGeral.getInstance().isHipercard() ){
			skipButton.setTextColor(getResources().getColor(R.color.vermelho_hipercard));
			nextButton.setTextColor(getResources().getColor(R.color.vermelho_hipercard));
			
			pageIndicator.setFillColor(getResources().getColor(R.color.vermelho_hipercard));
			pageIndicator.setStrokeColor(getResources().getColor(R.color.vermelho_hipercard));
			
		} else if( ApplicationGeral.getInstance().isCredicard() ){
			skipButton.setTextColor(getResources().getColor(R.color.background_splash_credicard));
			nextButton.setTextColor(getResources().getColor(R.color.background_splash_credicard));
			
			pageIndicator.setFillColor(getResources().getColor(R.color.background_splash_credicard));
			pageIndicator.setStrokeColor(getResources().getColor(R.color.background_splash_credicard));
		}else {
			skipButton.setTextColor(getResources().getColor(R.color.laranja));
			nextButton.setTextColor(getResources().getColor(R.color.laranja));
			
			pageIndicator.setFillColor(getResources().getColor(R.color.laranja));
			pageIndicator.setStrokeColor(getResources().getColor(R.color.laranja));
		}

		skipButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);

		// viewPager and items come from setPager; if it was not called, this attaches a null pager
		// and the size read below fails.
		pageIndicator.setViewPager(viewPager);
		pageIndicator.setOnPageChangeListener(pageListener);

		// itemCount is set only here, so before the view exists updateButtons sees 0 and every
		// index falls to the middle branch.
		itemCount = items.size();

		return contentView;
	}

	/**
	 * The buttons are relabelled first; the pager then selects the page, and the page listener
	 * sets currentIndex and the labels again for the same index.
	 */
	public void previousPage() {
		currentIndex--;
		updateButtons(currentIndex);
		viewPager.setCurrentItem(currentIndex);
	}

	public void setPager(ViewPager pager, List<ItemTutorial> items) {
		viewPager = pager;
		this.items = items;
	}

	public void nextPage() {
		currentIndex++;
		updateButtons(currentIndex);
		viewPager.setCurrentItem(currentIndex);
	}

	/**
	 * On the first page the skip button leaves for the access screen and elsewhere it goes back;
	 * on the last page the next button leaves and elsewhere it advances.
	 */
	public void onClick(View v) {
		if (v.equals(skipButton) && !firstPage) {
			previousPage();
		} else if (v.equals(skipButton) && firstPage) {
			openAccessScreen((Button) v);
		} else if (v.equals(nextButton) && !this.lastPage) {
			nextPage();
		} else if (v.equals(nextButton) && this.lastPage) {
			openAccessScreen((Button) v);
		}
	}

}
