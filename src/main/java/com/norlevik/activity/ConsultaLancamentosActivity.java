/*
 * Shows a card statement: GetLancamentos chains three server requests (card list, statement dates,
 * then entries), parses the XML with DOM into fatura, the card lists and the date lists, and then
 * fills the views and both spinners on the UI thread. Choosing one of the first two dates repeats
 * that chain. A later date runs GetUrlPDF, which needs the ACTION, OP and ILIO document saved by
 * an earlier load, and then opens VisualizarPDFActivity. ShowPdf and DownloadPDF check a PDF URL's
 * headers, save the file under Downloads and offer sharing or viewing. Every progress method
 * shares the single loading field.
 */
package com.norlevik.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Environment;
import com.google.analytics.tracking.android.EasyTracker;
import com.daldadex.logging.AppLogger;
import com.daldadex.logging.ErrorLogger;
import com.norlevik.fragment.homelogada.FragmentHeaderHomeLogada;
import com.norlevik.fragment.homelogada.OnHeaderClickListener;
import com.norlevik.helpers.Http;
import com.norlevik.helpers.ItemLinkHelper;
import com.norlevik.model.Fatura;
import com.norlevik.model.MovAdicionalInter;
import com.norlevik.model.MovAdicionalNac;
import com.norlevik.model.MovimentacaoInternacional;
import com.norlevik.model.MovimentacaoNacional;
import com.norlevik.utils.AdWordsUtils;
import com.norlevik.utils.ApplicationGeral;
import com.norlevik.utils.BaseMenuDrawerActivity;
import com.norlevik.utils.GoogleAnalyticsUtils;
import com.norlevik.utils.PrefUtils;
import com.norlevik.utils.SingletonLogin;
import com.norlevik.utils.SingletonMenu;
import com.norlevik.utils.StringUtils;
import com.norlevik.utils.UrlImageUtils;
import com.norlevik.utils.Utils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.Header;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class ConsultaLancamentosActivity extends BaseMenuDrawerActivity implements OnHeaderClickListener {

    private static final String TAG = ConsultaLancamentosActivity.class.getSimpleName();
    /**
     * Intent extra keys. isAcessoPorOutraTela treats any value other than -1 under the card index
     * key as a visit from another screen. setUltimoCartaoLogado reads the two boolean keys, and
     * both default to false when absent.
     */
    public static final String EXTRA_INDICECARTAOSELECIONADO_NAME = "indicecartaoselecionado";
    public static final String EXTRA_LEMBRAR_ATIVADO = "lembrarAtivado";
    public static final String EXTRA_IS_ON_DATA_ACCOUNT = "isOnDataAccount";
    public static final String EXTRA_OP_NAME = "op";
    public static final String EXTRA_ID_NAME = "id";

    /**
     * These fields are static so the header callbacks and DownloadImg can reach them without an
     * instance. The three view references are reassigned in every onCreate. cardListShowing is
     * read by both animation directions and by the touch listener, and onStop resets it.
     */
    static LinearLayout lrlHomeCardsListContainer;
    private static ListView ltvHomeCardsList;
    static FragmentHeaderHomeLogada headerFragment;
    static Boolean cardListShowing = false;

    private static ScrollView ScrollView1;
    /**
     * Parsed ILIO response from the last entry load. GetUrlPDF reads it for its session check, so
     * a PDF request needs one completed GetLancamentos run first.
     */
    Document docTelaIlio;
    ProgressBar progressBarCartao;
    ProgressDialog loading;
    LinearLayout idMain;
    /**
     * arrayCartoes, enderecoImagemCartoes and cardsListModels are filled in the same order by
     * preencherDadosCartao. One index therefore picks the same card's label, image path and header
     * row.
     */
    public ArrayList<String> arrayCartoes = null;
    public ArrayList<String> enderecoImagemCartoes = null;
    ArrayList<CardsListModel> cardsListModels;
    /**
     * These three lists are index-aligned. Position p of the date spinner shows
     * arrayDataLancamentosSpinner[p], sends valoresDatasLancamentos[p] to the server and names the
     * PDF nomesPDFs[p].
     */
    public ArrayList<String> arrayDataLancamentosSpinner = null;
    public ArrayList<String> valoresDatasLancamentos = null;
    public ArrayList<String> nomesPDFs = null;
    String urlImagemCartao;
    Spinner cartoesSpinner;
    Spinner dataLancamentosSpinner;
    TextView titular;
    TextView vencimento;//total e vencimento
    ImageView imagemCartao;
    TextView tipoFatura;
    LinearLayout llLancamento;// sera removida para mostrar pdf
    LinearLayout llLancamentoPDF;
    TextView totalLancamentosAnteriores;
    TextView totalNacional;
    TextView totalInternacional;
    TextView dolarDataLabel;
    TextView dolarData;
    TextView totalLancamentoAtuais;
    TextView pagamentoMinimo;
    /**
     * GetLancamentos replaces this with a new Fatura before every entry parse, while GetUrlPDF
     * parses into the existing one. setValores reads it on the UI thread.
     */
    Fatura fatura = new Fatura();
    /**
     * Index into the card lists, set by either card picker. onPostExecute uses it to pick the
     * image path, so it must stay below the number of cards loaded.
     */
    int posicaoCartaoSelecionado;
    /**
     * Index into the three date lists. setSpinnerLancamentos restores it as the spinner selection,
     * and the PDF click reads its value key and file name.
     */
    int posicaoLancamentoSelecionado = 0;
    /**
     * Set to null by a normal entry parse. It gets a value only when a response carries the
     * MENSAGEM layout; ShowPdf and the PDF intent then read it.
     */
    String urlLancamentoPDF = null;
    String nomeArquivoPDF = null;
    /**
     * ACTION, ID and OP of the step A response. They are kept so GetUrlPDF can send them back
     * without reloading step A, and they stay empty strings until GetLancamentos has read a step A
     * document.
     */
    String actionTelaA = "";
    String idTelaA = "";
    String opTelaA = "";
    /**
     * Next insert position in the card lists. It is reset to 0 before each card scan, so a reload
     * rebuilds the lists from the start.
     */
    private int indiceArray = 0;
    boolean erro = false;
    /**
     * After any setAcesso call exactly one of these three flags is true. setValores rebuilds the
     * date spinner only for the first two. acessoPorOutraTela suppresses the last-card save once.
     */
    boolean acessoPorMenuLateral;
    private boolean acessoPorSpinner;
    private boolean acessoPorOutraTela;

    // true esconde a lista de cartões, false mostra
    final void animateCardsList(final Boolean isShowing) {
        // Hiding keeps the list visible until the animation ends, then sets it GONE and clears the
        // flag. Showing sets VISIBLE and the flag as soon as the animation starts, so a touch
        // during a hide still sees the list as open.
        if (isShowing) {
            final Animation animation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.hide_error_message);
            animation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(final Animation animation) {
                }

                @Override
                public void onAnimationEnd(final Animation animation) {
                    lrlHomeCardsListContainer.setVisibility(View.GONE);
                    cardListShowing = false;
                }

                @Override
                public void onAnimationRepeat(final Animation animation) {
                }
            });
            lrlHomeCardsListContainer.clearAnimation();
            lrlHomeCardsListContainer.startAnimation(animation);
        } else {
            final Animation animation = AnimationUtils.loadAnimation(getBaseContext(),
                    R.anim.show_error_message_animation);
            animation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(final Animation animation) {
                    lrlHomeCardsListContainer.setVisibility(View.VISIBLE);
                    cardListShowing = true;
                }

                @Override
                public void onAnimationEnd(final Animation animation) {
                }

                @Override
                public void onAnimationRepeat(final Animation animation) {
                }
            });
            lrlHomeCardsListContainer.clearAnimation();
            lrlHomeCardsListContainer.startAnimation(animation);
        }
    }

    /**
     * Returns false so the ScrollView still scrolls on the same touch. Its only side effect is
     * closing an open card list.
     */
    private View.OnTouchListener closeCardsList() {
        return new View.OnTouchListener() {

            @Override
            public boolean onTouch(final View view, final MotionEvent event) {
                if (cardListShowing) {
                    animateCardsList(true);
                }
                return false;
            }
        };
    }

    /**
     * Device local time in day/month/year hour:minute form, stored as the moment the last card was
     * viewed.
     */
    private String getActualDateFormatted() {
        final Date date = new Date();
        return new SimpleDateFormat("dd/MM/yyyy HH:mm").format(date);
    }

    /**
     * Any failure of SingletonLogin.getInstance is logged and turned into IllegalStateException,
     * so every caller here either gets the login or stops.
     */
    private SingletonLogin getLogin() {
        try {
            return SingletonLogin.getInstance();
        } catch (final Exception e) {
            AppLogger.logException(e);
            throw new IllegalStateException("Singleton Login Não configurado corretamente!!");
        }
    }

    private SingletonMenu getMenuLateral() {
        return SingletonMenu.getInstance();
    }

    /**
     * Linear scan of the login menu that returns the first entry whose mod is SAIR, or null when
     * none matches. getUsabilidadeLink does the same for MENUUSABILIDADE.
     */
    private ItemLinkHelper getSairLink() {
        final int size = getLogin().getMenu().getMenus().size();
        for (int i = 0; i < size; i++) {
            final ItemLinkHelper helper = getLogin().getMenu().getMenus().get(i);
            if (helper.getMod().equals("SAIR")) {
                return helper;
            }
        }
        return null;
    }

    private ItemLinkHelper getUsabilidadeLink() {
        final int size = getLogin().getMenu().getMenus().size();
        for (int i = 0; i < size; i++) {
            final ItemLinkHelper helper = getLogin().getMenu().getMenus().get(i);
            if (helper.getMod().equals("MENUUSABILIDADE")) {
                return helper;
            }
        }
        return null;
    }

    /**
     * Uses request code 0 and a slide-from-top transition. onCreate calls this and returns before
     * any data load when the user is not logged in or the session has expired.
     */
    protected void acessarLogin() {
        startActivityForResult(new Intent(this.getApplicationContext(), LoginActivity.class), 0);
        overridePendingTransition(R.drawable.slide_from_top, R.drawable.style_no_animation);
    }

    /**
     * The host is fixed and action is appended as the path. Failures are logged rather than
     * thrown, so the caller receives an empty string and must detect that when parsing.
     * getTelaPassoA and getTelaPassoB follow the same rule and pass one and two extra op values.
     */
    public String getTelaILIO(final String ids, final String op, final String action) {
        String str = "";
        final String url = "https://ww70.bank.example/" + action;
        try {
            str = Http.postIDOPCached(url, ids, op, null, null);
        } catch (IOException e) {
            AppLogger.logError(TAG, e.getMessage(), e);
        } catch (Exception e) {
            ErrorLogger.logError("Erro ao obter lista de cartões em consulta de lançamentos", e);
        }
        return str;
    }

    public String getTelaPassoA(final String ids, final String op, final String action, final String op_A) {
        String str = "";
        final String url = "https://ww70.bank.example/" + action;
        try {
            str = Http.postIDOPCached(url, ids, op, op_A, null);
        } catch (IOException e) {
            AppLogger.logError(TAG, e.getMessage(), e);
        } catch (Exception e) {
            ErrorLogger.logError("Erro ao obter dados de lançamentos em passo A", e);
        }
        return str;
    }

    final String getTelaPassoB(final String ids, final String op, final String action, final String op_A,
            final String op_B) {
        String str = "";
        final String url = "https://ww70.bank.example/" + action;
        try {
            str = Http.postIDOPCached(url, ids, op, op_A, op_B);
        } catch (IOException e) {
            AppLogger.logError(TAG, e.getMessage(), e);
        } catch (Exception e) {
            ErrorLogger.logError("Erro ao obter dados de lançamentos em passo B", e);
        }
        return str;
    }

    /**
     * Unlike the link helpers, this loop has no break, so the last MENUUSABILIDADE entry wins.
     * With no match, the three values stay null and the URL ends in the text null.
     */
    public String getXmlLancamentos() {
        String ids = null, op = null, action = null;
        for (int i1 = 0; i1 < getLogin().getMenu().getMenus().size(); i1++) {
            if (getLogin().getMenu().getMenus().get(i1).getMod().equals("MENUUSABILIDADE")) {
                ids = getLogin().getMenu().getMenus().get(i1).getIds();
                op = getLogin().getMenu().getMenus().get(i1).getOp();
                action = getLogin().getMenu().getMenus().get(i1).getAction();
            }
        }
        String str = "";
        final String url = "https://ww70.bank.example/" + action;
        try {
            str = Http.postIDOPCached(url, ids, op, null, null);
        } catch (IOException e) {
            AppLogger.logError(TAG, e.getMessage(), e);
        } catch (Exception e) {
            ErrorLogger.logError("Erro ao obter dados em consulta de lançamentos", e);
        }
        return str;
    }

    /**
     * Posts to the UI thread, so background tasks such as DownloadPDF may call it directly. It
     * clears the field only when the dialog was showing.
     */
    @Override
    public void hideProgress() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                    loading = null;
                }
            }
        });
    }

    public boolean isAcessoPorMenuLateral() {
        return acessoPorMenuLateral;
    }

    public boolean isAcessoPorTrocaNoSpinner() {
        return acessoPorSpinner;
    }

    /**
     * Reads the entry at posicaoLancamentoSelecionado from both date lists, so it must run after
     * setDatasLancamentos. GetUrlPDF calls onClick with a null view, which this listener never
     * reads.
     */
    protected View.OnClickListener onClickContinuarPDF() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intentPDF = new Intent(ConsultaLancamentosActivity.this, VisualizarPDFActivity.class);
                String op_B = valoresDatasLancamentos.get(posicaoLancamentoSelecionado);
                String id = nomesPDFs.get(posicaoLancamentoSelecionado);
                intentPDF.putExtra("urlPDF", urlLancamentoPDF); // url do pdf
                intentPDF.putExtra("nomeArquivoPDF", id); // nome do pdf
                intentPDF.putExtra("actionTelaA", actionTelaA); // url action
                intentPDF.putExtra("idTelaA", idTelaA); // url id
                intentPDF.putExtra("opTelaA", opTelaA);
                intentPDF.putExtra("opBTelaA", op_B);
                startActivity(intentPDF);
            }
        };
    }

    /**
     * Inflates the statement layout into the drawer layout's content_frame and binds the header
     * fragment, card list and views. The main block stays invisible until setValores shows it.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogger.logDebug("CARDAPP", "[Activity] Consulta de Lancamentos");
        // referenciando layout base
        setContentView(R.layout.menulateral_activity);
        // Marks this visit as coming from the side menu, so the first setValores builds the date
        // spinner and sets the title.
        setAcessoPorMenuLateral();
        final View view = LayoutInflater.from(this).inflate(R.layout.layout_consultalancamento, null, false);
        final ViewGroup placeholder = (ViewGroup) findViewById(R.id.content_frame);
        placeholder.addView(view);


        lrlHomeCardsListContainer = (LinearLayout) findViewById(R.id.lrlHomeCardsListContainer);
        ltvHomeCardsList = (ListView) findViewById(R.id.ltvHomeCardsList);
        headerFragment = (FragmentHeaderHomeLogada) getSupportFragmentManager().findFragmentById(R.id.fragment1);
        ltvHomeCardsList.setOnItemClickListener(onListItemClickEvent());


        ScrollView1 = (ScrollView) findViewById(R.id.ScrollView1);
        ScrollView1.setOnTouchListener(closeCardsList());

        idMain = (LinearLayout) findViewById(R.id.idmainLancamentos);
        // Hidden until the first successful load; setValores makes it visible.
        idMain.setVisibility(View.INVISIBLE);

        titular = (TextView) findViewById(R.id.titular_value);
        vencimento = (TextView) findViewById(R.id.dataVencimento);
        imagemCartao = (ImageView) findViewById(R.id.imagem_cartao);
        tipoFatura = (TextView) findViewById(R.id.tipoFatura);
        progressBarCartao = (ProgressBar) findViewById(R.id.progressCartao);
        // For additional-card logins, the holder label is replaced with the adicional string.
        if (isCartaoAdicional()) {
            final TextView titular_label = (TextView) findViewById(R.id.labelTitular);
            titular_label.setText(R.string.adicional);
        }
        llLancamento = (LinearLayout) findViewById(R.id.lllancamento);
        llLancamentoPDF = (LinearLayout) findViewById(R.id.lllancamentoPDF);
        totalLancamentosAnteriores = (TextView) findViewById(R.id.total_dos_lancamentos_anteriores);
        totalNacional = (TextView) findViewById(R.id.total_nacional);
        totalInternacional = (TextView) findViewById(R.id.total_internacional);
        dolarDataLabel = (TextView) findViewById(R.id.dolar_em_data_label);
        dolarData = (TextView) findViewById(R.id.dolar_em_data);
        totalLancamentoAtuais = (TextView) findViewById(R.id.total_dos_lancamento_atuais);
        pagamentoMinimo = (TextView) findViewById(R.id.pagamento_minimo);
        // Called before the login check, so the dialog is also up while the login screen is being
        // started.
        showProgress();
        getSupportActionBar().setTitle(getString(R.string.titulo_consulta_lancamentos));

        // A missing login or an expired service session sends the user to LoginActivity and skips
        // the load entirely.
        if (!Utils.isLogado(SingletonLogin.getInstance()) || ApplicationGeral.serviceSessionHasExpired()) {
            acessarLogin();
            return;
        } else {
            // The argument is sent as step B's extra op. Any non-null value runs the full
            // three-request chain; null would end at banner without a request.
            new GetLancamentos().execute("");
            sendInformationToGoogleAnalytics();
        }

    }

    /**
     * hideProgress only posts work to the UI thread, so the dialog is also dismissed right here to
     * close it before the window goes away.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loading != null) {
            hideProgress();
            loading.dismiss();
            loading = null;
        }
    }

    @Override
    public void onHeaderClick(Boolean open) {
        animateCardsList(open);
    }

    /**
     * Dismisses without clearing the field. The next show call then finds a dialog that is not
     * showing and creates a new one.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (loading != null) {
            loading.dismiss();
        }
    }

    /**
     * If the login is null when the user returns to the screen, the login screen is started and
     * this one closes. Any exception during the check also closes it.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        try {
            if (SingletonLogin.getInstance() == null) {
                startActivityForResult(new Intent(this.getApplicationContext(), LoginActivity.class), 0);
                finish();
            }
        } catch (final Exception e) {
            AppLogger.logException(e);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setMainScreen(false);
        // Reports this screen through AdWordsUtils with a fixed label on every resume.
        AdWordsUtils.reportWithConversionId(getApplicationContext(), "ConsultaLancamentoActivity");

    }

    @Override
    public void onStart() {
        super.onStart();

        // Starts EasyTracker activity tracking; onStop stops it.
        EasyTracker.getInstance(this).activityStart(this);

    }

    /**
     * Resets the static flag so a later instance does not treat the list as open.
     */
    @Override
    public void onStop() {
        super.onStop();

        EasyTracker.getInstance(this).activityStop(this);
        cardListShowing = false;
    }

    /**
     * Builds a DOM from the UTF-8 bytes of the response and follows one fixed path: the document's
     * first child, then that node's child at index 3. A MENSAGEM element at child 1 marks a PDF
     * answer, whose URL is the text of child 3. Any other layout is read as a statement into
     * fatura. A shape that breaks these index paths throws at runtime.
     */
    final void parseFatura(final String xml) throws IOException, ParserConfigurationException, SAXException {
        //parseando xml
        final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        final DocumentBuilder docBuilder = factory.newDocumentBuilder();
        final Document document = docBuilder.parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));

        // Index 3 counts every child node, text nodes included, so this path depends on the exact
        // node layout of the response.
        final NodeList filhos = document.getChildNodes().item(0).getChildNodes().item(3).getChildNodes();

        // ANALISANDO ESTRUTURA DA TELA
        if (filhos.item(1).getNodeName().equals("MENSAGEM")) {
            urlLancamentoPDF = filhos.item(3).getChildNodes().item(0).getNodeValue();
            // método de pdf chamado no onClick;
        } else {
            Element blocoFatura;
            urlLancamentoPDF = null;
            // lista de lancamentos
            Boolean nacionalActive = false;
            Boolean internacionalActive = false;
            // Header tags fill the Fatura fields directly. An INDMOVIMENTACAO element sets a
            // national or international flag. On the next element node, the matching movement
            // parser runs from that index and returns where it stopped, and the loop then
            // continues past that point.
            for (int i = 0; i < filhos.getLength(); i++) {
                // itera dentro de ConteudoTelaA
                final Node node = filhos.item(i);
                if (node.getNodeType() == Node.ELEMENT_NODE) {
                    blocoFatura = (Element) node;
                    final NodeList filhos_blocoFatura = blocoFatura.getChildNodes();
                    if (blocoFatura.getNodeName().equals("NOMECARTAO")) {
                        fatura.NOMECARTAO = blocoFatura.getChildNodes().item(0).getNodeValue().toString();
                    } else if (blocoFatura.getNodeName().equals("NUMEROFINALCARTAO")) {
                        fatura.NUMEROFINALCARTAO = blocoFatura.getChildNodes().item(0).getNodeValue().toString();
                    } else if (blocoFatura.getNodeName().equals("NOMETITULAR")) {
                        fatura.NOMETITULAR = blocoFatura.getChildNodes().item(0).getNodeValue().toString();
                    } else if (blocoFatura.getNodeName().equals("DATAFATURA")) {
                        fatura.DATAFATURA = blocoFatura.getChildNodes().item(0).getNodeValue().toString();
                    } else {
                        // 2 RESUMO ALTERAR EM NOVA FATURA
                        if (blocoFatura.getNodeName().equals("RESUMOFATURA")) {
                            fatura = getValoresResumoFatura(fatura, filhos_blocoFatura);
                        }
                        //usar uma variavel para identificar entre mundo nacional e internacional, pois itens recorrentes e mesmo mundo

                        // Mov Nacional
                        if (nacionalActive) {
                            // Example: with the national header at index 11, the next element at
                            // 13 is passed in. If the block ends at the international header at
                            // 57, i becomes 57, that element is checked below, and the loop
                            // resumes at 58.
                            i = getValoresMovimentacaoNacional(fatura, filhos, i);
                            // The national parser stops on the next INDMOVIMENTACAO, so reloading
                            // blocoFatura from the returned index lets this same pass read that
                            // header and switch on the international flag. When the parser ran off
                            // the end, item returns null, and the null check below handles that.
                            blocoFatura = (Element) filhos.item(i);
                            nacionalActive = false;
                        }

                        // Mov Internacional
                        if (internacionalActive) {
                            i = getValoresMovimentacaoInternacional(fatura, filhos, i);
                            internacionalActive = false;
                        }

                        // definindo mundo
                        if (blocoFatura != null && blocoFatura.getNodeName().equals("INDMOVIMENTACAO")
                                && blocoFatura.getChildNodes().item(0) != null) {
                            final Node mundo = blocoFatura.getChildNodes().item(0);
                            // The title comes from child 3 when the first child has several nodes,
                            // otherwise from its own first text node. NACIONAIS EM R$ is tested
                            // first. An international title, which also contains NACIONAIS,
                            // therefore only lands in the national branch if it carries that whole
                            // phrase.
                            if (mundo.getChildNodes().getLength() > 1) {
                                if (mundo.getChildNodes().item(3).getNodeValue().toString()
                                        .contains("NACIONAIS EM R$")) {
                                    nacionalActive = true;
                                } else if (mundo.getChildNodes().item(3).getNodeValue().toString()
                                        .contains("INTERNACIONAIS")) {
                                    internacionalActive = true;
                                }
                            } else {
                                if (mundo.getChildNodes().item(0).getNodeValue().toString()
                                        .contains("NACIONAIS EM R$")) {
                                    nacionalActive = true;
                                } else if (mundo.getChildNodes().item(0).getNodeValue().toString()
                                        .contains("INTERNACIONAIS")) {
                                    internacionalActive = true;
                                }
                            }
                        }
                    }
                }

            }
        }

    }

    /**
     * Reads one CARTAO element's children by tag name into a header list row and the spinner
     * lists. For an additional-card login it starts at child 1 and steps by two; otherwise it
     * visits every child. Each read takes the first child's text, so a node without children
     * throws. Tags other than the three used are ignored.
     */
    private void preencherDadosCartao(final NodeList listaCartoesNode) {

        final CardsListModel cardsListModel = new CardsListModel(this);
        String nomeCartao = null;
        String finalCartao = null;
        String imagemCartao = null;
        if (isCartaoAdicional()) {
            //se é um login adicional

            //NODE CARTAO
            for (int i = 1; i < listaCartoesNode.getLength(); i = i + 1 + 1) {
                //pegando um elemento de cada vez
                final String valueTagName = listaCartoesNode.item(i).getNodeName();
                final String value = listaCartoesNode.item(i).getChildNodes().item(0).getNodeValue();
                if (valueTagName.equals("NOMECARTAO")) {
                    nomeCartao = value;
                    cardsListModel.setCardName(value);

                } else if (valueTagName.equals("FINALCARTAO")) {
                    finalCartao = value;
                    cardsListModel.setCardFinalNumber(value);

                } else if (valueTagName.equals("IMG_CARTAO")) {
                    imagemCartao = value;

                } else if (valueTagName.equals("CARTAO_LOGADO")) {

                }
            }
        } else {
            //cadastrando valores no arrayList nome, numero final e url do cartão
            for (int i = 0; i < listaCartoesNode.getLength(); i++) {
                //pegando um elemento de cada vez
                final String valueTagName = listaCartoesNode.item(i).getNodeName();
                final String value = listaCartoesNode.item(i).getChildNodes().item(0).getNodeValue();
                if (valueTagName.equals("NOMECARTAO")) {
                    nomeCartao = value;
                    cardsListModel.setCardName(value);

                } else if (valueTagName.equals("FINALCARTAO")) {
                    finalCartao = value;
                    cardsListModel.setCardFinalNumber(value);

                } else if (valueTagName.equals("IMG_CARTAO")) {
                    imagemCartao = value;

                } else if (valueTagName.equals("CARTAO_LOGADO")) {

                }
            }
        }

        // The label is the adjusted name, which ends in a space, followed by " - final " and the
        // digits. Final digits 1234 therefore give a label ending in two spaces, a dash and "final
        // 1234".
        nomeCartao = ajustarNomeCartao(nomeCartao);
        // A card without IMG_CARTAO leaves imagemCartao null, and ajustarNomeImagem throws on
        // null, which ends the card scan.
        imagemCartao = ajustarNomeImagem(imagemCartao);
        // cardsListModels keeps the raw card name, while arrayCartoes gets the adjusted one.
        cardsListModels.add(cardsListModel);
        arrayCartoes.add(indiceArray, nomeCartao + " - final " + finalCartao);
        enderecoImagemCartoes.add(indiceArray, imagemCartao);
        indiceArray++;
    }

    /**
     * Example: \imagens\card.png becomes /imagens/card.png and then card.png. Every occurrence of
     * /imagens/ is removed, not only a leading one.
     */
    private String ajustarNomeImagem(final String value) {
        final String imagemCartao;
        imagemCartao = value.replace("\\", "/").replace("/imagens/", "");
        return imagemCartao;
    }

    /**
     * Lower-cases the trimmed name, passes each space-separated piece through
     * StringUtils.capitalize and appends a space after every piece, so the result always ends in a
     * space. A double space yields an empty piece, so the double space survives.
     */
    private String ajustarNomeCartao(final String nomeCartao) {
        final String nomeFinal = nomeCartao.trim().toLowerCase();
        String nomeAjustado = "";
        for (final String word : nomeFinal.split(" ")) {
            nomeAjustado += StringUtils.capitalize(word) + " ";
        }
        return nomeAjustado;
    }


    /**
     * Must run on the UI thread; setSpinnerCartoes posts it there. The header shows its card-list
     * toggle only when there is more than one card. Any exception is logged and leaves the spinner
     * as it was.
     */
    private void preencherSpinnerComArrays() {
        try {
            final CardsListAdapter mCardsListAdapter = new CardsListAdapter(this, cardsListModels);
            ltvHomeCardsList.setAdapter(mCardsListAdapter);
            if (cardsListModels.size() > 1) {
                headerFragment.setShowCardsVisible(true);
            } else {
                headerFragment.setShowCardsVisible(false);
            }
            final ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getApplicationContext(),
                    R.layout.spinnerlayout, arrayCartoes);
            dataAdapter.setDropDownViewResource(R.layout.layout_dropdown);
            cartoesSpinner = (Spinner) findViewById(R.id.bandeiracartao);
            cartoesSpinner.setAdapter(dataAdapter);
            // Restores the previously chosen card after the list is rebuilt.
            cartoesSpinner.setSelection(posicaoCartaoSelecionado);
            cartoesSpinner.setClickable(true);
            // Choosing a card stores the index, switches the access flags to spinner and shows the
            // update dialog for non-additional logins. It also deselects the side menu's current
            // option. It starts no request itself.
            cartoesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(final AdapterView<?> parent, final android.view.View view, final int pos,
                        final long id) {

                    setAcessoPorSpinner();
                    posicaoCartaoSelecionado = pos;

                    if (!isCartaoAdicional()) {
                        //se nao for um cartao adicional faz esta função
                        showProgressTrocarCartao();
                    }
                    if (getMenuLateral().getMenuItens() != null) {
                        getMenuLateral().getMenuItens().getView().findViewById(R.id.txtOpcao).setSelected(false);
                    }
                }

                @Override
                public void onNothingSelected(final AdapterView<?> parent) {

                }

            });
        } catch (final Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * Appends a firstName, cardNumber and cardURL object to the JSON array kept by PrefUtils,
     * unless an entry with the same cardNumber string is already there. A stored string that is
     * not a JSON array, or an entry without cardNumber, throws JSONException; that is printed and
     * nothing is saved.
     */
    private void saveCard(final String firstName, final String cardNumber, final String cardURL) {
        AppLogger.logDebug("TAG", "saveCard(String firstName, String cardNumber, String cardURL)");
        final JSONObject newCard = new JSONObject();
        try {
            newCard.put("firstName", firstName);
            newCard.put("cardNumber", cardNumber);
            newCard.put("cardURL", cardURL);
        } catch (final JSONException e) {
            e.printStackTrace();
        }
        try {
            final JSONArray jsonArray;
            jsonArray = new JSONArray(PrefUtils.getCards(getBaseContext()));
            if (jsonArray.length() == 0) {
                //caso não tenha nenhum cartão salvo ainda
                jsonArray.put(newCard);
            } else {
                boolean jaSalvo = false;
                // Both branches compare the whole number string, so a four-character stored number
                // only matches an identical four-character one.
                for (int i = 0; i < jsonArray.length(); i++) {
                    //saber se o cartão que queremos salvar já está salvo
                    final JSONObject oldJSON = jsonArray.getJSONObject(i);
                    final String oldNumber = oldJSON.getString("cardNumber");
                    //caso o cartão no arquivo for um cartão com número incompleto
                    if (oldNumber != null && oldNumber.length() == 4) {
                        if (oldNumber.equals(newCard.getString("cardNumber"))) {
                            jaSalvo = true;
                        }
                    } else {
                        if (oldJSON.getString("cardNumber").equals(newCard.getString("cardNumber"))) {
                            jaSalvo = true;
                        }
                    }
                }
                if (!jaSalvo) {
                    jsonArray.put(newCard);
                }
            }
            PrefUtils.saveCardsList(getBaseContext(), jsonArray.toString());
            Log.i("CardApp", String.valueOf(jsonArray.length()));
        } catch (final JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Overwrites the single stored last card with these three values; unlike saveCard, there is no
     * duplicate check.
     */
    private void saveLastCard(final String firstName, final String cardNumber, final String cardURL) {
        AppLogger.logDebug("TAG", "saveLastCard(String firstName, String cardNumber, String cardURL)");
        final JSONObject oldJson = new JSONObject();
        try {
            oldJson.put("firstName", firstName);
            oldJson.put("cardNumber", cardNumber);
            oldJson.put("cardURL", cardURL);
            PrefUtils.saveLastCard(getBaseContext(), oldJson.toString());
        } catch (final JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends the screen name through GoogleAnalyticsUtils under the &cd key.
     */
    private void sendInformationToGoogleAnalytics() {
        final HashMap<String, String> dic = new HashMap<String, String>();
        dic.put("&cd", "Consula Lançamentos");
        GoogleAnalyticsUtils.sendTracker(dic, this);
    }

    /**
     * Only CARTAO children are read, in document order, so the card index used everywhere is the
     * position among CARTAO elements. An empty CARTAO throws, and getSpinnerCartoes turns that
     * into the banner result.
     */
    private void setArrayCartoesEImagens(final NodeList children) throws Exception {
        indiceArray = 0;
        for (int i = 0; i < children.getLength(); i++) {
            if (children.item(i).getNodeName().equals("CARTAO")) {
                //pegando tag cartao, para interar seus valores
                final Element cartaoElement = (Element) children.item(i);
                //pegando lista de elementos
                final NodeList listaCartoesNode = cartaoElement.getChildNodes();
                if (listaCartoesNode.getLength() > 0) {
                    preencherDadosCartao(listaCartoesNode);
                } else {
                    throw new Exception("cartaoElement.getChildNodes().getLength() == 0");
                }
            }
        }
    }


    /**
     * Builds the three index-aligned date lists. The first entries are the next statement, the
     * current one and, when VALORDATAANTERIOR exists, the previous one. A missing DATAATUAL,
     * VALORDATAATUAL or DATAPROXIMAFATURA throws, since only the previous date is optional.
     */
    final void setDatasLancamentos(final Document xmlDocument) {
        final NodeList dataAnterior = xmlDocument.getElementsByTagName("DATAANTERIOR"); //consultada
        final NodeList valorDataAnterior = xmlDocument.getElementsByTagName("VALORDATAANTERIOR");
        final NodeList dataAtual = xmlDocument.getElementsByTagName("DATAATUAL");
        final NodeList valorDataAtual = xmlDocument.getElementsByTagName("VALORDATAATUAL");
        final NodeList dataProximaFatura = xmlDocument.getElementsByTagName("DATAPROXIMAFATURA");
        final NodeList valorDataProximaFatura = xmlDocument.getElementsByTagName("VALORDATAPROXIMAFATURA");
        String dataAnteriorDeConsulta = "";
        String valorDataAnteriorDeConsulta = "";
        Boolean anterior = true;

        if (valorDataAnterior.getLength() == 0) {
            anterior = false;

        }
        else {
            // Server keys get a fixed suffix: 1 for the previous date, 2 for the current one and 3
            // for the next one. The value at the chosen position is what GetLancamentos or
            // GetUrlPDF sends as the last extra op.
            valorDataAnteriorDeConsulta = valorDataAnterior.item(0).getChildNodes().item(0).getNodeValue() + "1";

        }

        final String valorDataAtualTemp = valorDataAtual.item(0).getChildNodes().item(0).getNodeValue() + "2";
        final String valorDataProximaFaturaTemp = valorDataProximaFatura.item(0).getChildNodes().item(0).getNodeValue() + "3";

        dataAnteriorDeConsulta = "";
        if (anterior) {
            dataAnteriorDeConsulta = dataAnterior.item(0).getChildNodes().item(0).getNodeValue();
        }
        final String dataAtualTemp = dataAtual.item(0).getChildNodes().item(0).getNodeValue();
        final String dataProximaFaturaAnteriorDeConsulta = dataProximaFatura.item(0).getChildNodes().item(0).getNodeValue();


        valoresDatasLancamentos = new ArrayList<String>();
        valoresDatasLancamentos.add(0, valorDataProximaFaturaTemp);
        valoresDatasLancamentos.add(1, valorDataAtualTemp);
        if (anterior) {
            valoresDatasLancamentos.add(2, valorDataAnteriorDeConsulta);
        }

        arrayDataLancamentosSpinner = new ArrayList<String>();
        nomesPDFs = new ArrayList<String>();
        arrayDataLancamentosSpinner.add(0, dataProximaFaturaAnteriorDeConsulta + getString(R.string.consulta_lancamentos_proxima));
        // PDF names are the date with its slashes removed, so dd/mm/yyyy becomes ddmmyyyy.
        nomesPDFs.add(0, dataProximaFaturaAnteriorDeConsulta.replace("/", ""));
        arrayDataLancamentosSpinner.add(1, dataAtualTemp + getString(R.string.consulta_lancamentos_atual));
        nomesPDFs.add(1, dataAtualTemp.replace("/", ""));
        if (anterior) {
            arrayDataLancamentosSpinner.add(2, dataAnteriorDeConsulta + getString(R.string.consulta_lancamentos_anterior));
            nomesPDFs.add(2, dataAnteriorDeConsulta.replace("/", ""));
        }

        // DATAATUAL must be day/month/year with numeric parts. Anything else throws
        // NumberFormatException or ArrayIndexOutOfBoundsException.
        final String[] temp = dataAtualTemp.split("/");
        final int dia = Integer.valueOf(temp[0]);
        final int mes = Integer.valueOf(temp[1]);
        final int ano = Integer.valueOf(temp[2]);

        final Calendar mydate = Calendar.getInstance();
        // Calendar months are zero-based but the month in the text is one-based, so mydate starts
        // one month after DATAATUAL. The first add of -1 below lands on the month before
        // DATAATUAL, and that month's zero-based MONTH equals its one-based number. Example:
        // "10/03/Y" sets April; after one step MONTH is 2, printed as "10/02/Y". The month is
        // added, not set, so a day past the end of the next month is kept within it.
        mydate.set(ano, mes - 1, dia);
        mydate.add(Calendar.MONTH, 1);
        // caso o login não seja adicional esta função é chamada
        if (!SingletonLogin.getInstance().isCartaoAdicional()) {

            // Additional-card logins get only the two or three server dates. Other logins also get
            // twelve monthly PDF steps, counted back from the month before DATAATUAL.
            for (int i = 0; i < 12; i++) {
                mydate.add(Calendar.MONTH, -1);
                // When a previous date is present, step 0 is skipped because that date already
                // holds index 2. Both cases then end with 14 entries: 3 + 11 or 2 + 12.
                if (!anterior || i != 0) {
                    String nomeArquivoPDF;
                    String valKey;
                    // A zero MONTH is printed as month 12 of the year before. Example: for
                    // DATAATUAL 10/02/Y, step 0 lands in February with MONTH 1, giving 10/01/Y and
                    // key 01Y0. Step 1 lands in January with MONTH 0, giving 10/12/(Y-1) and key
                    // 12(Y-1)0.
                    if (mydate.get(Calendar.MONTH) == 0) {
                        nomeArquivoPDF = String.format("%02d/%02d/%d", mydate.get(Calendar.DAY_OF_MONTH),
                                12, mydate.get(Calendar.YEAR) - 1);
                        nomesPDFs.add(i + 2, String.format("%02d%02d%d", mydate.get(Calendar.DAY_OF_MONTH),
                                12, mydate.get(Calendar.YEAR) - 1));
                        valKey = String.format("%02d%d", 12,
                                mydate.get(Calendar.YEAR) - 1);

                    } else {
                        nomeArquivoPDF = String.format("%02d/%02d/%d", mydate.get(Calendar.DAY_OF_MONTH),
                                mydate.get(Calendar.MONTH), mydate.get(Calendar.YEAR));
                        nomesPDFs.add(i + 2, String.format("%02d%02d%d", mydate.get(Calendar.DAY_OF_MONTH),
                                mydate.get(Calendar.MONTH), mydate.get(Calendar.YEAR)));
                        valKey = String.format("%02d%d", mydate.get(Calendar.MONTH),
                                mydate.get(Calendar.YEAR));
                    }
                    arrayDataLancamentosSpinner.add(i + 2, nomeArquivoPDF + " em PDF");
                    // The 0 suffix sets these PDF keys apart from the 1, 2 and 3 suffixes of the
                    // server dates.
                    valoresDatasLancamentos.add(i + 2, valKey + "0");
                }
            }
        }
    }

    /**
     * Runs on the background thread. It rebuilds the three card lists from the first CARTOES
     * element and then posts the spinner fill to the UI thread. A response without CARTOES throws
     * NullPointerException and an empty one throws Exception; both reach getSpinnerCartoes, which
     * records banner.
     */
    final void setSpinnerCartoes(final Document xmlDocument) throws Exception {
        arrayCartoes = new ArrayList<String>();
        enderecoImagemCartoes = new ArrayList<String>();
        cardsListModels = new ArrayList<>();
        final NodeList cartoesNode = xmlDocument.getElementsByTagName("CARTOES");
        final Element listaCartoesNode = (Element) cartoesNode.item(0);
        //pegando children do cartao para interar cada um deles da cartao
        final NodeList children = listaCartoesNode.getChildNodes();
        //Verificar se o numero de elementos da lista é 0
        if (children.getLength() > 0) {
            //Quardar Array de cartoes e imagens
            setArrayCartoesEImagens(children);
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    preencherSpinnerComArrays();
                }
            });
        } else {
            throw new Exception("listaCartoesNode.getLength() == 0");
        }
    }

    /**
     * Rebuilds the date spinner from arrayDataLancamentosSpinner and restores the saved position.
     * Any exception is logged and skipped.
     */
    final void setSpinnerLancamentos() {
        final ArrayAdapter<String> dataAdapter;
        try {
            dataLancamentosSpinner = (Spinner) findViewById(R.id.spinner_data_lancamento);
            dataAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinnerlayout,
                        arrayDataLancamentosSpinner);
            dataAdapter.setDropDownViewResource(R.layout.layout_dropdown);
            dataLancamentosSpinner.setAdapter(dataAdapter);
            dataLancamentosSpinner.setSelection(posicaoLancamentoSelecionado);
            dataLancamentosSpinner.setClickable(true);
            dataLancamentosSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() { //click n spinner

                @Override
                public void onItemSelected(final AdapterView<?> parent, final android.view.View view, final int pos,
                        final long id) {
                    // definindo posição do spinner de lancamento selecionada
                    posicaoLancamentoSelecionado = pos;
                    // Positions 0 and 1 reload the next or current statement with a full
                    // GetLancamentos run. Every later position, the previous date included, goes
                    // through GetUrlPDF.
                    if (pos <= 1) {
                        showProgress();
                        new GetLancamentos().execute(valoresDatasLancamentos.get(pos));

                    } else {
                        showProgressPDF();
                        new GetUrlPDF().execute(valoresDatasLancamentos.get(pos));
                    }

                }

                @Override
                public void onNothingSelected(final AdapterView<?> parent) {

                }
            });

        } catch (final Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * Fills every statement view from fatura on the UI thread. The holder name falls back to
     * getFirstName when getFirstNameNome is null or empty. For a non-additional login, the shown
     * name, card number and image URL are saved with saveCard.
     */
    final void setValores() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                idMain.setVisibility(View.VISIBLE);
                // Only side-menu and spinner visits rebuild the date spinner and retitle the
                // screen with the card name.
                if (isAcessoPorMenuLateral() || isAcessoPorTrocaNoSpinner()) {
                    //colocar todas as bandeiras dos cartões com alteração on until bandeira for trocada
                    setSpinnerLancamentos();
                    showProgressTrocarCartao();
                    getSupportActionBar().setTitle(fatura.getNomeCartao());
                }
                // caso atribua nullo ou vazio, titular vira o nome do cartão

                if (fatura.getFirstNameNome() == null || fatura.getFirstNameNome().equals("")) {

                    titular.setText(fatura.getFirstName());
                    if (!isCartaoAdicional()) {
                        //verifica se o cartao selecionado é do cartão adicional
                        //caso não seja o adicional e não tenha nome
                        //salva o cartao selecionado
                        saveCard(fatura.getFirstName(), fatura.getNumeroCartao(), urlImagemCartao);
                    }

                } else {

                    titular.setText(fatura.getFirstNameNome());
                    //verifica se o cartao selecionado é do cartão adicional
                    if (!isCartaoAdicional()) {
                        //caso não seja o adicional e tenha nome
                        //salva o cartao selecionado

                        saveCard(fatura.getFirstNameNome(), fatura.getNumeroCartao(), urlImagemCartao);
                    }
                }
                tipoFatura.setText(fatura.getTituloFatura());// titulo da fatura divide linha em duas.
                vencimento.setText(fatura.getDataVencimento());

                totalLancamentosAnteriores.setText(fatura.getValorFaturasAnteriores());
                totalNacional.setText(fatura.getTotalFaturaNacional());
                totalInternacional.setText(fatura.getTotalFaturaInternacional());
                dolarDataLabel.setText("US$ " + fatura.getData());
                dolarData.setText(fatura.getValorDoDolar());
                totalLancamentoAtuais.setText(fatura.getTotalLancamentos());

                pagamentoMinimo.setText(fatura.getPagamentoMinimo());

                // When the login allows images, the shared image loader shows urlImagemCartao and
                // the progress bar is only made invisible. Otherwise the bar is removed from the
                // layout.
                if (getLogin().isExibirImagem()) {

                    ApplicationGeral.getInstance().getImageLoader().displayImage(urlImagemCartao, imagemCartao);
                    progressBarCartao.setVisibility(View.INVISIBLE);
                    showContent(); //escondendo reload
                } else {
                    //Retirando progressBar
                    progressBarCartao.setVisibility(View.GONE);
                    showContent(); //escondendo reload
                }
                // A visit from another screen skips the last-card save once. The flag is then
                // reset so later reloads save again.
                if (!acessoPorOutraTela) {
                    setUltimoCartaoLogado();
                }
                acessoPorOutraTela = false;
            }
        });
    }


    /**
     * Creates a new non-cancelable dialog only when none is showing, so repeated calls do not
     * stack dialogs. showProgressPDF and showProgressTrocarCartao differ only in their message.
     */
    @Override
    public void showProgress() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {

                if (loading != null && loading.isShowing()) {
                    return;
                } else {
                    loading = new ProgressDialog(ConsultaLancamentosActivity.this);
                    loading.setInverseBackgroundForced(true);
                    loading.setIndeterminate(true);
                    loading.setCancelable(false);
                    loading.setCanceledOnTouchOutside(false);
                    loading.setMessage(getResources().getString(R.string.lancamentos));

                    loading.show();
                }

            }
        });
    }

    protected void showProgressPDF() {

        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (loading != null && loading.isShowing()) {
                    return;
                } else {
                    loading = new ProgressDialog(ConsultaLancamentosActivity.this);
                    loading.setInverseBackgroundForced(true);
                    loading.setIndeterminate(true);
                    loading.setCanceledOnTouchOutside(false);
                    loading.setCancelable(false);
                    loading.setMessage(getResources().getString(R.string.atualiza_pdf));
                    loading.show();
                }

            }
        });
    }

    protected void showProgressTrocarCartao() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (loading != null && loading.isShowing()) {
                    return;
                } else {
                    loading = new ProgressDialog(ConsultaLancamentosActivity.this);
                    loading.setInverseBackgroundForced(true);
                    loading.setIndeterminate(true);
                    loading.setCancelable(false);
                    loading.setCanceledOnTouchOutside(false);
                    loading.setMessage(getResources().getString(R.string.consulta_lancamento_atualiza_informacoes));
                    loading.show();
                }

            }
        });
    }

    /**
     * Each of these setters makes its own flag the only true one of the three.
     */
    protected void setAcessoPorMenuLateral() {
        acessoPorSpinner = false;
        acessoPorMenuLateral = true;
        acessoPorOutraTela = false;
    }

    protected void setAcessoPorSpinner() {
        acessoPorSpinner = true;
        acessoPorMenuLateral = false;
        acessoPorOutraTela = false;
    }

    protected void setAcessoPorOutraTela() {
        acessoPorSpinner = false;
        acessoPorMenuLateral = false;
        acessoPorOutraTela = true;
    }



    /**
     * Writes the card's final digits, image URL, current time and holder name to preferences, with
     * CHAVE_ADICIONAL always true.
     */
    public void setUltimoCartaoLogado() {

        PrefUtils.setString(this, "CHAVE_CARTAO", fatura.NUMEROFINALCARTAO);
        PrefUtils.setString(this, "CHAVE_IMAGEM", urlImagemCartao);
        PrefUtils.setString(this, "CHAVE_DATA", getActualDateFormatted());
        PrefUtils.setString(this, "CHAVE_NOME", fatura.NOMETITULAR);
        PrefUtils.setBoolean(this, "CHAVE_ADICIONAL", true);

        // Both extras default to false, so an intent without them never triggers the two saves
        // below.
        final Boolean lembrar = getIntent().getBooleanExtra(EXTRA_LEMBRAR_ATIVADO, false);
        final Boolean onDataAccount = getIntent().getBooleanExtra(EXTRA_IS_ON_DATA_ACCOUNT, false);
        if (!onDataAccount && lembrar) {
            // The card number saved is the preference stored under the final digits, not the
            // digits themselves.
            saveCard(fatura.NOMETITULAR, PrefUtils.getString(ApplicationGeral.getInstance(), fatura.NUMEROFINALCARTAO), urlImagemCartao);
            saveLastCard(fatura.NOMETITULAR, PrefUtils.getString(ApplicationGeral.getInstance(), fatura.NUMEROFINALCARTAO), urlImagemCartao);
        }
    }

    /**
     * Any index extra other than the default -1 marks the visit as coming from another screen, and
     * the result is also stored in acessoPorOutraTela.
     */
    final boolean isAcessoPorOutraTela() {
        if (getIntent().getIntExtra(EXTRA_INDICECARTAOSELECIONADO_NAME, -1) != -1) {
            setAcessoPorOutraTela();
        } else {
            acessoPorOutraTela = false;
        }
        return acessoPorOutraTela;
    }

    final boolean isCartaoAdicional() {
        return getLogin().isCartaoAdicional();
    }

    /**
     * A tap in the header's card list mirrors the card spinner. It updates the header's selected
     * card, stores the index, switches to spinner access and shows the update dialog for
     * non-additional logins.
     */
    private AdapterView.OnItemClickListener onListItemClickEvent() {
        return new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(final AdapterView<?> adapterView, final View view, final int i, final long l) {
                //mudar cartao atual
                headerFragment.setSelectedCardItem(i);
                headerFragment.setCardInformations();
                posicaoCartaoSelecionado = i;
                setAcessoPorSpinner();
                if (!isCartaoAdicional()) {
                    //se nao for um cartao adicional faz esta função
                    showProgressTrocarCartao();
                }
                if (getMenuLateral().getMenuItens() != null) {
                    getMenuLateral().getMenuItens().getView().findViewById(R.id.txtOpcao).setSelected(false);
                }
            }
        };
    }

    /**
     * Returns the text of the first descendant with the given tag. A missing tag or an empty
     * element throws NullPointerException.
     */
    static String getValue(final String tag, final Element element) {
        final NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
        final Node node = nodes.item(0);
        return node.getNodeValue();
    }

    /**
     * Parses the international block from index i and returns the index where it stopped. Offsets
     * step by two, which matches elements separated by one other node. The holder's entries are
     * read at fixed offsets, while an additional card's entries are matched by tag name. It stops
     * after VALORLANCAMENTODEBITO or at the end of the list.
     */
    private int getValoresMovimentacaoInternacional(final Fatura pFatura, final NodeList children, int i) {
        // Movimentação Internacional
        // DIA 0 <br> MES 2 <br> DESC. 4 <br> VALOR 6 <br> SINAL 8 <br> LOCAL 10 <br> DEBITO 12 <br>
        // MOEDA 14 <br> VALORDEB 16
        Boolean nacionalNomes = true;
        for (; i < children.getLength(); i++) {
            // Holder entries are read only before the first NOMEADICIONAL. After that,
            // nacionalNomes is false and DIAMOVIMENTACAO is left to the additional branch.
            if (children.item(i).getNodeName().equals("DIAMOVIMENTACAO") && nacionalNomes == true) {
                Boolean internacional = false;
                while (internacional == false) {

                    final MovimentacaoInternacional movInt = new MovimentacaoInternacional();
                    movInt.DIAMOVIMENTACAO = children.item(i).getChildNodes().item(0).getNodeValue();
                    movInt.MESMOVIMENTACAO = children.item(i + 2).getChildNodes().item(0).getNodeValue();
                    movInt.DESCRICAO = children.item(i + 4).getChildNodes().item(0).getNodeValue();
                    movInt.SINALVALOR = children.item(i + 8).getChildNodes().item(0).getNodeValue();
                    // A C sign makes the value negative by prefixing a minus to its text.
                    if (movInt.SINALVALOR.equals("C")) {
                        movInt.VALOR = "-" + children.item(i + 6).getChildNodes().item(0).getNodeValue();
                    } else {
                        movInt.VALOR = children.item(i + 6).getChildNodes().item(0).getNodeValue();
                    }

                    movInt.LOCAL = children.item(i + 10).getChildNodes().item(0).getNodeValue();
                    movInt.DEBITO = children.item(i + 12).getChildNodes().item(0).getNodeValue();
                    movInt.MOEDALOCAL = children.item(i + 14).getChildNodes().item(0).getNodeValue();
                    movInt.VALORDEBITO = children.item(i + 16).getChildNodes().item(0).getNodeValue();
                    pFatura.blocoMI.movTitularInter.listaMov.add(movInt);
                    // Each holder entry spans 18 positions. Example: an entry at 30 reads fields
                    // 30 to 46, and the next check is at 48. If that node's first child is
                    // DESCRICAOTOTALIZACAO, the totals are read at 50 and 52 and i ends at 52.
                    i += 18;
                    if (children.item(i).getChildNodes().item(0) == null || !children.item(i).getChildNodes().item(0)
                            .getNodeName().equals("DESCRICAOTOTALIZACAO")) {
                        // se entrar no loop e for movimentaçãi
                        continue;
                    } else {
                        internacional = true;
                        pFatura.blocoMI.movTitularInter.VALORLANCAMENTOCREDITO = children.item(i + 2).getChildNodes().item(0).getNodeValue();
                        pFatura.blocoMI.movTitularInter.VALORLANCAMENTODEBITO = children.item(i + 4).getChildNodes().item(0).getNodeValue();
                        i += 4;// se entrar no loop e for valor aumenta tag pai ->tag filho não vai mais entrar
                        break;
                    }
                }
            } else if (children.item(i).getNodeName().equals("NOMEADICIONAL")) {
                // An additional card has its name at i and card number at i+2. Its entries then
                // start at i+4 and are matched by tag until nine fields are counted.
                nacionalNomes = false;
                final MovAdicionalInter movInt = new MovAdicionalInter();
                movInt.NOMEADICIONAL = children.item(i).getChildNodes().item(0).getNodeValue();
                movInt.NUMEROCARTAO = children.item(i + 2).getChildNodes().item(0).getNodeValue();
                i += 4;
                Boolean adicionais = false;
                Boolean loopinterno = false;
                while (adicionais == false) {
                    while (loopinterno == false) {

                        final MovimentacaoInternacional movIntScope = new MovimentacaoInternacional();
                        int cont = 0;
                        // cont counts recognised fields, not nodes. A DESCRICAO with more than one
                        // child node is not counted, so the scan moves on to later nodes.
                        while (cont < 9) {

                            if (children.item(i).getNodeName().equals("DIAMOVIMENTACAO")) {
                                if (children.item(i).getChildNodes().item(0) != null) {

                                    movIntScope.DIAMOVIMENTACAO = children.item(i).getChildNodes().item(0).getNodeValue();
                                } else {
                                    movIntScope.DIAMOVIMENTACAO = "";
                                }
                                cont++;

                            }
                            if (children.item(i).getNodeName().equals("MESMOVIMENTACAO")) {
                                if (children.item(i).getChildNodes().item(0) != null) {

                                    movIntScope.MESMOVIMENTACAO = children.item(i).getChildNodes().item(0).getNodeValue();
                                } else {
                                    movIntScope.MESMOVIMENTACAO = "";
                                }
                                cont++;
                            }
                            if (children.item(i).getNodeName().equals("DESCRICAO")) {
                                if (children.item(i).getChildNodes().getLength() == 1) {
                                    if (children.item(i).getChildNodes().item(0) != null) {

                                        movIntScope.DESCRICAO = children.item(i).getChildNodes().item(0).getNodeValue();
                                    } else {
                                        movIntScope.DESCRICAO = "";
                                    }
                                    cont++;
                                }
                            }
                            if (children.item(i).getNodeName().equals("SINALVALOR")) {
                                if (children.item(i).getChildNodes().item(0) != null) {
                                    movIntScope.SINALVALOR = children.item(i).getChildNodes().item(0).getNodeValue();
                                } else {
                                    movIntScope.SINALVALOR = "";
                                }
                                cont++;

                            }
                            // The sign is read from the node two positions after VALOR. C gives a
                            // negative value; a missing sign leaves it positive.
                            if (children.item(i).getNodeName().equals("VALOR")) {
                                if (children.item(i).getChildNodes().item(0) != null) {
                                    if (children.item(i + 2).getChildNodes().item(0) != null && children.item(i + 2).getChildNodes().item(0).getNodeValue()
                                            .equals("C")) {// saber se é Positivo ou negativo
                                        movIntScope.VALOR = "-" + children.item(i).getChildNodes()
                                                .item(0).getNodeValue();
                                    } else {
                                        movIntScope.VALOR = children.item(i).getChildNodes()
                                                .item(0).getNodeValue();
                                    }
                                } else {
                                    movIntScope.VALOR = "";
                                }
                                cont++;
                            }

                            if (children.item(i).getNodeName().equals("LOCAL")) {
                                if (children.item(i).getChildNodes().item(0) != null) {

                                    movIntScope.LOCAL = children.item(i).getChildNodes().item(0).getNodeValue();
                                } else {
                                    movIntScope.LOCAL = "";
                                }
                                cont++;
                            }
                            if (children.item(i).getNodeName().equals("DEBITO")) {
                                if (children.item(i).getChildNodes().item(0) != null) {

                                    movIntScope.DEBITO = children.item(i).getChildNodes().item(0).getNodeValue();
                                } else {
                                    movIntScope.DEBITO = "";
                                }
                                cont++;
                            }
                            if (children.item(i).getNodeName().equals("MOEDALOCAL")) {
                                if (children.item(i).getChildNodes().item(0) != null) {

                                    movIntScope.MOEDALOCAL = children.item(i).getChildNodes().item(0).getNodeValue();
                                } else {
                                    movIntScope.MOEDALOCAL = "";
                                }
                                cont++;
                            }
                            if (children.item(i).getNodeName().equals("VALORDEBITO")) {
                                if (children.item(i).getChildNodes().item(0) != null) {

                                    movIntScope.VALORDEBITO = children.item(i).getChildNodes().item(0).getNodeValue();
                                } else {
                                    movIntScope.VALORDEBITO = "";
                                }
                                cont++;
                            }
                            // verificando se o proximo item é movimentação ou valor ~~~ se for movimentação, vaipara o próximo
                            i += 1 + 1;
                            // A DESCRICAOTOTALIZACAO two positions ahead sets both flags. The
                            // nine-field loop still completes, then the entry is added and both
                            // outer loops end.
                            if (children.item(i + 2).getChildNodes().item(0) != null && children.item(
                                    i + 2).getChildNodes().item(0).getNodeName().equals("DESCRICAOTOTALIZACAO")) {
                                //caso o próximo seja valor o contador dos valores e da movimentação atual é resetado
                                loopinterno = true;
                                adicionais = true; // acaba a execução do loop

                            }

                        }
                        movInt.listaMov.add(movIntScope);
                    }
                }
                // The additional card's totals sit two and four positions after where the scan
                // ended, and i moves to the second of them.
                movInt.VALORLANCAMENTOCREDITO = children.item(i + 2).getChildNodes().item(0).getNodeValue();
                movInt.VALORLANCAMENTODEBITO = children.item(i + 4).getChildNodes().item(0).getNodeValue();
                pFatura.blocoMI.listaMovAdcionalInter.add(movInt);
                i += 4;
            } else if (children.item(i).getNodeName().equals("VALORLANCAMENTOCREDITO")) {
                pFatura.blocoMI.VALORLANCAMENTOCREDITO = children.item(i).getChildNodes().item(0).getNodeValue();
            } else if (children.item(i).getNodeName().equals("VALORLANCAMENTODEBITO")) {
                // Reaching the block's debit total ends the parse, with i on that node.
                pFatura.blocoMI.VALORLANCAMENTODEBITO = children.item(i).getChildNodes().item(0).getNodeValue();
                break;
            }
        }
        return i;
    }

    /**
     * Parses the national block from index i and returns where it stopped. That is on
     * VALORLANCAMENTODEBITO, on the next INDMOVIMENTACAO (which parseFatura then reads as the next
     * header), or at the end of the list. Holder entries are read at fixed offsets, while
     * additional cards are matched by tag.
     */
    private int getValoresMovimentacaoNacional(final Fatura pFatura, final NodeList children, int i) {
        // Movimentação Nacional
        // DIA 0 <br> MES 2 <br> DESC. 4 <br> VALOR 6 <br> SINAL 8 <br>
        Boolean nacional = true;
        for (; i < children.getLength(); i++) {
            if (children.item(i).getNodeName().equals("DIAMOVIMENTACAO") && nacional == true) {
                Boolean internacional = false;

                while (internacional == false) {

                    final MovimentacaoNacional movNac = new MovimentacaoNacional();
                    movNac.DIAMOVIMENTACAO = children.item(i).getChildNodes().item(0).getNodeValue();
                    movNac.MESMOVIMENTACAO = children.item(i + 2).getChildNodes().item(0).getNodeValue();
                    movNac.DESCRICAO = children.item(i + 4).getChildNodes().item(0).getNodeValue();
                    movNac.VALORCREDITO = children.item(i + 6).getChildNodes().item(0).getNodeValue();
                    movNac.SINALVALOR = children.item(i + 8).getChildNodes().item(0).getNodeValue();
                    if (movNac.SINALVALOR.equals("C")) {
                        movNac.VALORCREDITO = "-" + children.item(i + 6).getChildNodes().item(0)
                                .getNodeValue();
                    } else {
                        movNac.VALORCREDITO = children.item(i + 6).getChildNodes().item(0).getNodeValue();
                    }

                    pFatura.blocoMN.movTitularNac.listaMov.add(movNac);
                    // Each holder entry spans 10 positions. Example: an entry at 20 reads 20, 22,
                    // 24, 26 and 28, and the next check is at 30. A DESCRICAOTOTALIZACAO there
                    // means totals at 32 and 34, and i ends at 34.
                    i += 10;
                    if (children.item(i).getChildNodes().item(0) == null || !children.item(i).getChildNodes()
                            .item(0).getNodeName().equals("DESCRICAOTOTALIZACAO")) {
                        // se entrar no loop e for movimentaçãi
                        continue;
                    } else {
                        internacional = true;
                        pFatura.blocoMN.movTitularNac.VALORLANCAMENTOCREDITO = children.item(i + 2)
                                .getChildNodes().item(0).getNodeValue();
                        pFatura.blocoMN.movTitularNac.VALORLANCAMENTODEBITO = children.item(i + 4)
                                .getChildNodes().item(0).getNodeValue();
                        i += 4;// se entrar no loop e for valor aumenta tag pai ->tag filho não vai mais entrar
                        break;
                    }
                }

            } else if (children.item(i).getNodeName().equals("NOMEADICIONAL")) {
                nacional = false;
                // Inicio do Adicional
                final MovAdicionalNac movAd = new MovAdicionalNac();
                movAd.NOMEADICIONAL = children.item(i).getChildNodes().item(0).getNodeValue();
                movAd.NUMEROCARTAO = children.item(i + 2).getChildNodes().item(0).getNodeValue();
                i += 4;

                Boolean adicionais = false;
                Boolean loopinterno = false;

                while (adicionais == false) {

                    while (loopinterno == false) {
                        int cont = 0;
                        final MovimentacaoNacional movNacionalScope = new MovimentacaoNacional();

                        // Collects five fields by tag, moving two positions per step. A DESCRICAO
                        // that contains DESCRICAOTOTALIZACAO is the card's total line: it sets
                        // cont to 5 and both flags, so every loop ends without adding an entry or
                        // advancing i. A SINALVALOR without text is not counted.
                        while (cont < 5) {

                            if (children.item(i).getNodeName().equals("DIAMOVIMENTACAO")) {

                                movNacionalScope.DIAMOVIMENTACAO = children.item(i).getChildNodes().item(0).getNodeValue();
                                cont++;

                            }
                            if (children.item(i).getNodeName().equals("MESMOVIMENTACAO")) {

                                movNacionalScope.MESMOVIMENTACAO = children.item(i).getChildNodes().item(0).getNodeValue();
                                cont++;
                            }
                            if (children.item(i).getNodeName().equals("DESCRICAO")) {

                                for (int p = 0; p < children.item(i).getChildNodes().getLength(); p++) {
                                    // se entrar no loop e for movimentaçãi
                                    if (children.item(i).getChildNodes().item(p).getNodeName()
                                            .equals("DESCRICAOTOTALIZACAO")) {
                                        loopinterno = true;
                                        cont = 5;
                                        adicionais = true;// loop externo - total da mov do adicional
                                        break;
                                    }
                                }
                                if (!loopinterno) {
                                    movNacionalScope.DESCRICAO = children.item(i).getChildNodes().item(0).getNodeValue();
                                    cont++;
                                }
                            }
                            if (children.item(i).getNodeName().equals("SINALVALOR")) {
                                if (children != null && children.item(i) != null) {
                                    if (children.item(i).getChildNodes().item(0) != null) {
                                        movNacionalScope.SINALVALOR = children.item(i).getChildNodes().item(0).getNodeValue();
                                        cont++;

                                    }
                                }
                            }
                            if (children.item(i).getNodeName().equals("VALORCREDITO")) {
                                // The sign sits two positions after VALORCREDITO. When that node
                                // has no text, the value is left unset, though the field still
                                // counts.
                                if (children.item(i + 2).getChildNodes().getLength() > 0) {
                                    if (children.item(i + 2).getChildNodes().item(0).getNodeValue().equals("C")) {
                                        movNacionalScope.VALORCREDITO = "-" + children.item(i).getChildNodes().item(0).getNodeValue();
                                    } else {
                                        movNacionalScope.VALORCREDITO = children.item(i).getChildNodes().item(0).getNodeValue();
                                    }
                                }
                                cont++;
                            }
                            // verificando se o proximo item é movimentação ou valor ~~~ se for movimentação, vai
                            // para o próximo
                            if (loopinterno && adicionais) {
                                continue;
                            }
                            i += 1 + 1;

                        }
                        if (loopinterno && adicionais) {
                            continue;
                        }
                        movAd.listaMov.add(movNacionalScope);
                    }
                }
                // i is still on the totals DESCRICAO, so the credit and debit totals are at i+2
                // and i+4.
                movAd.VALORLANCAMENTOCREDITO = children.item(i + 2).getChildNodes().item(0).getNodeValue();
                movAd.VALORLANCAMENTODEBITO = children.item(i + 4).getChildNodes().item(0).getNodeValue();
                pFatura.blocoMN.listaMovAdcionalNac.add(movAd);
                i += 4;

            } else if (children.item(i).getNodeName().equals("VALORLANCAMENTOCREDITO")) {

                pFatura.blocoMN.VALORLANCAMENTOCREDITO = children.item(i).getChildNodes().item(0).getNodeValue();
            } else if (children.item(i).getNodeName().equals("VALORLANCAMENTODEBITO")) {

                pFatura.blocoMN.VALORLANCAMENTODEBITO = children.item(i).getChildNodes().item(0).getNodeValue();
                break;
            } else if (children.item(i).getNodeName().equals("INDMOVIMENTACAO")) {

                // The next block header ends this block, and i is returned pointing at it.
                break;
            }
        }
        return i;
    }

    /**
     * Copies summary tags into pFatura.resumoFatura by name, so their order in the block does not
     * matter. For VALORFATURAANTERIOR, TOTALFATURANACIONAL and TOTALFATURANACINTER, the sign comes
     * from the node two positions on when that node has children. Every matched tag needs a text
     * child, or a NullPointerException is thrown.
     */
    private Fatura getValoresResumoFatura(final Fatura pFatura, final NodeList children) {
        for (int i = 0; i < children.getLength(); i++) {
            if (children.item(i).getNodeName().equals("VALORFATURAANTERIOR")) {
                //1 SALDO FATURAS ANTERIORES
                pFatura.resumoFatura.VALORFATURAANTERIOR = children.item(i).getChildNodes().item(0).getNodeValue().toString();
                //Conferindo o sinal -
                if (children.item(i + 2).getChildNodes().getLength() != 0) {
                    pFatura.resumoFatura.SINAL_VALORFATURAANTERIOR = children.item(i + 2).getChildNodes().item(0).getNodeValue().toString();

                }
            }
            //2 CREDITOS E PAGAMENTOS
            else if (children.item(i).getNodeName().equals("VALORCREDITOSEPGTOS")) {
                pFatura.resumoFatura.VALORCREDITOSEPGTOS = children.item(i).getChildNodes().item(0).getNodeValue().toString();
            }
            //2
            else if (children.item(i).getNodeName().equals("VALORCREDITOSEPGTOS")) {
                pFatura.resumoFatura.VALORCREDITOSEPGTOS = children.item(i).getChildNodes().item(0).getNodeValue().toString();
            }
            //3 TOTAR NACIONAL
            else if (children.item(i).getNodeName().equals("TOTALFATURANACIONAL")) {
                pFatura.resumoFatura.TOTALFATURANACIONAL = children.item(i).getChildNodes().item(0).getNodeValue().toString();
                if (children.item(i + 2).getChildNodes().getLength() != 0) {
                    pFatura.resumoFatura.SINAL_TOTALFATURANACIONAL = children.item(i + 2).getChildNodes().item(0).getNodeValue().toString();

                }
            }
            //4: DATACOTACAODOLAR
            else if (children.item(i).getNodeName().equals("DATACOTACAODOLAR")) {
                pFatura.resumoFatura.DATACOTACAODOLAR = children.item(i).getChildNodes().item(0).getNodeValue().toString();
            }
            //5: DESPESASINTERNACIONAIS
            else if (children.item(i).getNodeName().equals("DESPESASINTERNACIONAIS")) {
                pFatura.resumoFatura.DESPESASINTERNACIONAIS = children.item(i).getChildNodes().item(0).getNodeValue().toString();
            }
            //6: VALORDODOLAR
            else if (children.item(i).getNodeName().equals("VALORDODOLAR")) {
                pFatura.resumoFatura.VALORDODOLAR = children.item(i).getChildNodes().item(0).getNodeValue().toString();
            }
            //7: TOTALFATURANACINTER
            else if (children.item(i).getNodeName().equals("TOTALFATURANACINTER")) {
                pFatura.resumoFatura.TOTALFATURANACINTER = children.item(i).getChildNodes().item(0).getNodeValue().toString();
                if (children.item(i + 2).getChildNodes().getLength() != 0) {
                    pFatura.resumoFatura.SINAL_TOTALFATURANACINTER = children.item(i + 2).getChildNodes().item(0).getNodeValue().toString();
                }
            }
            //8: PGTOMINIMO
            else if (children.item(i).getNodeName().equals("PGTOMINIMO")) {
                pFatura.resumoFatura.PGTOMINIMO = children.item(i).getChildNodes().item(0).getNodeValue().toString();
            }
            //9: VALORDEBITOSDESPESAS
            else if (children.item(i).getNodeName().equals("VALORDEBITOSDESPESAS")) {
                pFatura.resumoFatura.VALORDEBITOSDESPESAS = children.item(i).getChildNodes().item(0).getNodeValue().toString();
            }
            //10: DESPINTERNACIONAISUS
            else if (children.item(i).getNodeName().equals("DESPINTERNACIONAISUS")) {
                pFatura.resumoFatura.DESPINTERNACIONAISUS = children.item(i).getChildNodes().item(0).getNodeValue().toString();
            }
        }
        return pFatura;
    }

    /**
     * Returns ok, banner or expired to onPostExecute. Everything it parses is written to activity
     * fields from the background thread; only the card spinner fill is posted to the UI thread
     * before it finishes.
     */
    final class GetLancamentos extends AsyncTask<String, Void, String> {

        /**
         * Starts empty; every return path of doInBackground sets it to one of the three results.
         */
        String resultado = "";

        @Override
        protected String doInBackground(final String... params) {
            String xmlLancamento = null;

            // A null argument skips every request and yields "banner". Otherwise the
            // order is the ILIO screen (card list), step A (date list plus ACTION, ID and OP),
            // then step B (the entries); each step uses what the one before it returned.
            if (params[0] != null) {
                AppLogger.logProgress(TAG, "Chamando tela B");
                //LIO //obter action para tela A e id para tela A no passo B
                final String xml = getTelaILIO(getLogin().getIds(), getLogin().getOp(),
                        getMenuLateral().getMenuItens().getAction());

                AppLogger.logProgress(TAG, "Carregando informacoes da tela ILIO");


                try {
                    // A response that Utils.xmlDocument cannot turn into a document ends with
                    // banner.
                    docTelaIlio = Utils.xmlDocument(xml);
                } catch (final Exception e) {
                    AppLogger.logException(e);
                    this.resultado = "banner";
                    return this.resultado;
                }

                // A VALIDACAO element in any of the three responses is treated as an expired
                // session: it is recorded in ApplicationGeral, and onPostExecute sends the user to
                // login.
                if (docTelaIlio.getElementsByTagName("VALIDACAO").getLength() != 0) {
                    AppLogger.logProgress(TAG,"Sessão expirada");
                    ApplicationGeral.expireServiceSession();
                    this.resultado = "expired";

                    return this.resultado;
                }

                // A failure here only sets resultado, so resultado is checked right after the
                // call.
                getSpinnerCartoes(docTelaIlio);
                if (this.resultado.equals("banner")) {
                    return this.resultado;
                }
                // os valores do xml serão obtidos mais abaixo

                // passo A - nesse passo é apenas popular o spinner
                final String xmlPassoA = getTelaPassoA(getLogin().getIds(), getLogin().getOp(), getMenuLateral()
                        .getMenuItens().getAction(), "00");

                // Step A is sent with the extra op 00. Its document supplies the date lists, the
                // TELASERVICO action used by step B, and the ACTION, ID and OP that GetUrlPDF
                // reuses.
                final Document documentTelaA = Utils.xmlDocument(xmlPassoA);
                if (documentTelaA.getElementsByTagName("VALIDACAO").getLength() != 0) {
                    AppLogger.logProgress(TAG,"Sessão expirada");
                    ApplicationGeral.expireServiceSession();
                    this.resultado = "expired";
                    return this.resultado;
                }

                setDatasLancamentos(documentTelaA);
                final String idPassoB = documentTelaA.getElementsByTagName("TELASERVICO").item(0)
                        .getChildNodes().item(0).getNodeValue();
                // These are kept in fields because GetUrlPDF sends them back later without
                // repeating step A.
                actionTelaA = documentTelaA.getElementsByTagName("ACTION").item(0).getChildNodes().item(0)
                        .getNodeValue();
                idTelaA = documentTelaA.getElementsByTagName("ID").item(0).getChildNodes().item(0)
                        .getNodeValue();
                opTelaA = documentTelaA.getElementsByTagName("OP").item(0).getChildNodes().item(0)
                        .getNodeValue();

                String opBPassoB = params[0];

                try {
                    // Step B uses TELASERVICO as its action, op 01, extra op 00 and the caller's
                    // value from the date list.
                    xmlLancamento = getTelaPassoB(getLogin().getIds(), "01", idPassoB, "00", opBPassoB);
                } catch (final Exception e) {
                    this.resultado = "banner";
                    return this.resultado;
                }
                Document documentTelaB = null;
                try {
                    documentTelaB = Utils.xmlDocument(xmlLancamento);
                } catch (final Exception e) {
                    AppLogger.logException(e);
                }
                // A step B response that cannot be parsed is only logged here; parseFatura below
                // then decides the outcome.
                if (documentTelaB != null && documentTelaB.getElementsByTagName("VALIDACAO").getLength() != 0) {
                    AppLogger.logProgress(TAG,"Sessão expirada");
                    ApplicationGeral.expireServiceSession();
                    this.resultado = "expired";
                    return this.resultado;
                }
            } else {
                this.resultado = "banner";
                return this.resultado;

            }
            // A new Fatura replaces the old one before parsing. IO and parser configuration errors
            // are logged and still end in ok, while a SAX parse error returns banner.
            if (xmlLancamento != null) {
                fatura = new Fatura();
                try {
                    parseFatura(xmlLancamento);
                } catch (final IOException e) {
                    AppLogger.logException(e);
                } catch (final ParserConfigurationException e) {

                    AppLogger.logException(e);
                } catch (final SAXException e) {

                    AppLogger.logException(e);
                    this.resultado = "banner";
                    return this.resultado;
                }
            }

            this.resultado = "ok";

            return this.resultado;
        }

        /**
         * Passes the activity's docTelaIlio, which doInBackground has just set from the same
         * response.
         */
        private void getSpinnerCartoes(final Document docTelaILIO) {
            // pegar valores da tela ou usar objetos criados anteriormente(Login)
            // FINALCARTAO (1) XXXX

            // IMG_CARTAO (3) URL
            try {
                setSpinnerCartoes(docTelaIlio);
            } catch (final Exception e) {
                AppLogger.logException(e);
                this.resultado = "banner";
            }

        }

        @Override
        protected void onPostExecute(final String resultado) {

            // On ok, the card image path is chosen by the current card index and the views are
            // filled. showSemLancamentos runs when the parsed statement has no movements.
            if (resultado.equals("ok")) {


                urlImagemCartao = enderecoImagemCartoes.get(posicaoCartaoSelecionado);
                setValores();
                if (fatura.getListaMovimentos().isEmpty()) {
                    AppLogger.logDebug("CARDAPP", "Sem lançamentos!");
                    showSemLancamentos();
                }
                return;
            }

            // Banner hides and then reopens the loading dialog, so a fresh instance stays on
            // screen.
            if (resultado.equalsIgnoreCase("banner")) {
                hideProgress();
                showProgress();
            }

            if (resultado.equals("expired")) {
                hideProgress();
                acessarLogin();
            }

        }
    }

    /**
     * Sends op 06 with ACTION as the URL path, the saved OP as the first extra op and the chosen
     * PDF key as the second. It then parses the answer, which fills urlLancamentoPDF when it has
     * the MENSAGEM layout. Its session check reads docTelaIlio from the last entry load.
     */
    final class GetUrlPDF extends AsyncTask<String, Void, String> {

        final String TAG = (GetUrlPDF.class).getSimpleName();
        String resultado = "";

        @Override
        protected String doInBackground(String... params) {

            String xmlLancamentoComPdf = "";
            String op = "06";

            try {
                xmlLancamentoComPdf = getTelaPassoB(getLogin().getIds(), op, actionTelaA, opTelaA, params[0]);
            }

            catch (final Exception e) {
                AppLogger.logError("Banner", e.getMessage(), e);
                this.resultado = "banner";
            }
            try {
                parseFatura(xmlLancamentoComPdf);
            } catch (final IOException e) {
                AppLogger.logException(e);
            } catch (final ParserConfigurationException e) {
                AppLogger.logException(e);
            } catch (final SAXException e) {
                AppLogger.logException(e);
            }

            if (docTelaIlio.getElementsByTagName("VALIDACAO").getLength() != 0) {
                AppLogger.logProgress(TAG,"Sessão expirada");
                ApplicationGeral.expireServiceSession();
                this.resultado = "expired";

                return this.resultado;
            }
            if (this.resultado != "banner") {
                this.resultado = "ok";
            }
            return this.resultado;
        }

        @Override
        protected void onPostExecute(final String result) {

            // On ok, the PDF screen opens straight away through the same listener the PDF button
            // uses. Otherwise the loading dialog is reopened.
            if (result.equals("ok")) {
                hideProgress();
                onClickContinuarPDF().onClick(null);

            } else {
                hideProgress();
                showProgress();
            }
        }
    }

