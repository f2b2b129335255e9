/*
 * Holds the values of one tutorial step: up to five ints and a first-screen flag. Each constructor
 * fills a different subset, and anything it leaves out stays 0 or false until a setter runs.
 * Several constructors take only ints, so the argument count alone picks the overload and decides
 * which field each int lands in.
 */
package com.norlevik.model;

import java.io.Serializable;

/**
 * Classe de modelo para itens do tutorial.
 */
public class ItemTutorial implements Serializable {
    private static final long serialVersionUID = -3026009555183362559L;

    private int imagem;
    private int titulo;
    private int descricao;
    private int backgroundImage;
    private int backgroundLinear;
    private boolean primeiraTela;

    public ItemTutorial(int imagem) {
        this.imagem = imagem;
    }

    public ItemTutorial(int imagem, int backgroundImage) {
        this.imagem = imagem;
        this.backgroundImage = backgroundImage;
    }

    /**
     * The first argument here is backgroundLinear and imagem comes second, unlike the two-int
     * overload. Passing imagem first would store it as backgroundLinear without any error.
     */
    public ItemTutorial(int backgroundLinear, int imagem, int backgroundImage) {
        this.backgroundLinear = backgroundLinear;
        this.imagem = imagem;
        this.backgroundImage = backgroundImage;
    }

    public ItemTutorial(int imagem, int titulo, int descricao, boolean primeiraTela) {
        this.imagem = imagem;
        this.primeiraTela = primeiraTela;
        setTitulo(titulo);
        setDescricao(descricao);
    }

    /**
     * With three arguments ending in a boolean, the first int is titulo, not imagem, so imagem
     * stays 0. In the four-argument overload the first int is imagem.
     */
    public ItemTutorial(int titulo, int descricao, boolean primeiraTela) {
        this.primeiraTela = primeiraTela;
        setTitulo(titulo);
        setDescricao(descricao);
    }

    public ItemTutorial(int imagem, boolean primeiraTela) {
        this.imagem = imagem;
        this.primeiraTela = primeiraTela;
    }

    public int getBackgroundImage() {
        return backgroundImage;
    }

    public int getBackgroundLinear() {
        return backgroundLinear;
    }

    public int getDescricao() {
        return descricao;
    }

    public int getImagem() {
        return imagem;
    }

    public int getTitulo() {
        return titulo;
    }

    public boolean isPrimeiraTela() {
        return primeiraTela;
    }

    public void setBackgroundImage(int backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public void setBackgroundLinear(int backgroundLinear) {
        this.backgroundLinear = backgroundLinear;
    }

    public void setDescricao(int descricao) {
        this.descricao = descricao;
    }

    public void setImagem(int imagem) {
        this.imagem = imagem;
    }

    public void setPrimeiraTela(boolean primeiraTela) {
        this.primeiraTela = primeiraTela;
    }

    public void setTitulo(int titulo) {
        this.titulo = titulo;
    }
}
