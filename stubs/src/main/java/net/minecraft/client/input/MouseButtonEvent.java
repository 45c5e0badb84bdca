// Stand-in for the host class net.minecraft.client.input.MouseButtonEvent, written from the shrooms mod's calls.
package net.minecraft.client.input;

public record MouseButtonEvent(double x, double y, int button) {
}
