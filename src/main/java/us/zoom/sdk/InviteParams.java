/*
 * AuthParams extended with an SSO token, user id, display name and a user role that stays -1 until
 * set.
 */
package us.zoom.sdk;

public class InviteParams extends AuthParams {
    public String ssoToken = null;
    public String userId = null;
    public int userRole = -1;
    public String displayName = null;
}
