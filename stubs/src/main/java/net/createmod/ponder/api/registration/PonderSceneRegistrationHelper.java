// Stand-in for Ponder's scene registration helper: files a storyboard under a component id.
package net.createmod.ponder.api.registration;

import net.createmod.ponder.api.scene.PonderStoryBoard;

public interface PonderSceneRegistrationHelper<T> {
    void addStoryBoard(T component, String schematicPath, PonderStoryBoard storyBoard);
}
