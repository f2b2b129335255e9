/*
 * Carries a registration change (address, phone numbers, email, card id and a pwd value) between
 * JSON text and Java objects through Gson. fromJson builds an instance from a JSON string and
 * toJson turns one back into JSON. The getters and setters only read and write the twelve fields.
 */
package com.norlevik.model;

import com.google.gson.Gson;

public class AlteracaoCadastral {

    private String Endereco;
    private String Numero;
    private String Complemento;
    private String Bairro;
    private String Cidade;
    private String Estado;
    private String CEP;
    private String Telefone;
    private String Celular;
    private String Email;
    private String IdCartao;
    private String pwd;

    /**
     * Creates a new Gson on each call. A null or empty string gives null rather than an object.
     * Malformed JSON makes Gson throw JsonSyntaxException, which is not caught here.
     */
    public static AlteracaoCadastral fromJson(String json) {

        Gson gson = new Gson();
        AlteracaoCadastral dad = gson.fromJson(json, AlteracaoCadastral.class);

        return dad;

    }

    public String getBairro() {
        return Bairro;
    }

    public String getCEP() {
        return CEP;
    }

    public String getCelular() {
        return Celular;
    }

    public String getCidade() {
        return Cidade;
    }

    public String getComplemento() {
        return Complemento;
    }

    public String getEmail() {
        return Email;
    }

    public String getEndereco() {
        return Endereco;
    }

    public String getEstado() {
        return Estado;
    }

    public String getIdCartao() {
        return IdCartao;
    }

    public String getNumero() {
        return Numero;
    }

    public String getPwd() {
        return pwd;
    }

    public String getTelefone() {
        return Telefone;
    }

    public void setBairro(String bairro) {
        Bairro = bairro;
    }

    public void setCEP(String cEP) {
        CEP = cEP;
    }

    public void setCelular(String celular) {
        Celular = celular;
    }

    public void setCidade(String cidade) {
        Cidade = cidade;
    }

    public void setComplemento(String complemento) {
        Complemento = complemento;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public void setEndereco(String endereco) {
        Endereco = endereco;
    }

    public void setEstado(String estado) {
        Estado = estado;
    }

    public void setIdCartao(String idCartao) {
        IdCartao = idCartao;
    }

    public void setNumero(String numero) {
        Numero = numero;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setTelefone(String telefone) {
        Telefone = telefone;
    }

    /**
     * By default Gson leaves out null fields, so unset fields are absent from the output rather
     * than written as null.
     */
    public String toJson() {

        Gson gson = new Gson();
        return gson.toJson(this);

    }

}
