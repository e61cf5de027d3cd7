// Stand-in for Ponder's WorldSectionElement: a part of the scene world that can turn about a pivot.
package net.createmod.ponder.api.element;

import net.createmod.ponder.api.scene.Selection;
import net.minecraft.world.phys.Vec3;

public class WorldSectionElement {
    private final Selection selection;
    private Vec3 centerOfRotation = Vec3.ZERO;
    private Vec3 rotation = Vec3.ZERO;

    public WorldSectionElement(Selection selection) { this.selection = selection; }

    public Selection getSelection() { return selection; }

    public Vec3 getCenterOfRotation() { return centerOfRotation; }

    public void setCenterOfRotation(Vec3 center) { this.centerOfRotation = center; }

    public Vec3 getRotation() { return rotation; }

    public void rotate(double xRot, double yRot, double zRot) { rotation = rotation.add(xRot, yRot, zRot); }
}
