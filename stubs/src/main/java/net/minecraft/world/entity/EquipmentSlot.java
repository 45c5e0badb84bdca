// Stand-in for the host class net.minecraft.world.entity.EquipmentSlot, written from the shrooms mod's calls.
package net.minecraft.world.entity;

public enum EquipmentSlot {
    MAINHAND, OFFHAND, FEET, LEGS, CHEST, HEAD
}
