/*
 * Shows one FAQ answer, received as a serialized entity in the launching intent, then asks whether
 * it helped and routes the user to chat or to app features. onCreate wires the custom action bar
 * and the Sim/Não buttons and shows a progress dialog. onResume renders the answer and its
 * channels as HTML in a WebView; when the page finishes loading, the answer's links are inflated
 * and the progress is hidden. The Sim/Não listeners share the isAbrirChat flag: a first Não turns
 * the question into an offer of chat, after which Sim opens chat and Não closes the question.
 * Feedback and link clicks are reported to Adobe under a path built from the FAQ's subject and id.
 */
package com.norlevik.facelift.help;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlevik.activity.ChatActivity;
import com.norlevik.activity.R;
import com.norlevik.timeline.TimeLineActivity;
import com.norlevik.utils.AdobeMobileUtils;
import com.norlevik.utils.ApplicationGeral;
import com.norlevik.utils.BaseMenuDrawerActivity;
import com.norlevik.utils.DialogUtis;
import com.norlevik.utils.SingletonLogin;
import com.norlevik.utils.TrackerUtil;
import com.norlevik.utils.Utils;
import com.norlevik.utils.sync.model.FaqsJsonEntity;
import com.norlevik.views.TabbarMenu;

import java.util.HashMap;
import java.util.Map;

