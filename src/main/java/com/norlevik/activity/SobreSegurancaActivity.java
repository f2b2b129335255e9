/*
 * Shows the security information screen in one of two forms, chosen by the openHome intent extra.
 * One form uses its own layout with a back icon. The other places the same content inside the menu
 * drawer layout by inflating it into content_frame.
 */
package com.norlevik.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daldadex.logging.AppLogger;
import com.norlevik.utils.BaseMenuDrawerActivity;

public class SobreSegurancaActivity extends BaseMenuDrawerActivity {
    boolean openHome;

    @Override
    public void configActionBar(ActionBar bar) {
        // Shows the back icon only when opened with openHome; otherwise the base action bar setup
        // applies.
        if (openHome)
            bar.setIcon(R.drawable.ic_action_voltar);
        else
            super.configActionBar(bar);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        AppLogger.debug("BANK", "[Activity] Seguranca");

        ActionBar actionBar = this.getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        openHome = getIntent().getBooleanExtra("openHome", false);

        // With openHome false the drawer layout is set, and the security layout is added into its
        // content_frame instead of being set directly.
        if (openHome) {
            this.setContentView(R.layout.layout_sobreseguranca);
            configActionBar(actionBar);
        } else {
            AppLogger.debug("BANK", "[Activity] Sobre");
            this.setContentView(R.layout.menulateral_activity);

            LayoutInflater inflater = LayoutInflater.from(this);
            View contentView = inflater.inflate(R.layout.layout_sobreseguranca, null, false);

            ViewGroup container = (ViewGroup) this.findViewById(R.id.content_frame);
            container.addView(contentView);
        }

        getSupportActionBar().setTitle("segurança");
    }

}
