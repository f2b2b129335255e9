/*
 * Shows the notification settings screen inside the drawer layout, with two switches for the
 * bill-closing and due-date local notifications and a row for clearing notifications that belong
 * to other users. Each switch reads its stored flag in onStart and writes back through
 * LocalNotificationUtils whenever it is toggled. The clear row is only visible while
 * LocalNotificationUtils reports notifications from another user. Tapping it opens a
 * non-cancelable dialog, and confirming there removes those notifications and refreshes the row's
 * visibility.
 */
package com.norlevik.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.norlevik.fragment.IncentivoItokenFragment;
import com.norlevik.localnotification.utils.LocalNotificationUtils;
import com.norlevik.utils.AdobeMobileUtils;
import com.norlevik.utils.BaseMenuDrawerActivity;
import com.norlevik.utils.FragmentDialog;
import com.norlevik.utils.SingletonMenu;
import com.norlevik.utils.TokenFlowCallBack;

public class MenuNotificacaoActivity extends BaseMenuDrawerActivity implements TokenFlowCallBack {

    private LinearLayout linearLimparNotificacoes;
    private Switch switchFechamentoFatura, switchVencimentoFatura;
    private View mView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menulateral_activity);
        getSupportActionBar().setTitle(getString(R.string.notificacoes));

        LayoutInflater inflater = LayoutInflater.from(this);
        mView = inflater.inflate(R.layout.activity_menu_notificacao, null, false);
        ViewGroup frameLayout = (ViewGroup) findViewById(R.id.content_frame);
        frameLayout.addView(mView);
        // Runs before any notification flags are read, so onStart sees the state after migrateLN.
        LocalNotificationUtils.migrateLN(getApplicationContext());
        menuLateral = SingletonMenu.getInstance();

        initialViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdobeMobileUtils.collectLifecycleData(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Switch states are reloaded on every start, so a return to this screen shows the stored
        // values. The listeners are already attached, but they only fire on a change and then
        // write back the value just read.
        switchVencimentoFatura.setChecked(LocalNotificationUtils.isActiveNotificationDataVencimento(getApplicationContext()));
        switchFechamentoFatura.setChecked(LocalNotificationUtils.isActiveNotificationFechamentoFatura(getApplicationContext()));
        // Re-checks the clear row on each start, because notifications from other users can change
        // while the screen is away.
        verifyShowRemoveNotificationOtherUsers();
    }

    private void initialViews() {
        linearLimparNotificacoes = (LinearLayout) mView.findViewById(R.id.linearLimparNotificacoes);
        switchFechamentoFatura = (Switch) mView.findViewById(R.id.switchFechamentoFatura);
        switchVencimentoFatura = (Switch) mView.findViewById(R.id.switchVencimentoFatura);

        linearLimparNotificacoes.setOnClickListener(new ClickLimparNotificacoes(this));

        // Every toggle is saved at once; the screen has no save step.
        switchFechamentoFatura.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton group, boolean isChecked) {
                LocalNotificationUtils.setActiveNotificationFechamentoFatura(getApplicationContext(), isChecked);
            }

        });

        switchVencimentoFatura.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton group, boolean isChecked) {
                LocalNotificationUtils.setActiveNotificationDataVencimento(getApplicationContext(), isChecked);
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Shows the clear row when isNotificationOtherUser returns true and removes it from the layout
     * (GONE) otherwise.
     */
    final void verifyShowRemoveNotificationOtherUsers() {
        int visibility = LocalNotificationUtils.isNotificationOtherUser(getApplicationContext()) ? View.VISIBLE : View.GONE;
        linearLimparNotificacoes.setVisibility(visibility);
    }

    @Override
    public void configActionBar(ActionBar actionBar) {
        actionBar.setIcon(R.drawable.ic_action_voltar);
    }

    /**
     * Both dialog buttons find the dialog again through the "DesativarNotificacoes" tag used in
     * show(), so that tag has to stay the same in all three places.
     */
    public void showConfirmarDesativarNotificacao() {

        IncentivoItokenFragment baseIncentivoItokenFragment = IncentivoItokenFragment.newInstanceWithAlign(
                Gravity.NO_GRAVITY, R.string.deseja_realmente_desativar_notificacoes_de_outros_cartoes_que_acessem_esse_aparelho,
                Gravity.NO_GRAVITY, 3);

        FragmentDialog fd = FragmentDialog.newInstance(baseIncentivoItokenFragment);
        // Not cancelable, so only the two buttons can close the dialog.
        fd.setCancelable(false);
        fd.withLaranjaButton(R.string.limpar, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check skips dismissal if no fragment is registered under the tag.
                Fragment fragment = getSupportFragmentManager()
                        .findFragmentByTag("DesativarNotificacoes");
                if (fragment != null) {
                    ((android.support.v4.app.DialogFragment) fragment).dismiss();
                }
                // Removal is followed by the visibility check, which hides the row once no other
                // user's notifications remain.
                LocalNotificationUtils.removeNotificationOtherUser(getApplicationContext());
                verifyShowRemoveNotificationOtherUsers();
            }
        }).withLinkButton(R.string.cancelar_menu, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = getSupportFragmentManager()
                        .findFragmentByTag("DesativarNotificacoes");
                if (fragment != null) {
                    ((android.support.v4.app.DialogFragment) fragment).dismiss();
                }
            }
        }).show(getSupportFragmentManager(), "DesativarNotificacoes");
    }
}
