/*
 * Identifiers for ways of discovering an entry, matched against CodexEntry.discoveryMethod.
 */
package me.melrorix.shrooms.codex;

import me.melrorix.shrooms.Constants;

import net.minecraft.resources.Identifier;

public class DiscoveryMethods {

    public final static Identifier CAULDRON = Constants.prefix("cauldron_discovery_method");

    public final static Identifier ENLIGHTMENT_STONE = Constants.prefix("enlightment_stone_discovery_method");
}
