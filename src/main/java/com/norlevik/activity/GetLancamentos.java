/*
 * Loads an invoice's entries through a chain of XML requests on a background thread, then fills
 * the activity's screens. It first asks Utils.getMobileADM for a service id to decide isNativo. It
 * then parses the activity's entries XML and finds the LINK whose ID_SERV is CARTCRED_FATURA_PDF.
 * That link is used to fetch the card list, which yields one card's complement chosen by how the
 * screen was reached. The card list's last LINK then fetches screen A, whose first LINK sets the
 * activity's action, id and op. Results travel through activity fields into onPostExecute, and any
 * failure in the chain marks the activity as errored and shows a generic error.
 */
package com.norlevik.activity;

import android.os.AsyncTask;

import com.daldadex.log.AppLogger;
import com.daldadex.log.ErrorLogger;
import com.daldadex.security.Utilities;
import com.norlevik.model.Fatura;
import com.norlevik.utils.ApplicationGeral;
import com.norlevik.utils.SingletonLogin;
import com.norlevik.utils.StringUtils;
import com.norlevik.utils.Utils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

class GetLancamentos extends AsyncTask<String, String, String> {

	/**
	 * Set by setActionIdOpTelaA in the background and read by onPostExecute; it stays null if the
	 * chain failed before screen A.
	 */
	private Document docTelaA;
	/**
	 * Created in doInBackground and reused for every later parse, so getNodeListaCartoes and
	 * setActionIdOpTelaA need it set first.
	 */
	private DocumentBuilder db;
	final ConsultaFaturaNativaActivity activity;
	
	GetLancamentos(ConsultaFaturaNativaActivity consultaFaturaNativaActivity) {
		this.activity = consultaFaturaNativaActivity;
	}
	
	private DocumentBuilder configDocumentBuilder()
			throws ParserConfigurationException {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		DocumentBuilder db = dbf.newDocumentBuilder();
		return db;
	}
	
	/**
	 * Returns the text of child 7 of the card at posicaoCartaoSelecionado, or null when that
	 * position is outside the list. Children 1, 3, 5 and 7 of a CARTAO node are read as the card's
	 * fields throughout this class.
	 */
	private String getComplementCartaoAdicional(NodeList nListaCartoes){
		String valorComplement = null;
		int cont = 0;
		
		while(cont<nListaCartoes.getLength()){
			Node nodeCartao = nListaCartoes.item(cont);
			String cc = nodeCartao.getChildNodes().item(1).getChildNodes()
					.item(0).getNodeValue();
			if (activity.posicaoCartaoSelecionado == cont) {
				valorComplement = nodeCartao.getChildNodes().item(7)
						.getChildNodes().item(0).getNodeValue();
				break;
			}
			cont++;
		}
		return valorComplement;
	}
	
	/**
	 * Same walk as the method above, but returns child 3 of the card at posicaoCartaoSelecionado,
	 * or null when no card sits at that position.
	 */
	private String getComplementCartaoNoSpinner(NodeList nListaCartoes){
		String valorComplement = null;
		int cont = 0;
		while (cont < nListaCartoes.getLength()) {
			Node nodeCartao = nListaCartoes.item(cont);
			String cc = nodeCartao.getChildNodes().item(1).getChildNodes()
					.item(0).getNodeValue();

			if (activity.posicaoCartaoSelecionado == cont) {
				valorComplement = nodeCartao.getChildNodes().item(3)
						.getChildNodes().item(0).getNodeValue();
				break;
			}
			cont++;
		}
		return valorComplement;
	}
	
	/**
	 * Picks the card whose final digits in child 1 match the current card in SingletonLogin,
	 * records its position and returns its child 3. If none matches, it falls back to the first
	 * card at position 0. On an empty list, item(0) is null, so the fallback throws and
	 * doInBackground reports a generic error.
	 */
	private String getComplementCartaoTelaAnterior(NodeList nListaCartoes) {
		String valorComplement = null;
		int cont = 0;

		while(cont<nListaCartoes.getLength()){
			Node nodeCartao = nListaCartoes.item(cont);
			String cc = nodeCartao.getChildNodes().item(1).getChildNodes().item(0).getNodeValue();
			
			if(cc.equals(SingletonLogin.getInstance().getFinalCartaoAtual())){
				activity.posicaoCartaoSelecionado = cont;
				valorComplement = nodeCartao.getChildNodes().item(3).getChildNodes().item(0).getNodeValue();
				break;
			}
			cont++;
		}
		if(valorComplement==null){
			Node nodeCartaoNaoEncontrado = nListaCartoes.item(0);
			activity.posicaoCartaoSelecionado = 0;
			valorComplement = nodeCartaoNaoEncontrado.getChildNodes().item(3).getChildNodes().item(0).getNodeValue();
		}
		return valorComplement;
	}
	
