/*
 * Implements ProtocolApi, which declares no methods, so this class declares none either.
 */
package com.elsavia.login.api;

public class ProtocolApiImpl implements ProtocolApi {
}
