package com.elsavia.basemodule.base;

import java.io.Serializable;

/**
 * Base of the app's data beans; they travel in intents and bundles.
 */
public class BaseBean implements Serializable {
}
