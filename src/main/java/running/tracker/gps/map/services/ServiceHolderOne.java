/*
 * Empty final class with no members or behaviour.
 */
package running.tracker.gps.map.services;

public final class ServiceHolderOne {}
