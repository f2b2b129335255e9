/*
 * Supplies fixed card data with no network call. getCards builds a list of CardModel objects in a
 * loop, two methods return hard-coded response text (one JSON, one XML) for callers to parse, and
 * the last builds a short list of CardLoginSaveModel objects. The methods share no state: the list
 * methods build new objects on every call, while the string methods return the same literal text
 * each time.
 */
package com.norlevik.utils;

import com.norlevik.activity.login.model.CardLoginSaveModel;
import com.norlevik.model.CardModel;

import java.util.ArrayList;
import java.util.Date;

public class MockUtil {

    /**
     * Returns 200 new CardModel entries whose fields depend only on the loop index, so every call
     * yields the same content.
     */
    public static ArrayList<CardModel> getCards(){
        ArrayList<CardModel> list = new ArrayList<>();

        for ( int index = 0; index < 200; index++ ){

            // Even indexes take the shorter name and a flat fee; odd indexes take the longer name
            // and a fee that grows with the index.
            boolean isVisa = index % 2 == 0;

            String cardName = isVisa ? "Banco Card Master " + index : "Banco Card Master Blaster " + index;

            // The multiplication belongs only to the odd branch, as in isVisa ? 100 : (200 *
            // index), so index 4 gives 100 and index 5 gives 1000.
            double value = isVisa ? 100 : 200 * index;

            // Indexes 1 and 2 override both name and fee with long names and a fee of 300. Index
            // 1, being odd, gets the Bancocard [001] name, and index 2 gets the Banco Card [2]
            // name with its trailing space.
            if( index > 0 && index < 3 ){
                cardName = isVisa ? "Banco Card ["+index+"] Master Blaster Platinum " :  "Bancocard [00"+index+"] Nacional Mastercard Multiplo Platinum Gold";
                value = 300;
            }

            CardModel cardModel = new CardModel();
            // The addition inside the parentheses runs before string conversion, so the numbers go
            // from 5432 to 5631.
            cardModel.setNumeroCartao(""+(5432+index));
            cardModel.setNomeCartao(cardName);
            // Here the index is appended as text, not added. Index 7 gives the 16-character base
            // followed by 7, and index 150 the base followed by 150, so ids are 17 to 19
            // characters long.
            cardModel.setIdCartao("4892375982375923"+index);
            // The code, client name and alert fields are set to empty strings rather than left
            // unset.
            cardModel.setCodigoProduto("");
            cardModel.setNomeCliente("");
            cardModel.setIndicadorAlertas("");
            cardModel.setTarifaAlertas("");
            cardModel.setValorAnuidade(value);
            // Every entry gets the same image URL.
            cardModel.setUrl("https://www.banco.example/_arquivosestaticos/Banco/img/bancocard-2-0-mc-gold-f-completo-316x195.jpg");

            list.add(cardModel);

        }

        return list;
    }

