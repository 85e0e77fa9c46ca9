/*
 * Empty Serializable class with no fields or methods of its own.
 */
package com.elsavia.basemodule.base;

import java.io.Serializable;

public class SerializableHolder implements Serializable
{}
