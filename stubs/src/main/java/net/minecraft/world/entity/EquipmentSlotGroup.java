// Stand-in for the host class net.minecraft.world.entity.EquipmentSlotGroup, written from the shrooms mod's calls.
package net.minecraft.world.entity;

import java.util.Iterator;
import java.util.List;

public enum EquipmentSlotGroup implements Iterable<EquipmentSlot> {
    ARMOR(EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST, EquipmentSlot.HEAD);

    private final List<EquipmentSlot> slots;

    EquipmentSlotGroup(EquipmentSlot... slots) {
        this.slots = List.of(slots);
    }

    @Override
    public Iterator<EquipmentSlot> iterator() {
        return slots.iterator();
    }
}
