/*
 * Decides which token screen to open from the data in the MenuLinkHelper given to the constructor;
 * execute starts one screen from the host activity or reports an error. If habilitaToken contains
 * "N" and isNorlevik() is true, the timeline opens with the token message. Otherwise the numeric
 * statusDispositivo picks a branch, and most branches record an analytics action and forward
 * isLoginToToken under the LOGIN_TOKEN key. Statuses 1 and 2 may first write the seed through
 * Utils.gravaSemente and then show the enabled screen. Unparsable or unlisted statuses end in the
 * host callback or a generic alert.
 */
package com.norlevik.activity.token;

import android.app.Activity;
import android.content.Intent;

import com.daldadex.logging.AppLogger;
import com.daldadex.logging.ErrorLogger;
import com.norlevik.helpers.MenuLinkHelper;
import com.norlevik.timeline.TimeLineActivity;
import com.norlevik.utils.AdobeMobileUtils;
import com.norlevik.utils.ApplicationGeral;
import com.norlevik.utils.BaseMenuDrawerActivity;
import com.norlevik.utils.SingletonLogin;
import com.norlevik.utils.TokenFlowCallBack;
import com.norlevik.utils.Utils;

public class TokenFlow {
	private Activity activity;
	private MenuLinkHelper mlh;
	/**
	 * Intent extra key used to pass isLoginToToken to every screen this class opens, except the
	 * timeline.
	 */
	private final String LOGIN_TOKEN	= "isLoginToToken";
	private Boolean isLoginToToken;
	/**
	 * Message logged together with the card id when statusDispositivo cannot be parsed as a
	 * number.
	 */
	private final String DESCR_ERROR_TOKEN		= "Erro ao obter status do token do dispositivo";
	/**
	 * Set only in the constructor and otherwise null, so the default branch of execute checks it
	 * before use.
	 */
	private TokenFlowCallBack eTokenFlowCallBack;
	
	public TokenFlow(Activity activity, MenuLinkHelper mlh, Boolean isLoginToToken) {
		super();
		this.activity = activity;
		this.mlh = mlh;
		this.isLoginToToken = isLoginToToken;
		
		// Intanciando o hipercard se o app e hipercard e a activity e do tipo base drawer
		if (ApplicationGeral.getInstance().isHipercard() && activity instanceof BaseMenuDrawerActivity) {
			// In this case the host must implement TokenFlowCallBack, or this cast throws
			// ClassCastException during construction.
			eTokenFlowCallBack = (TokenFlowCallBack) activity;
		}
	}

	/**
	 * Turns statusDispositivo into the switch key for execute. "3" gives 3. A value that
	 * Utils.isNotEmpty rejects gives -1. A non-numeric value such as "x" is logged and also gives
	 * -1, so both of these end in the default branch.
	 */
	private int getTokenActivityIndex(MenuLinkHelper mlh) {
		String status	= mlh.statusDispositivo;
		if (Utils.isNotEmpty(status)) {
			try {
				return Integer.parseInt(status);
			} catch ( NumberFormatException e ) {
				// Stays empty when there is no login singleton or no current card, so the parse
				// error is still logged without an id.
				String cartaoID = "";
				if ( SingletonLogin.getInstance() != null && SingletonLogin.getInstance().getCartaoAtual() != null ) {
					cartaoID = SingletonLogin.getInstance().getCartaoAtual().getIdCartao();
				}
				ErrorLogger.log( cartaoID, DESCR_ERROR_TOKEN, e );
			}
		}
		
		return -1;
	}
	
	/**
	 * Shared by statuses 1 and 2 once the seed has been written; records the installed action and
	 * forwards the login flag.
	 */
	private void openHabilitado() {
		AppLogger.log("ACMEBANK", "Abrindo HabilitadoActivity");
		AdobeMobileUtils.trackActionAdobe( "iToken > Instalado", null );
		Intent intent = new Intent(activity, HabilitadoActivity.class);
		intent.putExtra(LOGIN_TOKEN, this.isLoginToToken);
		activity.startActivity(intent);
	}
	
	private void openHabilitarNoCEI() {
		AppLogger.log("ACMEBANK", "Token: habilitar Token No CEI");
		Intent intent = new Intent(activity, HabilitarNoCEI.class);
		intent.putExtra(LOGIN_TOKEN, this.isLoginToToken);
		activity.startActivity(intent);
	}

