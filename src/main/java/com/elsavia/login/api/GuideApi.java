package com.elsavia.login.api;

/**
 * Requests of the first-run guide; the guide issues none yet.
 */
public interface GuideApi {
}
