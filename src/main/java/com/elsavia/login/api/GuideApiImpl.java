/*
 * Implements GuideApi without declaring any members of its own.
 */
package com.elsavia.login.api;

public class GuideApiImpl implements GuideApi {
}
