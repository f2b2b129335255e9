/*
 * Empty class whose instances are passed to the CATEGORIES and STATUS constructors.
 */
package com.norlevik.pecaja.fragments;

public class FilterPecaJaConst {

}
