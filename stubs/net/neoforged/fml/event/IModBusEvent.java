// Stand-in for NeoForge 21.1 (not NeoForge's code): marker of events that are posted on a mod bus.
package net.neoforged.fml.event;

public interface IModBusEvent {
}