/**
 * One header list row: the card name as read from the response and its final digits. The activity
 * reference is only stored.
 */
class CardsListModel {
	final ConsultaLancamentosActivity activity;

	CardsListModel(final ConsultaLancamentosActivity activity) {
		this.activity = activity;
	}

	private String cardFinalNumber;
	private String cardName;

	public String getCardFinalNumber() {
		return cardFinalNumber;
	}

	public String getCardName() {
		return cardName;
	}

	public void setCardFinalNumber(String cardFinalNumber) {
		this.cardFinalNumber = cardFinalNumber;
	}

	public void setCardName(String cardName) {
		this.cardName = cardName;
	}
}

/**
 * Adapter over the list object passed in, so its rows reflect that same list.
 */
class CardsListAdapter extends BaseAdapter {
	final ConsultaLancamentosActivity activity;

	private LayoutInflater inflater;
	private ArrayList<CardsListModel> arCartoesFullText;

	public CardsListAdapter(final ConsultaLancamentosActivity activity,
			final ArrayList arCartoes) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity.getBaseContext());
		arCartoesFullText = arCartoes;
	}

	@Override
	public int getCount() {
		return arCartoesFullText.size();
	}

	@Override
	public Object getItem(int position) {
		return arCartoesFullText.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Views are reused through the holder stored as the row's tag, so the two TextViews are looked
	 * up once per inflated row.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		CardsListViewHolder viewHolder;
		if (convertView == null) {

			viewHolder = new CardsListViewHolder(this);
			convertView = inflater.inflate(R.layout.row_logged_cards_list, null);

			viewHolder.cardsName = (TextView) convertView
					.findViewById(R.id.txvCardName);
			viewHolder.cardFinalNum = (TextView) convertView
					.findViewById(R.id.txvCardNumber);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (CardsListViewHolder) convertView.getTag();
		}

		// Spaces become non-breaking spaces so a multi-word name is not wrapped between words. A
		// null name throws.
		viewHolder.cardsName.setText(arCartoesFullText.get(position)
				.getCardName().trim().replace(" ", "\u00A0"));
		viewHolder.cardFinalNum.setText(" final "
				+ arCartoesFullText.get(position).getCardFinalNumber());

		return convertView;
	}
}

