// Stand-in for Ponder's SceneBuilder: plays a storyboard against a scene level and records what the scene
// would show (title and captions as the language resolves their keys, idles, keyframes, block placements,
// sections and rotations).
package net.createmod.ponder.api.scene;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.createmod.ponder.api.PonderPalette;
import net.createmod.ponder.api.element.ElementLink;
import net.createmod.ponder.api.element.WorldSectionElement;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class SceneBuilder {
    private final String namespace;
    private final Level level = new Level(true);
    private final List<Object> record = new ArrayList<>();
    private final List<Caption> captions = new ArrayList<>();
    private final World world = new World();
    private final Overlay overlay = new Overlay();
    private int time;
    private boolean finished;
    private String sceneId;
    private int texts;

    public SceneBuilder(String namespace) { this.namespace = namespace; }

    public World world() { return world; }

    public Overlay overlay() { return overlay; }

    public Level getLevel() { return level; }

    public List<Object> getRecord() { return record; }

    public List<Caption> getCaptions() { return captions; }

    public int getTime() { return time; }

    public boolean isFinished() { return finished; }

    /** The English given in code is only the lang generation's default; the scene shows the lang key's text. */
    public void title(String sceneId, String title) {
        this.sceneId = sceneId;
        record.add("title " + sceneId + ": " + lang("header"));
    }

    private String lang(String key) { return Component.translatable(namespace + ".ponder." + sceneId + "." + key).getString(); }

    public void configureBasePlate(int xOffset, int zOffset, int size) {
        record.add("base plate " + size + "x" + size + " at (" + xOffset + ", " + zOffset + ")");
    }

    public void showBasePlate() { record.add("t=" + time + " show base plate"); }

    /**
     * Only advances the recorded clock; nothing is played or waited for, as Ponder does between
     * instructions.
     */
    public void idle(int ticks) {
        time += ticks;
        record.add("idle " + ticks);
    }

    public void addKeyframe() { record.add("t=" + time + " keyframe"); }

    public void markAsFinished() {
        finished = true;
        record.add("t=" + time + " finished");
    }

    public class World {
        public void showSection(Selection selection, Direction fadeInDirection) {
            record.add("t=" + time + " show section " + selection + " from " + fadeInDirection.getName());
        }

        public HolderLookup.Provider getHolderLookupProvider() { return level.registryAccess(); }

        /**
         * Particles are only noted in the record; Ponder spawns them when the block is replaced.
         */
        public void setBlock(BlockPos pos, BlockState state, boolean spawnParticles) {
            level.setBlock(pos, state, 3);
            record.add("t=" + time + " set " + state + " at (" + pos.getX() + "," + pos.getY() + "," + pos.getZ() + ")"
                    + (spawnParticles ? " with particles" : ""));
        }

        /**
         * Ponder moves the selected blocks into a new element drawn apart from the base world;
         * this element only keeps the selection, pivot and rotation.
         */
        public ElementLink<WorldSectionElement> makeSectionIndependent(Selection selection) {
            record.add("t=" + time + " independent section " + selection);
            return new ElementLink<>(new WorldSectionElement(selection));
        }

        public void configureCenterOfRotation(ElementLink<WorldSectionElement> link, Vec3 center) {
            link.get().setCenterOfRotation(center);
            record.add("t=" + time + " pivot " + link.get().getCenterOfRotation() + " for " + link.get().getSelection());
        }

        public void rotateSection(ElementLink<WorldSectionElement> link, double xRot, double yRot, double zRot, int duration) {
            // The whole angle is added at once and the duration is only recorded, where Ponder
            // animates the turn over that many ticks.
            link.get().rotate(xRot, yRot, zRot);
            record.add("t=" + time + " rotate " + link.get().getSelection() + " by (" + xRot + ", " + yRot + ", " + zRot
                    + ") over " + duration + " ticks, to " + link.get().getRotation());
        }
    }

    public class Overlay {
        /**
         * Ponder returns a text element builder; this stub returns the caption itself, timed from
         * the current clock.
         */
        public Caption showText(int duration) {
            Caption caption = new Caption(time, duration);
            captions.add(caption);
            record.add(caption);
            return caption;
        }
    }

    /** One caption; its builder calls fill it in. */
    public class Caption {
        public final int start;
        public final int duration;
        @Nullable private String text;
        private PonderPalette colour = PonderPalette.WHITE;
        private boolean keyframe;
        private boolean nearTarget;
        @Nullable private Vec3 pointAt;

        Caption(int start, int duration) {
            this.start = start;
            this.duration = duration;
        }

        public Caption attachKeyFrame() {
            keyframe = true;
            return this;
        }

        public Caption placeNearTarget() {
            nearTarget = true;
            return this;
        }

        public Caption pointAt(Vec3 target) {
            pointAt = target;
            return this;
        }

        public Caption colored(PonderPalette colour) {
            this.colour = colour;
            return this;
        }

        /** Like the title, shown from the key text_<n>, n counting the scene's text calls from 1. */
        public Caption text(String text) {
            this.text = lang("text_" + ++texts);
            return this;
        }

        @Nullable
        public String getText() { return text; }

        public PonderPalette getColour() { return colour; }

        public boolean isKeyframe() { return keyframe; }

        @Override
        public String toString() {
            return "t=" + start + " caption " + duration + " ticks " + colour + (keyframe ? " keyframe" : "")
                    + (nearTarget ? " near" : "") + (pointAt != null ? " at " + pointAt : "") + ": " + text;
        }
    }
}
