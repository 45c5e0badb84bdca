// Stand-in for the host class net.minecraft.client.input.KeyEvent, written from the shrooms mod's calls.
package net.minecraft.client.input;

public record KeyEvent(int key) {
}
