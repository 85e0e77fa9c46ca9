/*
 * Declares a single method for registering a Subscriber with the implementer.
 */
package us.zoom.sdk;

public interface ConsumerRegistrar {
   void registerSubscriber(Subscriber subscriber);
}
