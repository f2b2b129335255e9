/*
 * Builds the help screen, which lists frequently asked questions and help subjects fetched from
 * the "RetornarFaqsAutoAtendimento" service through MyAsyncTask with an OnResultFaqs callback. The
 * callback writes into faqs, assuntos or faqsAssunto and then calls exibirPerguntas, which draws
 * the question rows and finishes by calling exibirAssuntos to draw the subject rows. Two static
 * flags, isAssuntoSelecionado and isAtualizarPerguntas, are shared with other classes, and
 * together with isMaisDuvidas they decide which list is drawn, how many rows appear and whether
 * onResume reloads. Every drawn row gets its list index as its view id, so the click handlers find
 * their entry with get(v.getId()). Tapping a subject sets the flags before the request is sent,
 * and going back clears them again.
 */
package com.norlevik.facelift.help;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.norlevik.activity.LoginActivity;
import com.norlevik.activity.R;
import com.norlevik.facelift.tutorial.FaceliftTutorialActivity;
import com.norlevik.timeline.TimeLineActivity;
import com.norlevik.utils.AdobeMobileUtils;
import com.norlevik.utils.AndroidUtils;
import com.norlevik.utils.ApplicationGeral;
import com.norlevik.utils.BaseMenuDrawerActivity;
import com.norlevik.utils.DialogUtis;
import com.norlevik.utils.SingletonLogin;
import com.norlevik.utils.TrackerUtil;
import com.norlevik.utils.Utils;
import com.norlevik.utils.sync.MyAsyncTask;
import com.norlevik.utils.sync.model.AssuntosFaqsJsonEntity;
import com.norlevik.utils.sync.model.FaqsJsonEntity;
import com.norlevik.views.TabbarMenu;
import com.norlevik.views.TextIconView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Tela Ajuda.
 */
public class FaceliftHelpActivity extends BaseMenuDrawerActivity implements OnClickListener {

    /**
     * Prepended to subject descriptions and question ids to build the state names sent to Adobe
     * tracking.
     */
    private static final String ADOBE_TRACK_PREFIX = "Ajuda > ";
    TableLayout tableLayout;
    /**
     * Static so it outlives a single instance and can be read through returnStatusPerguntas; when
     * true, onResume fetches the question list again. Clicks that open details or a subject set it
     * to false so that coming back does not trigger a reload.
     */
    private static boolean isAtualizarPerguntas = true;
    private LinearLayout llAssuntos;
    private static final String TAG = "FaceliftHelpActivity";
    private String nomeCliente;
    private TextView txtLabelNome;
    private TextView txtMaisDuvidas;
    /**
     * Questions for the main view. OnResultFaqs replaces the whole list with a new one instead of
     * adding to it.
     */
    List<FaqsJsonEntity> faqs = new ArrayList<FaqsJsonEntity>();
    /**
     * Questions of the selected subject. The response goes here only while isAssuntoSelecionado is
     * true.
     */
    List<FaqsJsonEntity> faqsAssunto = new ArrayList<FaqsJsonEntity>();
    /**
     * Subjects drawn by exibirAssuntos, indexed by the ids of the subject rows.
     */
    List<AssuntosFaqsJsonEntity> assuntos = new ArrayList<AssuntosFaqsJsonEntity>();
    /**
     * When true, exibirPerguntas draws every question instead of at most three, and hides the
     * "more questions" link.
     */
    boolean isMaisDuvidas = false;
    /**
     * Static and read directly by OnResultFaqs to decide which list a response fills. It must be
     * set before a request starts.
     */
    static boolean isAssuntoSelecionado = false;
    String prefixAdobe = ADOBE_TRACK_PREFIX;
    String nomeAssunto;
    private TextView atendimentoTitleAssunto;
    private TextView atendimentoTitle;
    private ImageButton btnVoltar;
    private TabbarMenu mTabbarMenu;

    public static void alterarStatusAssunto(boolean status) {
        isAssuntoSelecionado = status;
    }

    public static void alterarStatusPerguntas(boolean status) {
        isAtualizarPerguntas = status;
    }

