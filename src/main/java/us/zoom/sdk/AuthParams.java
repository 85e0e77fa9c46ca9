/*
 * Carries a meeting id and join token as public mutable fields, both null until set; subclasses
 * add more fields.
 */
package us.zoom.sdk;

public class AuthParams {
    public String meetingId = null;
    public String joinToken = null;
}
