/*
 * Gson model for one rewards program: its name and code, the current balance, the amounts under
 * saldo_liberar and saldo_expirar, the expiry date and a message. Implementing Serializable lets
 * an instance travel in an Intent or Bundle extra. Each numeric field is a boxed Integer, so it
 * reads as null when its key is missing, and callers must check it before unboxing.
 */
package com.norlevik.programapontos.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RewardsProgram  implements Serializable {

    @SerializedName("nome_programa_recompensas")
    @Expose
    private String programName;
    @SerializedName("codigo_programa_recompensas")
    @Expose
    private Integer programCode;
    @SerializedName("saldo_atual")
    @Expose
    private Integer balance;
    @SerializedName("saldo_liberar")
    @Expose
    private Integer balanceToRelease;
    @SerializedName("saldo_expirar")
    @Expose
    private Integer balanceToExpire;
    /**
     * Kept as the raw string from data_saldo_expirar; nothing here parses or validates it, so its
     * format is whatever the service sends.
     */
    @SerializedName("data_saldo_expirar")
    @Expose
    private String expireDate;
    @SerializedName("mensagem")
    @Expose
    private String message;

    /**
     * 
     * @return
     *     The programName
     */
    public String getProgramName() {
        return programName;
    }

    /**
     * 
     * @return
     *     The programCode
     */
    public Integer getProgramCode() {
        return programCode;
    }

    /**
     * 
     * @return
     *     The balance
     */
    public Integer getBalance() {
        return balance;
    }

    /**
     * 
     * @return
     *     The balanceToRelease
     */
    public Integer getBalanceToRelease() {
        return balanceToRelease;
    }

    /**
     * 
     * @return
     *     The balanceToExpire
     */
    public Integer getBalanceToExpire() {
        return balanceToExpire;
    }

    /**
     * 
     * @return
     *     The expireDate
     */
    public String getExpireDate() {
        return expireDate;
    }

    /**
     * 
     * @return
     *     The message
     */
    public String getMessage() {
        return message;
    }

}