/**
 * Holds the two row TextViews for reuse; the adapter reference is only stored.
 */
class CardsListViewHolder {
	final CardsListAdapter adapter;

	CardsListViewHolder(final CardsListAdapter adapter) {
		this.adapter = adapter;
	}

	TextView cardsName;
	TextView cardFinalNum;
}

/**
 * Loads a card image through Utils, using the URL from UrlImageUtils, then shows it in the
 * activity and the header. A download IOException leaves bitmap null, and that null is still
 * passed to the views.
 */
class DownloadImg
  extends AsyncTask<String, String, Bitmap>
{
  Bitmap bitmap;
  final ConsultaLancamentosActivity activity;
  
  DownloadImg(ConsultaLancamentosActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  protected Bitmap doInBackground(String... urls)
  {
    try
    {
      this.bitmap = Utils.getImageFromWebConsultaLancamentos(UrlImageUtils.getUrl(urls[0]), this.activity.getApplicationContext());
    }
    catch (IOException e)
    {
      AppLogger.logException(e);
    }
    return this.bitmap;
  }
  
  @Override
  protected void onPostExecute(Bitmap bitmap)
  {
    // Runs on the UI thread. The image view is shown and its progress bar removed whether or not a
    // bitmap arrived.
    this.activity.imagemCartao.setImageBitmap(bitmap);
    this.activity.progressBarCartao.setVisibility(View.GONE);
    this.activity.imagemCartao.setVisibility(View.VISIBLE);
    // The header is refreshed first unless the application-wide flag checked here is set. The
    // image is then always handed to the header with true, where onPreExecute passed false.
    if (!ApplicationGeral.getInstance().isHipercard()) {
      ConsultaLancamentosActivity.headerFragment.refresh();
    }
    ConsultaLancamentosActivity.headerFragment.setCardImage(bitmap, Boolean.valueOf(true));
  }
  
  @Override
  protected void onPreExecute()
  {
    super.onPreExecute();
    // Before the download, the header gets the bitmap field, which is still null because an
    // AsyncTask instance runs only once.
    ConsultaLancamentosActivity.headerFragment.setCardImage(this.bitmap, Boolean.valueOf(false));
  }
}

/**
 * Chooses between DownloadPDF and a not-available dialog based on the response headers of
 * urlLancamentoPDF; it never downloads content itself.
 */
class ShowPdf extends AsyncTask<Object, Object, Object>
{
  final ConsultaLancamentosActivity activity;

  ShowPdf(ConsultaLancamentosActivity activity)
  {
    this.activity = activity;
  }

  // Asks for the headers first and only downloads the statement when it is served as a PDF
  @Override
  protected Void doInBackground(Object[] params)
  {
    DefaultHttpClient client = new DefaultHttpClient();
    try
    {
      HttpHead request = new HttpHead(this.activity.urlLancamentoPDF);
      Header[] headers = client.execute(request).getAllHeaders();
      int i = 0;
      int j = headers.length;
      // The loop scans every header first. Only after the last one does it start DownloadPDF when
      // a match was found, or post the not-available dialog otherwise. The match is exact on both
      // name and value, so a Content-Type with parameters or different letter case counts as no
      // PDF.
      for (int k = 0; ; k++)
        if (k < j)
        {
          Header header = headers[k];
          if (("Content-Type".equals(header.getName())) && ("application/pdf".equals(header.getValue())))
            i = 1;
        }
        else if (i != 0)
        {
          // DownloadPDF saves the file under the activity's nomeArquivoPDF in the public Downloads
          // folder.
          new DownloadPDF(this.activity, this.activity.urlLancamentoPDF, this.activity.nomeArquivoPDF).execute(new Void[0]);
          return null;
        }
        else
        {
          this.activity.runOnUiThread(new ShowPdf$1(this));
          return null;
        }
    }
    catch (Exception e)
    {
      // Any request failure shows the same not-available dialog as a non-PDF answer.
      AppLogger.log(e);
      this.activity.runOnUiThread(new ShowPdf$1(this));
    }
    finally
    {
      // Runs on every path, the early returns included, releasing the client's connections.
      client.getConnectionManager().shutdown();
    }
    return null;
  }
}

/**
 * Posted to the UI thread to show the not-available dialog. Its OK button only hides the loading
 * dialog and leaves the screen as it is.
 */
class ShowPdf$1 implements Runnable
{
  final ShowPdf task;

  ShowPdf$1(ShowPdf task)
  {
    this.task = task;
  }

  @Override
  public void run()
  {
    AlertDialog.Builder builder = new AlertDialog.Builder(this.task.activity);
    builder.setMessage(this.task.activity.getString(R.string.fatura_nao_disponivel)).setCancelable(false).setPositiveButton("OK", new ShowPdf$1$1(this));
    builder.create().show();
  }
}

/**
 * Closes the loading dialog when the not-available message is acknowledged.
 */
class ShowPdf$1$1
  implements DialogInterface.OnClickListener
{
  final ShowPdf$1 runnable;
  
  ShowPdf$1$1(ShowPdf$1 runnable)
  {
    this.runnable = runnable;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    this.runnable.task.activity.hideProgress();
  }
}

/**
 * Downloads the PDF at url to a file named nomePdf in the public Downloads folder, then asks
 * whether to share or view it. A timeout shows its own dialog and sets timeOut, so onPostExecute
 * does not add a second one.
 */
class DownloadPDF
  extends AsyncTask<Void, Void, Boolean>
{
  final ConsultaLancamentosActivity activity;
  private final File directory;
  private String nomePdf;
  private boolean timeOut = false;
  private String url;
  
  public DownloadPDF(ConsultaLancamentosActivity activity, String url, String nomePdf)
  {
    this.activity = activity;
    this.url = url;
    this.nomePdf = nomePdf;
    this.directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
  }
  
  /**
   * Sends the saved file through a chooser as application/pdf. When no activity handles it, a
   * dialog says that no PDF reader is installed.
   */
  final void compartilharPdf()
  {
    try
    {
      Intent intent = new Intent();
      intent.setAction(Intent.ACTION_SEND);
      intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(this.directory, this.nomePdf)));
      intent.setType("application/pdf");
      this.activity.startActivity(Intent.createChooser(intent, "Compartilhar com..."));
      return;
    }
    catch (ActivityNotFoundException e)
    {
      new AlertDialog.Builder(this.activity).setMessage(this.activity.getString(R.string.semLeitorPdfInstalado)).setCancelable(false).setPositiveButton("OK", new DownloadPDF$6(this)).create().show();
    }
  }
  
  /**
   * Opens the saved file with a PDF viewer. FLAG_ACTIVITY_NO_HISTORY keeps the viewer out of the
   * back stack once the user leaves it.
   */
  final void visualizarPdf()
  {
    try
    {
      Intent intent = new Intent(Intent.ACTION_VIEW);
      intent.setDataAndType(Uri.fromFile(new File(this.directory, this.nomePdf)), "application/pdf");
      intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
      this.activity.startActivity(intent);
      return;
    }
    catch (ActivityNotFoundException e)
    {
      new AlertDialog.Builder(this.activity).setMessage(this.activity.getString(R.string.semLeitorPdfInstalado)).setCancelable(false).setPositiveButton("OK", new DownloadPDF$7(this)).create().show();
    }
  }
  
  @Override
  protected Boolean doInBackground(Void... params)
  {
    FileOutputStream stream = null;
    HttpURLConnection connection = null;
    InputStream inputStream = null;
    try
    {
      // Both connect and read time out after 20 seconds, so a stalled server ends in
      // SocketTimeoutException rather than a task that never finishes.
      connection = (HttpURLConnection)new URL(this.url).openConnection();
      connection.setRequestMethod("GET");
      connection.setDoOutput(false);
      connection.setConnectTimeout(20000);
      connection.setReadTimeout(20000);
      connection.connect();
      // The target file is opened only after the connection succeeds, and an existing file with
      // the same name is overwritten.
      stream = new FileOutputStream(new File(this.directory, this.nomePdf));
      inputStream = connection.getInputStream();
      byte[] buffer = new byte[1024];
      int read;
      // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
      while ((read = inputStream.read(buffer)) > 0) {
        stream.write(buffer, 0, read);
      }
    }
    catch (SocketTimeoutException e)
    {
      AppLogger.logException(e);
      this.timeOut = true;
      // The timeout dialog is posted from here because doInBackground runs off the UI thread.
      this.activity.runOnUiThread(new DownloadPDF$1(this));
      return Boolean.valueOf(false);
    }
    catch (Exception e)
    {
      AppLogger.logException(e);
      return Boolean.valueOf(false);
    }
    finally
    {
      try
      {
        stream.close();
      }
      catch (Exception e)
      {
        AppLogger.logException(e);
      }
      try
      {
        if (inputStream != null) {
          inputStream.close();
        }
      }
      catch (Exception e)
      {
        AppLogger.logException(e);
      }
      if (connection != null) {
        connection.disconnect();
      }
    }
    // Reached only after a full copy. hideProgress posts the dismissal to the UI thread, which is
    // why it can be called from here.
    this.activity.hideProgress();
    return Boolean.valueOf(true);
  }
  
  @Override
  protected void onPostExecute(Boolean success)
  {
    // Compartilhar is the positive button and Visualizar the negative one. The dialog can be
    // cancelled without choosing either.
    if (success.booleanValue())
    {
      try
      {
        new AlertDialog.Builder(this.activity).setMessage("Deseja compartilhar ou visualizar esta fatura?").setCancelable(true).setPositiveButton("Compartilhar", new DownloadPDF$3(this)).setNegativeButton("Visualizar", new DownloadPDF$2(this)).create().show();
      }
      catch (ActivityNotFoundException e)
      {
        new AlertDialog.Builder(this.activity).setMessage(this.activity.getString(R.string.semLeitorPdfInstalado)).setCancelable(false).setPositiveButton("OK", new DownloadPDF$4(this)).create().show();
      }
    }
    else if (!this.timeOut)
    {
      // A timeout already showed its own dialog
      new AlertDialog.Builder(this.activity).setMessage(this.activity.getString(R.string.fatura_nao_disponivel)).setCancelable(false).setPositiveButton("OK", new DownloadPDF$5(this)).create().show();
    }
    // Runs for every outcome, so the loading dialog is gone once the result is shown.
    this.activity.hideProgress();
  }
}

