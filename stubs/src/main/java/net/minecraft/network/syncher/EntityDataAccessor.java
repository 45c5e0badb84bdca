// Stand-in for the host class net.minecraft.network.syncher.EntityDataAccessor, written from the shrooms mod's calls.
package net.minecraft.network.syncher;

public record EntityDataAccessor<T>(int id, EntityDataSerializer<T> serializer) {
}
