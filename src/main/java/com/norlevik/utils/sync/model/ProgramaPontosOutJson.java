package com.norlevik.utils.sync.model;

/**
 * Body of ObterProgramaPontosCartoes: only the common JsonDefault fields.
 */
public class ProgramaPontosOutJson extends JsonDefault {
}