public class FaceliftHelpDetailsActivity extends BaseMenuDrawerActivity implements
        View.OnClickListener {

    TextView                   txtSim, txtNao, txtLabelSubQuestion;
    LinearLayout               llFeedback;
    Animation                  animationIn;
    /**
     * Starts false; the first Não sets it to true, which switches both answer buttons from rating
     * the answer to accepting or refusing chat.
     */
    boolean                    isAbrirChat              = false;
    /**
     * Static and shared across instances; onResume sets it to true when FaceliftHelpActivity
     * reports subject mode, and this class never clears it.
     */
    public static boolean      isAssuntoDetails         = false;
    private ImageButton        btnVoltar;
    FaqsJsonEntity             faq;
    private LinearLayout       llLink;
    private TabbarMenu mTabbarMenu;
    /**
     * Prefix of every Adobe state path; e.g. an answer with subject "Cartões" and id 12 that is
     * rated helpful is tracked as "Ajuda > Cartões > 12 > Positivo".
     */
    private static final String ADOBE_TRACK_PREFIX = "Ajuda > ";

    final void exibirLinks() {
        final LayoutInflater inflater = LayoutInflater.from(this);
        // Cleared first because onPageFinished, and so this method, can run again on each resume;
        // without it the links would be added twice.
        llLink.removeAllViews();
        for (int i = 0; i < faq.getLinks().size(); i++) {
            LinearLayout llResponseQuestion = (LinearLayout) inflater.inflate(R.layout.view_link_response, llLink, false);
            // The row's id is its index in faq.getLinks(); onClickLink reads v.getId() back to
            // find the clicked link.
            llResponseQuestion.setId(i);
			llResponseQuestion.setClickable(true);
			llResponseQuestion.setOnClickListener(onClickLink);
            TextView txtLink = (TextView) llResponseQuestion.findViewById(R.id.txtLink);
            txtLink.setText(faq.getLinks().get(i).getTexoLink());
            llLink.addView(llResponseQuestion);
        }
        // Hides the progress dialog opened in onCreate, so the spinner stays until the answer page
        // has loaded.
        DialogUtis.hideProgress(this);
    }

    final void registerActionTracker(String task) {
        final HashMap<String, Object> context = new HashMap<>();
        final SingletonLogin instance = SingletonLogin.getInstance();
        // When not logged in, the action is still recorded, just with an empty context.
        if (Utils.isLogado(SingletonLogin.getInstance())) {
            context.put("context data: hl.cartaodn", instance.getMenu().dnCartao);
        }
        TrackerUtil.registerAction(FaceliftHelpDetailsActivity.this, task, context);
    }

    final void startChatActivity() {
    	// The native chat is used only when it is enabled and the app is Norlevik. Otherwise
    	// ChatActivity is started.
    	if (habilitaChatNativo() && ApplicationGeral.getInstance().isNorlevik()) {
            abrirChat();
	    } else {
            Intent it = new Intent(getApplicationContext(), ChatActivity.class);
            startActivity(it);
	    }
    }

    private View.OnClickListener onClickSim = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Second stage: the user already said the answer did not help and is now accepting
            // chat.
            if (isAbrirChat) {
                if (faq.isAssunto()) {
                    AdobeMobileUtils.trackStateAdobe(ADOBE_TRACK_PREFIX + faq.getAssunto() + " > " + faq.getId() + " > Negativo > Sim", null);
                } else {
                    AdobeMobileUtils.trackStateAdobe(ADOBE_TRACK_PREFIX + faq.getId() + " > Negativo > Sim", null);
                }
                if (SingletonLogin.getInstance() != null && SingletonLogin.getInstance().getMenu() != null) {
                    final String dnCartao = SingletonLogin.getInstance().getMenu().dnCartao;
                    final Map<String, Object> context = new HashMap<>();
                    context.put("hl.cartaodn", dnCartao);
            TrackerUtil.registerAction(v.getContext(), "Ajuda > Chat", context);
                }
                // The question and both buttons are hidden and the thank-you label is shown before
                // leaving for chat, so coming back shows the closed feedback state.
                txtLabelSubQuestion.setVisibility(View.GONE);
                txtSim.setVisibility(View.GONE);
                txtNao.setVisibility(View.GONE);
                findViewById(R.id.txtLabelFeedback).setVisibility(View.VISIBLE);
        		startChatActivity();
            } else {
                // First stage: the answer helped, so the feedback block slides in and the question
                // closes without offering chat.
                llFeedback.startAnimation(animationIn);
                if (faq.isAssunto()) {
                    AdobeMobileUtils.trackStateAdobe(ADOBE_TRACK_PREFIX + faq.getAssunto() +" > " + faq.getId() + " > Positivo", null);
                } else {
                    AdobeMobileUtils.trackStateAdobe(ADOBE_TRACK_PREFIX + faq.getId() + " > Positivo", null);
                }
                txtLabelSubQuestion.setVisibility(View.GONE);
                txtSim.setVisibility(View.GONE);
                txtNao.setVisibility(View.GONE);
                findViewById(R.id.txtLabelFeedback).setVisibility(View.VISIBLE);

            }

        }
    };

    private View.OnClickListener onClickNão = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The slide-in animation plays at both stages of Não.
            llFeedback.startAnimation(animationIn);
            // Second stage: chat was offered and refused, so the question closes.
            if (isAbrirChat) {
                if (faq.isAssunto()) {
                    AdobeMobileUtils.trackStateAdobe(ADOBE_TRACK_PREFIX + faq.getAssunto() +" > " + faq.getId() + " > Negativo > Não", null);
                } else {
                    AdobeMobileUtils.trackStateAdobe(ADOBE_TRACK_PREFIX + faq.getId() + " > Negativo > Não", null);
                }
                txtLabelSubQuestion.setVisibility(View.GONE);
                txtSim.setVisibility(View.GONE);
                txtNao.setVisibility(View.GONE);
                findViewById(R.id.txtLabelFeedback).setVisibility(View.VISIBLE);
            } else {
                if (faq.isAssunto()) {
                    AdobeMobileUtils.trackStateAdobe(ADOBE_TRACK_PREFIX + faq.getAssunto() +" > " + faq.getId() + " > Negativo", null);
                } else {
                    AdobeMobileUtils.trackStateAdobe(ADOBE_TRACK_PREFIX + faq.getId() + " > Negativo", null);
                }
                // First stage: the buttons stay visible and now answer the chat offer; the flag
                // makes the next press of either button take its chat branch.
                txtLabelSubQuestion.setText("Podemos te ajudar pelo chat?");
                isAbrirChat = true;
            }

        }
    };

    private View.OnClickListener onClickLink = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The link is found by the row id set in exibirLinks, and its text closes the tracked
			// path.
			if (faq.isAssunto()) {
                AdobeMobileUtils.trackStateAdobe(ADOBE_TRACK_PREFIX + faq.getAssunto() +" > " + faq.getId() + " > " + faq.getLinks().get(v.getId()).getTexoLink(), null);
            } else {
                AdobeMobileUtils.trackStateAdobe(ADOBE_TRACK_PREFIX + faq.getId() + " > " + faq.getLinks().get(v.getId()).getTexoLink(), null);
            }
			ApplicationGeral geral = ((ApplicationGeral) getApplication());
			// Dispatches on the link's reference string; a reference not listed here only produces
			// the Adobe tracking above. Several cases set the two static flags of
			// FaceliftHelpActivity through alterarStatusPerguntas(true) and
			// alterarStatusAssunto(false) before navigating away.
			switch (faq.getLinks().get(v.getId()).getReferencia()) {
			case "CartoesDesbloqueio":
				openDesbloqueioDeCartao();
				FaceliftHelpActivity.alterarStatusPerguntas(true);
				FaceliftHelpActivity.alterarStatusAssunto(false);
				registerActionTracker("Servicos > Desbloqueio de cartao");
				break;
			case "CartoesPagamentoFatura":
				openCodigoPagamento();
				break;
			case "CartoesFaturaDigital":
				openFaturaDigital();
				FaceliftHelpActivity.alterarStatusPerguntas(true);
				FaceliftHelpActivity.alterarStatusAssunto(false);
				registerActionTracker("Servicos > Fatura digital");
				break;
			case "CartoesFatura":
				// Sets an application-wide flag on ApplicationGeral before opening the timeline;
				// CartoesHeaderExpandido does the same with setPopularHeader.
				geral.setExibirFatura(true);
				FaceliftHelpActivity.alterarStatusPerguntas(true);
				FaceliftHelpActivity.alterarStatusAssunto(false);
				startMainActivity(TimeLineActivity.class);
				break;
			case "CartoesParcelamentoFatura":
				openMenuParcelamento();
				registerActionTracker("Servicos > Parcelamento de fatura");
				break;
			case "CartoesLimite":
				FaceliftHelpActivity.alterarStatusPerguntas(true);
				FaceliftHelpActivity.alterarStatusAssunto(false);
				startMainActivity(TimeLineActivity.class);
				break;
			case "CartoesHeaderExpandido":
				geral.setPopularHeader(true);
				FaceliftHelpActivity.alterarStatusPerguntas(true);
				FaceliftHelpActivity.alterarStatusAssunto(false);
				startMainActivity(TimeLineActivity.class);
				break;
				case "AtendimentoChat":
                    // Chat links are tracked the same way as the chat branch of Sim, with the card
                    // dn only when a login and menu exist, and then go through startChatActivity.
                    if (SingletonLogin.getInstance() != null && SingletonLogin.getInstance().getMenu() != null) {
                    final String dnCartao = SingletonLogin.getInstance().getMenu().dnCartao;
                    final Map<String, Object> context = new HashMap<>();
                    context.put("hl.cartaodn", dnCartao);
                            TrackerUtil.registerAction(v.getContext(), "Ajuda > Chat", context);
                    }
					startChatActivity();
					break;
			}
		}
	};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menulateral_activity);

        // Stays on screen until the WebView set up in onResume reports the page as loaded.
        DialogUtis.showProgress(this);
        LayoutInflater inflater = LayoutInflater.from(this);

        // Atualiza o header
        final ViewGroup mainContent = (ViewGroup) findViewById(R.id.content_frame);
        final View mainContentView = inflater.inflate(R.layout.facelift_activity_detail_question,
                null, false);

        ViewGroup v = null;

        // Inflating against a null root returns the action bar layout detached, as setCustomView
        // needs.
        final View viewActionBar = LayoutInflater.from(this).inflate(R.layout.custom_action_bar_atendimento, v);
        getSupportActionBar().setCustomView(viewActionBar);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setTitle("");

        mainContent.addView(mainContentView);
        final TextView titulo = (TextView) viewActionBar.findViewById(R.id.atendimento_title);
        titulo.setTextColor(getResources().getColor(R.color.Black));
        btnVoltar = viewActionBar.findViewById(R.id.custom_action_bar_atendimento_voltar);
        btnVoltar.setVisibility(View.VISIBLE);
        btnVoltar.setOnClickListener(this);

        mTabbarMenu = (TabbarMenu) findViewById(R.id.tabbar_menu);
        configureMenuTabbar(3, mTabbarMenu);

        TrackerUtil.registerPageVerifyingInstanceState(this, savedInstanceState, "Ajuda");
        txtLabelSubQuestion = (TextView) findViewById(R.id.txtLabelSubQuestion);
        txtSim = (TextView) findViewById(R.id.txtSim);
        txtNao = (TextView) findViewById(R.id.txtNao);
        txtSim.setOnClickListener(onClickSim);
        txtNao.setOnClickListener(onClickNão);
        // The intent must carry a FaqsJsonEntity under "faq"; every listener and onResume read
        // this field.
        faq = (FaqsJsonEntity) getIntent().getSerializableExtra("faq");
        // The action bar title is set, lower-cased, only for FAQs that belong to a subject;
        // otherwise the layout's own title text stays.
        if (faq.isAssunto()) {
            titulo.setText(faq.getAssunto().toLowerCase());
        }
        ((TextView) findViewById(R.id.txtTitleQuestion)).setText(faq.getPergunta());
        llLink = (LinearLayout) findViewById(R.id.llLink);
        llFeedback = (LinearLayout) findViewById(R.id.llFeedback);
        animationIn = AnimationUtils.loadAnimation(this, R.anim.push_up_in);
        
        setMainScreen(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (FaceliftHelpActivity.returnStatusAssunto()) {
            isAssuntoDetails = true;
        }
        // The tab bar configured in onCreate is hidden on every resume, so this screen offers only
        // the back button for navigation.
        mTabbarMenu.setVisibility(View.GONE);
        StringBuilder response = new StringBuilder();
        // The page is rebuilt on each resume: the answer paragraph, then, for each available
        // channel, its name in bold followed by its explanation; e.g. two channels give five
        // paragraphs.
        response.append("<html><body> <p align=\"justify\">" + faq.getResposta() + "</p>");
        // With no channels the loop is skipped and only the answer paragraph is shown.
        if (faq.getCanaisDisponiveis().size() > 0) {
            for (int i = 0; i < faq.getCanaisDisponiveis().size(); i++) {
                response.append("<p><strong>" + faq.getCanaisDisponiveis().get(i).getCanal()
                        + "</strong></p>");
                response.append("<p <p align=\"justify\">"
                        + faq.getCanaisDisponiveis().get(i).getTextoExplicativo() + "</p>");
            }

        }

        response.append("</body></html>");
        final WebView appInfoWebview = (WebView) findViewById(R.id.webResponseQuestion);

        // loadDataWithBaseURL with a UTF-8 encoding, so the answer is passed as plain text and is
        // not URL-decoded.
        appInfoWebview.loadDataWithBaseURL(null, response.toString(), "text/html", "UTF-8", null);

        // Os links da resposta so sao exibidos depois que a pagina termina de carregar
        appInfoWebview.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                exibirLinks();
            }
        });

    }

	@Override
	public void onClick(View v) {
		
		// Only the action bar's back button is registered with this listener, and it behaves like
		// the system back key.
		if(v.getId() == R.id.custom_action_bar_atendimento_voltar)
			super.onBackPressed();
	}

}