    /**
     * Draws one row per subject into llAssuntos after clearing the old rows, so calling it again
     * does not duplicate them. It is the last step of every render, which is why it closes the
     * progress dialog.
     */
    private void exibirAssuntos() {
        LayoutInflater inflater = LayoutInflater.from(this);
        llAssuntos.removeAllViews();

        for (int i = 0; i < assuntos.size(); i++) {
            View view = (LinearLayout) inflater.inflate(R.layout.view_issues, llAssuntos, false);
            view.findViewById(R.id.llRowQuestion).setOnClickListener(onClickAssunto());
            // The id is replaced with the list index after the listener is attached; the third
            // subject gets id 2, so onClickAssunto reads assuntos.get(2).
            view.findViewById(R.id.llRowQuestion).setId(i);
            ((TextIconView) view.findViewById(R.id.tivIssues)).setText(assuntos.get(i).getIcone()); // icone
            // descricao do assunto
            if (assuntos.get(i).getDescricao().contains("bloqueioo")) {
                // Descriptions containing the marker checked above are lowercased and split into
                // words, then shown as the first two words, a line break and the third word: "Abc
                // Def Ghi" becomes "abc def" over "ghi".
                String[] assunto = assuntos.get(i).getDescricao().toLowerCase().split(" ");
                ((TextView) view.findViewById(R.id.txtLabelAssunto))
                        .setText(assunto[0] + " " + assunto[1] + "\n" + assunto[2]);
            } else {
                ((TextView) view.findViewById(R.id.txtLabelAssunto)).setText(assuntos.get(i).getDescricao().toLowerCase());
            }

            llAssuntos.addView(view);
        }
        DialogUtis.hideProgress(this);
    }
    
    private void startChatActivity() {
        abrirChat();
    }

    /**
     * Opens the tutorial with the "veja_como_funciona" extra set to false.
     */
    private void startTutorialActivity() {
        Intent intent = new Intent(this, FaceliftTutorialActivity.class);
        intent.putExtra("veja_como_funciona", false);
        startActivity(intent);
    }

