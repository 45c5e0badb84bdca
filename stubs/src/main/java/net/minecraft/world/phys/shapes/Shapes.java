// Stand-in for the host class net.minecraft.world.phys.shapes.Shapes, written from the shrooms mod's calls.
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.phys.AABB;

public final class Shapes {
    private static final VoxelShape EMPTY = new VoxelShape(List.of());
    private static final VoxelShape BLOCK = new VoxelShape(List.of(new AABB(0, 0, 0, 1, 1, 1)));

    private Shapes() {
    }

    public static VoxelShape empty() {
        return EMPTY;
    }

    public static VoxelShape block() {
        return BLOCK;
    }

    public static VoxelShape box(double x1, double y1, double z1, double x2, double y2, double z2) {
        return new VoxelShape(List.of(new AABB(x1, y1, z1, x2, y2, z2)));
    }

    /**
     * Only concatenates box lists, so overlaps stay.
     */
    public static VoxelShape or(VoxelShape first, VoxelShape... others) {
        List<AABB> boxes = new ArrayList<>(first.boxes);
        for (VoxelShape other : others) {
            boxes.addAll(other.boxes);
        }
        return new VoxelShape(boxes);
    }

    /**
     * Ignores op and always subtracts, as ONLY_FIRST does, by splitting the first shape's boxes
     * around each box of the second; the game computes on a voxel grid.
     */
    public static VoxelShape join(VoxelShape first, VoxelShape second, BooleanOp op) {
        List<AABB> result = new ArrayList<>(first.boxes);
        for (AABB cut : second.boxes) {
            List<AABB> next = new ArrayList<>();
            for (AABB box : result) {
                subtract(box, cut, next);
            }
            result = next;
        }
        return new VoxelShape(result);
    }

    private static void subtract(AABB box, AABB cut, List<AABB> out) {
        if (!box.intersects(cut)) {
            out.add(box);
            return;
        }
        double x1 = Math.max(box.minX, cut.minX), x2 = Math.min(box.maxX, cut.maxX);
        double y1 = Math.max(box.minY, cut.minY), y2 = Math.min(box.maxY, cut.maxY);
        if (box.minX < x1) out.add(new AABB(box.minX, box.minY, box.minZ, x1, box.maxY, box.maxZ));
        if (x2 < box.maxX) out.add(new AABB(x2, box.minY, box.minZ, box.maxX, box.maxY, box.maxZ));
        if (box.minY < y1) out.add(new AABB(x1, box.minY, box.minZ, x2, y1, box.maxZ));
        if (y2 < box.maxY) out.add(new AABB(x1, y2, box.minZ, x2, box.maxY, box.maxZ));
        if (box.minZ < cut.minZ) out.add(new AABB(x1, y1, box.minZ, x2, y2, cut.minZ));
        if (cut.maxZ < box.maxZ) out.add(new AABB(x1, y1, cut.maxZ, x2, y2, box.maxZ));
    }
}
