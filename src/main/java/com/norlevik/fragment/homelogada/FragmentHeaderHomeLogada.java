/*
 * Fragment showing the selected card in a header: its image or a loading spinner, the name, due
 * date, masked final number and an arrow that rotates to show whether the card list is open. The
 * host activity must implement OnHeaderClickListener, which is cast in onAttach. Taps are wired
 * only after setShowCardsVisible(true), and they go through HeaderClickListener, which calls the
 * host and then rotates the arrow. The open state is the static cardExpanded, shared by every
 * instance. The animation listeners set it when an animation ends, setCardHome sets it, and
 * onPause clears it. Setters use views found in onCreateView, so they must run after it.
 */
package com.norlevik.fragment.homelogada;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norlevik.activity.R;
import com.norlevik.utils.AjustaNome;
import com.norlevik.utils.ApplicationGeral;

public class FragmentHeaderHomeLogada extends Fragment {

    private TextView cardNameText;
    private TextView dueDateText;
    private TextView selectCardsText;
    private TextView finalNumberText;
    private ImageView cardImageView;
    private ImageView showCardsImageView;
    private ProgressBar loadingProgress;
    private View headerView;
    OnHeaderClickListener listener;


    /**
     * Static, so every header instance sees one value. rotateShowCardsImage reads it to choose its
     * direction.
     */
    static Boolean cardExpanded = false;

    /**
     * Converts 10dp and 92dp to pixels with +0.5 rounding; at density 2.0, 20.5 becomes 20 px and
     * 184.5 becomes 184 px. It replaces the image's params, including those set for Credicard in
     * onCreateView.
     */
    public void adjustCardImageLayout(){

        float density = this.getResources().getDisplayMetrics().density;
        int pixels = (int) ((float)10 * density + 0.5f);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0,-pixels,0,-pixels);

        params.width = (int) (density * (float)92 + 0.5f);
        params.height = (int) this.getResources().getDimension(R.dimen.heightImgCartao);

