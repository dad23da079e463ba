/*
 * Magic-element damaging wall trick. It reads a colorizer from the dye slot of the caster's CAD
 * and, on the server only, adds an EntityMagicWall to the world with the given position, yaw, size
 * and damage multiplier.
 */
package net.norvitra.psiaddon.common.spell.trick.attack.magic;

import net.minecraft.item.ItemStack;
import net.minecraft.world.World;
import net.norvitra.psiaddon.common.entity.wall.EntityMagicWall;
import net.norvitra.psiaddon.common.lib.LibElements;
import net.norvitra.psiaddon.common.spell.trick.specialized.PieceTrickSpecializedWallDamage;

import vazkii.psi.api.PsiAPI;
import vazkii.psi.api.cad.EnumCADComponent;
import vazkii.psi.api.cad.ICAD;
import vazkii.psi.api.internal.Vector3;
import vazkii.psi.api.spell.Spell;
import vazkii.psi.api.spell.SpellContext;

public class PieceTrickMagicWall extends PieceTrickSpecializedWallDamage {

    public PieceTrickMagicWall(Spell spell) {
        super(spell, LibElements.COST_MAGIC, LibElements.ITEM_MAGIC);
    }
    
    @Override
    public void buildWall(SpellContext context, float height, float width, float length, Vector3 position, float yaw, float damageMultiplier) {        
        World world = context.caster.field_70170_p;
        ItemStack playerCad = PsiAPI.getPlayerCAD(context.caster);
        // The colorizer stays the empty stack when the caster has no CAD; otherwise the CAD item
        // is cast to ICAD so its dye slot can be read.
        ItemStack colorizer = ItemStack.field_190927_a;
        if (!playerCad.func_190926_b())
            colorizer = ((ICAD)playerCad.func_77973_b()).getComponentInSlot(playerCad, EnumCADComponent.DYE);
        
        // Client worlds build nothing here.
        if (!world.field_72995_K) {
            // The argument 10F is fixed and does not depend on the spell's parameters.
            EntityMagicWall magicWall = new EntityMagicWall(world, position.x, position.y, position.z, yaw, height, width, length, 10F, damageMultiplier, colorizer);
            world.func_72838_d(magicWall);
        }
    }
}
