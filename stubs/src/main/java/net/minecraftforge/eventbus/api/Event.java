/* Stand-in for Forge's Event: a posted event. */
package net.minecraftforge.eventbus.api;

/**
 * Empty here; Forge's Event also holds cancellation, a result and a phase.
 */
public class Event {
}
