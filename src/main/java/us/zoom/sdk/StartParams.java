/*
 * JoinParams plus an SSO token, user id and a user role that stays -1 until set.
 */
package us.zoom.sdk;

public class StartParams extends JoinParams {
    public String ssoToken;
    public String userId = null;
    public int userRole = -1;
}
