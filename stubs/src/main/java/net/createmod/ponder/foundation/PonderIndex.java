// Stand-in for Ponder's PonderIndex: keeps plugins, registers their storyboards, and plays one.
package net.createmod.ponder.foundation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.createmod.ponder.api.registration.PonderPlugin;
import net.createmod.ponder.api.scene.PonderStoryBoard;
import net.createmod.ponder.api.scene.SceneBuilder;
import net.createmod.ponder.api.scene.SceneBuildingUtil;
import net.minecraft.resources.ResourceLocation;

public final class PonderIndex {
    private static final List<PonderPlugin> PLUGINS = new ArrayList<>();
    private static final Map<ResourceLocation, StoryBoardEntry> STORY_BOARDS = new LinkedHashMap<>();

    public static void addPlugin(PonderPlugin plugin) { PLUGINS.add(plugin); }

    public static void registerAll() {
        for (PonderPlugin plugin : PLUGINS) {
            // Keyed by component, so a later storyboard for the same component replaces the
            // earlier one; Ponder keeps every scene of a component.
            plugin.registerScenes((component, schematicPath, board) ->
                    STORY_BOARDS.put(component, new StoryBoardEntry(plugin.getModId(), component, schematicPath, board)));
        }
    }

    public static Collection<StoryBoardEntry> getStoryBoards() { return Collections.unmodifiableCollection(STORY_BOARDS.values()); }

    public record StoryBoardEntry(String modId, ResourceLocation component, String schematicPath, PonderStoryBoard board) {
        /** The schematic is an engine scene and not shipped, so the scene starts from its base plate. */
        public SceneBuilder play() {
            SceneBuilder scene = new SceneBuilder(modId);
            board.program(scene, new SceneBuildingUtil());
            return scene;
        }
    }

    private PonderIndex() {}
}
