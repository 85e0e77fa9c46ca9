/*
 * AuthParams subtype that adds no fields, so it carries only the inherited meeting id and join
 * token.
 */
package us.zoom.sdk;

public class DefaultAuthParams extends AuthParams {
}
