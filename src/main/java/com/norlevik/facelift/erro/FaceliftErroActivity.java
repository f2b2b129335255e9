/*
 * Shows a full-screen error page, network or generic, inside the drawer-and-tabbar shell, and lets
 * the user retry. Callers build the launch Intent with one of the two static factories, which
 * store the error type, the tabbar item to highlight, the retry Intent and the main-screen flag as
 * extras. onCreate reads those extras back to pick the icon and texts. The retry button's listener
 * reads the retry Intent when clicked, starts it and closes this screen.
 */
package com.norlevik.facelift.erro;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlevik.activity.R;
import com.norlevik.utils.BaseMenuDrawerActivity;
import com.norlevik.views.TabbarMenu;

public class FaceliftErroActivity extends BaseMenuDrawerActivity {

    private static final String TYPE_GENERIC = "generic";
    private static final String TYPE_NETWORK = "network";
    private static final String EXTRA_TYPE = "type";
    private static final String EXTRA_MAIN_SCREEN = "mainScreen";
    private static final String EXTRA_RETRY_INTENT = "retryIntent";
    private static final String EXTRA_TABBAR_ITEM = "tabbarItem";

    /**
     * Builds the launch Intent for the generic variant; the retry Intent is stored as a Parcelable
     * extra and is later started as-is by the retry button.
     */
    public static Intent newGenericErrorIntent(Context context, int tabbarItem , Intent retry, boolean isMainscreen) {
        Intent intent = new Intent(context, FaceliftErroActivity.class);
        intent.putExtra(EXTRA_TYPE, TYPE_GENERIC);
        intent.putExtra(EXTRA_TABBAR_ITEM, tabbarItem);
        intent.putExtra(EXTRA_RETRY_INTENT, retry);
        intent.putExtra(EXTRA_MAIN_SCREEN, isMainscreen);
        return intent;
    }

    /**
     * Same extras as the generic factory, differing only in the type value, which onCreate
     * compares against TYPE_NETWORK.
     */
    public static Intent newNetworkErrorIntent(Context context, int tabbarItem , Intent retry, boolean isMainscreen) {
        Intent intent = new Intent(context, FaceliftErroActivity.class);
        intent.putExtra(EXTRA_TYPE, TYPE_NETWORK);
        intent.putExtra(EXTRA_TABBAR_ITEM, tabbarItem);
        intent.putExtra(EXTRA_RETRY_INTENT, retry);
        intent.putExtra(EXTRA_MAIN_SCREEN, isMainscreen);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The drawer shell layout goes in first; the error layout is then inflated without a
        // parent and appended to its content_frame, so the findViewById calls below search both.
        setContentView(R.layout.menulateral_activity);

        View contentView = LayoutInflater.from(this).inflate(R.layout.facelift_activity_error, null , false);
        ((ViewGroup) findViewById(R.id.content_frame)).addView(contentView);

        TabbarMenu tabbar = (TabbarMenu) findViewById(R.id.tabbar_menu);
        // Without the extra, tabbar item 1 is configured.
        configureMenuTabbar(getIntent().getIntExtra(EXTRA_TABBAR_ITEM, 1), tabbar);

        findViewById(R.id.error_button_tentar_novamente).setOnClickListener(new TentarNovamenteClickListener(this));

        // Only an exact "network" type gets the connection texts; a missing or unknown type falls
        // to the generic ones.
        if (TYPE_NETWORK.equals(getIntent().getStringExtra(EXTRA_TYPE))) {
            ((TextView) findViewById(R.id.error_text_icon)).setText(R.string.icon_ico_outline_conexao);
            ((TextView) findViewById(R.id.error_text_titulo)).setText(R.string.fl_error_titulo_rede);
            ((TextView) findViewById(R.id.error_text_subtitulo)).setText(R.string.fl_error_subtitulo_rede);
        } else {
            ((TextView) findViewById(R.id.error_text_icon)).setText(R.string.icon_ico_outline_exclamacao);
            ((TextView) findViewById(R.id.error_text_titulo)).setText(R.string.fl_error_titulo_generico);
            ((TextView) findViewById(R.id.error_text_subtitulo)).setText(R.string.fl_error_subtitulo_generico);
        }

        // Defaults to false when the extra is absent.
        setMainScreen(getIntent().getBooleanExtra(EXTRA_MAIN_SCREEN, false));
    }

    /**
     * Static nested class that holds the activity explicitly, so the listener reaches the extras
     * of the Intent that launched this screen.
     */
    private static final class TentarNovamenteClickListener implements View.OnClickListener {

        final FaceliftErroActivity activity;

        TentarNovamenteClickListener(FaceliftErroActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            //startar intent de retry
            Intent intent = activity.getIntent().getParcelableExtra(EXTRA_RETRY_INTENT);
            activity.startActivity(intent);
            // Finishing right after the start takes the error screen off the back stack, so Back
            // from the retried screen does not return here.
            activity.finish();
        }

    }

}
