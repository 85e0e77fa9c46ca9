package com.elsavia.personalmodule.a;

/**
 * Declares no methods, and ApiTagImpl adds none of its own.
 */
public interface ApiTag {
}
