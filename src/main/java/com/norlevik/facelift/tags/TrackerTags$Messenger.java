/*
 * Holds action tags for the messenger chat: opening it, picking a card and a subject, sending and
 * receiving messages, and ending it.
 */
package com.norlevik.facelift.tags;

public final class TrackerTags$Messenger {
   /**
    * Its path starts at the help screen rather than at the messenger prefix that the other five
    * share.
    */
   public static final String ACTION_ACESSA_CHAT = "Ajuda > Itaú Messenger";
   public static final String ACTION_ENCERRA_CHAT = "Itaú Messenger > Encerra Chat";
   public static final String ACTION_ENVIA_MENSAGEM = "Itaú Messenger > Envia Mensagem";
   public static final String ACTION_RECEBE_MENSAGEM = "Itaú Messenger > Recebe Mensagem";
   public static final String ACTION_SELECAO_ASSUNTO = "Itaú Messenger > Seleção de Assunto";
   public static final String ACTION_SELECAO_CARTAO = "Itaú Messenger > Seleção de Cartão";
   final TrackerTags owner;

   private TrackerTags$Messenger(TrackerTags tags) {
      this.owner = tags;
   }
}
