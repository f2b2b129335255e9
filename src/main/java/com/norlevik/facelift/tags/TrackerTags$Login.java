/*
 * Holds the login screen's page-view tag and the actions taken on it. It also holds keys for
 * context data that report a successful login, a failed one and the error's name.
 */
package com.norlevik.facelift.tags;

public final class TrackerTags$Login {
   public static final String ACTION_ACESSAR = "Login > Acessar";
   public static final String ACTION_ATIVOU_CAMERA = "Login > AtivouCamera";
   public static final String ACTION_CONTINUAR = "Login > Continuar";
   public static final String ACTION_ITOKEN = "Login > iToken";
   public static final String ACTION_OUTRO_CARTAO = "Login > OutroCartao";
   public static final String ACTION_QUERO_CARTAO = "Login > QueroCartao";
   public static final String ACTION_SOBRE = "Login > ParaVoce";
   /**
    * Together with CONTEXT_DATA_LOGIN_ERROR_NAME, covers a failed login; the success case has its
    * own key below.
    */
   public static final String CONTEXT_DATA_LOGIN_ERROR_EVENT = "lg.errorloginevent";
   public static final String CONTEXT_DATA_LOGIN_ERROR_NAME = "lg.nameerrorlogin";
   public static final String CONTEXT_DATA_LOGIN_SUCESS_EVENT = "lg.loginevent";
   public static final String PAGE_VIEW = "Login > NumeroDecartaoeSenha";
   final TrackerTags owner;

   private TrackerTags$Login(TrackerTags tags) {
      this.owner = tags;
   }
}
