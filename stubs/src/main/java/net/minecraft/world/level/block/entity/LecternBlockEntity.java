// Stand-in for the host class net.minecraft.world.level.block.entity.LecternBlockEntity, written from the shrooms mod's calls.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class LecternBlockEntity extends BlockEntity {
    private static final BlockEntityType<LecternBlockEntity> TYPE = new BlockEntityType<>(LecternBlockEntity::new, Blocks.LECTERN);

    private ItemStack book = ItemStack.EMPTY;

    public LecternBlockEntity(BlockPos pos, BlockState state) {
        super(TYPE, pos, state);
    }

    public ItemStack getBook() {
        return book;
    }

    public boolean hasBook() {
        return !book.isEmpty();
    }

    /**
     * Stores the stack as given; the game's lectern also resets its page and page count.
     */
    public void setBook(ItemStack book) {
        this.book = book;
        setChanged();
    }
}
