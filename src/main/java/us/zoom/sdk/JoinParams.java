/*
 * Public fields for joining a meeting: meeting id, display name, password, join token and access
 * token, all null until set.
 */
package us.zoom.sdk;

public class JoinParams {
    public String meetingId = null;
    public String displayName = null;
    public String password = null;
    public String joinToken = null;
    public String accessToken;
}