        cardImageView.setLayoutParams(params);
    }
    
    /**
     * The bitmap is assigned in both branches, so it is already in place when the image later
     * becomes visible.
     */
    public void showCardImage(Bitmap cardImage, Boolean loaded){

        if(loaded){

            cardImageView.setVisibility(View.VISIBLE);
            cardImageView.setImageBitmap(cardImage);
            loadingProgress.setVisibility(View.GONE);
        }
        else{

            cardImageView.setVisibility(View.GONE);
            cardImageView.setImageBitmap(cardImage);
            loadingProgress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * INVISIBLE keeps the views' space. Passing false does not remove a click listener installed
     * by an earlier true.
     */
    public void setShowCardsVisible(Boolean visible){

        if(visible){
            selectCardsText.setVisibility(View.VISIBLE);
            showCardsImageView.setVisibility(View.VISIBLE);
            headerView.setOnClickListener(new HeaderClickListener(this));
        }
        else {

            selectCardsText.setVisibility(View.INVISIBLE);
            showCardsImageView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * cardName must not be null, since trim is called on it. Spaces become non-breaking so the
     * TextView does not wrap between words.
     */
    public void setCardName(String cardName){

        if(ApplicationGeral.getInstance().isHipercard()) {
            cardName = AjustaNome.setAjustarNome(cardName);
        }

        cardName = cardName.trim();
        cardName = cardName.replace(" ", "\u00A0");
        cardNameText.setText(cardName);
    }

    /**
     * Hiding leaves the previous text in place.
     */
    public void setDueDate(String dueDate, Boolean visible){

        if(visible){

            dueDateText.setVisibility(View.VISIBLE);
            dueDateText.setText(dueDate);
        }
        else {

            dueDateText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * menuVisible is not read; the direction comes from cardExpanded.
     */
    public void onCardsToggle(Boolean menuVisible){

        rotateShowCardsImage();
    }

    /**
     * The flag flips only when the animation ends, so two calls made before then both play the
     * same direction.
     */
    final void rotateShowCardsImage(){

        if(cardExpanded) {

            Animation animHide = AnimationUtils.loadAnimation(getActivity(),
                    R.anim.rotate_image_view_from);
            animHide.setAnimationListener(new CollapseAnimationListener(this));
            showCardsImageView.startAnimation(animHide);
        }
        else{

            Animation animShow = AnimationUtils.loadAnimation(getActivity(),
                    R.anim.rotate_image_view_to);
            animShow.setAnimationListener(new ExpandAnimationListener(this));
            showCardsImageView.startAnimation(animShow);
        }
    }

    /**
     * Replaces every case-sensitive "final" with three groups of four bullets; "final 1234"
     * becomes "•••• •••• •••• 1234". Other brands show the text as given.
     */
    public void setFinalCardNumber(String number){

        if(ApplicationGeral.getInstance().isNorlevik()
                || ApplicationGeral.getInstance().isHipercard()){
            number = number.replace("final", "\u2022\u2022\u2022\u2022 \u2022\u2022\u2022\u2022 \u2022\u2022\u2022\u2022");
        }

        finalNumberText.setText(number);
    }

    /**
     * Other names the host screens use for the members above.
     */
    public void onHeaderClick(Boolean menuVisible) { onCardsToggle(menuVisible); }
    /**
     * Each toggle alias ignores its argument, as onCardsToggle does.
     */
    public void setCardsListHidden(Boolean menuVisible) { onCardsToggle(menuVisible); }
    public void setCardListShowing(Boolean menuVisible) { onCardsToggle(menuVisible); }
    public void setCardsListShowing(Boolean menuVisible) { onCardsToggle(menuVisible); }
    public void refresh() { adjustCardImageLayout(); }
    public void resetHeader() { adjustCardImageLayout(); }
    public void setCardImage(Bitmap cardImage, Boolean loaded) { showCardImage(cardImage, loaded); }
    public void setCardNumberText(String number) { setFinalCardNumber(number); }
    public void setNumeroCartao(String number) { setFinalCardNumber(number); }
    public void setInfoText(String dueDate, Boolean visible) { setDueDate(dueDate, visible); }
    public void setVencimento(String dueDate, Boolean visible) { setDueDate(dueDate, visible); }
    public void setNomeCartao(String cardName) { setCardName(cardName); }
    public TextView getCardHome() { return cardNameText; }
    /**
     * INVISIBLE and GONE both count as not visible.
     */
    public boolean isShowCardsVisible() { return showCardsImageView.getVisibility() == View.VISIBLE; }

    /**
     * Shows the chosen card; expanded tells whether the card list stays open ("true"/"false").
     */
    public void setCardHome(String cardName, String finalNumber, String expanded) {
        setCardName(cardName);
        // The "final " prefix lets setFinalCardNumber mask it for Norlevik and Hipercard.
        setFinalCardNumber("final " + finalNumber);
        // Boolean.valueOf gives true only for "true" in any case; other text or null gives false.
        // The arrow is not animated.
        cardExpanded = Boolean.valueOf(expanded);
    }

    /**
     * Position, in the host's card list, of the card the header shows.
     */
    int selectedCardItem;

    public void setSelectedCardItem(int position) {
        selectedCardItem = position;
    }

    /**
     * After a card is picked from the open list, the arrow turns back to closed.
     */
    public void setCardInformations() {
        // The collapse listener clears the flag when the rotation finishes.
        if (cardExpanded) {
            rotateShowCardsImage();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the activity does not implement OnHeaderClickListener.
        listener = (OnHeaderClickListener) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        View v = inflater.inflate(R.layout.fragment_cabecalho_area_logada, container, false);

        // Kept so setShowCardsVisible can put the click listener on the whole header.
        headerView = v;
        cardImageView = (ImageView) v.findViewById(R.id.imgHomeCartao);
        showCardsImageView = (ImageView) v.findViewById(R.id.imgHomeShowCards);
        cardNameText = (TextView) v.findViewById(R.id.txvHomeNomeCartao);
        dueDateText = (TextView) v.findViewById(R.id.txvHomeVencimento);
        selectCardsText = (TextView) v.findViewById(R.id.txvSelectMeusCartoes);
        finalNumberText = (TextView) v.findViewById(R.id.txvHomeFinalCardNumber);
        loadingProgress = (ProgressBar) v.findViewById(R.id.pgbHomeLoadingCard);

        if(ApplicationGeral.getInstance().isCredicard()){

            // A 23dp negative bottom margin; at density 1.5 this is 34.5 + 0.5, giving 35 px.
            int pixels = (int) (this.getResources().getDisplayMetrics().density * (float)23 +
                    0.5f);

            LinearLayout.LayoutParams params;
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0,0,0,-pixels);
            params.width = (int) this.getResources().getDimension(R.dimen.widthImgCartao);
            params.height = (int) this.getResources().getDimension(R.dimen.heightImgCartao);

            cardImageView.setLayoutParams(params);
        }

        return v;
    }


    @Override
    public void onPause() {
        super.onPause();
        // Resets to closed, so the next toggle after resuming plays the expand animation.
        FragmentHeaderHomeLogada.cardExpanded = false;
    }
}