    /**
     * Responsável por organizar as perguntas frequentes na tela.
     */
    final void exibirPerguntas() {

        LayoutInflater inflater = LayoutInflater.from(this);
        // Old rows are removed so each call rebuilds the list from scratch. The error text starts
        // hidden and is shown again only when faqs is empty.
        tableLayout.removeAllViews();
        findViewById(R.id.txtErro).setVisibility(View.GONE);

        /* verifica se clicou em 'Mais duvidas frequentes' dinamicamente */
        if (isMaisDuvidas) {
            /* Verifica se é faqs do assunto selecionado */
            if (isAssuntoSelecionado) {

                // Subject view: draws every question of the selected subject, and each row gets a
                // separator line below it and its index as its id.
                for (int i = 0; i < faqsAssunto.size(); i++) {
                    LinearLayout view = (LinearLayout) inflater.inflate(R.layout.view_row_question, tableLayout, false);
                    view.addView((LinearLayout) inflater.inflate(R.layout.view_line, tableLayout, false));
                    view.setId(i);
                    view.setClickable(true);
                    view.setOnClickListener(onClickQuestion());
                    // pergunta
                    ((TextView) view.findViewById(R.id.label_question)).setText(faqsAssunto.get(i).getPergunta());

                    tableLayout.addView(view);
                }

                // Puts the action bar into subject mode, with the back button and the lowercased
                // subject name as title, and hides the tab bar and the other-subjects section;
                // onBackPressed undoes each of these changes.
                btnVoltar.setVisibility(View.VISIBLE);
                atendimentoTitle.setVisibility(View.GONE);

                atendimentoTitleAssunto.setVisibility(View.VISIBLE);
                atendimentoTitleAssunto.setText(nomeAssunto);
                mTabbarMenu.setVisibility(View.GONE);
                findViewById(R.id.llOutrosAssuntos).setVisibility(View.GONE);

            } else {

                // Expanded main view: draws every entry of faqs.
                for (int i = 0; i < faqs.size(); i++) {
                    LinearLayout view = (LinearLayout) inflater.inflate(R.layout.view_row_question, tableLayout, false);
                    view.addView((LinearLayout) inflater.inflate(R.layout.view_line, tableLayout, false));
                    view.setId(i);
                    view.setClickable(true);
                    view.setOnClickListener(onClickQuestion());
                    // pergunta
                    ((TextView) view.findViewById(R.id.label_question)).setText(faqs.get(i).getPergunta());

                    tableLayout.addView(view);
                }
            }

            // Once every question is on screen, the "more questions" link is hidden.
            findViewById(R.id.llMaisDuvidas).setVisibility(View.GONE);

        } else {
            /*
             * verifica se o serviço retornou alguma pergunta frequente e
             * exibe na tela
             */
            if (faqs.isEmpty() == false) {

                // Collapsed main view draws at most three rows: with 5 questions it draws indices
                // 0 to 2, and with 2 questions it draws both.
                if (faqs.size() >= 3) {
                    /* adiciona no máximo 3 perguntas */
                    for (int i = 0; i < 3; i++) {
                        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.view_row_question, tableLayout, false);
                        View view2 = (LinearLayout) inflater.inflate(R.layout.view_line, tableLayout, false);
                        view.setId(i);
                        view.setClickable(true);
                        view.setOnClickListener(onClickQuestion());
                        // pergunta
                        ((TextView) view.findViewById(R.id.label_question)).setText(faqs.get(i).getPergunta());
                        view.addView(view2);
                        tableLayout.addView(view);
                    }
                    txtMaisDuvidas.setText("+ dúvidas frequentes");
                } else {
                    for (int i = 0; i < faqs.size(); i++) {
                        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.view_row_question, tableLayout, false);
                        View view2 = (LinearLayout) inflater.inflate(R.layout.view_line, tableLayout, false);
                        view.setId(i);
                        view.setClickable(true);
                        view.setOnClickListener(onClickQuestion());
                        // pergunta
                        ((TextView) view.findViewById(R.id.label_question)).setText(faqs.get(i).getPergunta());
                        view.addView(view2);
                        tableLayout.addView(view);
                    }
                    txtMaisDuvidas.setText("+ dúvidas frequentes");
                }

            } else { // servico nao retornou perguntas.
                // An empty service response shows the error text and closes the progress dialog
                // here as well.
                findViewById(R.id.llMaisDuvidas).setVisibility(View.GONE);
                findViewById(R.id.txtErro).setVisibility(View.VISIBLE);
                DialogUtis.hideProgress(this);
            }

