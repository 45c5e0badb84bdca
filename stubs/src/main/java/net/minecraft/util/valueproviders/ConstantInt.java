// Stand-in for the host class net.minecraft.util.valueproviders.ConstantInt, written from the shrooms mod's calls.
package net.minecraft.util.valueproviders;

public final class ConstantInt {
    private final int value;

    private ConstantInt(int value) {
        this.value = value;
    }

    public static ConstantInt of(int value) {
        return new ConstantInt(value);
    }
}