	/**
	 * Reads habilitaToken, mensagemToken, statusDispositivo and the helper's predicates, so mlh
	 * must already be filled. The "N" test uses contains, so any value holding a capital N
	 * matches. That test applies only when isNorlevik() is true; in other apps the status switch
	 * always runs.
	 */
	public void execute() {
		AppLogger.log("ACMEBANK", "Token: Status do Dispositivo:" + mlh.statusDispositivo);
		
		//habilitaToken = N - abrir timeline com a mensagem do token
		if(mlh.habilitaToken != null && mlh.habilitaToken.contains("N") && ApplicationGeral.getInstance().isNorlevik()) {
			AppLogger.log("ACMEBANK", "habilitaToken = N");
			Intent intent = new Intent(activity, TimeLineActivity.class);
			intent.putExtra("habilitaToken", "N");
			intent.putExtra("mensagemToken", mlh.mensagemToken);
			activity.startActivity(intent);
		} else {
		
		//Verificar o status do Token   	
			switch (getTokenActivityIndex(mlh)) {
			
				case 1:
					//Utilizado - proprio cliente e celular
					//Verificar se a semente ainda existe
					AdobeMobileUtils.trackActionAdobe( "iToken > Instalado", null );
					AppLogger.log("ACMEBANK", "Token: token já habilitado neste celular");
					// The seed check decides between offering cancellation and finishing setup.
					// Utils.gravaSemente is called only when no seed is found, so an existing seed
					// is left as it is.
					boolean possuiSemente = Utils.possuiSemente(activity);
					if (possuiSemente) {
						//Sim tem - mostrar tela para cancelar
						AppLogger.log("ACMEBANK", "Token: semente já instalada");
						Intent intent = new Intent(activity, CancelariToken.class);
						intent.putExtra(LOGIN_TOKEN, this.isLoginToToken);
						activity.startActivity(intent);
	                } else {
	                  //Nao tem - gravar semente e abrir tela de habilitado
	                 AppLogger.log("ACMEBANK", "Token: semente ainda não instalada");
	                 // The seed is written first and the enabled screen is opened second.
	                 Utils.gravaSemente( activity, mlh);
	                 openHabilitado();
					}	
				break;	        	
			
				case 2:
					//Token ja associado neste celular
					AppLogger.log("ACMEBANK", "Token: token já associado neste celular");
					
					// Status 2 branches on mlh.isCestaBoaDeSeguranca(). True writes the seed and
					// opens the enabled screen, the same as status 1 without a seed. False opens
					// HabilitarNoCEI and writes no seed.
					boolean cestaDeSegurancaBoa = mlh.isCestaBoaDeSeguranca();
					if (cestaDeSegurancaBoa) {					
						AppLogger.log("ACMEBANK", "Token: cesta de segurança é boa para compra");
						// Sim - gravar semente e abrir tela de habilitado
						Utils.gravaSemente( activity, mlh);
						openHabilitado();
	
					} else {
						//Não - ir para tela de habilitar no CEI
						AppLogger.log("ACMEBANK", "Token: cesta de segurança não é boa para compra");
						openHabilitarNoCEI();
						
						}
	        			
					break;    
				
				// Statuses 3 to 8 run no checks: each one records its own analytics action and
				// opens a fixed message screen with the login flag.
				case 3:
					//Utilizado - outro cliente neste celular
	        		AdobeMobileUtils.trackActionAdobe( "iToken > Instalado Outro Cliente", null );
					AppLogger.log("ACMEBANK", "Token: outro cliente já tem token app neste celular");
				  	Intent intentOutroCliente = new Intent(activity, MensagemUtilizadoOutroClienteActivity.class);
	        		intentOutroCliente.putExtra(LOGIN_TOKEN, this.isLoginToToken);
				  	activity.startActivity(intentOutroCliente);
				  	
					break;
					
				case 4:
					//Utilizado - proprio cliente em outro celular
				  	//Optar por descadastramento
					AppLogger.log("ACMEBANK", "Token: proprio cliente tem token app acmebankcard em outro aparelho");
					AdobeMobileUtils.trackActionAdobe( "iToken > 1 Aparelho por Cliente", null );
				  	
					Intent intentOptar = new Intent(activity, OptarPorDescadastramentoActivity.class);
				  	intentOptar.putExtra(LOGIN_TOKEN, this.isLoginToToken);
				  	
				  	activity.startActivity(intentOptar);
				  	
					break;
	        	
				case 5:
					//Cliente tem o aplicativo Pessoa Fisica habilitado em outro celular
					AdobeMobileUtils.trackActionAdobe( "iToken > Apenas um aparelho PF", null );
					AppLogger.log("ACMEBANK", "Token: cliente tem app pf habilitado em outro celular");
				  	Intent intentIrNoPFE = new Intent(activity, IrNoPFECancelarActivity.class);
				  	intentIrNoPFE.putExtra(LOGIN_TOKEN, this.isLoginToToken);
				  	activity.startActivity(intentIrNoPFE);
				  	
					break;
					
				case 6:
					//Cliente tem o aplicativo Empresas habilitado em outro celular
					AdobeMobileUtils.trackActionAdobe( "iToken > Apenas um aparelho Empresas", null );
					AppLogger.log("ACMEBANK", "Token: cliente tem app empresas habilitado em outro celular");
				  	Intent intentIrNoEmpresas = new Intent(activity, IrNoEmpresasECancelarActivity.class);
				  	intentIrNoEmpresas.putExtra(LOGIN_TOKEN, this.isLoginToToken);
				  	activity.startActivity(intentIrNoEmpresas);
				  	
					break;
					
				case 7:
					//Cliente tem o aplicativo TokPag habilitado em outro celular
					AdobeMobileUtils.trackActionAdobe( "iToken > Apenas um aparelho Tokpag", null );
					AppLogger.log("ACMEBANK", "Token: cliente tem app tokpag habilitado em outro celular");
				  	Intent intentIrNoTokPag = new Intent(activity, IrNoTokpagECancelarActivity.class);
				  	intentIrNoTokPag.putExtra(LOGIN_TOKEN, this.isLoginToToken);
				  	activity.startActivity(intentIrNoTokPag);
				  	
					break;

				case 8:
					//Cliente tem todos os aplicativos em outro celular
					AdobeMobileUtils.trackActionAdobe( "iToken > Apenas um aparelho PF Tok Empresas", null );
					AppLogger.log("ACMEBANK", "Token: cliente tem todos os app em outro celular");
				  	Intent intentCancelarTodos = new Intent(activity, CancelarEmTodosOsAplicativosActivity.class);
				  	intentCancelarTodos.putExtra(LOGIN_TOKEN, this.isLoginToToken);
				  	activity.startActivity(intentCancelarTodos);
				  	
					break;

				  case 9:
					//Primeira instalacao
		          AppLogger.log("ACMEBANK", "Token: primeira instalacao");
					// First installation is split by mlh.isCorrentista(): true opens the PF
					// registration screen and false opens the phone request screen. Each path
					// records a different analytics action.
					if (mlh.isCorrentista()) {
						//Correntista - ir para cadastro PF
	        			AdobeMobileUtils.trackActionAdobe( "iToken > Primeira Instalação CC", null );	
						AppLogger.log("ACMEBANK", "Token: usuário correntista, vai para cadastro PF");
						Intent intentCadastro = new Intent(activity, CadastroPFActivity.class);
						intentCadastro.putExtra(LOGIN_TOKEN, this.isLoginToToken);
						activity.startActivity(intentCadastro);
					} else {
						//Não Correntista - ir para Solicita celular
	        			AdobeMobileUtils.trackActionAdobe( "iToken > Primeira Instalação NCC", null );	
						AppLogger.log("ACMEBANK", "Token: usuário não correntista, vai para Solicita Telefone");
						Intent intentSolicita = new Intent(activity, SolicitaTelefoneActivity.class);
						intentSolicita.putExtra(LOGIN_TOKEN, this.isLoginToToken);
						activity.startActivity(intentSolicita);						
					}
					
					break;
	        	
				// Reached for -1, which covers an empty or unparsable status, and for any number
				// outside 1 to 9, such as "0" or "10".
				default:
		          AppLogger.log("ACMEBANK", "Token: Status do Dispositivo não cadastrado, ignorando!");
					
		          // Se for o app hipercard chama o callback
		          if (ApplicationGeral.getInstance().isHipercard() && eTokenFlowCallBack != null) {
		        	  eTokenFlowCallBack.erroConfigurarToken();
		          } else {
		        	  Utils.showAlertaGenericoComFinish(activity, "Erro ao configurar o Token. Por favor tente novamente mais tarde");
		          }
		          
		          break;
			}
		}
	}

}
