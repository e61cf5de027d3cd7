// Stand-in for Ponder's SceneBuildingUtil: selections, grid positions and vectors for a scene.
package net.createmod.ponder.api.scene;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

public class SceneBuildingUtil {
    public Select select() { return new Select(); }

    public Grid grid() { return new Grid(); }

    public Vectors vector() { return new Vectors(); }

    public static class Select {
        /**
         * Unbounded here, so every position at or above y is selected, where Ponder limits the
         * layers to the scene's bounds.
         */
        public Selection layersFrom(int y) { return new Selection("layers y>=" + y, pos -> pos.getY() >= y); }

        public Selection position(BlockPos pos) {
            return new Selection("(" + pos.getX() + "," + pos.getY() + "," + pos.getZ() + ")", pos::equals);
        }
    }

    public static class Grid {
        public BlockPos at(int x, int y, int z) { return new BlockPos(x, y, z); }
    }

    public static class Vectors {
        public Vec3 of(double x, double y, double z) { return new Vec3(x, y, z); }
    }
}
