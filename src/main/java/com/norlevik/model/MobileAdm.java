/*
 * Serves as the Gson target for a feature-toggle payload, split into access rules and feature
 * rules. Each field maps through @SerializedName to a JSON key of the same name and carries
 * @Expose, so a Gson set to skip unexposed fields still reads it. Toggles arrive as Strings. Most
 * getters of RegrasFuncionalidades return TOGGLE_ENABLED or TOGGLE_DISABLED when the key was
 * absent, and three boolean checks compare the result against TOGGLE_ENABLED.
 */
package com.norlevik.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * MobileAdm
 * Modelo para feature toggle
 */

public class MobileAdm
{
    /**
     * Stays null when the JSON has no regrasAcessos object, so callers of getRegrasAcessos have to
     * handle null.
     */
    @Expose
    @SerializedName("regrasAcessos")
    private RegrasAcessos regrasAcessos;

    @Expose
    @SerializedName("regrasFuncionalidades")
    private RegrasFuncionalidades regrasFuncionalidades;

    public RegrasAcessos getRegrasAcessos()
    {
        return regrasAcessos;
    }

    public RegrasFuncionalidades getRegrasFuncionalidades()
    {
        return regrasFuncionalidades;
    }

    public void setRegrasAcessos(RegrasAcessos regrasAcessos)
    {
        this.regrasAcessos = regrasAcessos;
    }

    public void setRegrasFuncionalidades(RegrasFuncionalidades regrasFuncionalidades)
    {
        this.regrasFuncionalidades = regrasFuncionalidades;
    }

    /**
     * Package-private, so code outside com.norlevik.model cannot declare variables of this type.
     */
    class RegrasAcessos
    {
        @Expose
        @SerializedName("verificaBloqueioDeVersoesCartoes")
        private String verificaBloqueioDeVersoesCartoes;

        /**
         * Has no fallback and returns null when the key is absent.
         */
        public String getVerificaBloqueioDeVersoesCartoes()
        {
            return verificaBloqueioDeVersoesCartoes;
        }

        public void setVerificaBloqueioDeVersoesCartoes(String verificaBloqueioDeVersoesCartoes)
        {
            this.verificaBloqueioDeVersoesCartoes = verificaBloqueioDeVersoesCartoes;
        }
    }

    public class RegrasFuncionalidades
    {
        /**
         * Toggle values are the strings "1" and "0". The boolean checks below use equals on the
         * exact text, so a value such as "true" or " 1" counts as not enabled.
         */
        public static final String TOGGLE_ENABLED = "1";
        public static final String TOGGLE_DISABLED = "0";

        public static final String DEFAULT_TOGGLE_INCENTIVO_CHAT_SERVICOS = "1";

        @Expose
        @SerializedName("toggleFaturaPDFHipercard")
        private String toggleFaturaPDFHipercard;

        @Expose
        @SerializedName("toggleAvisoSMS")
        private String toggleAvisoSMS;

        @Expose
        @SerializedName("toggleTimelineHipercard")
        private String toggleTimelineHipercard;

        @Expose
        @SerializedName("toggleFaturaPDFCredicard")
        private String toggleFaturaPDFCredicard;

        @Expose
        @SerializedName("toggleComprasParceladas")
        private String toggleComprasParceladas;

        @Expose
        @SerializedName("toggleTimelineCredicard")
        private String toggleTimelineCredicard;

        @Expose
        @SerializedName("toggleChatNativo")
        private String toggleChatNativo;

        @Expose
        @SerializedName("toggleHeaderProgramaPontos")
        private String toggleHeaderProgramaPontos;

        @Expose
        @SerializedName("toggleIncentivoChatServicosNorlevik")
        private String toggleIncentivoChatServicosNorlevik;

        @Expose
        @SerializedName("toggleIncentivoChatServicosCredicard")
        private String toggleIncentivoChatServicosCredicard;

        @Expose
        @SerializedName("toggleIncentivoChatServicosHipercard")
        private String toggleIncentivoChatServicosHipercard;

        @Expose
        @SerializedName("togglePecaJa")
        private String togglePecaJa;

        /**
         * Has no fallback and returns null when the key is absent, unlike most getters below.
         */
        public String getToggleAvisoSMS()
        {
            return toggleAvisoSMS;
        }

        public String getToggleChatNativo()
        {
            // An absent key reads as enabled, so this toggle stays on unless the payload sends a
            // value.
            return toggleChatNativo != null ? toggleChatNativo : TOGGLE_ENABLED;
        }

        public String getToggleComprasParceladas()
        {
            // An absent key reads as disabled, so this toggle stays off until the payload sends a
            // value.
            return toggleComprasParceladas != null ? toggleComprasParceladas : TOGGLE_DISABLED;
        }

        /**
         * Falls back to TOGGLE_DISABLED, while the other PDF-invoice getter further down has no
         * fallback and returns null.
         */
        public String getToggleFaturaPDFHipercard()
        { return toggleFaturaPDFHipercard != null ? toggleFaturaPDFHipercard : TOGGLE_DISABLED; }

