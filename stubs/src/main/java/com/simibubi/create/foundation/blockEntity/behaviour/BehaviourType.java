// Stand-in for Create's BehaviourType: the key a behaviour is found under on its block entity.
package com.simibubi.create.foundation.blockEntity.behaviour;

public class BehaviourType<T extends BlockEntityBehaviour> {
    private final String name;

    public BehaviourType(String name) { this.name = name; }

    public String getName() { return name; }
}