            // Link visibility is set again from faqs, so it shows only when there is at least one
            // question.
            findViewById(R.id.llMaisDuvidas).setVisibility(faqs.isEmpty() ? View.GONE : View.VISIBLE);
        }

        // exibe os assuntos
        exibirAssuntos();
    }

    private OnClickListener mViewAssunto = new OnClickListener() {

        @Override
        public void onClick(View v) {
            AdobeMobileUtils.trackStateAdobe(ADOBE_TRACK_PREFIX + assuntos.get(v.getId()).getDescricao(), null);
            alterarStatusPerguntas(false);
            isMaisDuvidas = true;
            alterarStatusAssunto(true);
            DialogUtis.showProgress(FaceliftHelpActivity.this);
            new MyAsyncTask(ApplicationGeral.getInstance(), new OnResultFaqs(FaceliftHelpActivity.this))
                    .execute("RetornarFaqsAutoAtendimento", assuntos.get(v.getId()).getDescricao());
            nomeAssunto = assuntos.get(v.getId()).getDescricao().toLowerCase();
        }
    };

    /**
     * Builds the listener for a subject row. It sends a tracking state and sets
     * isAssuntoSelecionado before the request, which makes OnResultFaqs put the answer into
     * faqsAssunto. It also turns off the onResume reload, shows progress and requests the
     * questions for the subject's description. nomeAssunto keeps the lowercased description as the
     * subject title.
     */
    private OnClickListener onClickAssunto() {
        return new OnClickListener() {

            @Override
            public void onClick(View v) {
                AdobeMobileUtils.trackStateAdobe(prefixAdobe + assuntos.get(v.getId()).getDescricao(), null);
                alterarStatusAssunto(true);
                alterarStatusPerguntas(false);
                isMaisDuvidas = true;
                DialogUtis.showProgress(FaceliftHelpActivity.this);
                new MyAsyncTask(ApplicationGeral.getInstance(), new OnResultFaqs(FaceliftHelpActivity.this))
                        .execute("RetornarFaqsAutoAtendimento", assuntos.get(v.getId()).getDescricao());
                nomeAssunto = assuntos.get(v.getId()).getDescricao().toLowerCase();
            }
        };
    }

    /**
     * Builds the listener for a question row. The row id indexes faqsAssunto in subject mode and
     * faqs otherwise, and the chosen entry is passed to FaceliftHelpDetailsActivity as the
     * Serializable extra "faq". Reload is switched off first so that returning from details keeps
     * the current list.
     */
    private OnClickListener onClickQuestion() {
        return new OnClickListener() {

            @Override
            public void onClick(View v) {

                // In subject mode the tracking name uses the subject of the first entry and the id
                // of the tapped one, and the entry is marked as belonging to a subject before it
                // is sent.
                if (isAssuntoSelecionado) {
                	alterarStatusPerguntas(false);
                    /* Tracking Adobe */
                    AdobeMobileUtils.trackStateAdobe(prefixAdobe + faqsAssunto.get(0).getAssunto() + " > " + faqsAssunto.get(v.getId()).getId(), null);
                    /* Seta assunto true se a resposta pertencer a um assunto */
                    faqsAssunto.get(v.getId()).setAssunto(true);

                    Intent intent = new Intent(getApplicationContext(), FaceliftHelpDetailsActivity.class);
                    intent.putExtra("faq", (Serializable) faqsAssunto.get(v.getId()));
                    startActivity(intent);
                } else {
                	alterarStatusPerguntas(false);
                    /* Tracking Adobe */
                    AdobeMobileUtils.trackStateAdobe(prefixAdobe + faqs.get(v.getId()).getId(), null);

                    Intent intent = new Intent(getApplicationContext(), FaceliftHelpDetailsActivity.class);
                    intent.putExtra("faq", (Serializable) faqs.get(v.getId()));
                    startActivity(intent);

                }

            }
        };
    }

    /**
     * Lets other classes read whether subject mode is active.
     */
    public static boolean returnStatusAssunto() {
        return isAssuntoSelecionado;
    }

    /**
     * Lets other classes read whether the next onResume will reload the questions.
     */
    public static boolean returnStatusPerguntas() {
        return isAtualizarPerguntas;
    }

    /**
     * Passed by OnResultFaqs when the response contains "WebApiError"; its positive button goes to
     * the login screen and finishes this one.
     */
    DialogUtis.OnClickDialog listenerSessao = new DialogUtis.OnClickDialog() {
        @Override
        public void onPositive() {
            startMainActivity(LoginActivity.class);
            finish();
        };
    };

    /**
     * Passed by OnResultFaqs when the response is empty; its positive button goes back to the
     * timeline and finishes this screen.
     */
    DialogUtis.OnClickDialog listenerFaq = new DialogUtis.OnClickDialog() {
        @Override
        public void onPositive() {
            startMainActivity(TimeLineActivity.class);
            finish();
        };
    };

    /**
     * Animates the questions ScrollView back to x 0 and y 0 over 1000 ms. OnResultFaqs calls it
     * before each request.
     */
    final void scrollViewTop() {
        ScrollView scroll = (ScrollView) this.findViewById(R.id.scrollFaqs);

        ObjectAnimator objectXAnimator = ObjectAnimator.ofInt(scroll, "scrollX", 0);
        ObjectAnimator objectYAnimator = ObjectAnimator.ofInt(scroll, "scrollY", 0);

        AnimatorSet set = new AnimatorSet();
        set.setDuration(1000);
        set.playTogether(objectXAnimator, objectYAnimator);
        set.start();
    };

    @Override
    public void onBackPressed() {

        // In subject mode, back returns to the main view without a network call: it clears
        // faqsAssunto, resets the flags and the action bar, and redraws from the cached faqs list.
        // isAtualizarPerguntas is set to true so the next onResume reloads the list.
        if (isAssuntoSelecionado) {
            faqsAssunto.clear();
            alterarStatusPerguntas(true);
            alterarStatusAssunto(false);
            isMaisDuvidas = false;
            btnVoltar.setVisibility(View.GONE);
            atendimentoTitle.setVisibility(View.VISIBLE);
            atendimentoTitleAssunto.setVisibility(View.GONE);
            mTabbarMenu.setVisibility(View.VISIBLE);
            findViewById(R.id.llOutrosAssuntos).setVisibility(View.VISIBLE);
            atendimentoTitle.setText(getString(R.string.fc_help_activity_label));
            exibirPerguntas();

            if (faqs.isEmpty() == true) {
                findViewById(R.id.llMaisDuvidas).setVisibility(View.GONE);
                findViewById(R.id.txtErro).setVisibility(View.VISIBLE);
            }

        } else {
        	// Outside subject mode the decision moves to tratarBackPressed.
        	tratarBackPressed();
        }
    }
    
    /**
     * Sends the action only when the login singleton and its menu exist, and attaches the card
     * value under the key "hl.cartaodn".
     */
    private void trackAction(final String actionName) {
        if (SingletonLogin.getInstance() != null && SingletonLogin.getInstance().getMenu() != null) {
            final String dnCartao = SingletonLogin.getInstance().getMenu().dnCartao;
            final Map<String, Object> data = new HashMap<String, Object>();
            data.put("hl.cartaodn", dnCartao);
            TrackerUtil.registerAction(this, actionName, data);
        }
    }

    @Override
    public void onClick(View v) {    	
    	// Handles the chat and tutorial containers and btnVoltar. Any id other than those two
    	// containers, which includes the back button, acts as back.
    	switch (v.getId()) {
		case R.id.containerChat:
		    trackAction("Ajuda > Chat");
	        startChatActivity();
			break;
	
		case R.id.containerTutorial:
			trackAction("Ajuda>Tutoriais");
			startTutorialActivity();
			break;
			
		default:
			onBackPressed();
			break;
		}
    	
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A new instance starts on the main view with empty lists.
        alterarStatusAssunto(false);
        alterarStatusPerguntas(true);

        setContentView(R.layout.menulateral_activity);

        // Stays visible until the first render or an error closes it.
        DialogUtis.showProgress(this);

        LayoutInflater inflaterCustomLayout = LayoutInflater.from(this);
        // The help content goes into content_frame of the drawer layout set just above.
        View layout = inflaterCustomLayout.inflate(R.layout.facelift_activity_attendance, null, false);

        ViewGroup viewGroup = (ViewGroup) findViewById(R.id.content_frame);

        /* Infla action bar customizada */
        View viewCustomLayoutAttendance = LayoutInflater.from(this)
                .inflate(R.layout.custom_action_bar_atendimento, null);
        // The back button and both titles live in this custom action bar view, so they are looked
        // up on it rather than on the activity.
        getSupportActionBar().setCustomView(viewCustomLayoutAttendance);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setTitle("");

        viewGroup.addView(layout);

        btnVoltar = (ImageButton) viewCustomLayoutAttendance.findViewById(R.id.custom_action_bar_atendimento_voltar);
        btnVoltar.setOnClickListener(this);
        atendimentoTitle = (TextView) viewCustomLayoutAttendance.findViewById(R.id.atendimento_title);
        atendimentoTitle.setText(getTitle());
        atendimentoTitleAssunto = (TextView) viewCustomLayoutAttendance.findViewById(R.id.atendimento_title_assunto);
        
        mTabbarMenu = (TabbarMenu) findViewById(R.id.tabbar_menu);

        TrackerUtil.registerPageVerifyingInstanceState(this, savedInstanceState, "Ajuda");

        findViewById(R.id.containerChat).setOnClickListener(this);
        findViewById(R.id.containerTutorial).setOnClickListener(this);

        tableLayout = (TableLayout) findViewById(R.id.llRow);
        txtMaisDuvidas = (TextView) findViewById(R.id.txtMaisDuvidas);

        txtMaisDuvidas.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Works as a toggle: fewer than 4 rows means the collapsed view of at most three
                // questions, so it expands; otherwise it collapses. With 10 questions the taps
                // alternate between 3 rows and 10.
                if (tableLayout.getChildCount() < 4) {
                    isMaisDuvidas = true;
                    exibirPerguntas();

                } else {
                    isMaisDuvidas = false;
                    exibirPerguntas();
                }

            }
        });

        /*
         * Linear Layout que contem o layout de linha com os assuntos mais
         * procurados na central de ajuda
         */
        llAssuntos = (LinearLayout) findViewById(R.id.llAssuntos);

        // Marks this as the main screen, so tratarBackPressed asks to exit instead of simply going
        // back.
        setMainScreen(true);

        /* Verifica se possui conexão de internet ativa */
        if (AndroidUtils.isNetworkAvailable(this) == false) {

            DialogUtis.alertDialog(this, R.string.erro_conex_o_com_a_internet, android.R.string.ok);
            DialogUtis.hideProgress(this);

        } else {

            // The first request carries no subject, so OnResultFaqs fills faqs and assuntos.
            new MyAsyncTask(ApplicationGeral.getInstance(), new OnResultFaqs(this)).execute("RetornarFaqsAutoAtendimento");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Turns off the home and up affordances so that only the custom action bar shows.
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Resets the details screen's static flag every time this screen comes back into view.
        FaceliftHelpDetailsActivity.isAssuntoDetails = false;

        // caso usuario esteja na tela de assuntos, atualiza o layout
        if (isAssuntoSelecionado) {
            // In subject mode only the tab bar needs hiding here, because exibirPerguntas already
            // set up the rest of that view.
            mTabbarMenu.setVisibility(View.GONE);
        } else {
            // Outside subject mode it sets up the tab bar and puts the action bar and the
            // other-subjects section back to their main-view state.
            configureMenuTabbar(3, mTabbarMenu);
        	
            btnVoltar.setVisibility(View.GONE);
            atendimentoTitle.setVisibility(View.VISIBLE);
            atendimentoTitleAssunto.setVisibility(View.GONE);
            atendimentoTitleAssunto.setText(getString(R.string.fc_help_activity_label));
            findViewById(R.id.llOutrosAssuntos).setVisibility(View.VISIBLE);
        }

        if (isAtualizarPerguntas) {
            // The greeting uses the first word of the name list with only its first letter
            // capitalized: "ABC DEF" becomes "Abc".
            nomeCliente = sLogin.getMenu().ILCP_ListaNomes;
            nomeCliente = nomeCliente.split(" ")[0];
            nomeCliente = nomeCliente.substring(0, 1).toUpperCase().concat(nomeCliente.substring(1).toLowerCase());

            txtLabelNome = (TextView) findViewById(R.id.txtLabelNome);
            txtLabelNome.setText(nomeCliente.concat(", veja os assuntos mais procurados:"));

            /* Verifica se possui conexão de internet ativa; sem conexão encerra aqui */
            if (AndroidUtils.isNetworkAvailable(this) == false) {
                DialogUtis.alertDialog(this, R.string.erro_conex_o_com_a_internet, android.R.string.ok);
                DialogUtis.hideProgress(this);
                return;
            } else {
                // A reload always returns to the collapsed view with at most three questions.
                isMaisDuvidas = false;
                DialogUtis.showProgress(this);
                new MyAsyncTask(ApplicationGeral.getInstance(), new OnResultFaqs(this)).execute("RetornarFaqsAutoAtendimento");
            }
        }
        if (SingletonLogin.getInstance() != null){
        	// The chat entry is hidden for additional cards and shown for all others.
        	findViewById(R.id.containerChat).setVisibility(SingletonLogin.getInstance().isCartaoAdicional() ? View.GONE : View.VISIBLE) ;
        }
    }

    /**
     * When the user is logged in and on the main screen, back opens the exit dialog and disables
     * the home button; in every other case the default back behaviour runs.
     */
    void tratarBackPressed () {
		if (Utils.isLogado(SingletonLogin.getInstance())) {
			ActionBar actionBar = getSupportActionBar();
			if (isMainScreen()) {
				abrirDialogSair();
				if (actionBar != null) {
					actionBar.setHomeButtonEnabled(false);
				}
			} else {
				super.onBackPressed();
			}
		} else {
			super.onBackPressed();
		}
    }

}