        /**
         * Falls back to TOGGLE_ENABLED when the key is absent.
         */
        public String getToggleHeaderProgramaPontos()
        { return toggleHeaderProgramaPontos != null ? toggleHeaderProgramaPontos : TOGGLE_ENABLED; }

        public String getToggleIncentivoChatServicosCredicard()
        {
            // All three incentive-chat getters fall back to TOGGLE_ENABLED, the same text as
            // DEFAULT_TOGGLE_INCENTIVO_CHAT_SERVICOS.
            return toggleIncentivoChatServicosCredicard != null ? toggleIncentivoChatServicosCredicard : TOGGLE_ENABLED;
        }

        public String getToggleIncentivoChatServicosHipercard()
        {
            return toggleIncentivoChatServicosHipercard != null ? toggleIncentivoChatServicosHipercard : TOGGLE_ENABLED;
        }

        public String getToggleIncentivoChatServicosNorlevik()
        {
            return toggleIncentivoChatServicosNorlevik != null ? toggleIncentivoChatServicosNorlevik : TOGGLE_ENABLED;
        }

        public String getTogglePecaJa()
        {
            // Has no fallback and may return null.
            return togglePecaJa;
        }

        public String getToggleTimelineCredicard()
        {
            // Has no fallback, while the other timeline getter below falls back to
            // TOGGLE_DISABLED, so the two read an absent key differently.
            return toggleTimelineCredicard;
        }

        public  String getToggleTimelineHipercard()
        {
            return  toggleTimelineHipercard != null ? toggleTimelineHipercard : TOGGLE_DISABLED ;
        }

        /**
         * Has no fallback and returns null when the key is absent.
         */
        public String getToogleFaturaPDFCredicard()
        {
            return toggleFaturaPDFCredicard;
        }

        public boolean isToggleIncentivoChatServicosCredicardEnabled()
        {
            // Cannot throw NullPointerException, because the getter it calls never returns null.
            // An explicit "0", or any text other than "1", yields false.
            return getToggleIncentivoChatServicosCredicard().equals(TOGGLE_ENABLED);
        }

        public boolean isToggleIncentivoChatServicosHipercardEnabled()
        {
            // Runs the same check as the method above on its own toggle, so an absent key yields
            // true.
            return getToggleIncentivoChatServicosHipercard().equals(TOGGLE_ENABLED);
        }

        public boolean isToggleIncentivoChatServicosNorlevikEnabled()
        {
            // Runs the same check on the third incentive-chat toggle, so an absent key yields true
            // here as well.
            return getToggleIncentivoChatServicosNorlevik().equals(TOGGLE_ENABLED);
        }

        public void setToggleAvisoSMS(String toggleAvisoSMS)
        {
            this.toggleAvisoSMS = toggleAvisoSMS;
        }

        /**
         * Storing null brings back the getter's fallback for every toggle that has one.
         */
        public void setToggleChatNativo(String toggleChatNativo)
        {
            this.toggleChatNativo = toggleChatNativo;
        }

        public void setToggleComprasParceladas(String toggleComprasParceladas)
        {
            this.toggleComprasParceladas = toggleComprasParceladas;
        }

        public void setToggleFaturaPDFHipercard(String toggleFaturaPDFHipercard)
        {
            this.toggleFaturaPDFHipercard = toggleFaturaPDFHipercard;
        }

        public void setToggleHeaderProgramaPontos(String toggleHeaderProgramaPontos)
        {
            this.toggleHeaderProgramaPontos = toggleHeaderProgramaPontos;
        }

        public void setToggleIncentivoChatServicosCredicard(String toggleIncentivoChatServicosCredicard)
        {
            this.toggleIncentivoChatServicosCredicard = toggleIncentivoChatServicosCredicard;
        }

        public void setToggleIncentivoChatServicosHipercard(String toggleIncentivoChatServicosHipercard)
        {
            this.toggleIncentivoChatServicosHipercard = toggleIncentivoChatServicosHipercard;
        }

        public void setToggleIncentivoChatServicosNorlevik(String toggleIncentivoChatServicosNorlevik)
        {
            this.toggleIncentivoChatServicosNorlevik = toggleIncentivoChatServicosNorlevik;
        }

        public void setTogglePecaJa(String togglePecaJa)
        {
            this.togglePecaJa = togglePecaJa;
        }

        public void setToggleTimelineCredicard(String toggleTimelineCredicard)
        {
            this.toggleTimelineCredicard = toggleTimelineCredicard;
        }

        public void setToggleTimelineHipercard(String toggleTimelineHipercard)
        {
            this.toggleTimelineHipercard = toggleTimelineHipercard;
        }

        public void setToogleFaturaPDFCredicard(String toggleFaturaPDFCredicard)
        {
            this.toggleFaturaPDFCredicard = toggleFaturaPDFCredicard;
        }
    }
}
