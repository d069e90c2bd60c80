/*
 * Hands out a new StandaloneXQuery for the query text, with no variables bound.
 */
package com.drabenix.eag.xquery;

public class StandaloneXQueryFactory {

	public static StandaloneXQuery getStandaloneXQuery(String query) {
		return new StandaloneXQuery(query);
	}
}
