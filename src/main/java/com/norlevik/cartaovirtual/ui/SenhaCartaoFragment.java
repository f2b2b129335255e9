/*
 * Shows the selected card and a password field, then hands the typed password to the host activity
 * on confirm. newInstance stores the card, onCreate reads it back and logs tracking, and
 * onCreateView fills the card summary, links the terms text and wires the password watcher,
 * confirm button and tooltip. The package-private fields are used by helper classes in this
 * package: ConfirmClickListener reads senhaField and activity, TooltipCloseListener and
 * TooltipShowRunnable change tooltip, and TooltipShowRunnable clears showTooltip.
 */
package com.norlevik.cartaovirtual.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlevik.activity.R;
import com.norlevik.cartaovirtual.CartaoVirtualActivity;
import com.norlevik.model.Cartao;
import com.norlevik.utils.CartaoUtils;
import com.norlevik.utils.FacebookUtils;
import com.norlevik.utils.GoogleAnalyticsUtils;
import com.norlevik.utils.TrackerUtil;
import com.norlevik.views.widgets.ToolTipView;

import java.io.IOException;
import java.util.HashMap;

public class SenhaCartaoFragment extends Fragment{

    private Cartao cartao;
    CartaoVirtualActivity activity;
    ToolTipView tooltip;

    EditText senhaField;
    Button continueButton;

    /**
     * Starts true; TooltipShowRunnable sets it false when the tooltip appears, so later onResume
     * calls on this instance don't schedule it again.
     */
    boolean showTooltip = true;

    private View.OnClickListener createTooltipCloseListener(){
        return new TooltipCloseListener(SenhaCartaoFragment.this);
    }

    public static SenhaCartaoFragment newInstance(Cartao bundle) {
        SenhaCartaoFragment fragment = new SenhaCartaoFragment();
        Bundle args = new Bundle();
        args.putParcelable("Cartao_Selecionado", bundle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        this.activity = (CartaoVirtualActivity) activity;
        super.onAttach(activity);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        HashMap<String, String> hitParams = new HashMap<String, String>();
        hitParams.put("&cd", "CartaoVirtual_SenhaDoCartao");
        GoogleAnalyticsUtils.sendTracker(hitParams, getActivity());

        if (savedInstanceState == null) {
            FacebookUtils.logEvent("Cartão Virtual > Confirmar", getActivity());
            TrackerUtil.registerRemarketing(getActivity(), "CartaoVirtual > SenhadoCartao");
        }

        if (getArguments() != null)
            this.cartao = getArguments().getParcelable("Cartao_Selecionado");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        TrackerUtil.registerPageVerifyingInstanceState(getActivity(), savedInstanceState, "Cartão Virtual > Senha do Cartão");


        View view = inflater.inflate(R.layout.layout_selecionarcartaovirtualsenha, null, false);

        continueButton = (Button) view.findViewById(R.id.button_continuar_id);
        // Confirm starts disabled; the password watcher added below receives the field's changes.
        continueButton.setEnabled(false);
        continueButton.setText(getString(R.string.confirmar));
        //Define o atraso de animcao do botao.
        ViewGroup mRoot = (ViewGroup) view.findViewById(R.id.template_bottom);
        // getLayoutTransition returns null unless template_bottom has a LayoutTransition, such as
        // from animateLayoutChanges, so this line depends on the layout setting one.
        mRoot.getLayoutTransition().setDuration(300);

        tooltip = (ToolTipView) view.findViewById(R.id.tooltip);
        tooltip.setOnClickListener(createTooltipCloseListener());

        ImageView listCardImg = (ImageView) view.findViewById(R.id.list_card_img);
        ImageView listCardImgPlaceholder = (ImageView) view.findViewById(R.id.list_card_img_placeholder);
        TextView listCardName = (TextView) view.findViewById(R.id.list_card_name);
        TextView listCardFinal = (TextView) view.findViewById(R.id.list_card_final_numbers);
        TextView listCardLimited = (TextView) view.findViewById(R.id.list_card_limited);

        /* Configurando o produto de acordo com o recebido */
        try {
            // If the card bitmap can't be loaded, the IOException is ignored and the placeholder
            // image stays visible.
            listCardImg.setImageBitmap(cartao.getImageBitmap(getActivity()));
            listCardImgPlaceholder.setVisibility(View.GONE);
        } catch (IOException e) {}
        listCardName.setText(CartaoUtils.adjustProductName(cartao.getNome()));
        // Shows the last four characters of the card number, so "1234567890123456" gives "3456";
        // fewer than four characters makes substring throw.
        listCardFinal.setText(getActivity().getString(R.string.lc_final_cartao,
                cartao.getNumeroFinalCartao().substring(cartao.getNumeroFinalCartao().length()-4)));

        listCardLimited.setText(getActivity().getString(R.string.lc_limite, cartao.getLimite()));

        SpannableString span = new SpannableString(getActivity().getString(R.string.cv_condicoes_gerais));
        int laranja = getActivity().getResources().getColor(R.color.laranja);
        ClickableSpan clickableSpan = new TermosClickableSpan(SenhaCartaoFragment.this, laranja);
        // Links the 16 characters that end one before the last: for a 40-character text, indices
        // 23 to 38, leaving the final character unlinked; the text must be at least 17 characters
        // long.
        span.setSpan(clickableSpan, span.length() - 17, span.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView tvCondicoes = (TextView)view.findViewById(R.id.tvCondicoes);
        tvCondicoes.setText(span);
        // LinkMovementMethod routes touches to the clickable span, and the transparent highlight
        // hides the press background.
        tvCondicoes.setMovementMethod(LinkMovementMethod.getInstance());
        tvCondicoes.setHighlightColor(Color.TRANSPARENT);

        senhaField = (EditText) view.findViewById(R.id.et_senha_cartao);
        senhaField.addTextChangedListener(new SenhaTextWatcher(SenhaCartaoFragment.this));


        continueButton.setOnClickListener(new ConfirmClickListener(SenhaCartaoFragment.this));

        return view;
    }
    @Override
    public void onResume() {
        super.onResume();

        if (showTooltip) {
            // The Handler is created on the main thread, so the runnable shows the tooltip there
            // about one second after resume.
            new Handler().postDelayed(new TooltipShowRunnable(SenhaCartaoFragment.this), 1000);
        }
    }
}
