package com.drabenix.eag.handler;

/**
 * What a parse hands its element handler from outside the document; nothing yet.
 */
public class ExternalContext {
}
