/*
 * An empty class that declares no fields or methods of its own.
 */
package com.elsavia.basemodule.holder;

public class Placeholder {
}
