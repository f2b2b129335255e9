package com.norlevik.faturadigital.model.adicional;

/**
 * The DESCRICAO object of an additional-card entry group. Nothing reads its contents, so it maps
 * no field; Gson skips whatever the object holds.
 */
public class DescricaoAdicionalModel {
}
