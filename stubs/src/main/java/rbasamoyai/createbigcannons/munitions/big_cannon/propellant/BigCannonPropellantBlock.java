// Stand-in for CBC's propellant blocks: each gives a charge power (muzzle velocity per block).
package rbasamoyai.createbigcannons.munitions.big_cannon.propellant;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

public class BigCannonPropellantBlock extends Block {
    private final float strength;

    public BigCannonPropellantBlock(Properties properties, float strength) {
        super(properties);
        this.strength = strength;
    }

    public float getChargePower(ItemStack stack) { return strength; }
}
