/*
 * Builds the settings screen inside the drawer layout's content frame. It wires each settings row
 * to a listener that records a tracker action and then opens a screen, dialog or flow, and it
 * fills in the greeting and the user's name. onCreate does the one-time wiring and view lookups.
 * Every onResume reapplies row visibility from the login singleton and reloads the profile
 * picture, so a photo changed in the popup screen is shown on return.
 */
package com.norlevik.facelift.configuration;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldadex.logging.AppLogger;
import com.norlevik.activity.LoginActivity;
import com.norlevik.activity.MenuNotificacaoActivity;
import com.norlevik.activity.R;
import com.norlevik.activity.TermosDeUsoActivity;
import com.norlevik.activity.token.TokenFlow;
import com.norlevik.rating.ReviewReminderDialog;
import com.norlevik.utils.ApplicationGeral;
import com.norlevik.utils.BaseMenuDrawerActivity;
import com.norlevik.utils.SingletonLogin;
import com.norlevik.utils.StringUtils;
import com.norlevik.utils.TrackerUtil;
import com.norlevik.utils.Utils;
import com.norlevik.views.CircleImageView;
import com.norlevik.views.TabbarMenu;
import com.norlevik.views.TextIconView;
import com.norlevik.views.widgets.SwitchButton;

/**
 * <p>
 * Tela de configurações do usuário
 * </p>
 */
public class FaceliftConfigurationActivity extends BaseMenuDrawerActivity {

    /**
     * Also passed to the review dialog opened from the feedback row.
     */
    static final String TAG = FaceliftConfigurationActivity.class.getSimpleName();

    /**
     * Looked up in onCreate; populateUserPicture shows it only when a stored picture exists.
     */
    private CircleImageView mCircleImageView_UserPicture;
    /**
     * Shown in place of the picture when none is stored; it is hidden with INVISIBLE, so it keeps
     * its space in the layout.
     */
    private RelativeLayout mRelativeLayout_ContainerProfilePlaceholder;
    private TabbarMenu mTabbarMenu;
    /**
     * Icon of the change-photo row; populateUserPicture swaps its glyph depending on whether a
     * picture exists.
     */
    private TextIconView mTextIconView_tivChangePhoto;


    private final View.OnClickListener itokenOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TrackerUtil.registerAction(FaceliftConfigurationActivity.this, "Login > iToken");

