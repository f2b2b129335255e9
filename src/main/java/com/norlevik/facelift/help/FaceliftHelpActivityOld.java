/*
 * Builds the help screen inside the shared drawer layout: the help content is inflated into the
 * content frame, the tab bar is set to item 3, and three containers open chat, the rate-app dialog
 * and the tutorial. Each click first records a tracking action carrying the card's dn, then runs
 * its helper method. Which entries show depends on the login held by SingletonLogin:
 * additional-card users get the rating entry but not chat, and other users get chat but not
 * rating. The chat part is re-evaluated on every resume.
 */
package com.norlevik.facelift.help;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import com.norlevik.activity.R;
import com.norlevik.facelift.tutorial.FaceliftTutorialActivity;
import com.norlevik.rating.ReviewReminderDialog;
import com.norlevik.utils.BaseMenuDrawerActivity;
import com.norlevik.utils.SingletonLogin;
import com.norlevik.utils.TrackerUtil;
import com.norlevik.views.TabbarMenu;

import java.util.HashMap;
import java.util.Map;

/**
 * Activity para o menu Ajuda
 *
 */

public class FaceliftHelpActivityOld extends BaseMenuDrawerActivity {

    private static final String TAG = "FaceliftHelpActivity";

    private boolean exibirDialogo;

    private TabbarMenu mTabbarMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.menulateral_activity);

        LayoutInflater inflater = LayoutInflater.from(this);

        final ViewGroup mainContent = (ViewGroup) findViewById(R.id.content_frame);
        // Inflated without a parent, so the view is added to content_frame explicitly on the next
        // line.
        final View mainContentView = inflater.inflate(R.layout.facelift_activity_help, null, false);
        mainContent.addView(mainContentView);

        mTabbarMenu = (TabbarMenu) findViewById(R.id.tabbar_menu);
        configureMenuTabbar(3, mTabbarMenu);

        TrackerUtil.registerPageVerifyingInstanceState(this, savedInstanceState, "Ajuda");

        final View containerStar = findViewById(R.id.containerStar);

        findViewById(R.id.containerChat).setOnClickListener(mChatOnClickListener);
        containerStar.setOnClickListener(mStarOnClickListener);
        findViewById(R.id.containerTutorial).setOnClickListener(mTutorialOnClickListener);

        // This runs once per creation; the chat container follows the opposite rule and is set in
        // onResume instead, so it is refreshed whenever the screen comes back.
        if (SingletonLogin.getInstance().isCartaoAdicional()) {
            containerStar.setVisibility(View.VISIBLE);
        } else {
            containerStar.setVisibility(View.GONE);
        }

         setMainScreen(true);
    }

    final void showDialogAvaliarApp() {
        new ReviewReminderDialog(this, TAG, exibirDialogo).show();
    }

    final void startChatActivity() {
    	abrirChat();
    }

    final void startTutorialActivity() {
        final Intent it = new Intent(this,FaceliftTutorialActivity.class);
        it.putExtra("veja_como_funciona", false);
        startActivity(it);
    }

    final void trackAction(String action) {
        // Tracking is skipped entirely when there is no login or no menu, since the card dn is
        // read from the menu.
        if(SingletonLogin.getInstance() != null && SingletonLogin.getInstance().getMenu() != null) {
            final String dnCartao = SingletonLogin.getInstance().getMenu().dnCartao;
            final Map<String, Object> context = new HashMap<String, Object>();
            context.put("hl.cartaodn", dnCartao);
            TrackerUtil.registerAction(FaceliftHelpActivityOld.this, action, context);
        }
    }

    private final View.OnClickListener mChatOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            trackAction("Ajuda > Chat");
            startChatActivity();
        }
    };

    private final View.OnClickListener mStarOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            trackAction("Ajuda > Feedback");
            showDialogAvaliarApp();
        }
    };

    private final View.OnClickListener mTutorialOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            trackAction("Ajuda>Tutoriais");
            startTutorialActivity();
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The superclass builds the menu first; the action bar's home and up affordances are then
        // switched off, and returning true keeps the menu displayed.
        super.onCreateOptionsMenu(menu);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Atualiza a tabbar
        mTabbarMenu.setItemSelected(3);
        
        // Exibir ou ocultar o chat
        if(SingletonLogin.getInstance() != null) {
	        // Additional-card logins hide chat and all other logins show it; with no login neither
	        // branch runs and the layout's own visibility stays.
	        if(SingletonLogin.getInstance().isCartaoAdicional()) {
	        	findViewById(R.id.containerChat).setVisibility(View.GONE);
	        } else {
	        	findViewById(R.id.containerChat).setVisibility(View.VISIBLE);
	        }
        }
    }
}
