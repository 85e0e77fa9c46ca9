/*
 * Contract for a screen host: it supplies an int layout value and closes its activity on request.
 */
package com.elsavia.ztapp.unified.common.ui;

public interface ActivityHost {
    int getLayout();
    void closeActivity();
}