/**
 * Posted from doInBackground on a timeout; its OK button only hides the loading dialog.
 */
class DownloadPDF$1
  implements Runnable
{
  final DownloadPDF downloadPdf;
  
  DownloadPDF$1(DownloadPDF downloadPdf)
  {
    this.downloadPdf = downloadPdf;
  }
  
  @Override
  public void run()
  {
    new AlertDialog.Builder(this.downloadPdf.activity).setMessage(this.downloadPdf.activity.getString(R.string.time_out)).setCancelable(false).setPositiveButton("OK", new DownloadPDF$1$1(this)).create().show();
  }
}

class DownloadPDF$1$1
  implements DialogInterface.OnClickListener
{
  final DownloadPDF$1 runnable;
  
  DownloadPDF$1$1(DownloadPDF$1 runnable)
  {
    this.runnable = runnable;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    this.runnable.downloadPdf.activity.hideProgress();
  }
}

/**
 * Visualizar hides the loading dialog, then opens the file with visualizarPdf.
 */
class DownloadPDF$2
  implements DialogInterface.OnClickListener
{
  final DownloadPDF downloadPdf;
  
  DownloadPDF$2(DownloadPDF downloadPdf)
  {
    this.downloadPdf = downloadPdf;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    this.downloadPdf.activity.hideProgress();
    this.downloadPdf.visualizarPdf();
  }
}