    /**
     * Returns a JSON document whose DADOS object holds a LINKS.LINK array of two service links and
     * a CARTOES.CARTAO array of six cards. The six are the same three cards listed twice, so code
     * that keys cards by RDI sees duplicates.
     */
    public static String getListCartaoFaturaDigital(){
        // NOMECARTAO values have space padding before "final", and IMAGEM values have trailing
        // spaces, so both need trimming before they are compared or used as paths. For each card
        // exactly one of CHECKRDI and CHECKRDI2 is TRUE and the other is null. COMPLEMENTO can be
        // null, and the second link carries an explicit null FIMLISTA.
        String response =  "{" +
                "\"DADOS\":{" +
                    "\"LINKS\":{" +
                        "\"LINK\":[{" +
                            "\"ACTION\":\"/GRIPNET/bklcom.dll?1932\"," +
                            "\"ID\":\"U231FFJHPEHBNAKGNKNLIECALGFJOMI000000000000000000016SIWT[52B4E8DA2A3757EAEE7A423273698A8A840FA21050EF34B7D88C49D1BC787783\"," +
                            "\"OP\":\"A36A9E29D53212B5312BE8DB2F0DE00BAA31800FE1D67666C833DD9D0CEA98172747F0C3AAD10246E3E009E3D8F1B242BD2706FFC4BF02126550A603F99128A1FCBCA3C9B9EB8B64898B398CEE750C6E8ED980B852FED3FEB697CC18D8779BEC35A4A8EC37B52173AB503035C69C9FB67C4BAE3274F12BA6\"," +
                            "\"ID_SERV\":\"ALTERACAO_CADASTRAL\"," +
                            "\"VISIBILIDADE\":\"S\"" +
                        "}," +
                        "{" +
                        "\"ACTION\":\"/GRIPNET/bklcom.dll?8244\"," +
                        "\"ID\":\"U241FFJHPEHBNAKGNKNLIECALGFJOMI000000000000000000016SIWT[52B4E8DA2A3757EAEE7A423273698A8A840FA21050EF34B7D88C49D1BC787783\"," +
                        "\"OP\":\"CF409446EFBC4CC3312BE8DB2F0DE00B22B01A4FBE7B5EDD7E5D9AA4485235768156E8B170C011EA312BE8DB2F0DE00B3DD8E62BB2D95847DF850264619421EBA021925C300980432F5BC52DE18B10ED0191964352F73B8E\",\"FIMLISTA\":null,\"ID_SERV\":\"FATURA_ELETRONICA\",\"VISIBILIDADE\":\"S\"}]" +
                    "}," +
                    "\"CARTOES\":{" +
                        "\"CARTAO\":[{" +
                            "\"NOMECARTAO\":\"BANCO UNICLASS 2.0 VISA GOLD                      final 0001\"," +
                            "\"IMAGEM\":\"CartoesCredito/01176.jpg                                         \"," +
                            "\"RDI\":\"1\"," +
                            "\"CHECKRDI\":\"TRUE\"," +
                            "\"CHECKRDI2\":null," +
                            "\"LOGRADOURO\":\"R EXEMPLO\"," +
                            "\"NUMERO\":\"100\"," +
                            "\"BAIRRO\":\"BAIRRO EXEMPLO\"," +
                            "\"CIDADE\":\"SAO PAULO\"," +
                            "\"COMPLEMENTO\":\"APT 1\"," +
                            "\"CEP\":\"00000000\"," +
                            "\"ESTADO\":\"SP\"," +
                            "\"EMAIL\":\"usuario@mail.example\"," +
                            "\"DDD\":\"XX\"," +
                            "\"TELCELULAR\":\"XXXXX0000\"," +
                            "\"ISEMAIL\":\"3\"" +
                        "},{" +
                            "\"NOMECARTAO\":\"TUDOAZUL BANCOCARD 2.0 PLATINUM VS                final 0002\"," +
                            "\"IMAGEM\":\"CartoesCredito/02422_000.jpg                                     \"," +
                            "\"RDI\":\"2\"," +
                            "\"CHECKRDI\":null," +
                            "\"CHECKRDI2\":\"TRUE\"," +
                            "\"LOGRADOURO\":\"R MODELO\"," +
                            "\"NUMERO\":\"200\"," +
                            "\"BAIRRO\":\"BAIRRO MODELO\"," +
                            "\"CIDADE\":\"SAO PAULO\"," +
                            "\"COMPLEMENTO\":\"APTO 2\"," +
                            "\"CEP\":\"00000001\"," +
                            "\"ESTADO\":\"SP\"," +
                            "\"EMAIL\":\"usuario@mail.example\"," +
                            "\"DDD\":\"XX\"," +
                            "\"TELCELULAR\":\"XXXXX0000\"," +
                            "\"ISEMAIL\":\"0\"" +
                        "},{" +
                            "\"NOMECARTAO\":\"BANCO UNICLASS MULTIPLO 2.0 MASTERCARD GOLD       final 0003\"," +
                            "\"IMAGEM\":\"CartoesCredito/01215.jpg                                         \"," +
                            "\"RDI\":\"3\"," +
                            "\"CHECKRDI\":\"TRUE\"," +
                            "\"CHECKRDI2\":null," +
                            "\"LOGRADOURO\":\"AV TESTE\"," +
                            "\"NUMERO\":\"300\"," +
                            "\"BAIRRO\":\"BAIRRO TESTE\"," +
                            "\"CIDADE\":\"SAO CARLOS\"," +
                            "\"COMPLEMENTO\":null," +
                            "\"CEP\":\"00000002\"," +
                            "\"ESTADO\":\"SP\"," +
                            "\"EMAIL\":\"usuario@mail.example\"," +
                            "\"DDD\":\"XX\"," +
                            "\"TELCELULAR\":\"XXXXX0000\"," +
                            "\"ISEMAIL\":\"3\"" +
                        "},{" +
                            "\"NOMECARTAO\":\"BANCO UNICLASS 2.0 VISA GOLD                      final 0001\"," +
                            "\"IMAGEM\":\"CartoesCredito/01176.jpg                                         \"," +
                            "\"RDI\":\"1\"," +
                            "\"CHECKRDI\":\"TRUE\"," +
                            "\"CHECKRDI2\":null," +
                            "\"LOGRADOURO\":\"R EXEMPLO\"," +
                            "\"NUMERO\":\"100\"," +
                            "\"BAIRRO\":\"BAIRRO EXEMPLO\"," +
                            "\"CIDADE\":\"SAO PAULO\"," +
                            "\"COMPLEMENTO\":\"APT 1\"," +
                            "\"CEP\":\"00000000\"," +
                            "\"ESTADO\":\"SP\"," +
                            "\"EMAIL\":\"usuario@mail.example\"," +
                            "\"DDD\":\"XX\"," +
                            "\"TELCELULAR\":\"XXXXX0000\"," +
                            "\"ISEMAIL\":\"3\"" +
                        "},{" +
                            "\"NOMECARTAO\":\"TUDOAZUL BANCOCARD 2.0 PLATINUM VS                final 0002\"," +
                            "\"IMAGEM\":\"CartoesCredito/02422_000.jpg                                     \"," +
                            "\"RDI\":\"2\"," +
                            "\"CHECKRDI\":null," +
                            "\"CHECKRDI2\":\"TRUE\"," +
                            "\"LOGRADOURO\":\"R MODELO\"," +
                            "\"NUMERO\":\"200\"," +
                            "\"BAIRRO\":\"BAIRRO MODELO\"," +
                            "\"CIDADE\":\"SAO PAULO\"," +
                            "\"COMPLEMENTO\":\"APTO 2\"," +
                            "\"CEP\":\"00000001\"," +
                            "\"ESTADO\":\"SP\"," +
                            "\"EMAIL\":\"usuario@mail.example\"," +
                            "\"DDD\":\"XX\"," +
                            "\"TELCELULAR\":\"XXXXX0000\"," +
                            "\"ISEMAIL\":\"0\"" +
                        "},{" +
                            "\"NOMECARTAO\":\"BANCO UNICLASS MULTIPLO 2.0 MASTERCARD GOLD       final 0003\"," +
                            "\"IMAGEM\":\"CartoesCredito/01215.jpg                                         \"," +
                            "\"RDI\":\"3\"," +
                            "\"CHECKRDI\":\"TRUE\"," +
                            "\"CHECKRDI2\":null," +
                            "\"LOGRADOURO\":\"AV TESTE\"," +
                            "\"NUMERO\":\"300\"," +
                            "\"BAIRRO\":\"BAIRRO TESTE\"," +
                            "\"CIDADE\":\"SAO CARLOS\"," +
                            "\"COMPLEMENTO\":null," +
                            "\"CEP\":\"00000002\"," +
                            "\"ESTADO\":\"SP\"," +
                            "\"EMAIL\":\"usuario@mail.example\"," +
                            "\"DDD\":\"XX\"," +
                            "\"TELCELULAR\":\"XXXXX0000\"," +
                            "\"ISEMAIL\":\"3\"" +
                        "}]" +
                    "}" +
                "}" +
            "}";

        return response;
    }

