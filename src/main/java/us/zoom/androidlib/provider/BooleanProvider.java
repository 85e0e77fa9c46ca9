/*
 * Callback reporting one on/off state, which ProviderRegistry.isEnabled delegates to.
 */
package us.zoom.androidlib.provider;

public interface BooleanProvider {
    boolean isEnabled();
}
