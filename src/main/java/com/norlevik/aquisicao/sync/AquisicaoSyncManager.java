/*
 * Starts remote acquisition and parts-catalogue actions in the background. Every public method
 * creates a new MyAsyncTask bound to the application instance and the caller's callback, and
 * executes it with an action name followed by positional string arguments. Results come back only
 * through the ServicesCallBack, and nothing here waits or returns a value. The meaning of each
 * slot depends on the action, so the receiving side must read the same positions the caller fills.
 */
package com.norlevik.aquisicao.sync;

import com.norlevik.utils.ApplicationGeral;
import com.norlevik.utils.sync.MyAsyncTask;
import com.norlevik.utils.sync.ServicesCallBack;

/**
 * Inicializa as aquisições Sync no gerenciador de sync.
 */
public class AquisicaoSyncManager {

	/**
	 * Always sends exactly four slots after the action name, and callers fill unused ones with
	 * empty strings so positions stay fixed.
	 */
	private static void acaoAquisicao(String acao, ServicesCallBack callBack, String param1, String param2, String param3, String param4) {
		new MyAsyncTask( ApplicationGeral.getInstance(), callBack ).execute(
                acao, param1, param2, param3, param4);
	}

    public static void obterFiltrosPecaJaNorlevik(ServicesCallBack callBack) {
        new MyAsyncTask( ApplicationGeral.getInstance(), callBack ).execute(
                "ObterFiltroPecaJaNorlevik");
    }

	public static void obterFormalizacao( com.norlevik.utils.sync.ServicesCallBack callBack, String id, String dadosFormalizacaoJson ) {

		// id goes in the second slot and dadosFormalizacaoJson in the fourth. The first and third slots stay empty.
		acaoAquisicao("ObterFormalizacaoAquisicaoNorlevik", callBack, "", id,"", dadosFormalizacaoJson);
	}


	public static void obterAquisicao(ServicesCallBack callBack, String cpf) {

		acaoAquisicao("ObterAquisicaoNorlevik", callBack, cpf,"","","");
	}

	public static void enviarProposta(ServicesCallBack callBack, String idAquisicao, String mensagem) {

		// Here idAquisicao takes the second slot, while obterAquisicao puts cpf first. Slot order depends
		// on the action.
		acaoAquisicao("EnviarPropostaAquisicaoNorlevik",callBack,"",idAquisicao, mensagem,"");

	}

    public static void ObterProdutosPecaJaNorlevik(ServicesCallBack callBack, int page, int pageSize, String sort, String order, String filters) {
        // The paging ints become strings by concatenation, e.g. page 2 and pageSize 20 go out as
        // "2" and "20" in the first two slots.
        new MyAsyncTask( ApplicationGeral.getInstance(), callBack ).execute(
                "ObterProdutosPecaJaNorlevik", page+"", pageSize+"", sort, order, filters);
    }

    public static void DetalherProdutosPecajaNorlevik(ServicesCallBack callBack, String id) {
        // The id travels in the seventh slot after the action, behind six empty strings, and
        // CompararProdutosPecajaNorlevik uses the same layout.
        new MyAsyncTask( ApplicationGeral.getInstance(), callBack ).execute(
                "DetalheProdutoPecaJaNorlevik", "", "", "", "", "", "", id);
    }

    public static void CompararProdutosPecajaNorlevik(ServicesCallBack callBack, String id) {
        new MyAsyncTask( ApplicationGeral.getInstance(), callBack ).execute(
                "CompararProdutosPecaJaNorlevik", "", "", "", "", "", "", id);
    }
}