    /**
     * Returns XML response text declaring ISO-8859-1. It has a CAB_WEB header whose ST is OK, a
     * DADOS block with message code 000, one LISTA-CARTOES card entry, and one LINK whose ID_SERV
     * is TOKEN.
     */
    public static String getListCartaoVirtual(){

        // Tabs and runs of spaces sit between elements and inside values such as MENSAGEM,
        // NOME-PRODUTO and NOME-EMBOSSING, so a parser should skip whitespace text and trim
        // values. LIMITE-DISPONIVEL uses dots for thousands and a comma for decimals, so it needs
        // a locale-aware parse; Double.parseDouble would throw on it. The encoding declaration
        // only matters if this text is turned into bytes before parsing.
        String response = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\" ?> " +
                "<RESPOSTA xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"> " +
                "   <CAB_WEB ST=\"OK\" TIPO=\"2\" CODT=\"SPX7\" INST=\"EW\" COD_OP=\"000000000\" CNPJ=\"000000000000000\" TELA=\"Tela Lista de Cartoes\" />" +
                "\t<DADOS>                       <COD-MENSAGEM>000</COD-MENSAGEM> <MENSAGEM>CONSULTA EFETUADA                                 </MENSAGEM>" +
                "\t<LISTA-CARTOES>" +
                "\t<ORG-CARTAO>004</ORG-CARTAO>" +
                "\t<LOGO-CARTAO>329</LOGO-CARTAO>" +
                "\t<NUMERO-CARTAO>0000000000000000000</NUMERO-CARTAO> <DN-PRODUTO>01177</DN-PRODUTO>" +
                "\t<NOME-PRODUTO>BANCO UNICLASS 2.0 VISA PLATINUM             </NOME-PRODUTO> <BANDEIRA-PRODUTO>0</BANDEIRA-PRODUTO>" +
                "\t<VARIANTE-PRODUTO>6</VARIANTE-PRODUTO>" +
                "\t<NOME-EMBOSSING>FULANO DE TAL             </NOME-EMBOSSING>" +
                "\t<MELHOR-DIA-COMPRA>18/01/2016</MELHOR-DIA-COMPRA>" +
                "\t<LIMITE-DISPONIVEL>123.122.865,66</LIMITE-DISPONIVEL> <DATA-VALIDADE>23/02</DATA-VALIDADE>" +
                "\t<DIA-VENCIMENTO-FATURA>28</DIA-VENCIMENTO-FATURA> <SISTEMA-SENHA>O</SISTEMA-SENHA>" +
                "\t<TERMOS-CONDICOES>S</TERMOS-CONDICOES>" +
                "\t<IMAGEM-CARTAO>/imagens/cartoes/01177_000.jpg</IMAGEM-CARTAO>" +
                "\t<LITERAL-MOEDA-LIMITE>R</LITERAL-MOEDA-LIMITE>" +
                "\t</LISTA-CARTOES>                 <LINKS>" +
                "\t<LINK> <ACTION>/GRIPNET/bklcom.dll?8566</ACTION> <ID>U221GEPKMDEGNBIGMNIKIECAIGIJLLF000000000000000000005SIWT[BACA2376D21D2B5F30E9063207363E23840FA21050EF34B7D88C49D1BC787783</ID> <OP>940B800FBCE7769803EEC566ED9401B28BD9BF372EE20DB5F22DFDC8F5B0119A48333F4B7A62682A03145B737997D547D928F77D98DC3A72EFAEF2DDDB02E279DE14C595DCBC56175162A73C73D4F616F9DC08E8D32BF23C</OP> <ID_SERV>TOKEN</ID_SERV>" +
                "\t</LINK>                                      " +
                "\t</LINKS>" +
                "\t</DADOS> </RESPOSTA>";

        return response;

    }

