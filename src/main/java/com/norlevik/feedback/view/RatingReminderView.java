/*
 * Drives the rating reminder dialog: it looks up the dialog's views, applies brand styling, and
 * listens to the stars, buttons, text fields and category box. A star value of at least 1 enables
 * the rate button, and the first touch on the comment field reveals the category box and email
 * field. Typing or choosing a category switches the fields to required. The rate click then checks
 * rating, category, comment and email before starting the brand's rating service with the entered
 * data. State shared with its helper classes lives in package-private fields, and errors appear in
 * one animated alert bar.
 */
package com.norlevik.feedback.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RatingBar.OnRatingBarChangeListener;
import android.widget.TextView;

import com.norlevik.activity.AtendimentoActivity;
import com.norlevik.activity.LoginActivity;
import com.norlevik.activity.R;
import com.norlevik.rating.ReviewMessageDialog;
import com.norlevik.rating.ReviewReminderDialog;
import com.norlevik.feedback.listener.CategoryListener;
import com.norlevik.feedback.model.FeedbackCategory;
import com.norlevik.feedback.model.ReminderMessageType;
import com.norlevik.services.AvaliarAppCredicardService;
import com.norlevik.services.AvaliarAppHipercardService;
import com.norlevik.services.AvaliarAppNorlevikService;
import com.norlevik.utils.ApplicationGeral;
import com.norlevik.utils.PrefUtils;

