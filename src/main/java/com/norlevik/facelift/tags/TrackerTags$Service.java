/*
 * Holds the services menu's page-view tag and one action per menu entry. All but one action are
 * PAGE_VIEW plus " > " and the entry name.
 */
package com.norlevik.facelift.tags;

public final class TrackerTags$Service {
   public static final String ACTION_BENEFIT = "Servicos > Beneficios";
   public static final String ACTION_CONFIRM_BUY = "Servicos > Confirmação de compra";
   public static final String ACTION_DIGITAL_BILL = "Servicos > Fatura digital";
   public static final String ACTION_INSTALLMENT_INVOICE = "Servicos > Parcelamento de fatura";
   public static final String ACTION_NOTICE_SMS = "Servicos > Aviso sms";
   /**
    * This is the only action here without the PAGE_VIEW prefix; it is a bare camel-case key.
    */
   public static final String ACTION_OFFLINE_SERVICE = "incentivoChat";
   public static final String ACTION_POINT_PROGRAM = "Servicos > Programa de pontos";
   public static final String ACTION_REQUEST_NEW_CARD = "Servicos > Quero um cartao";
   public static final String ACTION_UNLOCK_CARD = "Servicos > Desbloqueio de cartao";
   public static final String ACTION_VIRTUAL_CARD = "Servicos > Cartao virtual";
   public static final String PAGE_VIEW = "Servicos";
   final TrackerTags owner;

   private TrackerTags$Service(TrackerTags tags) {
      this.owner = tags;
   }
}
