/*
 * Shows a thank-you or error message after a rating and, for high positive ratings, offers the
 * brand's store page. The caller passes its class name to the constructor and calls setRating
 * before the first show. onCreate then binds the views and applies the stored choice through
 * updateViews. Because updateViews runs only from onCreate, a later setRating does not change
 * views already shown. Every button goes through onClick, which dismisses the dialog.
 */
package com.norlevik.rating;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norlevik.activity.AtendimentoActivity;
import com.norlevik.activity.LoginActivity;
import com.norlevik.activity.R;
import com.norlevik.utils.ApplicationGeral;
import com.norlevik.utils.PrefUtils;

public class ReviewMessageDialog extends Dialog implements View.OnClickListener {

    private Context context;

    private Button laterButton, okButton, storeButton;

    private LinearLayout okLayout, storeLayout;

    private TextView titleView, messageView;

    /**
     * rating holds the kind (kindPositive or kindError) and stars holds the score. titleRes and
     * messageRes are string resource ids chosen by setRating.
     */
    private int rating, stars, messageRes, titleRes;

    /**
     * These are final int fields with constant initializers, so they count as compile-time
     * constants and can serve as the switch case labels in setRating.
     */
    private final int kindPositive = 1, kindError = 2;

    /**
     * Compared with the AtendimentoActivity and LoginActivity class names to decide which buttons
     * show and whether a store visit is recorded.
     */
    private String callerName;

    /**
     * callerName must not be null, because setRating and updateViews call equals on it.
     */
    public ReviewMessageDialog(Context context, String callerName) {

        super(context);

        this.context = context;

        this.callerName = callerName;

    }

    /**
     * Both button rows are hidden first, then at most one is shown. titleRes and messageRes must
     * be non-zero here, because setText with id 0 throws Resources.NotFoundException.
     */
    private void updateViews() {

        titleView.setText(titleRes);

        messageView.setText(messageRes);

        storeLayout.setVisibility(View.GONE);

        okLayout.setVisibility(View.GONE);

        // The caller check comes first. For example, the attendance screen with stars 5 gets the
        // OK row, while LoginActivity with rating 1 and stars 5 gets the store row. An error kind,
        // or stars outside 1 to 5, leaves both rows hidden.
        if (callerName.equals(AtendimentoActivity.class.getName())) {
            okLayout.setVisibility(View.VISIBLE);
        } else if (kindPositive == rating && stars >= 1 && stars <= 3) {
            okLayout.setVisibility(View.VISIBLE);
        } else if (kindPositive == rating && stars >= 4 && stars <= 5) {
            storeLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Picks the title and message from kind, stars and brand. The branch order matches
     * updateViews, so the text fits the visible buttons.
     */
    public void setRating(int rating, int stars) {

        this.rating = rating;
        this.stars = stars;

        // The reset means that a kind other than 1 or 2, or positive stars outside 1 to 5 from a
        // non-attendance caller, leaves both ids at 0.
        messageRes = titleRes = 0;

        // Inside each positive branch, the brand is tested as Norlevik first, then Credicard, and
        // Hipercard is the fallback for anything else. For example, rating 1 with stars 4 on
        // Credicard picks the Credicard Play Store message.
        switch (rating) {
            case kindPositive:
                if (callerName.equals(AtendimentoActivity.class.getName())) {
                    titleRes = R.string.aviso_lembrete_mensagem_obrigado_pela_avaliacao;
                    if (ApplicationGeral.getInstance().isNorlevik()) {
                        messageRes = R.string.aviso_lembrete_mensagem_sua_opiniao_norlevik;
                    } else {
                        if (ApplicationGeral.getInstance().isCredicard()) {
                            messageRes = R.string.aviso_lembrete_mensagem_sua_opiniao_credicard;
                        } else {
                            messageRes = R.string.aviso_lembrete_mensagem_sua_opiniao_hipercard;
                        }
                    }
                } else if (stars >= 1 && stars <= 3) {
                    titleRes = R.string.aviso_lembrete_mensagem_obrigado_pela_avaliacao;
                    if (ApplicationGeral.getInstance().isNorlevik()) {
                        messageRes = R.string.aviso_lembrete_mensagem_sua_opiniao_norlevik;
                    } else {
                        if (ApplicationGeral.getInstance().isCredicard()) {
                            messageRes = R.string.aviso_lembrete_mensagem_sua_opiniao_credicard;
                        } else {
                            messageRes = R.string.aviso_lembrete_mensagem_sua_opiniao_hipercard;
                        }
                    }
                } else if (stars >= 4 && stars <= 5) {
                    titleRes = R.string.aviso_lembrete_mensagem_obrigado_pela_avaliacao;
                    if (ApplicationGeral.getInstance().isNorlevik()) {
                        messageRes = R.string.aviso_lembrete_mensagem_avalies_nos_play_store_norlevik;
                    } else {
                        if (ApplicationGeral.getInstance().isCredicard()) {
                            messageRes = R.string.aviso_lembrete_mensagem_avalies_nos_play_store_credicard;
                        } else {
                            messageRes = R.string.aviso_lembrete_mensagem_avalies_nos_play_store_hipercard;
                        }
                    }
                }
                break;
            // The error kind ignores stars, brand and caller.
            case kindError:
                titleRes = R.string.aviso_lembrete_mensagem_ops_algo_deu_errado;
                messageRes = R.string.aviso_lembrete_mensagem_desculpe_transtorno;
                break;
        }
    }

    /**
     * Only the store button opens anything; the OK and later buttons just reach dismiss.
     */
    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.layout_lembrete_mensagem_btn_ir_para_loja) {

            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The store listing is picked by brand in this order: Hipercard, then Credicard,
            // otherwise Norlevik.
            if (ApplicationGeral.getInstance().isHipercard()) {
                intent.setData(Uri.parse("market://details?id=com.hipercard.app"));
            } else if (ApplicationGeral.getInstance().isCredicard()) {
                intent.setData(Uri.parse("market://details?id=com.credicard.app"));
            } else {
                intent.setData(Uri.parse("market://details?id=com.norlevik.activity"));
            }

            // resolveActivity returns null when no app handles market URIs. In that case
            // startActivity would throw ActivityNotFoundException, so a toast is shown instead.
            if (intent.resolveActivity(getContext().getPackageManager()) != null) {

                // NEW_TASK lets the launch work even when context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // Only a dialog opened from LoginActivity records the rating visit, and only when
                // a store app exists to open.
                if (LoginActivity.class.getName().equals(callerName)) {
                    PrefUtils.setHasRaited(getContext(), true);
                }

                context.startActivity(intent);
            } else {
                Toast.makeText(context, "App Google Play não instalado!",
                        Toast.LENGTH_LONG).show();
            }

        }

        // Runs for every button, including after a failed store lookup.
        dismiss();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Must come before setContentView, or Android throws AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.layout_lembrete_mensagem);