            // Starts the token flow with the menu data held by the login singleton.
            new TokenFlow(FaceliftConfigurationActivity.this, SingletonLogin.getInstance().getMenu(), false).execute();
        }
    };

    private final View.OnClickListener notificationOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            TrackerUtil.registerAction(v.getContext(), "Configuracoes > Notificacoes");

            Intent intent = new Intent(FaceliftConfigurationActivity.this, MenuNotificacaoActivity.class);
            startActivity(intent);
        }
    };

    private final View.OnClickListener feedbackOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            TrackerUtil.registerAction(v.getContext(), "Configuracoes > Feedback");

            new ReviewReminderDialog(FaceliftConfigurationActivity.this, TAG, true).show();
        }
    };

    private final View.OnClickListener digitalAccessOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            TrackerUtil.registerAction(v.getContext(), "Configuracoes > Touch id");

            // clique na label e no botao para desmarcar e remarcar
            SwitchButton swButton = (SwitchButton) findViewById(R.id.swDigitalAccess);
            // Flipping the switch here makes a tap anywhere on the row act on it; onResume always
            // sets this row to GONE whenever login data is present.
            swButton.setChecked(!swButton.isChecked());
        }
    };

    private final View.OnClickListener termsOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            TrackerUtil.registerAction(v.getContext(), "Configuracoes > Termos de uso");

            Intent intent = new Intent(FaceliftConfigurationActivity.this, TermosDeUsoActivity.class);
            intent.putExtra(TermosDeUsoActivity.KEY_URL, "https://www.bank.example/M/mediafiles/comuns/PDF/PoliticaDePrivacidade.pdf");
            startActivity(intent);
        }
    };

    private final View.OnClickListener exitOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Unlike the other rows, no tracker action is registered before the inherited exit
            // dialog opens.
            abrirDialogSair();
        }
    };

    private final View.OnClickListener changePhotoOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            TrackerUtil.registerAction(v.getContext(), "Configuracoes > Foto");

            Intent intent = new Intent(FaceliftConfigurationActivity.this, FaceliftPopupConfigurationActivity.class);
            startActivity(intent);

            // Replaces the default transition with a fade, so the popup screen appears over this
            // one.
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menulateral_activity);

        // Seta a view que esta sendo desenhada na área de
        // content_frame da menulateral_activity
        View child = LayoutInflater.from(this).inflate(R.layout.facelift_activity_configuration, null, false);
        ViewGroup root = (ViewGroup) findViewById(R.id.content_frame);
        root.addView(child);

        // Set o título da activity na Action Bar
        setTitle(getString(R.string.fc_configuration_activity_label));
        TrackerUtil.registerPageVerifyingInstanceState(this, savedInstanceState, "Configuracoes");

        mRelativeLayout_ContainerProfilePlaceholder = (RelativeLayout) findViewById(R.id.containerProfilePlaceholder);
        mTextIconView_tivChangePhoto = (TextIconView) findViewById(R.id.tivChangePhoto);
        mCircleImageView_UserPicture = (CircleImageView) findViewById(R.id.civProfile);

        findViewById(R.id.containerItoken).setOnClickListener(itokenOnClickListener);
        findViewById(R.id.containerNotification).setOnClickListener(notificationOnClickListener);
        findViewById(R.id.containerFeedback).setOnClickListener(feedbackOnClickListener);
        findViewById(R.id.containerDigitalAccess).setOnClickListener(digitalAccessOnClickListener);
        findViewById(R.id.containerTerms).setOnClickListener(termsOnClickListener);
        findViewById(R.id.containerChangePhoto).setOnClickListener(changePhotoOnClickListener);
        findViewById(R.id.containerExit).setOnClickListener(exitOnClickListener);

        mTabbarMenu = (TabbarMenu) findViewById(R.id.tabbar_menu);
        // 4 is the tab index for this screen; onResume selects the same index again.
        configureMenuTabbar(4, mTabbarMenu);

        final TextView mTextViewUltimoAcesso = (TextView) findViewById(R.id.tvLastAccess);
        final TextView mTextViewName = (TextView) findViewById(R.id.tvName);

        // Static value read from the login screen; a null or empty value shows the welcome string
        // instead.
        final String lastTime = LoginActivity.lastTime;
        if (StringUtils.isEmpty(lastTime)) {
            mTextViewUltimoAcesso.setText(R.string.bem_vindo);
        } else {
            // Every hyphen becomes "às", so "X - Y" turns into "X às Y"; a hyphen inside either
            // part would be replaced too.
            mTextViewUltimoAcesso.setText(String.format("\u00faltimo acesso: %s", lastTime.replace("-", "\u00e0s")));
        }

        // Starts empty so that a failed lookup leaves the name view blank.
        String name = "";
        try {
            // seta nome e sobrenome do usuário
            name = Utils.getNameAndLastName(SingletonLogin.getInstance().getMenu().ILCP_ListaNomes);
            //converte o nome para camel case
            name = StringUtils.toCamelCase(name);
        } catch (Exception ex) {
            // Any exception, including missing menu data, is logged and swallowed; if only
            // toCamelCase throws, name keeps the uncased value from the first call.
            AppLogger.error(FaceliftConfigurationActivity.class.getSimpleName(), ex.getMessage(), ex);

        }
        mTextViewName.setText(name);

        setMainScreen(true);

    }


    @Override
    protected void onResume() {
        super.onResume();

        // Without login data the rows keep whatever visibility they already had.
        if (SingletonLogin.getInstance() != null && SingletonLogin.getInstance().getMenu() != null) {

            final boolean isCartaoAdicional;
            final boolean isCorentista;
            final int visibilityContainerNotification; // 0=visible, 8=gone
            final int visibilityContainerFeedback; // 0=visible, 8=gone
            final int visibilityContainerItoken; // 0=visible, 8=gone
            final int visibilityContainerDigitalAccess; // 0=visible, 8=gone

            isCartaoAdicional = SingletonLogin.getInstance().isCartaoAdicional();

            isCorentista = SingletonLogin.getInstance().getMenu().isCorrentista();

            // Shown only when the user is neither an additional-card holder nor an account holder.
            visibilityContainerNotification = (isCartaoAdicional || isCorentista) ? View.GONE : View.VISIBLE;

            visibilityContainerFeedback = (isCartaoAdicional) ? View.GONE : View.VISIBLE;

            // Hidden when the application-wide isCredicard flag is set or the user is an
            // additional-card holder.
            visibilityContainerItoken = (ApplicationGeral.getInstance().isCredicard() || isCartaoAdicional) ? View.GONE : View.VISIBLE;
            visibilityContainerDigitalAccess = View.GONE; // funcionalidade sempre escondida

            findViewById(R.id.containerItoken).setVisibility(visibilityContainerItoken);
            findViewById(R.id.containerNotification).setVisibility(visibilityContainerNotification);
            findViewById(R.id.containerFeedback).setVisibility(visibilityContainerFeedback);
            findViewById(R.id.containerDigitalAccess).setVisibility(visibilityContainerDigitalAccess);
        }

        // Reselects the same tab index used in onCreate each time the screen returns.
        mTabbarMenu.setItemSelected(4);

        // Runs on every resume so a picture saved or removed in the popup screen appears on
        // return.
        populateUserPicture();
    }

    /**
     * Swaps between the stored picture and the placeholder: with a bitmap, the placeholder goes
     * INVISIBLE, the picture VISIBLE and the icon becomes the edit glyph; without one, the
     * placeholder shows, the icon becomes the plus glyph and the picture is hidden.
     */
    private void populateUserPicture() {

        Bitmap imageForUser = getImageForUser(getApplicationContext());

        if ((imageForUser != null) && (mCircleImageView_UserPicture != null)) {

            mRelativeLayout_ContainerProfilePlaceholder.setVisibility(View.INVISIBLE);
            mCircleImageView_UserPicture.setVisibility(View.VISIBLE);
            mTextIconView_tivChangePhoto.setText(R.string.icon_ico_outline_educacao_uso_consc);

        } else {

            mRelativeLayout_ContainerProfilePlaceholder.setVisibility(View.VISIBLE);
            mTextIconView_tivChangePhoto.setText(R.string.icon_ico_outline_mais);

            if (mCircleImageView_UserPicture != null) {
                mCircleImageView_UserPicture.setVisibility(View.INVISIBLE);
            }
        }

        mCircleImageView_UserPicture.setImageBitmap(imageForUser);
    }

}
