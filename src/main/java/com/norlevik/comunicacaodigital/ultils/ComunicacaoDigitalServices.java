/*
 * Holds the shared alerts data and builds request bodies for the alerts service.
 * sComunicacaoDigital is public and static and is not assigned in this class. getCartoesFiltrado
 * reads its card list and keeps the cards with a given alert indicator. getJsonCancelar and
 * getJsonContratacao both go through getJsonIdCartoes, which collects the card ids and serializes
 * an AlertasOut with Gson. A private method builds six sample cards.
 */
package com.norlevik.comunicacaodigital.ultils;

import com.google.gson.Gson;
import com.norlevik.comunicacaodigital.model.AlertasOut;
import com.norlevik.comunicacaodigital.model.ComunicacaoModel;
import com.norlevik.model.CardModel;

import java.util.ArrayList;

public class ComunicacaoDigitalServices
{
	public static ComunicacaoModel sComunicacaoDigital;
	// Mock
	private ArrayList<CardModel> getCards(boolean isSelected)
	{
		ArrayList<CardModel> cards = new ArrayList<CardModel>();
		// Builds cards for i = 0..5. Even i get product code 1234+i and fee 0; odd i get 5432+i
		// and fee 1000*i. i = 3 and 4 then take fee 3.9 and a different name. For i = 5 that gives
		// code 5437 and fee string 5000.0. Every card reuses its product code as its number and
		// gets the same indicator.
		for (int i = 0; i < 6; i++)
		{
			boolean isPair = (i % 2 == 0);
			String nomeCartao="";
			double tarifa = (isPair)?0:1000 * i;
			if(isPair)
				nomeCartao= "Itau Card Master "+i ;
			else
				nomeCartao = "Itau Card Master Blaster "+i ;
			if(i>2 && i<5)
			{
				tarifa = 3.9d;
				nomeCartao = "Itau Card ["+i+"] Master Blaster Platinum ";
			}
			CardModel card = new CardModel();
			card.setCodigoProduto(""+ ((isPair)?(1234+i):(5432 + i)));
			card.setIdCartao(""+i);
			card.setIndicadorAlertas((isSelected)?"S":"N");
			card.setNomeCartao(nomeCartao);
			card.setNomeCliente("Jo\u00e3o");
			card.setNumeroCartao(card.getCodigoProduto());
			card.setTarifaAlertas(""+ tarifa);
			cards.add(card);
		}
		return cards;
	}
	public ArrayList<CardModel> getCartoesFiltrado( String isSelected)
	{
		ArrayList<CardModel> cartoesFiltrados = new ArrayList<CardModel>();
		// Returns an empty list while sComunicacaoDigital is null. Matching ignores case, and the
		// result holds the same CardModel objects as the shared model.
		if(sComunicacaoDigital!=null )
		{
			ArrayList<CardModel> cartoesAlertas = sComunicacaoDigital.getCartoes_alertas();
			for (int i = 0 ; i < cartoesAlertas.size(); i++)
			{
				CardModel cartao = cartoesAlertas.get(i);
				if(cartao.getIndicadorAlertas().equalsIgnoreCase(isSelected))
					cartoesFiltrados.add(cartoesAlertas.get(i));
			}
		}
		return cartoesFiltrados;
	}
	// Cancelamento: json apenas com os ids dos cartões
	public String getJsonCancelar(ArrayList<CardModel> cartoes)
	{
		// The empty DDD, phone and customer values go unused, because an indicator other than S
		// takes the branch that sets only the ids.
		return getJsonIdCartoes(cartoes, "", "", "", "N");
	}
	// Contratação: json com os ids dos cartões e os dados do celular
	public String getJsonContratacao(ArrayList<CardModel> cartoes, String ddd, String celular, String clienteCorrentista)
	{
		return getJsonIdCartoes(cartoes, ddd, celular, clienteCorrentista, "S");
	}
	// Monta o json com os ids dos cartões
	public String getJsonIdCartoes(ArrayList<CardModel> cartoes,String ddd, String celular, String clienteCorrentista, String contratado)
	{
		Gson gson = new Gson();
		String json="";
		ArrayList<String> ids = new ArrayList<String>();
		// A null card list gives an empty id array.
		if(cartoes != null)
		{
			for (int i = 0; i < cartoes.size(); i++)
			{
				ids.add(cartoes.get(i).getIdCartao());
			}
		}
		// Anything other than S or s counts as cancellation. Gson leaves null fields out by
		// default, so cancelling ids 1 and 3 gives {"id_cartao":["1","3"]}. Activation also writes
		// celular, cliente_correntista and ddd_celular when they are not null.
		if(contratado.equalsIgnoreCase("S"))// ativação
		{
			AlertasOut alertasOut = new AlertasOut();
			alertasOut.setLista(ids);
			alertasOut.setDdd_celular(ddd);
			alertasOut.setCelular(celular);
			alertasOut.setCliente_correntista(clienteCorrentista);
			json = gson.toJson(alertasOut);

		}else// cancelamento
		{
			AlertasOut alertasOut = new AlertasOut();
			alertasOut.setLista(ids);
			json = gson.toJson(alertasOut);
		}
		return json.toString();
	}
}