	/**
	 * Picks the first card whose child 5 is "S", or else the first card. In both cases it records
	 * the position, clears acessoPorMenuLateral and returns that card's child 3.
	 */
	private String getComplementCartaoLogado(NodeList nListaCartoes){
		String valorComplement = null;
		int cont = 0;

		while(cont<nListaCartoes.getLength()){
			Node nodeCartao = nListaCartoes.item(cont);
			String cc = nodeCartao.getChildNodes().item(1).getChildNodes().item(0).getNodeValue();
			String adicional = nodeCartao.getChildNodes().item(5).getChildNodes().item(0).getNodeValue();
			if(adicional.equals("S")){
				activity.posicaoCartaoSelecionado = cont;
				activity.acessoPorMenuLateral = false;
				valorComplement = nodeCartao.getChildNodes().item(3).getChildNodes().item(0).getNodeValue();
				break;
			}
			cont++;
		}
		if(valorComplement==null){
			Node nodeCartaoNaoEncontrado = nListaCartoes.item(0);
			activity.posicaoCartaoSelecionado = 0;
			activity.acessoPorMenuLateral = false;
			valorComplement = nodeCartaoNaoEncontrado.getChildNodes().item(3).getChildNodes().item(0).getNodeValue();
		}
		return valorComplement;
	}
	
	/**
	 * Returns the first element whose ID_SERV value is CARTCRED_FATURA_PDF, or null; non-element
	 * nodes are skipped so the cast is never applied to them.
	 */
	private Element getLinkCartaoCred(NodeList listaLinks){
		for (int i = 0; i < listaLinks.getLength(); i++) {
			Node next = listaLinks.item(i);
			if (next.getNodeType() == Node.ELEMENT_NODE) {
				Element nextElement = (Element) next;
				String idServico = ConsultaFaturaNativaActivity.getValue("ID_SERV", nextElement);
				if(StringUtils.equals(idServico, "CARTCRED_FATURA_PDF")){
					return nextElement;
				}
			}
		}
		return null;
	}

	@Override
	protected String doInBackground(String... arg) {
		
		String deviceID = Utilities.getDeviceID(activity.getApplicationContext());
		String cc = LoginActivity.getFinalCartaoLogado();
		String service = ApplicationGeral.getInstance().isHipercard() ? "FATURA_API_HIPER" : "FATURA_API";
		
		// If getMobileADM throws, idServ keeps this empty value, so isNativo ends up true.
		String idServ = "";
		try {
			idServ = Utils.getMobileADM(deviceID, cc, service);
		} catch (IOException e) {
			AppLogger.log(ConsultaFaturaNativaActivity.TAG, e.getMessage(), e);
		} catch(Exception e) {
			ErrorLogger.log("Erro ao requisitar serviço Fatura API", e);
		}
		
		// For example, a non-empty id for a main card gives false, while an empty or null id, or
		// any additional card, gives true.
		activity.isNativo = (idServ == null || idServ.isEmpty()) || activity.isCartaoAdicional();
		
		// A fresh Fatura is set on every run before any parsing happens.
		activity.fatura = new Fatura();
		String xml = null;
			xml = activity.getXmlLancamentos();
		AppLogger.log("XmlInicial", xml);
		try {
			db = configDocumentBuilder();
			// A null XML makes getBytes throw here, which goes to the generic error handling
			// below.
			InputStream stream = new ByteArrayInputStream(xml.getBytes("UTF-8"));
			Document documentXml = db.parse(stream);
			NodeList listaLinks = documentXml.getElementsByTagName("LINK");
			Element linkCartaoCred = getLinkCartaoCred(listaLinks);
			// Throwing sends a missing link down the same error path as a parse failure.
			if(linkCartaoCred==null){
				throw new NullPointerException("linkCartaoCred == null");
			}
			
			// Must come before setActionIdOpTelaA, which reads the docTelaIlio that this call
			// sets.
			NodeList nListaCartoes = getNodeListaCartoes(linkCartaoCred);			
			String valorComplement = getValorComplement(nListaCartoes);
			setActionIdOpTelaA(valorComplement);
		} catch (Exception e) {
			AppLogger.log(e);
			// onPostExecute still runs after this, with docTelaA possibly null.
			activity.erro = true; 
			activity.hideProgress();
			activity.showGenericError();
		}

		// The result is not used; the data reaches onPostExecute through fields.
		return "";
	}
	