/**
 * Compartilhar hides the loading dialog, then offers the file through compartilharPdf.
 */
class DownloadPDF$3
  implements DialogInterface.OnClickListener
{
  final DownloadPDF downloadPdf;
  
  DownloadPDF$3(DownloadPDF downloadPdf)
  {
    this.downloadPdf = downloadPdf;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    this.downloadPdf.activity.hideProgress();
    this.downloadPdf.compartilharPdf();
  }
}

/**
 * DownloadPDF$4 through DownloadPDF$7 back the no-reader and not-available dialogs; each only
 * hides the loading dialog.
 */
class DownloadPDF$4
  implements DialogInterface.OnClickListener
{
  final DownloadPDF downloadPdf;
  
  DownloadPDF$4(DownloadPDF downloadPdf)
  {
    this.downloadPdf = downloadPdf;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    this.downloadPdf.activity.hideProgress();
  }
}

class DownloadPDF$5
  implements DialogInterface.OnClickListener
{
  final DownloadPDF downloadPdf;
  
  DownloadPDF$5(DownloadPDF downloadPdf)
  {
    this.downloadPdf = downloadPdf;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    this.downloadPdf.activity.hideProgress();
  }
}

class DownloadPDF$6
  implements DialogInterface.OnClickListener
{
  final DownloadPDF downloadPdf;
  
  DownloadPDF$6(DownloadPDF downloadPdf)
  {
    this.downloadPdf = downloadPdf;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    this.downloadPdf.activity.hideProgress();
  }
}

class DownloadPDF$7
  implements DialogInterface.OnClickListener
{
  final DownloadPDF downloadPdf;
  
  DownloadPDF$7(DownloadPDF downloadPdf)
  {
    this.downloadPdf = downloadPdf;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    this.downloadPdf.activity.hideProgress();
  }
}
}
