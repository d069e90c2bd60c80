/*
 * Holds only an empty main method, so running the class does nothing.
 */
package com.drabenix.eag.esb.translator;

public class XQueryEvaluator {

	public static void main(String[] args) {
	}
 }
