package com.elsavia.login.api;

/**
 * Requests of the agreement page; the page issues none yet.
 */
public interface ProtocolApi {
}
