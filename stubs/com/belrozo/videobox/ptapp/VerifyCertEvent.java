// Stand-in for the native PT engine's certificate-check event (VerifyCertEvent); see the class comment.
package com.belrozo.videobox.ptapp;

/**
 * Stand-in for the native PT engine's certificate-check event (VerifyCertEvent): the server
 * certificate the user is asked to trust.
 */
public class VerifyCertEvent {

    public String cert_item_;
    public String host_;
}