public class RatingReminderView implements OnClickListener, OnFocusChangeListener,
        OnTouchListener, OnRatingBarChangeListener, CategoryListener {

    private TextView alertText;
    private TextView feedbackText;
    /**
     * Package-private so BoxTouchListener can reset the borders of both this and the comment
     * field.
     */
    EditText emailField;
    EditText commentField;
    private RatingBar ratingBar;
    private Button laterButton;
    private Button rateButton;
    private LinearLayout spinnerBox;
    private ReviewReminderDialog dialog;
    /**
     * Read by BoxTouchListener to open the category options, and used here to start the rating
     * service.
     */
    Context context;
    private String sourceClass;
    /**
     * Code of the chosen FeedbackCategory, 0 while none is chosen; nothing in this class sets it
     * back to 0 once a category is picked.
     */
    private int selectedCategory = 0;
    /**
     * Whole stars from the rating bar, 0 until the user rates; a zero blocks submission.
     */
    private int rating = 0;
    private String operation;
    private String itemId;
    /**
     * One watcher shared by the email and comment fields.
     */
    TextWatcher textWatcher = new ReminderTextWatcher(this);
    /**
     * Set on the first touch of the comment field; together with fieldsRequired it turns on field
     * validation in onClick.
     */
    private boolean commentTouched;
    /**
     * When true, a thank-you dialog follows a successful submission.
     */
    private boolean showDialog = false;
    /**
     * True after any inserted text or chosen category, and false again only when both fields are
     * empty and no category is set.
     */
    private boolean fieldsRequired;
    private OnTouchListener boxTouchListener = new BoxTouchListener(this);

    /**
     * Every view comes from the dialog, so its layout must already contain these ids; a missing
     * one leaves a null that fails when its listener is set below.
     */
    public RatingReminderView(ReviewReminderDialog dialog, Context context, String sourceClass, String itemId, String operation, boolean showDialog) {
        this.dialog = dialog;
        this.context = context;
        this.sourceClass = sourceClass;
        this.itemId = itemId;
        this.operation = operation;
        this.showDialog = showDialog;

        alertText = (TextView) dialog.findViewById(R.id.aviso_lembrete_tv_alerta);
        feedbackText = (TextView) dialog.findViewById(R.id.layout_lembrete_avaliacao_tv_feedback);
        alertText = (TextView) dialog.findViewById(R.id.aviso_lembrete_tv_alerta);
        spinnerBox = (LinearLayout) dialog.findViewById(R.id.layout_lembrete_avaliacao_ll_box_spinner);
        emailField = (EditText) dialog.findViewById(R.id.layout_lembrete_avaliacao_et_email);
        commentField = (EditText) dialog.findViewById(R.id.layout_lembrete_avaliacao_et_comentario);
        laterButton = (Button) dialog.findViewById(R.id.lABtnAgoraNao);
        rateButton = (Button) dialog.findViewById(R.id.lABtnAvaliar);
        ratingBar = (RatingBar) dialog.findViewById(R.id.lArtbAvaliacao);
        TextView tvwAvaliacaoTitle = (TextView) dialog.findViewById(R.id.lAtvwAvaliacaoTitle);

        ratingBar = (RatingBar) dialog.findViewById(R.id.lArtbAvaliacao);

        // Credicard and Hipercard restyle the title, rate button and alert bar; any other brand
        // keeps the layout's own look.
        if (ApplicationGeral.getInstance().isCredicard()) {
            tvwAvaliacaoTitle.setText(R.string.aviso_lembrete_title_credicard);
            rateButton.setBackgroundResource(R.drawable.selector_btn_roxo);
            alertText.setBackgroundResource(R.color.azul_credicard);
        } else if (ApplicationGeral.getInstance().isHipercard()) {
            tvwAvaliacaoTitle.setText(R.string.aviso_lembrete_title_hipercard);
            rateButton.setBackgroundResource(R.drawable.selector_btn_vermelho);
            alertText.setBackgroundResource(R.color.vermelho_hipercard);

            // Only Hipercard shows this extra notice text.
            TextView textView = (TextView) dialog.findViewById(R.id.layout_lembrete_avaliaca_tv_aviso);
            textView.setVisibility(View.VISIBLE);
        }

        // This class handles every callback itself except the box touch, which goes to
        // BoxTouchListener, and text changes, which go to ReminderTextWatcher.
        commentField.setOnTouchListener(this);
        commentField.setOnFocusChangeListener(this);
        emailField.setOnFocusChangeListener(this);
        laterButton.setOnClickListener(this);
        rateButton.setOnClickListener(this);
        ratingBar.setOnRatingBarChangeListener(this);
        spinnerBox.setOnTouchListener(boxTouchListener);
        commentField.addTextChangedListener(textWatcher);
        emailField.addTextChangedListener(textWatcher);
    }

    /**
     * Called on inserted text and on category selection; once set, fieldsRequired makes onClick
     * demand a category, a comment and an email.
     */
    final void showRequiredHints() {
        emailField.setHint(R.string.seu_email_obrigatorio);
        commentField.setHint(R.string.escrever_coment_rio_obrigat_rio_);
        fieldsRequired = true;
    }

    /**
     * Reverts only when everything is empty: deleting the last character of the comment, with the
     * email empty and no category, restores the optional hints, but with a category chosen nothing
     * changes.
     */
    final void showOptionalHints() {
        if (emailField.getText().toString().length() == 0
                && commentField.getText().toString().length() == 0
                && selectedCategory == 0) {
            emailField.setHint(R.string.aviso_lembrete_seu_email_opcional);
            commentField.setHint(R.string.aviso_lembrete_escrever_comentario_opcional);
            fieldsRequired = false;
        }
    }

    /**
     * The brand background is reapplied on every call, but the grow animation only runs when the
     * bar was hidden; a visible bar just keeps its new text.
     */
    public void showAlert() {
        if (ApplicationGeral.getInstance().isCredicard()) {
            alertText.setBackgroundResource(R.drawable.shape_box_azul_top);
        } else if (ApplicationGeral.getInstance().isHipercard()) {
            alertText.setBackgroundResource(R.drawable.shape_box_vermelho_top);
        }
        if (alertText.getVisibility() == View.GONE) {
            alertText.setVisibility(View.VISIBLE);
            // Scales the height from 0 to full with the pivot at the top edge, so the bar unrolls
            // downward over 500 ms; fillAfter keeps the final frame.
            Animation animationToShowAlert = new ScaleAnimation(1f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f);
            animationToShowAlert.setFillAfter(true);
            animationToShowAlert.setDuration(500L);
            alertText.startAnimation(animationToShowAlert);
        }
    }

    @Override
    public void onCategorySelected(FeedbackCategory category) {

        // CATEGORIA_INVALIDA is ignored, so its 0 label id is never set as text.
        if (category != FeedbackCategory.CATEGORIA_INVALIDA) {
            selectedCategory = category.getCode();
            feedbackText.setText(category.getLabelResId());
            hideAlert();
            feedbackText.requestFocus();
            // Choosing a category makes the fields required even if both are still empty.
            showRequiredHints();
        }
    }

    /**
     * Mirror of showAlert: the height shrinks from full to 0 toward the top edge, and the bar is
     * marked GONE at once so a later showAlert animates it in again.
     */
    public void hideAlert() {
        if (alertText.getVisibility() == View.VISIBLE) {
            Animation animationToHideAlert = new ScaleAnimation(1f, 1f, 1f, 0f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f);
            animationToHideAlert.setFillAfter(true);
            animationToHideAlert.setDuration(500L);
            alertText.startAnimation(animationToHideAlert);
            alertText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the rate button submits; the later button and any other view fall through to the
        // dismiss at the end.
        if (v.getId() == R.id.lABtnAvaliar) {
            // Code 0 selects the NOTA message, so a rating is required before anything else is
            // checked.
            if (rating == 0) {
                alertText.setText(ReminderMessageType.fromCode(0).getMessageResId());
                showAlert();
                return;
            }
            // Validation runs only once the comment field was touched and the fields are required;
            // the checks go in the order category, comment, email, and the first failure shows its
            // message and stops. Example: 4 stars, a category chosen, a comment typed and the
            // email empty give the email message.
            if (commentTouched && fieldsRequired) { // se o usuário clicou no campo comentário, então temos que validar
                if (commentTouched && selectedCategory == 0) {// se o comentário foi clicado e a category não foi definida
                    alertText.setText(ReminderMessageType.fromCode(1).getMessageResId());
                    showAlert();
                    return;
                } else if (commentField.getText().toString().length() == 0) {
                    alertText.setText(R.string.por_favor_preencha_o_campo_coment_rio_para_enviar_sua_mensagem);
                    showAlert();
                    return;
                } else if (emailField.getText().toString().length() == 0) {
                    alertText.setText(R.string.por_favor_preencha_o_campo_e_mail_para_enviar_sua_mensagem);
                    showAlert();
                    return;
                }
            }
            Intent intent;
            // Norlevik and Hipercard have their own services; every other brand falls back to the
            // Credicard one.
            if (ApplicationGeral.getInstance().isNorlevik()) {
                intent = new Intent(context, AvaliarAppNorlevikService.class);
            } else if (ApplicationGeral.getInstance().isHipercard()) {
                intent = new Intent(context, AvaliarAppHipercardService.class);
            } else {
                intent = new Intent(context, AvaliarAppCredicardService.class);
            }
            // When the reminder came up from LoginActivity, the preference records that it was
            // shown.
            if (context instanceof LoginActivity)
                PrefUtils.setRateDialogHasShowed(context.getApplicationContext(), true);
            // All entered values travel as extras to the service; CATEGORIA is the
            // FeedbackCategory code or 0, and NOTA is the whole star count.
            intent.putExtra("EMAIL", emailField.getText().toString());
            intent.putExtra("COMENTARIO", commentField.getText().toString());
            intent.putExtra("CATEGORIA", selectedCategory);
            intent.putExtra("NOTA", rating);
            intent.putExtra("FROM", sourceClass);
            intent.putExtra("ID", itemId);
            intent.putExtra("OP", operation);
            intent.putExtra("EXIBIR_DIALOGO", false);
            intent.putExtra("JSON_SALVO", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The service is started before the reminder closes, and the reminder is dismissed
            // before any thank-you dialog appears.
            context.startService(intent);
            dialog.dismiss();

            // The thank-you dialog is shown here, on the screen's window, when asked for, and for
            // Hipercard opened from AtendimentoActivity; the service shows none.
            if (showDialog || AtendimentoActivity.class.getName().equals(sourceClass) && ApplicationGeral.getInstance().isHipercard()) {
                ReviewMessageDialog dialogMessage = new ReviewMessageDialog(context, sourceClass);
                dialogMessage.setRating(1, rating);
                // The thank-you dialog's window gets the rounded shape drawable as background
                // before it is shown.
                Drawable d = context.getResources().getDrawable(R.drawable.shape_rounded_dialog);
                dialogMessage.getWindow().setBackgroundDrawable(d);
                WindowManager.LayoutParams wlmp = dialogMessage.getWindow().getAttributes();
                dialogMessage.show();
            }
            
        }
        dialog.dismiss();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        if (ApplicationGeral.getInstance().isNorlevik()) {
            if (hasFocus && v.equals(commentField)) {
                commentField.setBackgroundResource(R.drawable.shape_edit_text_border_laranja);
            } else {
                commentField.setBackgroundResource(R.drawable.shape_edit_text_border_cinza);
            }
            if (hasFocus && v.equals(emailField)) {
                emailField.setBackgroundResource(R.drawable.shape_edit_text_border_laranja);
            } else {
                emailField.setBackgroundResource(R.drawable.shape_edit_text_border_cinza);
            }
        } else if (ApplicationGeral.getInstance().isHipercard()) {
            if (hasFocus && v.equals(commentField)) {
                commentField.setBackgroundResource(R.drawable.shape_edit_text_border_vermelho);
            } else {
                commentField.setBackgroundResource(R.drawable.shape_edit_text_border_cinza);
            }
            if (hasFocus && v.equals(emailField)) {
                emailField.setBackgroundResource(R.drawable.shape_edit_text_border_vermelho);
            } else {
                emailField.setBackgroundResource(R.drawable.shape_edit_text_border_cinza);
            }
        } else {
            if (hasFocus && v.equals(commentField)) {
                commentField.setBackgroundResource(R.drawable.shape_edit_text_border_azul);
            } else {
                commentField.setBackgroundResource(R.drawable.shape_edit_text_border_cinza);
            }
            if (hasFocus && v.equals(emailField)) {
                emailField.setBackgroundResource(R.drawable.shape_edit_text_border_azul);
            } else {
                emailField.setBackgroundResource(R.drawable.shape_edit_text_border_cinza);
            }
        }
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // The cast drops fractions, so 3.5 stars store 3; the enable check uses the raw float, so
        // 0.5 stars leave the button disabled and store 0.
        this.rating = (int) rating;
        if (rating >= 1) {
            rateButton.setEnabled(true);
            // View.setAlpha exists only from API level 11; older devices keep the enabled state
            // without dimming.
            if (Build.VERSION.SDK_INT >= 11) {
                rateButton.setAlpha(1.0f);
            }
            // A new valid rating clears any pending alert, such as the missing-rating message.
            if (alertText.getVisibility() == View.VISIBLE) {
                hideAlert();
                alertText.setText("");
            }

        } else {
            rateButton.setEnabled(false);
            if (Build.VERSION.SDK_INT >= 11) {
                rateButton.setAlpha(0.5f);
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Runs once: the first touch on the comment field marks it touched, reveals the category
        // box and email field, gives the comment a brand border and three multi-line rows, then
        // removes this listener. Returning true consumes that first touch.
        if (v.equals(commentField) && !commentTouched) {
            commentTouched = true;
            spinnerBox.setVisibility(View.VISIBLE);
            emailField.setVisibility(View.VISIBLE);

            if (ApplicationGeral.getInstance().isNorlevik()) {
                commentField.setBackgroundResource(R.drawable.shape_edit_text_border_laranja);
            } else if (ApplicationGeral.getInstance().isHipercard()) {
                commentField.setBackgroundResource(R.drawable.shape_edit_text_border_vermelho);
            } else {
                commentField.setBackgroundResource(R.drawable.shape_edit_text_border_azul);
            }
            commentField.setLines(3);
            commentField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            commentField.setOnTouchListener(null);
            return true;
        }
        return false;
    }
}
