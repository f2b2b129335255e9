/*
 * Loads a card statement from the server as XML, parses it into the shared fatura model and
 * renders it as a drawer-menu screen. The screen has a card spinner, a statement-date spinner, a
 * slide-down card list and the national and international movement lists. Loading runs through the
 * GetLancamentos task, started from onStart, from the retry button and from both spinners. The
 * fetch helpers return XML text, parseFatura and the getValores* walkers fill fatura, and
 * setSpinnerCartoes and setDatasLancamentos build index-aligned lists. setValores then draws the
 * views on the UI thread. The selected card and date positions, urlLancamentoPDF, the static
 * header and list views, and cardListShowing carry state between these steps. Each spinner
 * listener ignores its first callback, so attaching an adapter doesn't start another load.
 */
package com.norlevik.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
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
import com.norlevik.utils.AdobeMobileUtils;
import com.norlevik.utils.ApplicationGeral;
import com.norlevik.utils.BaseMenuDrawerActivity;
import com.norlevik.utils.GoogleAnalyticsUtils;
import com.norlevik.utils.PdfUtils;
import com.norlevik.utils.PrefUtils;
import com.norlevik.utils.SingletonLogin;
import com.norlevik.utils.SingletonMenu;
import com.norlevik.utils.StringUtils;
import com.norlevik.utils.Utils;
import com.norlevik.views.ErrorRetryListener;
import com.norlevik.views.GenericErrorView;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class ConsultaFaturaNativaActivity extends BaseMenuDrawerActivity
        implements OnHeaderClickListener {

	/**
	 * Log tag passed to AppLogger.logError when a fetch fails with an IOException.
	 */
	static final String TAG = ConsultaFaturaNativaActivity.class.getSimpleName();
	
	/**
	 * Boolean intent extras read in setUltimoCartaoLogado; a card is remembered in preferences
	 * only when the first is true and the second is false.
	 */
	public static final String EXTRA_LEMBRAR_ATIVADO = "lembrarAtivado";
	public static final String EXTRA_IS_ON_DATA_ACCOUNT = "isOnDataAccount";

    public static final String EXTRA_OP_NAME = "op";
    public static final String EXTRA_ID_NAME = "id";

    /**
     * Integer intent extra; isAcessoPorOutraTela treats any value other than the -1 default as a
     * request from another screen.
     */
    public static final String EXTRA_INDICECARTAOSELECIONADO_NAME = "indicecartaoselecionado";

    Document docTelaIlio;

	LinearLayout idMain;

    GenericErrorView mGenericErrorView;
	TextView titular;
	TextView vencimento;
	ImageView imagemCartao;
	String urlImagemCartao;
	TextView tipoFatura;
	ProgressBar progressBarCartao;
	/**
	 * Spinner labels of the form "<adjusted name> - final <digits>", appended in
	 * preencherDadosCartao together with enderecoImagemCartoes and cardsListModels, so one index
	 * refers to the same card in all three lists.
	 */
	public ArrayList<String> arrayCartoes;
	public ArrayList<String> enderecoImagemCartoes;
	/**
	 * Static views are reassigned in onCreate and shared by every instance of this activity, so
	 * they always point at the views of the most recently created screen.
	 */
	private static ListView ltvHomeCardsList;
	public ArrayList<String> arrayDataLancamentosSpinner;
	Spinner dataLancamentosSpinner;
	Spinner cartoesSpinner;
	
	/**
	 * Period codes for the date spinner, kept at the same indexes as arrayDataLancamentosSpinner
	 * and nomesPDFs; setDatasLancamentos rebuilds all three together.
	 */
	public ArrayList<String> valoresDatasLancamentos;
	LinearLayout llLancamento;
	RelativeLayout llLancamentoPDF;

    private String mNomeCartao = "";
	private String mUrl = "";
	private String mFinalcartao = "";
	/**
	 * Index into arrayCartoes restored by preencherSpinnerComArrays after each reload and updated
	 * by the card spinner listener.
	 */
	int posicaoCartaoSelecionado = 0;
	
	/**
	 * Index into the date lists; the card spinner listener resets it to 0 so a new card opens on
	 * its first date entry.
	 */
	int posicaoLancamentoSelecionado = 0;
	/**
	 * PDF address opened by the Continue button; parseFatura sets it from a MENSAGEM reply or from
	 * CRIPTOGRAFADADOS on non-native screens, and clears it otherwise.
	 */
	String urlLancamentoPDF = null;
	String nomeArquivoPDF = null;
	/**
	 * File-name fragments built from dates with the slashes removed; the date spinner listener
	 * adds a brand prefix and a .pdf extension.
	 */
	public ArrayList<String> nomesPDFs;
	
	String actionTelaA = "";
	String idTelaA = "";
	String opTelaA = "";

	TextView totalLancamentosAnteriores;
	TextView totalNacional;
	TextView totalInternacional;
	TextView dolarDataLabel;
	TextView dolarData;
	TextView totalLancamentoAtuais;
	TextView pagamentoMinimo;

	/**
	 * Filled in place by parseFatura and the getValores* walkers, which append to its lists, then
	 * read by setValores and setUltimoCartaoLogado.
	 */
	Fatura fatura = new Fatura();

	// Card List 
    static FragmentHeaderHomeLogada headerFragment;
    static LinearLayout lrlHomeCardsListContainer;
    
    private static ScrollView ScrollView1;
	/**
	 * Exactly one of these three flags is true after any setAcessoPor* call, which records how the
	 * current load was triggered.
	 */
	private boolean acessoPorSpinner;
	private boolean acessoPorOutraTela;
	boolean acessoPorMenuLateral;
	LinearLayout btnContinuar;
	/**
	 * Insertion index for the card arrays; setArrayCartoesEImagens resets it to 0 right after
	 * setSpinnerCartoes recreates the lists, so each add lands at the end.
	 */
	private int indiceArray = 0;
	
	/**
	 * When true, hideProgress leaves the main layout hidden; the retry handler clears it before
	 * reloading.
	 */
	boolean erro = false;
	boolean existNacional = false;
	boolean existInterNaciona = false;

	public boolean isLoaded = false;
	/**
	 * Boxed flag, unboxed in parseFatura, setDatasLancamentos and onBackPressed, so it must be
	 * assigned before any of them runs or unboxing throws.
	 */
	Boolean isNativo;
	/**
	 * Progress dialog returned by Utils.showProgress and handed back to Utils.hideProgress, which
	 * returns the value to store next.
	 */
	ProgressDialog loading;
	
	/**
	 * Static flag shared across instances that tracks whether the card list is shown; the
	 * animation listeners set it and onStop clears it.
	 */
	static Boolean cardListShowing = false;
	
	ArrayList<CardsListModel> cardsListModels;
	
	/**
	 * Trims and lowercases the name, splits on single spaces, passes each piece to
	 * StringUtils.capitalize and appends a space after it, so the result always ends in a space.
	 * Example: "  VISA  GOLD " becomes "visa  gold", which splits into "visa", "" and "gold".
	 * Three pieces are then joined, each followed by a space. A null name throws
	 * NullPointerException at trim.
	 */
	final String ajustarNomeCartao(String nomeCartao) {
        nomeCartao = nomeCartao.trim().toLowerCase();
        String nomeAPopularNoSpinner = "";
        String[] palavras = nomeCartao.split(" ");
        for (int i = 0, size = palavras.length; i < size; i++) {
            String temp = palavras[i];
            temp = StringUtils.capitalize(temp) + " ";
            nomeAPopularNoSpinner += temp;
        }
        return nomeAPopularNoSpinner;
    }
	
	/**
	 * Turns backslashes into forward slashes, then strips every "/imagens/" occurrence, so
	 * "\imagens\card.png" becomes "/imagens/card.png" and then "card.png". A null path throws
	 * NullPointerException.
	 */
	private String ajustarNomeImagem(String urlImagemCartao) {
        String nomeEnderecoImagem = "";
        nomeEnderecoImagem = urlImagemCartao;
        nomeEnderecoImagem = nomeEnderecoImagem.replace("\\", "/");
        nomeEnderecoImagem = nomeEnderecoImagem.replace("/imagens/", "");
        return nomeEnderecoImagem;
    }
	
	/**
	 * The argument describes the current state rather than the target: true plays the hide
	 * animation and false plays the show animation. onHeaderClick passes the header's flag
	 * straight through.
	 */
	final void animateCardsList(Boolean visible) {
        Animation animacao;
        if (visible) {
            animacao = AnimationUtils.loadAnimation(getBaseContext(), R.anim.hide_error_message);
            animacao.setAnimationListener(new AnimationListener() {
						
                @Override
                public void onAnimationStart(Animation animation) {}
						
                @Override
                public void onAnimationRepeat(Animation animation) {}
						
                @Override
                public void onAnimationEnd(Animation animation) {
                    // The container is removed from layout only when the hide animation finishes,
                    // so it stays visible while sliding out.
                    lrlHomeCardsListContainer.setVisibility(View.GONE);
                    cardListShowing = false;
                }
            });
            // Clearing first cancels an animation still running from a previous tap, so two
            // listeners can't fight over visibility and cardListShowing.
            lrlHomeCardsListContainer.clearAnimation();
            lrlHomeCardsListContainer.startAnimation(animacao);
        } else {
            animacao = AnimationUtils.loadAnimation(getBaseContext(), R.anim.show_error_message_animation);
            animacao.setAnimationListener(new AnimationListener() {
						
                @Override
                public void onAnimationStart(Animation animation) {
                    // Visibility is set at the start so the show animation has a visible view to
                    // run on.
                    lrlHomeCardsListContainer.setVisibility(View.VISIBLE);
                    cardListShowing = true;
                }
						
                @Override
                public void onAnimationRepeat(Animation animation) {}
						
                @Override
                public void onAnimationEnd(Animation animation) {}
            });
            lrlHomeCardsListContainer.clearAnimation();
            lrlHomeCardsListContainer.startAnimation(animacao);
        }
    }
	
	/**
	 * Touch listener for the scroll view that hides the card list on any touch while it is
	 * showing.
	 */
	private OnTouchListener closeCardsList() {
        return new OnTouchListener() {
					
            @Override
            public boolean onTouch(View v, final MotionEvent event) {
                if (cardListShowing) {
                    animateCardsList(true);
                }
						
                // Returning false leaves the event unconsumed, so the scroll view still scrolls
                // after the list closes.
                return false;
            }
        };
    }
	
	/**
	 * Any exception from SingletonLogin.getInstance is logged and rethrown as
	 * IllegalStateException, so callers either get an instance or stop.
	 */
	private SingletonLogin getLogin() {
		try {
			return SingletonLogin.getInstance();
		} catch (Exception e) {
			AppLogger.logException( e );
			throw new IllegalStateException("Singleton Login N\u00e3o configurado corretamente!!");
		}
	}
	
	private SingletonMenu getMenuLateral() {
		return SingletonMenu.getInstance();
	}
	
	/**
	 * Linear search of the login menu that returns the first entry whose module is "SAIR", or null
	 * when no entry matches.
	 */
	private ItemLinkHelper getSairLink() {
		ItemLinkHelper servico = null;
		for (int i = 0, size = getLogin().getMenu().getMenus().size(); i < size; i++) {
			servico = getLogin().getMenu().getMenus().get(i);
			if (servico.getMod().equals("SAIR")) {
				return servico;
			}
		}
		
		return null;
	}
	
	/**
	 * Posts the service id, operation, brand code and card final digits to the ACTION path through
	 * the cached HTTP helper. An IOException goes to AppLogger and any other exception goes to
	 * ErrorLogger. On failure the method returns the empty string instead of throwing.
	 */
	final String getTelaPassoB(String IDSERV, String OP, String ACTION, String codigoBandeira, String numeroFinalCartao) {
		String destino = "https://app.bank.example/"+ACTION;
		String content = "";
		try {
			content = Http.postIDOPCached(destino, IDSERV, OP, codigoBandeira, numeroFinalCartao);
		} catch (IOException e) {
			AppLogger.logError( ConsultaFaturaNativaActivity.TAG, e.getMessage(), e );
		} catch (Exception e) {
			ErrorLogger.report( "Erro ao obter dados de fatura em passo B", e );
			
		}
		
		return content;
	}
	
	/**
	 * Same first-match search as getSairLink, for module "MENUUSABILIDADE"; returns null when
	 * absent.
	 */
	private ItemLinkHelper getUsabilidadeLink() {
		ItemLinkHelper servico = null;
		for (int i = 0, size = getLogin().getMenu().getMenus().size(); i < size; i++) {
			servico = getLogin().getMenu().getMenus().get(i);
			if (servico.getMod().equals("MENUUSABILIDADE")) {
				return servico;
			}
		}
		
		return null;
	}
	
	// Pega os valores dos lançamentos de Movimentação internacional.
	private int getValoresMovimentacaoInternacional(Fatura fatura, NodeList nodeList, int j) {
		
		// Walks the sibling list of the statement body from index j and fills fatura.blocoMI. The
		// first DIAMOVIMENTACAO run becomes the holder's movements, and each NOMEADICIONAL block
		// becomes one additional card. The method returns the index it stopped at, so parseFatura
		// can resume its own loop there. Offsets step by 2, which assumes one text node between
		// consecutive elements.
		Boolean isFirst = true;
		for (; j < nodeList.getLength(); j++) {
			
			if (nodeList.item(j).getNodeName().equals("DIAMOVIMENTACAO") && isFirst) {
				Boolean fim = false;
				while (!fim) {
					MovimentacaoInternacional movInter = new MovimentacaoInternacional();
					
					// Holder records are read at fixed offsets from DIAMOVIMENTACAO: +2 month, +4
					// description, +6 value, +8 sign, +10 place, +12 debit, +14 local currency and
					// +16 debit value. Any missing text child throws NullPointerException.
					movInter.DIAMOVIMENTACAO = nodeList.item(j).getChildNodes().item(0).getNodeValue();
					movInter.MESMOVIMENTACAO = nodeList.item(j + 2).getChildNodes().item(0).getNodeValue();
					movInter.DESCRICAO = nodeList.item(j + 4).getChildNodes().item(0).getNodeValue();
					movInter.SINALVALOR = nodeList.item(j + 8).getChildNodes().item(0).getNodeValue();
					if (movInter.SINALVALOR.equals("C")) {
						// Adiciona o '-' quando o valor é um crédito
						movInter.VALOR = "-"+nodeList.item(j + 6).getChildNodes().item(0).getNodeValue();
					} else {
						movInter.VALOR = nodeList.item(j + 6).getChildNodes().item(0).getNodeValue();
					}
					movInter.LOCAL = nodeList.item(j + 10).getChildNodes().item(0).getNodeValue();
					movInter.DEBITO = nodeList.item(j + 12).getChildNodes().item(0).getNodeValue();
					movInter.MOEDALOCAL = nodeList.item(j + 14).getChildNodes().item(0).getNodeValue();
					movInter.VALORDEBITO = nodeList.item(j + 16).getChildNodes().item(0).getNodeValue();
					
					fatura.blocoMI.movTitularInter.listaMov.add(movInter);
					
					// Moves 18 nodes ahead, to the first field of the next record or to the
					// totalization node.
					j = j + 18;
					if (nodeList.item(j).getChildNodes().item(0) != null) {
						if (nodeList.item(j).getChildNodes().item(0).getNodeName().equals("DESCRICAOTOTALIZACAO")) {
							fim = true;
							// On the totalization node, +2 holds the credit total and +4 the debit
							// total; j stops on the debit node and the for loop's j++ moves past
							// it.
							fatura.blocoMI.movTitularInter.VALORLANCAMENTOCREDITO = nodeList.item(j + 2).getChildNodes().item(0).getNodeValue();
							fatura.blocoMI.movTitularInter.VALORLANCAMENTODEBITO = nodeList.item(j + 4).getChildNodes().item(0).getNodeValue();
							j = j + 4;
						}
					}

				}// fim while
				
			} else if (nodeList.item(j).getNodeName().equals("NOMEADICIONAL")) {
				
				// After the first additional card, a later DIAMOVIMENTACAO no longer enters the
				// holder branch.
				isFirst = false;
				
				MovAdicionalInter movAdcionalInter = new MovAdicionalInter();
				movAdcionalInter.NOMEADICIONAL = nodeList.item(j).getChildNodes().item(0).getNodeValue();
				movAdcionalInter.NUMEROCARTAO = nodeList.item(j + 2).getChildNodes().item(0).getNodeValue();
				j = j + 4;
				
				Boolean fim = false;
				Boolean fim2 = false;
				while (!fim) {
					
					while (!fim2) {
						MovimentacaoInternacional movInter = new MovimentacaoInternacional();
						int contadorDeLancamentosCadastrados = 0;
						// Collects nine named fields per movement regardless of their order; an
						// empty element stores "" instead of failing.
						while (contadorDeLancamentosCadastrados < 9) {
							
							if (nodeList.item(j).getNodeName().equals("DIAMOVIMENTACAO")) {
								if (nodeList.item(j).getChildNodes().item(0) != null)
									movInter.DIAMOVIMENTACAO = nodeList.item(j).getChildNodes().item(0).getNodeValue();
								else
									movInter.DIAMOVIMENTACAO = "";
								contadorDeLancamentosCadastrados++;
							}
							  
							if (nodeList.item(j).getNodeName().equals("MESMOVIMENTACAO")) {
								
								if (nodeList.item(j).getChildNodes().item(0) != null)
									movInter.MESMOVIMENTACAO = nodeList.item(j).getChildNodes().item(0).getNodeValue();
								else
									movInter.MESMOVIMENTACAO = "";
								contadorDeLancamentosCadastrados++;
							}
							  
							if (nodeList.item(j).getNodeName().equals("DESCRICAO")
									&& nodeList.item(j).getChildNodes().getLength() == 1) {
								
								if (nodeList.item(j).getChildNodes().item(0) != null)
									movInter.DESCRICAO = nodeList.item(j).getChildNodes().item(0).getNodeValue();
								else
									movInter.DESCRICAO = "";
								contadorDeLancamentosCadastrados++;
							}
							  
							if (nodeList.item(j).getNodeName().equals("SINALVALOR")) {
								
								if (nodeList.item(j).getChildNodes().item(0) != null)
									movInter.SINALVALOR = nodeList.item(j).getChildNodes().item(0).getNodeValue();
								else
									movInter.SINALVALOR = "";
								contadorDeLancamentosCadastrados++;
							}
							
							if (nodeList.item(j).getNodeName().equals("VALOR")) {
								
								if (nodeList.item(j).getChildNodes().item(0) != null) {
									// The sign sits two nodes after VALOR, so a "C" there makes
									// this a credit and the value gets a leading minus.
									if (nodeList.item(j + 2).getChildNodes().item(0) != null && nodeList.item(j + 2).getChildNodes().item(0).getNodeValue().equals("C"))
										movInter.VALOR = "-"+nodeList.item(j).getChildNodes().item(0).getNodeValue();
									else
										movInter.VALOR = nodeList.item(j).getChildNodes().item(0).getNodeValue();
								} else {
									movInter.VALOR = "";
								}
								contadorDeLancamentosCadastrados++;
							}
							  
							if (nodeList.item(j).getNodeName().equals("LOCAL")) {
								
								if (nodeList.item(j).getChildNodes().item(0) != null)
									movInter.LOCAL = nodeList.item(j).getChildNodes().item(0).getNodeValue();
								else
									movInter.LOCAL = "";
								contadorDeLancamentosCadastrados++;
							}
							
							if (nodeList.item(j).getNodeName().equals("DEBITO")) {
								
								if (nodeList.item(j).getChildNodes().item(0) != null)
									movInter.DEBITO = nodeList.item(j).getChildNodes().item(0).getNodeValue();
								else
									movInter.DEBITO = "";
								contadorDeLancamentosCadastrados++;
							}
							
							if (nodeList.item(j).getNodeName().equals("MOEDALOCAL")) {
								
								if (nodeList.item(j).getChildNodes().item(0) != null)
									movInter.MOEDALOCAL = nodeList.item(j).getChildNodes().item(0).getNodeValue();
								else
									movInter.MOEDALOCAL = "";
								contadorDeLancamentosCadastrados++;
							}
							
							if (nodeList.item(j).getNodeName().equals("VALORDEBITO")) {
								
								if (nodeList.item(j).getChildNodes().item(0) != null)
									movInter.VALORDEBITO = nodeList.item(j).getChildNodes().item(0).getNodeValue();
								else
									movInter.VALORDEBITO = "";
								contadorDeLancamentosCadastrados++;
							}
							
							
							// After each step the end test looks two nodes further ahead for the
							// totalization node. Both flags are set there, but the counting loop
							// still finishes its nine fields before the movement is added and both
							// outer loops exit.
							j = j + 2;
							if (nodeList.item(j + 2).getChildNodes().item(0) != null) {
								if (nodeList.item(j + 2).getChildNodes().item(0).getNodeName().equals("DESCRICAOTOTALIZACAO")) {
									fim2 = true;
									fim = true;
								}
							}
						}

						movAdcionalInter.listaMov.add(movInter);
					}
				}// fim while
				// Totals are read relative to the last scanned node: +2 credit and +4 debit, after
				// which j skips past them.
				movAdcionalInter.VALORLANCAMENTOCREDITO = nodeList.item(j + 2).getChildNodes().item(0).getNodeValue();
				movAdcionalInter.VALORLANCAMENTODEBITO = nodeList.item(j + 4).getChildNodes().item(0).getNodeValue();
				fatura.blocoMI.listaMovAdcionalInter.add(movAdcionalInter);
				j = j + 4;
				
			} else if (nodeList.item(j).getNodeName().equals("VALORLANCAMENTOCREDITO")) {
				// Block-level totals come after all cards; reaching the debit total ends the walk
				// and returns its index.
				fatura.blocoMI.VALORLANCAMENTOCREDITO = nodeList.item(j).getChildNodes().item(0).getNodeValue();
			} else if (nodeList.item(j).getNodeName().equals("VALORLANCAMENTODEBITO")) {
				fatura.blocoMI.VALORLANCAMENTODEBITO = nodeList.item(j).getChildNodes().item(0).getNodeValue();
				return j;
			}
		}// fim for
		
		return j;
	}
	
	// Pega os valores dos lançamentos de Movimentação Nacional.
	private int getValoresMovimentacaoNacional(Fatura fatura, NodeList nodeList, int j) {
		
		// National counterpart of getValoresMovimentacaoInternacional, filling fatura.blocoMN with
		// five fields per movement. Besides stopping at VALORLANCAMENTODEBITO, it also stops at
		// the next INDMOVIMENTACAO, so parseFatura can switch to an international section that
		// follows.
		Boolean isFirst = true;
		for (; j < nodeList.getLength(); j++) {
			
			if (nodeList.item(j).getNodeName().equals("DIAMOVIMENTACAO") && isFirst) {
				// Movimentação titular nacional
				Boolean fim = false;
				while (!fim) {
					MovimentacaoNacional movNac = new MovimentacaoNacional();
					
					// Holder offsets from DIAMOVIMENTACAO: +2 month, +4 description, +6 value and
					// +8 sign; the value is read again once the sign is known, so credits ("C")
					// get a leading minus.
					movNac.DIAMOVIMENTACAO = nodeList.item(j).getChildNodes().item(0).getNodeValue();
					movNac.MESMOVIMENTACAO = nodeList.item(j + 2).getChildNodes().item(0).getNodeValue();
					movNac.DESCRICAO = nodeList.item(j + 4).getChildNodes().item(0).getNodeValue();
					movNac.VALORCREDITO = nodeList.item(j + 6).getChildNodes().item(0).getNodeValue();
					movNac.SINALVALOR = nodeList.item(j + 8).getChildNodes().item(0).getNodeValue();
					if (movNac.SINALVALOR.equals("C")) {
						// Adiciona o '-' quando o valor é um crédito
						movNac.VALORCREDITO = "-"+nodeList.item(j + 6).getChildNodes().item(0).getNodeValue();
					} else {
						movNac.VALORCREDITO = nodeList.item(j + 6).getChildNodes().item(0).getNodeValue();
					}

					fatura.blocoMN.movTitularNac.listaMov.add(movNac);
					
					// Each holder record spans 10 nodes, so j lands on the next DIAMOVIMENTACAO or
					// on the element holding DESCRICAOTOTALIZACAO.
					j = j + 10;
					
					if (nodeList.item(j).getChildNodes().item(0) != null) {
						if (nodeList.item(j).getChildNodes().item(0).getNodeName().equals("DESCRICAOTOTALIZACAO")) {
							fim = true;
							fatura.blocoMN.movTitularNac.VALORLANCAMENTOCREDITO = nodeList.item(j + 2).getChildNodes().item(0).getNodeValue();
							fatura.blocoMN.movTitularNac.VALORLANCAMENTODEBITO = nodeList.item(j + 4).getChildNodes().item(0).getNodeValue();
							j = j + 4;
						}
					}
				}
				
			} else if (nodeList.item(j).getNodeName().equals("NOMEADICIONAL")) {
				// Marks that additional cards have started, so the holder branch can't run again
				// in this walk.
				isFirst = false;

				MovAdicionalNac movAdcionalNac = new MovAdicionalNac();
				movAdcionalNac.NOMEADICIONAL = nodeList.item(j).getChildNodes().item(0).getNodeValue();
				movAdcionalNac.NUMEROCARTAO = nodeList.item(j + 2).getChildNodes().item(0).getNodeValue();
				j = j + 4;
				
				// Entrar nas movimentações dos adicionais nacionais.
				Boolean fim = false;
				Boolean fim2 = false;
				while (!fim) {
					
					while (!fim2) {
						int contadorDeLancamentosCadastrados = 0;
						MovimentacaoNacional movNac = new MovimentacaoNacional();
					
						// Collects five fields per movement by name, stepping two nodes at a time;
						// a SINALVALOR without text isn't counted, so the loop scans on.
						while (contadorDeLancamentosCadastrados < 5) {
							
							if (nodeList.item(j).getNodeName().equals("DIAMOVIMENTACAO")) {
								movNac.DIAMOVIMENTACAO = nodeList.item(j).getChildNodes().item(0).getNodeValue();
								contadorDeLancamentosCadastrados++;
							}
							  
							if (nodeList.item(j).getNodeName().equals("MESMOVIMENTACAO")) {
								movNac.MESMOVIMENTACAO = nodeList.item(j).getChildNodes().item(0).getNodeValue();
								contadorDeLancamentosCadastrados++;
							}
							  
							// A DESCRICAO that contains a DESCRICAOTOTALIZACAO child marks the end
							// of this card. Both loop flags are set and the counter is forced to
							// 5, so the inner loop exits without reading a description.
							if (nodeList.item(j).getNodeName().equals("DESCRICAO")) {
								for (int i = 0; i < nodeList.item(j).getChildNodes().getLength(); i++) {
									if (nodeList.item(j).getChildNodes().item(i).getNodeName().equals("DESCRICAOTOTALIZACAO")) {
										fim2 = true;
										fim = true;
										contadorDeLancamentosCadastrados = 5;
									}
								}
								if (!fim && !fim2) {
									movNac.DESCRICAO = nodeList.item(j).getChildNodes().item(0).getNodeValue();
									contadorDeLancamentosCadastrados++;
								}
							}
							  
							if (nodeList.item(j).getNodeName().equals("SINALVALOR")) {
								if (nodeList != null && nodeList.item(j) != null && nodeList.item(j).getChildNodes().item(0) != null) {
									movNac.SINALVALOR = nodeList.item(j).getChildNodes().item(0).getNodeValue();
									contadorDeLancamentosCadastrados++;
								}
							}
							
							if (nodeList.item(j).getNodeName().equals("VALORCREDITO")) {
								
								// The sign element two nodes after VALORCREDITO decides the minus
								// prefix; when it is empty no value is stored, but the field still
								// counts.
								if (nodeList.item(j + 2).getChildNodes().getLength() > 0) {
									if (nodeList.item(j + 2).getChildNodes().item(0).getNodeValue().equals("C"))
										movNac.VALORCREDITO = "-"+nodeList.item(j).getChildNodes().item(0).getNodeValue();
									else
										movNac.VALORCREDITO = nodeList.item(j).getChildNodes().item(0).getNodeValue();
								}
								contadorDeLancamentosCadastrados++;
							}
							  
							// j advances only while no end has been seen, so the totalization node
							// stays the base for the totals read below.
							if (fim == true || fim2 == true) {
								// Mantém j no nó de totalização.
							} else {
								j = j + 2;
							}
						}
						
						// Skipped only when both flags are true, so the partial record built while
						// meeting the totalization node isn't added.
						if (fim != true || fim2 != true)
							movAdcionalNac.listaMov.add(movNac);
					}
				}// fim while
				// Credit and debit totals of this additional card sit at +2 and +4 from the
				// totalization node.
				movAdcionalNac.VALORLANCAMENTOCREDITO = nodeList.item(j + 2).getChildNodes().item(0).getNodeValue();
				movAdcionalNac.VALORLANCAMENTODEBITO = nodeList.item(j + 4).getChildNodes().item(0).getNodeValue();
				fatura.blocoMN.listaMovAdcionalNac.add(movAdcionalNac);
				j = j + 4;
				
			} else if (nodeList.item(j).getNodeName().equals("VALORLANCAMENTOCREDITO")) {
				fatura.blocoMN.VALORLANCAMENTOCREDITO = nodeList.item(j).getChildNodes().item(0).getNodeValue();
				
			} else if (nodeList.item(j).getNodeName().equals("VALORLANCAMENTODEBITO")) {
				fatura.blocoMN.VALORLANCAMENTODEBITO = nodeList.item(j).getChildNodes().item(0).getNodeValue();
				// Returning here leaves j on the debit total, which parseFatura then uses as its
				// loop index.
				return j;
				
			} else if (nodeList.item(j).getNodeName().equals("INDMOVIMENTACAO")) {
				// A new section marker ends the national walk on that marker, so parseFatura
				// re-examines it for the next section type.
				return j;
			}
			
		}// fim for
		
		return j;
	}
	
	// Pega os valores do resumo da fatura.
	private Fatura getValoresResumoFatura(Fatura fatura, NodeList nodeList) {

		// Copies summary children by name. For previous balance, national total and combined
		// total, the sign is the sibling two nodes later and is stored only when that sibling has
		// text.
		for (int j = 0; j < nodeList.getLength(); j++) {
			
			if (nodeList.item(j).getNodeName().equals("VALORFATURAANTERIOR")) {
				fatura.resumoFatura.VALORFATURAANTERIOR = nodeList.item(j).getChildNodes().item(0).getNodeValue().toString();
				if (nodeList.item(j + 2).getChildNodes().getLength() != 0)
					fatura.resumoFatura.SINAL_VALORFATURAANTERIOR = nodeList.item(j + 2).getChildNodes().item(0).getNodeValue().toString();
			} else if (nodeList.item(j).getNodeName().equals("VALORCREDITOSEPGTOS")) {
				fatura.resumoFatura.VALORCREDITOSEPGTOS = nodeList.item(j).getChildNodes().item(0).getNodeValue().toString();
			} else if (nodeList.item(j).getNodeName().equals("VALORCREDITOSEPGTOS")) {
				fatura.resumoFatura.VALORCREDITOSEPGTOS = nodeList.item(j).getChildNodes().item(0).getNodeValue().toString();
			} else if (nodeList.item(j).getNodeName().equals("TOTALFATURANACIONAL")) {
				fatura.resumoFatura.TOTALFATURANACIONAL = nodeList.item(j).getChildNodes().item(0).getNodeValue().toString();
				if (nodeList.item(j + 2).getChildNodes().getLength() != 0)
					fatura.resumoFatura.SINAL_TOTALFATURANACIONAL = nodeList.item(j + 2).getChildNodes().item(0).getNodeValue().toString();
			} else if (nodeList.item(j).getNodeName().equals("DATACOTACAODOLAR")) {
				fatura.resumoFatura.DATACOTACAODOLAR = nodeList.item(j).getChildNodes().item(0).getNodeValue().toString();
			} else if (nodeList.item(j).getNodeName().equals("DESPESASINTERNACIONAIS")) {
				fatura.resumoFatura.DESPESASINTERNACIONAIS = nodeList.item(j).getChildNodes().item(0).getNodeValue().toString();
			} else if (nodeList.item(j).getNodeName().equals("VALORDODOLAR")) {
				fatura.resumoFatura.VALORDODOLAR = nodeList.item(j).getChildNodes().item(0).getNodeValue().toString();
			} else if (nodeList.item(j).getNodeName().equals("TOTALFATURANACINTER")) {
				fatura.resumoFatura.TOTALFATURANACINTER = nodeList.item(j).getChildNodes().item(0).getNodeValue().toString();
				if (nodeList.item(j + 2).getChildNodes().getLength() != 0)
					fatura.resumoFatura.SINAL_TOTALFATURANACINTER = nodeList.item(j + 2).getChildNodes().item(0).getNodeValue().toString();
			} else if (nodeList.item(j).getNodeName().equals("PGTOMINIMO")) {
				fatura.resumoFatura.PGTOMINIMO = nodeList.item(j).getChildNodes().item(0).getNodeValue().toString();
			} else if (nodeList.item(j).getNodeName().equals("VALORDEBITOSDESPESAS")) {
				fatura.resumoFatura.VALORDEBITOSDESPESAS = nodeList.item(j).getChildNodes().item(0).getNodeValue().toString();
			} else if (nodeList.item(j).getNodeName().equals("DESPINTERNACIONAISUS")) {
				fatura.resumoFatura.DESPINTERNACIONAISUS = nodeList.item(j).getChildNodes().item(0).getNodeValue().toString();
			}
		}
		
		return fatura;
	}
	
	/**
	 * Returns the text of the first descendant with the given tag; an absent tag or an empty
	 * element throws NullPointerException.
	 */
	static String getValue(String tag, Element element) {
        NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodes.item(0);
        return node.getNodeValue();
    }
	
	/**
	 * Also records the access mode: a selected-card index in the intent switches to other-screen
	 * access, while its absence only clears that one flag.
	 */
	final boolean isAcessoPorOutraTela() {
        if (getIntent().getIntExtra(ConsultaFaturaNativaActivity.EXTRA_INDICECARTAOSELECIONADO_NAME, -1) != -1) {
            setAcessoPorOutraTela();
        } else {
		    this.acessoPorOutraTela = false;
        }
		return acessoPorOutraTela;
	}
	
	final boolean isCartaoAdicional() {
	    SingletonLogin login = getLogin();
		return login.isCartaoAdicional();
	}
	
	/**
	 * Handles a tap on a card in the slide-down list by closing the list, swapping the tapped card
	 * into the header and selecting the matching card spinner entry, which triggers a reload.
	 */
	private AdapterView.OnItemClickListener onListItemClickEvent() {
        return new AdapterView.OnItemClickListener() {
					
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int pos, long id) {
                // The worker thread only posts back to the UI thread, so all view work below runs
                // on the main thread.
                new Thread(new Runnable() {
							
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
									
                            @Override
                            public void run() {
                                animateCardsList(true);
											
                                // Sets first card not show up 
                                if (headerFragment.isShowCardsVisible()) {
                                    headerFragment.setShowCardsVisible(false);
                                    // The header text is split on spaces; the last token minus its
                                    // final character is taken as the final number, and the text
                                    // without that token as the name.
                                    String[] cardInfoBetweenSpaces = headerFragment.getCardHome().getText().toString().split(" ");
                                    String cardFinalNumberInParentheses = cardInfoBetweenSpaces[cardInfoBetweenSpaces.length - 1];
                                    String cardFinalNumber = cardFinalNumberInParentheses.substring(0, cardFinalNumberInParentheses.length() - 1);
                                    String cardName = headerFragment.getCardHome().getText().toString().replace(cardFinalNumberInParentheses, "");
												
                                    // When the header had its own card, that card is written into
                                    // the tapped slot, so the card leaving the header takes its
                                    // place in the list.
                                    cardsListModels.get(pos).setCardName(cardName);
                                    cardsListModels.get(pos).setCardFinalNumber(cardFinalNumber);
                                }
											
                                headerFragment.setCardHome(cardsListModels.get(pos).getCardName(), cardsListModels.get(pos).getCardFinalNumber(), "false");
                                int positionSelected = 0;
											
                                // Compares uppercase, space-free text and picks the first spinner
                                // label containing the tapped card's final digits; with no match
                                // position 0 is used.
                                for (int i = 0, size = arrayCartoes.size(); i < size; i++) {
                                    String textoSpinner = arrayCartoes.get(i).toUpperCase().replace(" ", "");
                                    String textoFinalCartao = cardsListModels.get(pos).getCardFinalNumber().toUpperCase().replace(" ", "");
												
                                    if (textoSpinner.contains(textoFinalCartao)) {
                                        positionSelected = i;
                                        // Setting i to the list size ends the loop at the first
                                        // match.
                                        i = arrayCartoes.size();
                                    }
                                }																							
											
                                // The first key embeds the whole description with a null value;
                                // the second key carries the card name as a custom dimension.
                                HashMap<String, String> param = new HashMap<String, String>();
                                param.put("&cd=Consultar lan\u00e7amento com " + cardsListModels.get(pos).getCardName() 
                                        + " final " + cardsListModels.get(pos).getCardFinalNumber(),null);
                                param.put("&cd14", cardsListModels.get(pos).getCardName());
                                AdWordsUtils.trackEvent("Consultar lan\u00e7amento com " + cardsListModels.get(pos).getCardName() + " final" 
                                        + cardsListModels.get(pos).getCardFinalNumber(), getApplicationContext(), param);
											
                                // Selecting a different position fires the card spinner listener,
                                // which then fetches the statement for that card.
                                cartoesSpinner.setSelection(positionSelected);																							
                            }
                        });
                    }
                }).start();
            }
        };
    }

	/**
	 * Parses the reply as UTF-8 XML. When the body starts with MENSAGEM, only the PDF address is
	 * kept. Otherwise the method fills fatura's header fields and summary and hands movement
	 * sections to the national and international walkers. ParserConfigurationException,
	 * SAXException and IOException propagate to the caller.
	 */
	final void parseFatura(String string) throws IOException,ParserConfigurationException,SAXException {
		
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder = factory.newDocumentBuilder();
		Document doc = builder.parse(new ByteArrayInputStream(string.getBytes("UTF-8")));

		// Index 3 of the root's children is taken as the body, which corresponds to the second
		// element when text nodes sit between elements.
		NodeList node = doc.getChildNodes().item(0).getChildNodes().item(3).getChildNodes();

		// A message reply puts the PDF address in the element after MENSAGEM, at index 3.
		if (node.item(1).getNodeName().equals("MENSAGEM")) {
			
			urlLancamentoPDF = node.item(3).getChildNodes().item(0).getNodeValue();
		} else {

			urlLancamentoPDF = null;
			// Each flag is set by an INDMOVIMENTACAO marker and consumed by the next element,
			// which hands control to the matching walker.
			Boolean incluiuDadosNacionais = false;
			Boolean incluiuDadosInternacionais = false;
			for (int i = 0; i < node.getLength(); i++) {
				
	            Node currentNode = node.item(i);
	            // Text and comment nodes between elements are skipped.
	            if (currentNode.getNodeType() == Node.ELEMENT_NODE) {
	                Element e = (Element) currentNode;
	                NodeList nodeList = e.getChildNodes();
	                
	                // Non-native screens take the PDF address from CRIPTOGRAFADADOS; native
	                // screens keep the null set above.
	                if (!isNativo) {
						if (e.getNodeName().equals("CRIPTOGRAFADADOS")) {
							urlLancamentoPDF = e.getChildNodes().item(0).getNodeValue().toString();
						}
					}
	                
	                if (e.getNodeName().equals("NOMECARTAO")) {
						fatura.NOMECARTAO = e.getChildNodes().item(0).getNodeValue().toString();
	                    
					} else if (e.getNodeName().equals("NUMEROFINALCARTAO")) {
						fatura.NUMEROFINALCARTAO = e.getChildNodes().item(0).getNodeValue().toString();
	                    
					} else if (e.getNodeName().equals("NOMETITULAR")) {
						fatura.NOMETITULAR = e.getChildNodes().item(0).getNodeValue().toString();
	                    
					} else if (e.getNodeName().equals("DATAFATURA")) {
						fatura.DATAFATURA = e.getChildNodes().item(0).getNodeValue().toString();
						
					} else {
						// Any element other than the four header fields reaches these checks, so a
						// pending section flag is handled on the first such element after its
						// marker.
						if (e.getNodeName().equals("RESUMOFATURA")) {
							fatura = getValoresResumoFatura(fatura, nodeList);
						}
						// The walker advances i through the same list, so the outer loop continues
						// after the national section instead of rescanning it.
						if (incluiuDadosNacionais) {
							i = getValoresMovimentacaoNacional(fatura, node, i);
							// e is reloaded at the walker's stop index, so a following
							// INDMOVIMENTACAO is checked on this pass and can set the
							// international flag.
							e = (Element) node.item(i);
							incluiuDadosNacionais = false;
						}
						// Unlike the national case, e isn't reloaded here, so the marker check
						// below still sees the element that started the walk.
						if (incluiuDadosInternacionais) {
							i = getValoresMovimentacaoInternacional(fatura, node, i);
							incluiuDadosInternacionais = false;
						}
						// The section title sits in the marker's first child; with several
						// grandchildren it is read at index 3, otherwise at index 0.
						if (e != null && e.getNodeName().equals("INDMOVIMENTACAO")) {
							//Verifica se tem lancamentos
							if (e.getChildNodes().item(0) != null) {
								if (e.getChildNodes().item(0).getChildNodes().getLength() > 1) {
									if (e.getChildNodes().item(0).getChildNodes().item(3).getNodeValue().toString().contains("NACIONAIS EM R$"))
										incluiuDadosNacionais = true;
									else if (e.getChildNodes().item(0).getChildNodes().item(3).getNodeValue().toString().contains("INTERNACIONAIS"))
										incluiuDadosInternacionais = true;
								} else {
									if (e.getChildNodes().item(0).getChildNodes().item(0).getNodeValue().toString().contains("NACIONAIS EM R$"))
										incluiuDadosNacionais = true;
									else if (e.getChildNodes().item(0).getChildNodes().item(0).getNodeValue().toString().contains("INTERNACIONAIS"))
										incluiuDadosInternacionais = true;
								}
							}
						}
					}
				}
		
	        }// for
		
		}
	}
	
	/**
	 * Reads one CARTAO element's children into a CardsListModel and the two label and image
	 * arrays. For an additional card, the adjusted name, image and final digits are also stored
	 * for setUltimoCartaoLogado.
	 */
	private void preencherDadosCartao(final NodeList nodeList) {
        
        String nomeCompletoDoCartao = null;
        String finalDoCartao = null;
        String caminhoImagemCartao = null;
        CardsListModel cardsListModel = new CardsListModel(ConsultaFaturaNativaActivity.this);
        
        //se for cartao Adicional
        if (isCartaoAdicional()) {
            
            // Additional cards are read from odd indexes only, which assumes elements alternate
            // with single text nodes starting at index 1.
            for (int j = 1; j < nodeList.getLength(); j = j + 2) {
                
                String elementName = nodeList.item(j).getNodeName();
                String value = nodeList.item(j).getChildNodes().item(0).getNodeValue();
                if (elementName.equals("NOMECARTAO")) {
                    nomeCompletoDoCartao = value;
                    cardsListModel.setCardName(value);
                } else if (elementName.equals("FINALCARTAO")) {
                    finalDoCartao = value;
                    cardsListModel.setCardFinalNumber(value);
                } else if (elementName.equals("IMG_CARTAO")) {
                    caminhoImagemCartao = value;
                }
                
            }
            
            // mNomeCartao, mUrl and mFinalcartao are set only on this branch and keep their empty
            // defaults for holder cards.
            mNomeCartao = ajustarNomeCartao(nomeCompletoDoCartao);
            mUrl = ajustarNomeImagem(caminhoImagemCartao);
            mFinalcartao = finalDoCartao;
            
        } else {
            
            // Holder cards skip non-element nodes explicitly instead of relying on positions.
            for (int j = 0; j < nodeList.getLength(); j++) {
                if (nodeList.item(j).getNodeType() != Node.ELEMENT_NODE) continue;
                String elementName = nodeList.item(j).getNodeName();
                String value = nodeList.item(j).getChildNodes().item(0).getNodeValue();
                if (elementName.equals("NOMECARTAO")) {
                    nomeCompletoDoCartao = value;
                    cardsListModel.setCardName(value);
                } else if (elementName.equals("FINALCARTAO")) {
                    finalDoCartao = value;
                    cardsListModel.setCardFinalNumber(value);
                } else if (elementName.equals("IMG_CARTAO")) {
                    caminhoImagemCartao = value;
                }
                
            }
            
        }
        // A card without NOMECARTAO leaves the name null, and ajustarNomeCartao then throws
        // NullPointerException.
        String cardNamePopulatedSpinner = ajustarNomeCartao(nomeCompletoDoCartao);
        String adjustedImageAddress = ajustarNomeImagem(caminhoImagemCartao);
        
        cardsListModels.add(cardsListModel);
        
        // Because indiceArray equals the list size here, each card is appended, keeping the three
        // card lists aligned.
        arrayCartoes.add(indiceArray, cardNamePopulatedSpinner + " - final " + finalDoCartao);
        enderecoImagemCartoes.add(indiceArray, adjustedImageAddress);
        indiceArray++;
        
    }
	
	/**
	 * Binds the card list and the card spinner to the arrays and restores the stored selection.
	 * Any failure is logged and swallowed, leaving the spinner as it was.
	 */
	private void preencherSpinnerComArrays() {
		
		try {
            CardsListAdapter cardsListAdapter = new CardsListAdapter(ConsultaFaturaNativaActivity.this, cardsListModels);
            ltvHomeCardsList.setAdapter(cardsListAdapter);
            // The header's show-cards control appears only when there is more than one card to
            // switch to.
            if (cardsListModels.size() > 1)
                headerFragment.setShowCardsVisible(true);
            else
                headerFragment.setShowCardsVisible(false);
            
            //O componente que exibe o nome e final do cartão do topo
            ArrayAdapter cartoesSpinerAdapter = new ArrayAdapter(getApplicationContext(), R.layout.spinnerlayout, arrayCartoes);
            cartoesSpinerAdapter.setDropDownViewResource(R.layout.layout_dropdown);
            cartoesSpinner = ((Spinner) findViewById(R.id.bandeiracartao));
            cartoesSpinner.setAdapter(cartoesSpinerAdapter);
            cartoesSpinner.setSelection(posicaoCartaoSelecionado);
            cartoesSpinner.setClickable(true);
            // Attached anew on each reload; the new listener starts its own count at 0, so its
            // first callback, caused by setSelection above, is ignored.
            cartoesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
	final ConsultaFaturaNativaActivity activity = ConsultaFaturaNativaActivity.this;
	int count = 0;

	public void onItemSelected(AdapterView<?> adapterview, View view, int i, long l) {
		
		EasyTracker easyTracker = EasyTracker.getInstance(activity.getApplicationContext());
		easyTracker.send(MapBuilder
		      .createEvent("ui_action",     // Event category (required)
		                   "button_press",  // Event action (required)
		                   "ConsultaLan\u00e7amentos_TrocarCart\u00e3o",   // Event label
		                   null)            // Event value
		      .build()
		      );
		
		// An expired session opens login instead of reloading, even on the first callback.
		if(ApplicationGeral.serviceSessionHasExpired()){
			activity.acessarLogin();
		} else {
			
			// the first callback comes from the spinner's initial selection
			if (count >= 1) {
				activity.cartoesSpinner.setSelection(i);
				
				activity.posicaoCartaoSelecionado = i;
				activity.posicaoLancamentoSelecionado = 0;
				
				// The full spinner label, not only the digits, is stored as the current card.
				SingletonLogin.getInstance().setFinalCartaoAtual(activity.arrayCartoes.get(i));
				activity.setAcessoPorSpinner();
				
				activity.showProgressTrocarCartao();
				new GetLancamentos(activity).execute("");
			}
			count++;
			
			
		}
	}
	public void onNothingSelected(AdapterView<?> adapterview) {}
            });

            
        } catch (Exception e) {
            AppLogger.logException( e );
        }
		
	}
	
	// Adiciona o cartão à lista de cartões salva nas preferências
	private void saveCard(String cardName, String cardFinalNumber, String cardImageURL) {
        
        // Adds the card to the JSON array kept in preferences under keys firstName, cardNumber and
        // cardURL. A card whose cardNumber is already present isn't added again, but the array is
        // written back in both cases.
        AppLogger.logDebug("TAG", "saveCard(String firstName, String cardNumber, String cardURL)");
        JSONObject novoCartao = new JSONObject();
        try {
            novoCartao.put("firstName", cardName);
            novoCartao.put("cardNumber", cardFinalNumber);
            novoCartao.put("cardURL", cardImageURL);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        
        try {
            // A stored value that isn't valid JSON array text throws JSONException, which is
            // printed and stops the save.
            JSONArray cartoesSalvosJson = new JSONArray(PrefUtils.getCards(getBaseContext()));
            if (cartoesSalvosJson.length() == 0) {
                cartoesSalvosJson.put(novoCartao);
            } else {
                boolean cartaoJaSalvo = false;
                // Compares cardNumber strings across all entries; both length branches apply the
                // same equality test.
                for (int i = 0; i < cartoesSalvosJson.length(); i++) {
                    
                    JSONObject objectJson = cartoesSalvosJson.getJSONObject(i);
                    String cardNumber = objectJson.getString("cardNumber");
                    if (cardNumber != null && cardNumber.length() == 4) {
                        if (objectJson.getString("cardNumber").equals(novoCartao.getString("cardNumber"))) {
                            cartaoJaSalvo = true;
                        }
                    } else {        
                        if (objectJson.getString("cardNumber").equals(novoCartao.getString("cardNumber"))) {
                            cartaoJaSalvo = true;
                        }
                    }
                }
                if (!cartaoJaSalvo) {
                    cartoesSalvosJson.put(novoCartao);
                }
            }
            PrefUtils.saveCardsList(getBaseContext(), cartoesSalvosJson.toString());
            Log.i("Banco", cartoesSalvosJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
    }
	
	/**
	 * Replaces the single last-card preference with a JSON object holding the same three keys as
	 * saveCard.
	 */
	private void saveLastCard(String cardName, String cardFinalNumber, String cardImageURL) {
        
        AppLogger.logDebug("TAG", "saveLastCard(String firstName, String cardNumber, String cardURL)");
        JSONObject novoCartao = new JSONObject();
        try {
            novoCartao.put("firstName", cardName);
            novoCartao.put("cardNumber", cardFinalNumber);
            novoCartao.put("cardURL", cardImageURL);
            PrefUtils.saveLastCard(getBaseContext(), novoCartao.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
    }
	
	/**
	 * Sends a screen-view hit whose name is passed in the "&cd" field.
	 */
	final void sendInformationToGoogleAnalytics() {
		//Dispara para o google analytics a tela consulta de fatura
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("&cd", "Consula Lan\u00e7amentos");
		GoogleAnalyticsUtils.sendTracker(param, this);
	}
	
	/**
	 * Feeds each CARTAO child to preencherDadosCartao and ignores other node names; a CARTAO with
	 * no children aborts with an Exception.
	 */
	private void setArrayCartoesEImagens(NodeList listaCartoesNode) throws Exception {
		
		indiceArray = 0;
		
		for (int i = 0; i < listaCartoesNode.getLength(); i++) {
			
			if (listaCartoesNode.item(i).getNodeName().equals("CARTAO")) { 
				Element cartaoElement = (Element) listaCartoesNode.item(i);
				if (cartaoElement.getChildNodes().getLength() > 0) {
					NodeList nodeList = cartaoElement.getChildNodes();
					preencherDadosCartao(nodeList);
				} else {
					// The thrown Exception propagates out of setSpinnerCartoes, so no spinner is
					// built.
					throw new Exception("cartaoElement.getChildNodes().getLength() == 0");
				}
			}
		}
	}
	
	/**
	 * Builds three index-aligned lists for the date spinner: labels, PDF name fragments and period
	 * codes. Native screens list next, current and previous statements; other screens list current
	 * and previous. Holder cards then get monthly PDF entries. The current, next-statement and
	 * value tags must exist, or reading their first item throws NullPointerException.
	 */
	final void setDatasLancamentos(Document doc) {
		
		Boolean temfaturaAnterior = true;
		
		NodeList nodeListDataAnterior = doc.getElementsByTagName("DATAANTERIOR");
		NodeList nodeListDataValorAnterior = doc.getElementsByTagName("VALORDATAANTERIOR");
		NodeList nodeListDataAtual = doc.getElementsByTagName("DATAATUAL");
		NodeList nodeListDataValorAtual = doc.getElementsByTagName("VALORDATAATUAL");
		NodeList nodeListDataProximaFatura = doc.getElementsByTagName("DATAPROXIMAFATURA");
		NodeList nodeListValorDataProximaFatura = doc.getElementsByTagName("VALORDATAPROXIMAFATURA");
		
		String valorDataAnterior = "";
		// The previous statement is optional; without VALORDATAANTERIOR its label, name and value
		// are all left out.
		if (nodeListDataValorAnterior.getLength() == 0)
			temfaturaAnterior = false;
		else
			valorDataAnterior = nodeListDataValorAnterior.item(0).getChildNodes().item(0).getNodeValue() + "1";
		// Suffix digits tag each value by kind: 1 previous, 2 current, 3 next, and 0 for the
		// monthly PDF entries added below.
		String valorDataAtual = nodeListDataValorAtual.item(0).getChildNodes().item(0).getNodeValue() + "2";
		String valorDataProximaFatura = nodeListValorDataProximaFatura.item(0).getChildNodes().item(0).getNodeValue() + "3";
		
		String dataAnteriorLancamentos = "";
		if (temfaturaAnterior)
			dataAnteriorLancamentos = nodeListDataAnterior.item(0).getChildNodes().item(0).getNodeValue();
		String dataAtualLancamentos = nodeListDataAtual.item(0).getChildNodes().item(0).getNodeValue();
		String dataProximaFaturaLancamentos = nodeListDataProximaFatura.item(0).getChildNodes().item(0).getNodeValue();
		
		// Order matters: the date spinner's position indexes these lists and nomesPDFs directly.
		valoresDatasLancamentos = new ArrayList<String>();
		if (isNativo) {
			valoresDatasLancamentos.add(0, valorDataProximaFatura);
			valoresDatasLancamentos.add(1, valorDataAtual);
			if (temfaturaAnterior)
				valoresDatasLancamentos.add(2, valorDataAnterior);
		} else {
			valoresDatasLancamentos.add(0, valorDataAtual);
        	if (temfaturaAnterior)
        		valoresDatasLancamentos.add(1, valorDataAnterior);
		}
		
		// Native labels take their suffix from string resources, while non-native labels end with
		// " em PDF".
		arrayDataLancamentosSpinner = new ArrayList<String>();
		nomesPDFs = new ArrayList<String>();
		if (isNativo) {
			arrayDataLancamentosSpinner.add(0, dataProximaFaturaLancamentos+getString(R.string.consulta_lancamentos_proxima));
			nomesPDFs.add(0, dataProximaFaturaLancamentos.replace("/",""));
			arrayDataLancamentosSpinner.add(1, dataAtualLancamentos+getString(R.string.consulta_lancamentos_atual));
			nomesPDFs.add(1, dataAtualLancamentos.replace("/",""));
			if (temfaturaAnterior) {
				arrayDataLancamentosSpinner.add(2, dataAnteriorLancamentos+getString(R.string.consulta_lancamentos_anterior));
				nomesPDFs.add(2, dataAnteriorLancamentos.replace("/",""));
			}
		} else {
			arrayDataLancamentosSpinner.add(0, dataAtualLancamentos+" em PDF");
			nomesPDFs.add(0, dataAtualLancamentos.replace("/",""));
        	if (temfaturaAnterior) {
	        	arrayDataLancamentosSpinner.add(1, dataAnteriorLancamentos+" em PDF");
	        	nomesPDFs.add(1, dataAnteriorLancamentos.replace("/",""));
        	}
		}
		
		// DATAATUAL must be dd/MM/yyyy with numeric parts, or Integer.valueOf or the array access
		// throws and nothing below runs.
		String[] str = dataAtualLancamentos.split("/");
		int day = Integer.valueOf(str[0]);
		int month = Integer.valueOf(str[1]);
		int year = Integer.valueOf(str[2]);
		
		Calendar cal = Calendar.getInstance();
		// cal is set to the date, then moved one month ahead (add keeps the day within that month),
		// so reading its 0-based MONTH as a 1-based number gives the current month. For example, month
		// 3 is stored as index 3, and after the first -1 it reads 2, the month before the current
		// one.
		cal.set(year, month - 1, day);
		cal.add(Calendar.MONTH, 1);
		
		// Additional cards stop here with only the fixed statement entries.
		if (!SingletonLogin.getInstance().isCartaoAdicional()) {
			for (int i = 0; i < 12; i++) { // 12 meses
				
				cal.add(Calendar.MONTH, -1);			
				
				// With a previous statement, i == 0 is skipped after the month step, so the
				// previous statement's month isn't listed twice and 11 monthly entries are added
				// instead of 12.
				if (temfaturaAnterior) {
					if (i == 0)
						continue;
				}
				
				String dataFormat;
				String nomePdf;
				String dataPeriodo;
				// Example with DATAATUAL 10/03/Y: the calendar holds month index 3 before the
				// loop. At i=0 it steps back to index 2, giving "10/02/Y", unless that entry is
				// skipped. i=1 gives index 1, "10/01/Y", PDF name "1001Y" and value "01Y0". At i=2
				// index 0 takes this branch, giving "10/12/(Y-1)".
				if (cal.get(Calendar.MONTH) == 0) {			
					dataFormat = String.format("%02d/%02d/%d", cal.get(Calendar.DAY_OF_MONTH), 12, cal.get(Calendar.YEAR) - 1);
					nomePdf = String.format("%02d%02d%d", cal.get(Calendar.DAY_OF_MONTH), 12, cal.get(Calendar.YEAR) - 1);
					dataPeriodo = String.format("%02d%d", 12, cal.get(Calendar.YEAR) - 1);
				} else {
					dataFormat = String.format("%02d/%02d/%d", cal.get(Calendar.DAY_OF_MONTH), cal.get(Calendar.MONTH), cal.get(Calendar.YEAR));
					nomePdf = String.format("%02d%02d%d", cal.get(Calendar.DAY_OF_MONTH), cal.get(Calendar.MONTH), cal.get(Calendar.YEAR));
					dataPeriodo = String.format("%02d%d", cal.get(Calendar.MONTH), cal.get(Calendar.YEAR));
				}
				
				// The insert index always equals the current list size, since the starting size is
				// 2 or 3 natively and 1 or 2 otherwise, matching the skip. So each entry is
				// appended in month order.
				if (isNativo) {
					arrayDataLancamentosSpinner.add(i + 2, dataFormat+" em PDF");
					nomesPDFs.add(i + 2, nomePdf);
					valoresDatasLancamentos.add(i + 2, dataPeriodo+"0");
				} else {
					arrayDataLancamentosSpinner.add(i + 1, dataFormat+" em PDF");
					nomesPDFs.add(i + 1, nomePdf);
					valoresDatasLancamentos.add(i + 1, dataPeriodo+"0");
				}
				
			}
		}
	}
	
	/**
	 * Recreates the three card lists, fills them from the first CARTOES element and binds the
	 * spinner. A missing CARTOES throws NullPointerException, and an empty one throws Exception
	 * before any binding.
	 */
	final void setSpinnerCartoes(Document doc) throws Exception {
		
		arrayCartoes = new ArrayList<String>();
		enderecoImagemCartoes = new ArrayList<String>();
		cardsListModels = new ArrayList<CardsListModel>();
		
		NodeList cartoesNodeList = doc.getElementsByTagName("CARTOES");
		NodeList listaCartoesNode = cartoesNodeList.item(0).getChildNodes();
		
		if (listaCartoesNode.getLength() > 0) {
			setArrayCartoesEImagens(listaCartoesNode);
		} else {
			throw new Exception("listaCartoesNode.getLength() == 0");
		}
		
		preencherSpinnerComArrays();
	}
	
	/**
	 * Binds the date spinner to arrayDataLancamentosSpinner and restores
	 * posicaoLancamentoSelecionado; errors are logged and swallowed.
	 */
	final void setSpinnerLancamentos() {
		
		try {
			dataLancamentosSpinner = (Spinner)findViewById(R.id.spinner_data_lancamento);
			ArrayAdapter adapter = new ArrayAdapter(getApplicationContext(), R.layout.spinnerlayout, arrayDataLancamentosSpinner);
			adapter.setDropDownViewResource(R.layout.layout_dropdown);
			dataLancamentosSpinner.setAdapter(adapter);
			dataLancamentosSpinner.setSelection(posicaoLancamentoSelecionado);
			dataLancamentosSpinner.setClickable(true);
			dataLancamentosSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
	final ConsultaFaturaNativaActivity activity = ConsultaFaturaNativaActivity.this;
	int count = 0;

	public void onItemSelected(AdapterView<?> adapterview, View view, int i, long l) {

		EasyTracker easyTracker = EasyTracker.getInstance(activity.getApplicationContext());
		easyTracker.send(MapBuilder
		      .createEvent("ui_action",     // Event category (required)
		                   "button_press",  // Event action (required)
		                   "ConsultaLan\u00e7amentos_TrocarData",   // Event label
		                   null)            // Event value
		      .build()
		      );
		
		if(ApplicationGeral.serviceSessionHasExpired()){
			activity.acessarLogin();
		} else {
		
			// the first callback comes from the spinner's initial selection
			if (count >= 1) {
				view.bringToFront();
				
				activity.dataLancamentosSpinner.setSelection(i);
				
				// The PDF file name gets a brand prefix followed by the nomesPDFs entry at the
				// same index as the chosen label.
				if(ApplicationGeral.getInstance().isCredicard()){
					activity.nomeArquivoPDF = "credicard" + activity.nomesPDFs.get(i) + ".pdf";
				} else if(ApplicationGeral.getInstance().isHipercard()){
					activity.nomeArquivoPDF = "hipercard_"  + activity.nomesPDFs.get(i) + ".pdf";
				} else {
					activity.nomeArquivoPDF = "norlevik_"  + activity.nomesPDFs.get(i) + ".pdf";
				}
				
				// Stored before the reload so the rebuilt spinner reopens on the same entry.
				activity.posicaoLancamentoSelecionado = i;
				activity.setAcessoPorSpinner();
				
				activity.showProgress();
				new GetLancamentos(activity).execute("");
			}
			count++;
			
		}
	}
	public void onNothingSelected(AdapterView<?> adapterview) {}
			});
		} catch (Exception e) {
			AppLogger.logException( e );
		}
	}
	
	// Preenche a tela com os dados da fatura
	final void setValores() {
		// Posts two runnables to the UI thread, which run in order: this one draws header, summary
		// and movement views from fatura, then PreencherFaturaRunnable runs. The finally block
		// hides the dialog and shows the PDF progress even when drawing fails.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				
				try {
					
					titular.setText(fatura.NOMETITULAR);
					// A ParseException becomes IllegalArgumentException, caught by the outer
					// handler, which logs it and skips everything after the due date.
					try {
						vencimento.setText(Utils.getHumanReadableDate(fatura.DATAFATURA, "yyyy/MM/dd", "dd/MM/yyyy"));
					} catch (ParseException e) {
						throw new IllegalArgumentException("Erro ao formatar data da fatura!");
					}

					// The statement type label is hidden for every card.
					tipoFatura.setVisibility(View.GONE);

					SingletonLogin singleton = SingletonLogin.getInstance();
				    if (singleton.isCartaoAdicional()) {
				    	tipoFatura.setVisibility(View.GONE);
				    }
					
					//Resumo da Fatura
					TextView pagamentoMinimoPara = (TextView)findViewById(R.id.pagamento_minimo_para);
					TextView totalDeste = (TextView)findViewById(R.id.total_deste);
					
					if (fatura.resumoFatura.TOTALFATURANACIONAL != null) {
						// A zero or empty national total hides the view but still sets its text.
						if (fatura.resumoFatura.TOTALFATURANACIONAL.equals("") || fatura.resumoFatura.TOTALFATURANACIONAL.startsWith("0,00")) {
							totalDeste.setVisibility(View.GONE);
						}
						// Removing dots drops the thousands separator, so "1.234,56" is shown as
						// "R$ 1234,56".
						totalDeste.setText("R$ " + fatura.resumoFatura.TOTALFATURANACIONAL.replace(".", ""));
					}						
					if (fatura.resumoFatura.DESPINTERNACIONAISUS != null) {
						TextView despesasBrasileiras = ((TextView)findViewById(R.id.despesas_brasileiras));
                        despesasBrasileiras.setText("US$ " + fatura.resumoFatura.DESPINTERNACIONAISUS);
					}
					
					if (fatura.resumoFatura.VALORDODOLAR != null) {
						TextView despezasDolar = ((TextView)findViewById(R.id.despesas_dolar));
                        despezasDolar.setText("R$ " + fatura.resumoFatura.VALORDODOLAR.replace(".", ""));
					}
					
					if (fatura.resumoFatura.TOTALFATURANACINTER != null) {
						// An empty combined total hides only the international items; a zero total
						// also hides their separator line.
						if (fatura.resumoFatura.TOTALFATURANACINTER.equals("")) {
							((LinearLayout)findViewById(R.id.itensInternacionais)).setVisibility(View.GONE);
						}
						else if (fatura.resumoFatura.TOTALFATURANACINTER.startsWith("0,00")) {
							((View)findViewById(R.id.lineforInternacionais)).setVisibility(View.GONE);
							((LinearLayout)findViewById(R.id.itensInternacionais)).setVisibility(View.GONE);
						}
					}
					
					if (fatura.resumoFatura.DATACOTACAODOLAR != null) { 
						TextView cotacaoDolar = (TextView)findViewById(R.id.cotacao_dolar);
                        cotacaoDolar.setText("CTAC:"+ fatura.resumoFatura.DATACOTACAODOLAR + " " + fatura.resumoFatura.DESPESASINTERNACIONAIS);
                    }
					
					if (fatura.resumoFatura.PGTOMINIMO != null) {
						
						// Data do pagamento mínimo: DATAFATURA
						pagamentoMinimoPara.setText("Pagamento mínimo para " + Utils.getHumanReadableDate(fatura.DATAFATURA,"yyyy/MM/dd", "dd/MM/yyyy"));
						pagamentoMinimoPara.setVisibility(View.VISIBLE);
						pagamentoMinimo.setText("R$ " + fatura.resumoFatura.PGTOMINIMO.replace(".", ""));
						pagamentoMinimo.setVisibility(View.VISIBLE);				
					}
					
					// Movimentações Nacionais
					if (fatura.blocoMN.existeInfo) {
						// With national data, the holder block is hidden and additional-card rows
						// are appended to their container; the holder's movement list is shown
						// only when it has entries.
						findViewById(R.id.blocoCartaoTitular).setVisibility(View.GONE);
						if (fatura.blocoMN.listaMovAdcionalNac.size() == 0) {
							findViewById(R.id.linesForCartaoAdic).setVisibility(View.GONE);
							existNacional = false;
						}
						// Cartões Adicionais
				        for (int i = 0; i < fatura.blocoMN.listaMovAdcionalNac.size(); i++) {
							
							// Header views are looked up by id on each pass, so with several
							// additional cards the last one's index and number remain shown.
							MovAdicionalNac nacAdicional = fatura.blocoMN.listaMovAdcionalNac.get(i);

							// Nome e número do cartão adicional
							TextView txtNomeAdicional = (TextView)findViewById(R.id.nomeAdicional);
							TextView txtNumeroCartaoAdicional = (TextView)findViewById(R.id.numeroCartaoAdicional);
							// Cards are numbered from 1 for display.
							int ix = i + 1;
							txtNomeAdicional.setText("Cartão adicional " + ix + ":");
							txtNumeroCartaoAdicional.setText(nacAdicional.NUMEROCARTAO);
							
							//Resumo Por Adicional
							LinearLayout llEspecificoAdicional = (LinearLayout) findViewById(R.id.blocoCardCardsFinal1);
							// Each additional card gets an inflated summary, then its movement
							// rows, then a dotted separator, all appended to the same container in
							// that order.
							LinearLayout layoutCardAdicional = (LinearLayout)getLayoutInflater().inflate(R.layout.layout_resumo_adicional, null);
							TextView nomeAdicional = (TextView)layoutCardAdicional.findViewById(R.id.nomeDoPortador);
							TextView numeroAdicional = (TextView)layoutCardAdicional.findViewById(R.id.numeroCartao);
							nomeAdicional.setText(nacAdicional.NOMEADICIONAL);
							numeroAdicional.setText(nacAdicional.NUMEROCARTAO);
							TextView totalDespesas = (TextView)layoutCardAdicional.findViewById(R.id.valorLancamentoNacional);
							LinearLayout wrapperDepezasAdicional = (LinearLayout)layoutCardAdicional.findViewById(R.id.wrapperDespesas_adicional);
							
							if (nacAdicional.VALORLANCAMENTOCREDITO != null && !nacAdicional.VALORLANCAMENTOCREDITO.equals("")) {
								totalDespesas.setText("R$ "+nacAdicional.VALORLANCAMENTOCREDITO.replace(".", ""));
								
							} else {
								totalDespesas.setText("R$ <ERRO RETORNO EM BRANCO>");
								
							}
							// The expense wrapper is shown only when PERFILMAXIMO2HABILITADAS is
							// "1" and TP_CARTAO is "M"; either field null throws
							// NullPointerException.
							if (nacAdicional.PERFILMAXIMO2HABILITADAS.equals("1") && nacAdicional.TP_CARTAO.equals("M")) {
								wrapperDepezasAdicional.setVisibility(View.VISIBLE);
								
							} else {
								wrapperDepezasAdicional.setVisibility(View.GONE);
								
							}
							llEspecificoAdicional.addView(layoutCardAdicional);
							
							for (int j = 0; j < nacAdicional.listaMov.size(); j++) {
								// Rows with both day and month empty are skipped; they come from
								// records that had no date fields.
								if (!(nacAdicional.listaMov.get(j).DIAMOVIMENTACAO.equals("") && nacAdicional.listaMov.get(j).MESMOVIMENTACAO.equals(""))) {
									
									// Lançamentos em um adicional
									LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
									LinearLayout v = (LinearLayout)inflater.inflate(R.layout.fatura_item_detalhes, null);
									TextView descricao = (TextView)v.findViewById(R.id.descricao);  
									TextView data = (TextView)v.findViewById(R.id.data);  
									TextView valor = (TextView) v.findViewById(R.id.valor);						
									
									descricao.setText(StringUtils.capitalize(nacAdicional.listaMov.get(j).DESCRICAO));
									descricao.setId( j + 1 );
									descricao.setEllipsize(null);
									descricao.setSingleLine(true);
									descricao.setMarqueeRepeatLimit(-1); 
									data.setText(nacAdicional.listaMov.get(j).DIAMOVIMENTACAO + "/" + nacAdicional.listaMov.get(j).MESMOVIMENTACAO);
									data.setId(j+1);
									valor.setText(nacAdicional.listaMov.get(j).VALORCREDITO.replace(".",""));
									valor.setId( j + 1 );
									// Identifica lançamentos de crédito pelo sinal
									if (nacAdicional.listaMov.get(j).SINALVALOR.contains("C")) {
										valor.setTextColor(getResources().getColor(R.color.entrada));
									}
									else {
										valor.setTextColor(getResources().getColor(R.color.texto_em_destaque));
									}
									
									llEspecificoAdicional.addView(v);
								}
							}
							
							// Linha de fechamento dos lançamentos do cartão adicional
							LinearLayout.LayoutParams pf = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,1);
							// A one-pixel-high full-width image with a 10-pixel top margin acts as
							// the closing separator.
							pf.topMargin = 10;
							ImageView iv = new ImageView(getApplicationContext()); 
							iv.setLayoutParams(pf);
							iv.setImageResource(R.drawable.linha_seperatoria_lancamentos_pontilhada);
							iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
							
							llEspecificoAdicional.addView(iv);
						}//fim - Cartões Adicionais
						
						// Movimentações Nacionais titular
						findViewById(R.id.linesForCartaoTitular).setVisibility(View.GONE);
						// The holder lines start hidden and become visible only when the holder
						// has at least one movement.
						if (fatura.blocoMN.movTitularNac.listaMov.size() > 0) {
							
							//SE EXISTE LANCAMENTOS TITULAR, MOSTRA O ICONE
							findViewById(R.id.ivShowDespesas).setVisibility(View.VISIBLE);
							findViewById(R.id.llDespesas).setVisibility(View.VISIBLE);
							
							findViewById(R.id.linesForCartaoTitular).setVisibility(View.VISIBLE);
							for (int i = 0; i < fatura.blocoMN.movTitularNac.listaMov.size(); i++) {

									// Lançamentos do titular nacional.
									LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
									LinearLayout v = (LinearLayout)inflater.inflate(R.layout.fatura_item_detalhes, null);
									
									// The row is inflated before the date test, but only dated
									// rows are filled and added.
									if (!(fatura.blocoMN.movTitularNac.listaMov.get(i).DIAMOVIMENTACAO.equals("") && fatura.blocoMN.movTitularNac.listaMov.get(i).MESMOVIMENTACAO.equals(""))) {
										TextView descricao = (TextView)v.findViewById(R.id.descricao);
										TextView data = (TextView)v.findViewById(R.id.data);						  
										TextView valor = (TextView)v.findViewById(R.id.valor);
	
										descricao.setText(StringUtils.capitalize(fatura.blocoMN.movTitularNac.listaMov.get(i).DESCRICAO));
										descricao.setEllipsize(null);
										descricao.setSingleLine(true);
										descricao.setMarqueeRepeatLimit(-1); 
	
										data.setText(fatura.blocoMN.movTitularNac.listaMov.get(i).DIAMOVIMENTACAO + "/" + fatura.blocoMN.movTitularNac.listaMov.get(i).MESMOVIMENTACAO);
										valor.setText(fatura.blocoMN.movTitularNac.listaMov.get(i).VALORCREDITO.replace(".",""));
										// Identifica lançamentos de crédito pelo sinal
										if (fatura.blocoMN.movTitularNac.listaMov.get(i).SINALVALOR.contains("C")) {
											valor.setTextColor(getResources().getColor(R.color.entrada));
										} else {
											valor.setTextColor(getResources().getColor(R.color.texto_em_destaque));
										}
										
										// Only the first row shows its own holder-lines header
										// view.
										if (i == 0) {
											v.findViewById(R.id.linesForCartaoTitular).setVisibility(View.VISIBLE);
										}										
																	
										descricao.setId( i + 1 );
										data.setId( i + 1);
										valor.setId(i + 1);

										v.setFocusableInTouchMode(true);
										
										llLancamento.addView(v);
	
							      }
						      }
						}//fim - Movimentações Nacionais titular
						else {
							//Caso não existam lançamentos, diminue o linear
							findViewById(R.id.ivShowDespesas).setVisibility(View.GONE);
							findViewById(R.id.llDespesas).setVisibility(View.GONE);
							findViewById(R.id.lllancamento).setVisibility(View.INVISIBLE);
						}
					} else {
						//Caso não existam lançamentos, diminue o linear
						findViewById(R.id.ivShowDespesas).setVisibility(View.GONE);
						findViewById(R.id.llDespesas).setVisibility(View.GONE);
						findViewById(R.id.listaLancamentosNacionais).setVisibility(View.GONE);
					}//fim - Movimentações Nacionais
				
                    
					// Movimentações Internacionais
					if (fatura.blocoMI.existeInfo) {
				        				        
						// Lançamentos internacional do titular
						if(fatura.blocoMI.movTitularInter != null) {
							// International rows use their own layout with place and debit
							// columns; only holder movements are drawn here.
							for (int j = 0; j < fatura.blocoMI.movTitularInter.listaMov.size(); j++) {
								if (!(fatura.blocoMI.movTitularInter.listaMov.get(j).DIAMOVIMENTACAO.equals("") && fatura.blocoMI.movTitularInter.listaMov.get(j).MESMOVIMENTACAO.equals(""))) {
									
									LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
									LinearLayout v = (LinearLayout)inflater.inflate(R.layout.fatura_item_detalhes_inter, null);

									TextView data = (TextView)v.findViewById(R.id.data);  
									TextView descricao = (TextView)v.findViewById(R.id.descricao);  
									TextView local = (TextView)v.findViewById(R.id.local);						  
									TextView valor = (TextView)v.findViewById(R.id.valor);
									TextView debito = (TextView)v.findViewById(R.id.debito);

									data.setText(fatura.blocoMI.movTitularInter.listaMov.get(j).DIAMOVIMENTACAO + "/" + fatura.blocoMI.movTitularInter.listaMov.get(j).MESMOVIMENTACAO);
									descricao.setText(fatura.blocoMI.movTitularInter.listaMov.get(j).DESCRICAO);
									local.setId(j);
									descricao.setId(j);
									debito.setId(j);
									
									local.setText(fatura.blocoMI.movTitularInter.listaMov.get(j).LOCAL);
									// The sign is printed in front of VALORDEBITO, and "C" also
									// switches the color to the credit color.
									valor.setText(fatura.blocoMI.movTitularInter.listaMov.get(j).SINALVALOR + fatura.blocoMI.movTitularInter.listaMov.get(j).VALORDEBITO.replace(".", ""));
									debito.setText(fatura.blocoMI.movTitularInter.listaMov.get(j).DEBITO.replace(".", ""));

									if (fatura.blocoMI.movTitularInter.listaMov.get(j).SINALVALOR.contains("C")) {
										valor.setTextColor(getResources().getColor(R.color.entrada));
									} else {
										valor.setTextColor(getResources().getColor(R.color.texto_em_destaque));
									}
									
									data.setId(j);
									valor.setId(j);
									
									v.setFocusable(true);
									v.setFocusableInTouchMode(true);
									
									// A row is added only when description and month aren't both
									// empty.
									if (!(fatura.blocoMI.movTitularInter.listaMov.get(j).DESCRICAO.equals("") && fatura.blocoMI.movTitularInter.listaMov.get(j).MESMOVIMENTACAO.equals(""))) {
										((LinearLayout)findViewById(R.id.llLancamentosInter)).addView(v);
									}
									
								}// fim if
							}// fim for
						}// Fim - movimentacao de titular internacional
						
					}// fim - Movimentações Internacionais
					else {
						//Se não houver lançamentos, remove
						findViewById(R.id.itensInternacionais).setVisibility(View.GONE);
						findViewById(R.id.listaLancamentosInternacionais).setVisibility(View.GONE);		                    
						
					}
				    
				    // Não existe lançamentos nacionais e internacionais
					if (!fatura.blocoMI.existeInfo && !fatura.blocoMN.existeInfo) {
						// With neither block present the whole movement list is hidden and a
						// single placeholder line is shown instead.
						findViewById(R.id.listaLancamentos).setVisibility(View.GONE);
						findViewById(R.id.linhaUnicaForCaseNoDataToShow).setVisibility(View.VISIBLE);
					}
				
				} catch(Exception e) {
					AppLogger.logException( e );
				} finally {
					// Runs after either success or a logged failure, so the progress dialog
					// doesn't stay on screen.
					hideProgress();
					showProgressPDF();
				}
			}
		});
		// Queued after the runnable above, so it runs only after the views have been filled.
		runOnUiThread(new PreencherFaturaRunnable(this));
	}
	
	/**
	 * Replaces the statement text with the no-details message, hides the Continue button and shows
	 * the PDF layout.
	 */
	final void showAlertAdicionalSemLancamentos() {
		
		((TextView)findViewById(R.id.faturaSuperiores)).setText(R.string.seus_lan_amento_detalhados_n_o_est_o_disponiveis_para_esse_periodo_);
		((TextView)findViewById(R.id.faturaSuperiores)).setTextColor(Color.BLACK);
		((LinearLayout)findViewById(R.id.btnContinuarPDF)).setVisibility(View.GONE);
		
    	llLancamentoPDF.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Hides the statement and shows the generic server error with a retry handler; both steps run
	 * on the UI thread.
	 */
	final void showGenericError() {
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// Esconde o conteudo do lançamento
				idMain.setVisibility(View.GONE);
				// Mostra a tela de erro
				mGenericErrorView.setText(getString(R.string.error_generic_server));
				mGenericErrorView.setVisibility(View.VISIBLE);
				mGenericErrorView.setOnErrorListener(new ErrorRetryListener() {
	public void onTryAgain() {
		mGenericErrorView.setVisibility(View.GONE);

		// Retry reloads only when loading hasn't finished; otherwise it just hides the error view.
		if (!isLoaded)
		{
			erro = false;
			showProgress();
			getSupportActionBar().setTitle(getString(R.string.titulo_consulta_lancamentos));
			
			if(Utils.isLogado(SingletonLogin.getInstance()) && !ApplicationGeral.serviceSessionHasExpired()){
				new GetLancamentos(ConsultaFaturaNativaActivity.this).execute("");
				sendInformationToGoogleAnalytics();
			} else {
				acessarLogin();
			}
		}
	}
				});
				
				((ViewGroup)findViewById(R.id.content_frame)).requestFocus();
			}
		});
	}
		
	/**
	 * Opens login with request code 0 and a slide-from-top transition; this screen isn't finished
	 * here.
	 */
	protected void acessarLogin() {
    	Intent loginIntent = new Intent ( getApplicationContext(), LoginActivity.class );
		startActivityForResult( loginIntent , 0 );
		overridePendingTransition(R.drawable.slide_from_top, R.drawable.style_no_animation);
	}
    
    /**
     * Fetches without brand or card digits; failures are logged and return the empty string.
     */
    public String getTelaILIO( String IDSERV, String OP, String ACTION ) {
		String destino = "https://app.bank.example/"+ACTION;
		String content = "";
		try {
			content = Http.postIDOPCached(destino, IDSERV, OP, null, null);
		} catch (IOException e) {
			AppLogger.logError( ConsultaFaturaNativaActivity.TAG, e.getMessage(), e );
		} catch (Exception e) {
			ErrorLogger.report( "Erro ao obter lista de cart\u00f5es em consulta de fatura", e );
		}
		
		return content;
	}
    
    /**
     * Step A sends the brand code without card digits; failures are logged and return the empty
     * string.
     */
    public String getTelaPassoA( String IDSERV, String OP, String ACTION, String codigoBandeira ) {
    	String destino = "https://app.bank.example/"+ACTION;
    	String content = "";
		try {
			content = Http.postIDOPCached(destino, IDSERV, OP, codigoBandeira, null);
		} catch (IOException e) {
			AppLogger.logError( ConsultaFaturaNativaActivity.TAG, e.getMessage(), e );
		} catch (Exception e) {
			ErrorLogger.report( "Erro ao obter dados de fatura em passo A", e );
		}
		
		return content;
    }
    
    public String getXmlLancamentos() {
		String IDSERV = null;
		String OP = null;
		String ACTION = null;
		
		// The loop doesn't stop at a match, so with several "MENUUSABILIDADE" entries the last one
		// supplies the service id, operation and action.
		for (int i = 0; i < getLogin().getMenu().getMenus().size(); i++) {
			if (getLogin().getMenu().getMenus().get(i).getMod().equals("MENUUSABILIDADE")) {
				IDSERV = (getLogin().getMenu().getMenus().get(i).getIds());
				OP = (getLogin().getMenu().getMenus().get(i).getOp());
				ACTION = (getLogin().getMenu().getMenus().get(i).getAction());
			}
		}
		
		// Same post and error handling as the other fetches, with no brand or card digits.
		String destino = "https://app.bank.example/"+ACTION;
		String content = "";
		try {
			content = Http.postIDOPCached(destino, IDSERV, OP, null, null);
		} catch (IOException e) {
			AppLogger.logError( ConsultaFaturaNativaActivity.TAG, e.getMessage(), e );
		} catch (Exception e) {
			ErrorLogger.report( "Erro ao obter lan\u00e7amentos em consulta de fatura", e );
		}
		
		return content;
	}

	@Override
	public void hideProgress() {
		runOnUiThread( new Runnable() {
			
			@Override
			public void run() {
				// The main layout starts INVISIBLE in onCreate and becomes visible here only while
				// no error is flagged.
				if (!erro) idMain.setVisibility(View.VISIBLE);
				loading = Utils.hideProgress( loading );
			}
		});
	}

	/**
	 * Reports the flags set by the setAcessoPor* methods; a loading task can use them to tell the
	 * entry path apart.
	 */
	public boolean isAcessoPorMenuLateral() {
		return acessoPorMenuLateral;
	}
	
	public boolean isAcessoPorTrocaNoSpinner() {
		return acessoPorSpinner;
	}

	@Override
    public void onBackPressed() {

        // Non-native screens go back by opening the web statement screen and finishing this one;
        // native screens use the normal back behaviour.
        if(! isNativo) {
        	Intent i = new Intent(this, ConsultaFaturaWebviewActivity.class);
        	i.putExtra("IDSERV", "FATURA_API_WEBVIEW");
            startActivity(i);
            finish(); 
        } else {
        	super.onBackPressed();
        }    
  
     }

	protected View.OnClickListener onClickContinuarPDF() {
		return new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				HashMap<String, String> param = new HashMap<String, String>();
				param.put("&cd=Continuar",null);
				AdWordsUtils.send("Continuar", param, getApplicationContext());
				
				// Shows PDF progress before the viewer is called, so the Continue button is
				// replaced while the PDF opens.
				showProgressPDF();
				if(SingletonLogin.getInstance().isCartaoAdicional()) {
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("&cd3", "Abriu PDF PL");
					AdWordsUtils.trackEvent("Consultar Fatura", getApplicationContext(), params);
				}

				// Opens whatever address parseFatura last stored, which can be null.
				PdfUtils.visualizarLancamentopPDF ( urlLancamentoPDF, ConsultaFaturaNativaActivity.this );
			}
		};
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppLogger.logDebug( "BANCO", "[Activity] Consulta de Lancamentos");
		// The drawer layout is set first, then the statement layout is inflated into its content
		// frame, so every findViewById below searches both.
		setContentView(R.layout.menulateral_activity);
		setAcessoPorMenuLateral();
		
		View v = LayoutInflater.from(this).inflate(R.layout.layout_consultalancamento,null,false);
		((ViewGroup)findViewById(R.id.content_frame)).addView(v);
		
		lrlHomeCardsListContainer = (LinearLayout)findViewById(R.id.lrlHomeCardsListContainer);
        ltvHomeCardsList = (ListView)findViewById(R.id.ltvHomeCardsList);
        //set the fragment to data presentation
        headerFragment = (FragmentHeaderHomeLogada) getSupportFragmentManager()
                .findFragmentById(R.id.fragment1);
        
        //Close Card List if click another item
        ltvHomeCardsList.setOnItemClickListener(ConsultaFaturaNativaActivity.this.onListItemClickEvent());
        ScrollView1 = (ScrollView)findViewById(R.id.ScrollView1);
        ScrollView1.setOnTouchListener(closeCardsList());
        
        //Linear principal da tela
		idMain = (LinearLayout)findViewById(R.id.idmainLancamentos);
		// Kept invisible until hideProgress reveals it after a load.
		idMain.setVisibility(View.INVISIBLE);

		//TextView que mostra o nome do titular
		titular = (TextView)findViewById(R.id.titular_value);

		//TextView que mostra a data do vencimento
		vencimento = (TextView)findViewById(R.id.dataVencimento);
		
		//Imagem do cartão
		imagemCartao = (ImageView)findViewById(R.id.imagem_cartao);				

		//TextView que mostra o tipo da fatura
		tipoFatura = (TextView)findViewById(R.id.tipoFatura);
		
		//ProgessBar Horizontal que mostra o status da fatura
		progressBarCartao = (ProgressBar)findViewById(R.id.progressCartao);
		
		mGenericErrorView = (GenericErrorView)findViewById(R.id.generic_error);
		
		
		// Additional cards relabel the holder field with the additional-card string.
		if (isCartaoAdicional())
			((TextView)findViewById(R.id.labelTitular)).setText(R.string.adicional);
		
		llLancamento = (LinearLayout)findViewById(R.id.lllancamento);
		llLancamentoPDF = (RelativeLayout)findViewById(R.id.lllancamentoPDF);
		
		//TextView que mostra o valor dos ultimos lancamentos nacionais
		totalLancamentosAnteriores = (TextView)findViewById(R.id.total_dos_lancamentos_anteriores);
		//TextView que mostra o total das despesas nacionais
		totalNacional = (TextView)findViewById(R.id.total_nacional);
		//TextView que mostra o total das despesas internacionais
		totalInternacional = (TextView)findViewById(R.id.total_internacional);
		//TextView que mostra o valor do dolar utilizado
		dolarDataLabel = (TextView)findViewById(R.id.dolar_em_data_label);
		//TextView que mostra o valor do dolar utilizado
		dolarData = (TextView)findViewById(R.id.dolar_em_data);		
		//TextView que mostra o valor dos ultimos lancamentos nacionais mais o total das despesas internacionais
		totalLancamentoAtuais = (TextView)findViewById(R.id.total_dos_lancamento_atuais);
		//Valor do pagamento Minimo
		pagamentoMinimo = (TextView)findViewById(R.id.pagamento_minimo);
	}	
	
    @Override
	public void onDestroy() {
    	super.onDestroy();
    	// hideProgress only posts its work, so the dialog is also dismissed directly here and the
    	// reference cleared.
    	if (loading != null) {
			hideProgress();
			loading.dismiss();
			loading = null;
		}
	}

	@Override
    public void onHeaderClick(Boolean visivel) {
        animateCardsList(visivel);
    }
	
	@Override
	protected void onPause() {
		super.onPause();
		// Dismisses the dialog but keeps the reference, which onDestroy later uses.
		if ( loading != null ) {
			loading.dismiss();
		}
	}
	
	@Override
    public void onRestart() {
		// Checked on return to the screen, because the session can end while the screen is
		// stopped.
		super.onRestart();
		try {
	        // A login without its menu (logged out), or a failure getting it, sends the user to
	        // login and finishes this screen.
	        if (!Utils.isLogado(SingletonLogin.getInstance())) {
	        	Intent	loginIntent = new Intent( getApplicationContext() , LoginActivity.class );
				startActivityForResult( loginIntent , 0 );
				
				this.finish();
	        }
		} catch (Exception e) {
        	// Any failure while checking also opens login and finishes this screen, after logging
        	// the error.
        	startActivityForResult( new Intent( getApplicationContext() , LoginActivity.class ) , 0 );
        	AppLogger.logException( e );
        	this.finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// The main-screen mode of the base class follows whether the login is for an additional
		// card.
		if (SingletonLogin.getInstance().isCartaoAdicional()) {
			setMainScreen(true);
		} else {
			setMainScreen(false);
		}
		
		AdWordsUtils.reportWithConversionId(getApplicationContext(), "ConsultaLancamentoActivity");
		AdobeMobileUtils.collectLifecycleData(this);
	}
	
    @Override
	public void onStart() {
		super.onStart();
		
		// Each start reloads while isLoaded is false, provided the user is logged in with an
		// active session; otherwise login opens.
		if ( !isLoaded ) {
			showProgress();
			
			getSupportActionBar().setTitle( getString(R.string.titulo_consulta_lancamentos) );
			
			if ( !Utils.isLogado( SingletonLogin.getInstance() ) || ApplicationGeral.serviceSessionHasExpired() ) {
				acessarLogin();
			} else {
				new GetLancamentos(this).execute( new String[] { "" } );
				sendInformationToGoogleAnalytics();
			}
		}
		
		EasyTracker.getInstance(this).activityStart(this);
	}
	
    @Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
		// Only the flag is reset; the list view keeps its visibility.
		cardListShowing = false;
	}
    
	/**
	 * These three setters keep the access flags mutually exclusive.
	 */
	protected void setAcessoPorMenuLateral() {
		this.acessoPorSpinner = false;
		this.acessoPorMenuLateral = true;
		this.acessoPorOutraTela = false;
	}
	
	protected void setAcessoPorOutraTela() {
		this.acessoPorSpinner = false;
		this.acessoPorMenuLateral = false;
		this.acessoPorOutraTela = true;
	}
	
	protected void setAcessoPorSpinner() {
		this.acessoPorSpinner = true;
		this.acessoPorMenuLateral = false;
		this.acessoPorOutraTela = false;
	}

	public void setUltimoCartaoLogado() {		
		PrefUtils.setString(this, "CHAVE_CARTAO", mFinalcartao);
		PrefUtils.setString(this, "CHAVE_IMAGEM", mUrl);
		// DATAFATURA is yyyy/MM/dd, so index 2 stores the due day.
		PrefUtils.setString(this, "CHAVE_DATA", fatura.DATAFATURA.split("/")[2]);
		PrefUtils.setString(this, "CHAVE_NOME", mNomeCartao);
		// The additional-card flag is stored as true on every call, whatever the card type.
		PrefUtils.setBoolean(this, "CHAVE_ADICIONAL", true);
		Boolean lembrarAtivado = getIntent().getBooleanExtra(ConsultaFaturaNativaActivity.EXTRA_LEMBRAR_ATIVADO, false);
		Boolean isOnDataAccount = getIntent().getBooleanExtra(ConsultaFaturaNativaActivity.EXTRA_IS_ON_DATA_ACCOUNT, false);
		// Remembering the card needs the remember extra and must not come from the data-account
		// path.
		if (!isOnDataAccount && lembrarAtivado) {
			saveCard(mNomeCartao, mFinalcartao, mUrl);
			saveLastCard(mNomeCartao, mFinalcartao, mUrl);
		}
	}

	/**
	 * Creates the dialog on the UI thread and stores it in loading, replacing any earlier
	 * reference.
	 */
	@Override
	public void showProgress() {
		runOnUiThread( new Runnable() {
			
			@Override
			public void run() 
			{
				loading = Utils.showProgress( ConsultaFaturaNativaActivity.this );
			}
		});
	}
	
	/**
	 * Swaps the PDF Continue button for its progress bar.
	 */
	protected void showProgressPDF() {
		runOnUiThread( new Runnable() {
			
			@Override
			public void run() 
			{
				findViewById(R.id.btnContinuarPDF2).setVisibility(View.GONE);
				findViewById(R.id.pbPDF).setVisibility(View.VISIBLE);
			}
		});
	}
	
	/**
	 * Same dialog as showProgress, used when the card spinner changes.
	 */
	protected void showProgressTrocarCartao() {
		runOnUiThread( new Runnable() {
			
			@Override
			public void run() 
			{
				loading = Utils.showProgress( ConsultaFaturaNativaActivity.this );
			}
		});
	}
}