    /**
     * Builds five saved-login entries as new objects on each call. Each entry stamps new Date() at
     * call time, so the timestamps differ between calls.
     */
    public static ArrayList<CardLoginSaveModel> getListasCartoesLoginsSalvos(){

        ArrayList<CardLoginSaveModel> list = new ArrayList<>();
        // Across the list, the two trailing booleans cover all four true/false pairs, with true,
        // true used twice.
        list.add( new CardLoginSaveModel("Black Master", "Teste 1", "2222 2222 2222 2222", "2222", "V", new Date(), "11111111111", true, true) );
        list.add( new CardLoginSaveModel("Dourado", "Teste 2", "2222 2222 2222 2222", "2222", "M", new Date(), "11111111111", true, false) );
        list.add( new CardLoginSaveModel("Preateado", "Teste 3", "2222 2222 2222 2222", "2222", "M", new Date(), "11111111111", false, true) );
        list.add( new CardLoginSaveModel("Diamond", "Teste 4", "2222 2222 2222 2222", "2222", "V", new Date(), "11111111111", true, true) );
        // This entry passes ZZZ where the others pass V or M, so code that branches on that
        // argument meets a value outside those two.
        list.add( new CardLoginSaveModel("Blaster", "Teste 5", "2222 2222 2222 2222", "2222", "ZZZ", new Date(), "11111111111", false, false) );
        return list;
    }

}
