/*
 * Compact network format for item stack lists used by CovenWitchData. It writes a VarInt length,
 * then for each stack a presence flag and, if present, the item's numeric id and a one-byte count.
 * Stack components are not written.
 */
package me.melrorix.shrooms.coven;

import java.util.ArrayList;
import java.util.List;

import io.netty.handler.codec.DecoderException;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

class ItemStackCodec {
    private ItemStackCodec() {
    }

    public static void writeItemStackList(FriendlyByteBuf buf, List<ItemStack> stacks) {
        buf.writeVarInt(stacks.size());
        for (var stack : stacks) {
            writeItemStack(buf, stack);
        }
    }

    public static List<ItemStack> readItemStackList(FriendlyByteBuf buf) {
        int size = buf.readVarInt();
        // Each entry takes at least one byte, so a length above the readable bytes cannot be valid
        // and is rejected before the list is allocated.
        if (size < 0 || size > buf.readableBytes()) {
            throw new DecoderException("Invalid item stack list size: " + size);
        }
        List<ItemStack> result = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            result.add(readItemStack(buf));
        }
        return result;
    }

    /**
     * Null and empty stacks both become a single false flag and read back as ItemStack.EMPTY.
     */
    public static void writeItemStack(FriendlyByteBuf buf, ItemStack stack) {
        if (stack == null || stack.isEmpty()) {
            buf.writeBoolean(false);
            return;
        }
        buf.writeBoolean(true);
        buf.writeVarInt(Item.getId(stack.getItem()));
        buf.writeByte(stack.getCount());
    }

    public static ItemStack readItemStack(FriendlyByteBuf buf) {
        boolean present = buf.readBoolean();
        if (!present) {
            return ItemStack.EMPTY;
        }
        int itemId = buf.readVarInt();
        // readByte is signed, so the count read back lies between -128 and 127.
        int count = buf.readByte();
        var item = Item.byId(itemId);
        var stack = new ItemStack(item, count);
        return stack;
    }
}
