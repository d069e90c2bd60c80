/*
 * initializeLoop stores a loop and returns its id; evaluate decides another pass.
 */
package com.drabenix.eag.esb.loop;

import org.w3c.dom.Node;

public interface Loop {
	public  String initializeLoop(Node loopNode);
	public  String  evaluate(String loopDoc);

}