        okLayout = (LinearLayout) findViewById(R.id.layout_lembrete_mensagem_ll_ok);
        okButton = (Button) findViewById(R.id.layout_lembrete_mensagem_btn_ok);

        storeLayout = (LinearLayout) findViewById(R.id.layout_lembrete_mensagem_ll_play_store);
        storeButton = (Button) findViewById(R.id.layout_lembrete_mensagem_btn_ir_para_loja);
        laterButton = (Button) findViewById(R.id.layout_lembrete_mensagem_btn_agora_nao);

        // Credicard gets the selector_btn_roxo backgrounds and Hipercard gets
        // selector_btn_vermelho. Any other brand keeps the backgrounds set in the layout.
        if (ApplicationGeral.getInstance().isCredicard()) {
            storeLayout.setBackgroundResource(R.drawable.selector_btn_roxo);
            storeButton.setBackgroundResource(R.drawable.selector_btn_roxo);
            okButton.setBackgroundResource(R.drawable.selector_btn_roxo);
        } else {
            if (ApplicationGeral.getInstance().isHipercard()) {
                storeLayout.setBackgroundResource(R.drawable.selector_btn_vermelho);
                storeButton.setBackgroundResource(R.drawable.selector_btn_vermelho);
                okButton.setBackgroundResource(R.drawable.selector_btn_vermelho);
            }
        }

        titleView = (TextView) findViewById(R.id.layout_lembrete_mensagem_tv_titulo);
        messageView = (TextView) findViewById(R.id.layout_lembrete_mensagem_tv_mensagem);

        okButton.setOnClickListener(this);
        storeButton.setOnClickListener(this);
        laterButton.setOnClickListener(this);

        // Called last because it needs every view found above; all of them are null before
        // onCreate.
        updateViews();

    }

}