	/**
	 * Fetches the card list screen using the ID, OP and ACTION of the given link, stores the
	 * parsed document in activity.docTelaIlio and returns its CARTAO nodes. It needs db to be set
	 * already.
	 */
	public NodeList getNodeListaCartoes(Element linkCartaoCred) throws IOException, SAXException{
		
		NodeList listaCartoes;
		
		String strIdTelaILIO = ConsultaFaturaNativaActivity.getValue( "ID", linkCartaoCred );
		String strOPTelaILIO = ConsultaFaturaNativaActivity.getValue( "OP", linkCartaoCred );
		String strActionTelaILIO = ConsultaFaturaNativaActivity.getValue( "ACTION", linkCartaoCred );
		String retornoTelaILIO = activity.getTelaILIO(strIdTelaILIO, strOPTelaILIO, strActionTelaILIO);
		AppLogger.log("retornoTelaILIO", retornoTelaILIO);
		// Trimmed before parsing because an XML parser rejects whitespace before an XML
		// declaration.
		retornoTelaILIO = retornoTelaILIO.trim();

		InputStream streamTelaILIO = new ByteArrayInputStream(retornoTelaILIO.getBytes("UTF-8"));
		activity.docTelaIlio = db.parse(streamTelaILIO);
		
		listaCartoes = activity.docTelaIlio.getElementsByTagName("CARTAO");
		
		return listaCartoes;
	}
	
	/**
	 * The first matching flag wins in the order additional card, other screen, side menu, spinner
	 * change. For example, an additional card uses child 7 even if the other flags are also set.
	 * When no flag matches, it throws.
	 */
	public String getValorComplement(NodeList nListaCartoes) throws Exception{
		
		String valorComplement = "";
		
		if(activity.isCartaoAdicional()){
			valorComplement = getComplementCartaoAdicional(nListaCartoes);
		} else if(activity.isAcessoPorOutraTela()){
			valorComplement = getComplementCartaoTelaAnterior(nListaCartoes);
		} else if(activity.isAcessoPorMenuLateral()){
			valorComplement = getComplementCartaoLogado(nListaCartoes);
		} else if(activity.isAcessoPorTrocaNoSpinner()){
			valorComplement = getComplementCartaoNoSpinner(nListaCartoes);
		} else{
			throw new Exception("Falha ao pegar complement do cartão");
		}
		
		return valorComplement;
	}

	@Override
	protected void onPostExecute(String result) {
		
		try{
			activity.setDatasLancamentos(docTelaA);
			activity.setSpinnerLancamentos();
			activity.setSpinnerCartoes(activity.docTelaIlio);
			// Starts the task that fills the entries screen; it starts only if the three calls
			// above did not throw.
			new ConsultaFaturaNativaActivity$PreencherTelaLancamento(activity).execute("");
		}catch (Exception e) {
			AppLogger.log(e);
			activity.erro = true;
			activity.hideProgress();
			activity.showGenericError();
		}
		
		// Runs even after an error, and reopens the card list if it was showing.
		if(ConsultaFaturaNativaActivity.cardListShowing){
			ConsultaFaturaNativaActivity.headerFragment.setCardsListShowing(true);
			activity.animateCardsList(true);
		}
		
	}
	
	/**
	 * Requests screen A with the card list's link values and the chosen complement, then copies
	 * ACTION, ID and OP from screen A's first LINK into the activity.
	 */
	public void setActionIdOpTelaA(String complement) throws IOException, SAXException {
		NodeList telaIlioLinks = activity.docTelaIlio.getElementsByTagName("LINK");

		String action = "";
		String id = "";
		String op = "";
		
		// Each element LINK overwrites all three values, so only the last one counts; with no
		// LINK, all three stay empty strings.
		for (int i = 0; i < telaIlioLinks.getLength(); i++) {
			Node next = telaIlioLinks.item(i);
			if (next.getNodeType() == Node.ELEMENT_NODE) {
				Element nextElement = (Element) next;
				action = ConsultaFaturaNativaActivity.getValue("ACTION", nextElement);
				id = ConsultaFaturaNativaActivity.getValue("ID", nextElement);
				op = ConsultaFaturaNativaActivity.getValue("OP", nextElement);
			}
		}

		String retornoTelaA = activity.getTelaPassoA(id, op, action, complement);
		AppLogger.log("Tela A", retornoTelaA);
		
		retornoTelaA = retornoTelaA.trim();
		InputStream streamTelaA = new ByteArrayInputStream(retornoTelaA.getBytes("UTF-8"));
		docTelaA = db.parse(streamTelaA);

		NodeList telaALinks = docTelaA.getElementsByTagName("LINK");
		// The first LINK of screen A is taken as the entries link and cast without a type check.
		Element linkLancamentos = (Element) telaALinks.item(0);
		activity.actionTelaA = ConsultaFaturaNativaActivity.getValue("ACTION", linkLancamentos);
		activity.idTelaA = ConsultaFaturaNativaActivity.getValue("ID", linkLancamentos);
		activity.opTelaA = ConsultaFaturaNativaActivity.getValue("OP", linkLancamentos);
	}
}
