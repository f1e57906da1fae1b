/*
 * Declares an empty class with no fields or methods, so it carries no data.
 */
package com.sylatia.model.business;

public class GeneralComment {}
