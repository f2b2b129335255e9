/*
 * Loads the data behind ConsultaLancamentosActivity through a chain of XML requests.
 * doInBackground parses the activity's initial XML and follows the CARTCRED_FATURA_PDF link to the
 * card list. It chooses one CARTAO's complement according to how the screen was reached, then
 * requests the step-A screen and stores its ACTION, ID and OP on the activity. onPostExecute fills
 * the spinners and starts PreencherTelaLancamento, which needs those stored values. Failures set
 * activity.erro, hide progress and show a generic alert.
 */
package com.norlevik.activity;

import android.os.AsyncTask;

import com.daldadex.logging.AppLogger;
import com.norlevik.model.Fatura;
import com.norlevik.utils.MensagemErro;
import com.norlevik.utils.SingletonLogin;
import com.norlevik.utils.StringUtils;
import com.norlevik.utils.Utils;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

class ConsultaLancamentosActivity$GetLancamentos
  extends AsyncTask<String, String, String>
{
  /**
   * Created in doInBackground and reused by getNodeListaCartoes and setActionIdOpTelaA, so both
   * must run after it is set.
   */
  private DocumentBuilder db;
  private DocumentBuilderFactory dbf;
  /**
   * Parsed on the worker thread and read in onPostExecute. It stays null if doInBackground fails
   * before setActionIdOpTelaA parses it.
   */
  private Document docTelaA;
  final ConsultaLancamentosActivity activity;
  
  ConsultaLancamentosActivity$GetLancamentos(ConsultaLancamentosActivity activity)
  {
    this.activity = activity;
  }
  
  /**
   * Returns child 7 of the CARTAO at posicaoCartaoSelecionado, while the other lookups read child
   * 3, or null when the position is past the list. Children are read by position, and the default
   * parser keeps whitespace text nodes, so the positions depend on the XML's exact layout.
   */
  private String getComplementCartaoAdicional(NodeList cartoes)
  {
    int i = 0;
    while (i < cartoes.getLength())
    {
      Node cartao = cartoes.item(i);
      cartao.getChildNodes().item(1).getChildNodes().item(0).getNodeValue();
      if (this.activity.posicaoCartaoSelecionado == i) {
        return cartao.getChildNodes().item(7).getChildNodes().item(0).getNodeValue();
      }
      i += 1;
    }
    return null;
  }
  
  /**
   * Selects the first CARTAO whose child 5 holds "S" and clears acessoPorMenuLateral. With flags
   * N, S, N it records position 1 and returns child 3 of the second card. With no "S" it falls
   * back to card 0, and on an empty list item(0) is null, so that fallback throws.
   */
  private String getComplementCartaoLogado(NodeList cartoes)
  {
    String complement = null;
    int i = 0;
    while (i < cartoes.getLength())
    {
      Node cartao = cartoes.item(i);
      cartao.getChildNodes().item(1).getChildNodes().item(0).getNodeValue();
      if (cartao.getChildNodes().item(5).getChildNodes().item(0).getNodeValue().equals("S"))
      {
        this.activity.posicaoCartaoSelecionado = i;
        this.activity.acessoPorMenuLateral = false;
        complement = cartao.getChildNodes().item(3).getChildNodes().item(0).getNodeValue();
        break;
      }
      i += 1;
    }
    // No card flagged "S": fall back to the first card
    if (complement == null)
    {
      Node cartao = cartoes.item(0);
      this.activity.posicaoCartaoSelecionado = 0;
      this.activity.acessoPorMenuLateral = false;
      complement = cartao.getChildNodes().item(3).getChildNodes().item(0).getNodeValue();
    }
    return complement;
  }
  
  /**
   * Returns child 3 of the CARTAO at the position the spinner already set, or null if that
   * position is past the list. It changes no activity state.
   */
  private String getComplementCartaoNoSpinner(NodeList cartoes)
  {
    int i = 0;
    while (i < cartoes.getLength())
    {
      Node cartao = cartoes.item(i);
      cartao.getChildNodes().item(1).getChildNodes().item(0).getNodeValue();
      if (this.activity.posicaoCartaoSelecionado == i) {
        return cartao.getChildNodes().item(3).getChildNodes().item(0).getNodeValue();
      }
      i += 1;
    }
    return null;
  }
  
  /**
   * Selects the first CARTAO whose child 1 equals SingletonLogin's getFinalCartaoAtual(),
   * otherwise card 0. Unlike the side-menu lookup, it leaves acessoPorMenuLateral untouched.
   */
  private String getComplementCartaoTelaAnterior(NodeList cartoes)
  {
    String complement = null;
    int i = 0;
    while (i < cartoes.getLength())
    {
      Node cartao = cartoes.item(i);
      if (cartao.getChildNodes().item(1).getChildNodes().item(0).getNodeValue().equals(SingletonLogin.getInstance().getFinalCartaoAtual()))
      {
        this.activity.posicaoCartaoSelecionado = i;
        complement = cartao.getChildNodes().item(3).getChildNodes().item(0).getNodeValue();
        break;
      }
      i += 1;
    }
    // Card of the previous screen not found: fall back to the first card
    if (complement == null)
    {
      Node cartao = cartoes.item(0);
      this.activity.posicaoCartaoSelecionado = 0;
      complement = cartao.getChildNodes().item(3).getChildNodes().item(0).getNodeValue();
    }
    return complement;
  }
  
  /**
   * Skips non-element nodes (type 1 is Node.ELEMENT_NODE) and returns the first LINK whose ID_SERV
   * is CARTCRED_FATURA_PDF, or null.
   */
  private Element getLinkCartaoCred(NodeList links)
  {
    int i = 0;
    while (i < links.getLength())
    {
      Node node = links.item(i);
      if (node.getNodeType() == 1)
      {
        Element element = (Element)node;
        if (StringUtils.equals(ConsultaLancamentosActivity.getValue("ID_SERV", element), "CARTCRED_FATURA_PDF")) {
          return element;
        }
      }
      i += 1;
    }
    return null;
  }
  
  @Override
  protected String doInBackground(String... params)
  {
    this.activity.fatura = null;
    this.activity.fatura = new Fatura();
    String xmlLancamentos = this.activity.getXmlLancamentos();
    AppLogger.log("XmlInicial", xmlLancamentos);
    try
    {
      this.dbf = DocumentBuilderFactory.newInstance();
      this.db = this.dbf.newDocumentBuilder();
      NodeList links = this.db.parse(new ByteArrayInputStream(xmlLancamentos.getBytes("UTF-8"))).getElementsByTagName("LINK");
      Element linkCartaoCred = getLinkCartaoCred(links);
      if (linkCartaoCred != null)
      {
        String complement = getValorComplement(getNodeListaCartoes(linkCartaoCred));
        setActionIdOpTelaA(complement);
        return "";
      }
      // Turns a missing link into an exception so it reaches the same error path as parse and
      // network failures.
      throw new Exception("linkCartaoCred == null");
    }
    catch (Exception e)
    {
      AppLogger.logException(e);
      // Both paths return "", so failure is recorded only in activity.erro.
      this.activity.erro = true;
      this.activity.hideProgress();
      MensagemErro mensagemErro = new MensagemErro();
      mensagemErro.setErroMsg(e.getMessage());
      Utils.showAlertaGenerico(this.activity, mensagemErro);
    }
    return "";
  }
  
  /**
   * Requests the card-list screen with the link's ID, OP and ACTION, and keeps the parsed document
   * on the activity, where onPostExecute builds the card spinner from it.
   */
  public NodeList getNodeListaCartoes(Element element)
    throws IOException, SAXException
  {
    String id = ConsultaLancamentosActivity.getValue("ID", element);
    String op = ConsultaLancamentosActivity.getValue("OP", element);
    String action = ConsultaLancamentosActivity.getValue("ACTION", element);
    String telaIlio = this.activity.getTelaILIO(id, op, action);
    AppLogger.log("retornoTelaILIO", telaIlio);
    telaIlio = telaIlio.trim();
    this.activity.docTelaIlio = this.db.parse(new ByteArrayInputStream(telaIlio.getBytes("UTF-8")));
    return this.activity.docTelaIlio.getElementsByTagName("CARTAO");
  }
  
  /**
   * Checks run in fixed priority: additional card, then another screen, then side menu, then
   * spinner change. If none holds, the thrown exception is reported by doInBackground's catch.
   */
  public String getValorComplement(NodeList cartoes)
    throws Exception
  {
    if (this.activity.isCartaoAdicional()) {
      return getComplementCartaoAdicional(cartoes);
    }
    if (this.activity.isAcessoPorOutraTela()) {
      return getComplementCartaoTelaAnterior(cartoes);
    }
    if (this.activity.isAcessoPorMenuLateral()) {
      return getComplementCartaoLogado(cartoes);
    }
    if (this.activity.isAcessoPorTrocaNoSpinner()) {
      return getComplementCartaoNoSpinner(cartoes);
    }
    throw new Exception("Falha ao pegar complement do cart\u00e3o");
  }
  
  @Override
  protected void onPostExecute(String result)
  {
    try
    {
      this.activity.setDatasLancamentos(this.docTelaA);
      this.activity.setSpinnerLancamentos();
      this.activity.setSpinnerCartoes(this.activity.docTelaIlio);
      new ConsultaLancamentosActivity$PreencherTelaLancamento(this.activity).execute(new String[] { "" });
    }
    catch (Exception e)
    {
      AppLogger.logException(e);
      this.activity.erro = true;
      this.activity.hideProgress();
      MensagemErro mensagemErro = new MensagemErro();
      mensagemErro.setErroMsg(e.getMessage());
      Utils.showAlertaGenerico(this.activity, mensagemErro);
    }
    // Runs after the try even when filling the screen failed.
    if (ConsultaLancamentosActivity.cardListShowing)
    {
      ConsultaLancamentosActivity.headerFragment.setCardListShowing(Boolean.valueOf(true));
      this.activity.animateCardsList(true);
    }
  }
  
  /**
   * Each LINK overwrites the previous values, so ACTION, ID and OP come from the last element
   * LINK, and all three stay "" when there is none. The step-A reply's first LINK then sets
   * idTelaA, opTelaA and actionTelaA.
   */
  public void setActionIdOpTelaA(String complement)
    throws IOException, SAXException
  {
    NodeList links = this.activity.docTelaIlio.getElementsByTagName("LINK");
    String action = "";
    String id = "";
    String op = "";
    int i = 0;
    while (i < links.getLength())
    {
      Node node = links.item(i);
      if (node.getNodeType() == 1)
      {
        Element element = (Element)node;
        action = ConsultaLancamentosActivity.getValue("ACTION", element);
        id = ConsultaLancamentosActivity.getValue("ID", element);
        op = ConsultaLancamentosActivity.getValue("OP", element);
      }
      i += 1;
    }
    String telaPassoA = this.activity.getTelaPassoA(id, op, action, complement);
    AppLogger.log("Tela A", telaPassoA);
    telaPassoA = telaPassoA.trim();
    this.docTelaA = this.db.parse(new ByteArrayInputStream(telaPassoA.getBytes("UTF-8")));
    Element link = (Element)this.docTelaA.getElementsByTagName("LINK").item(0);
    this.activity.actionTelaA = ConsultaLancamentosActivity.getValue("ACTION", link);
    this.activity.idTelaA = ConsultaLancamentosActivity.getValue("ID", link);
    this.activity.opTelaA = ConsultaLancamentosActivity.getValue("OP", link);
  }
}
