/*
 * Magic variant of the elemental blast. It deals magic damage of 5 times the multiplier times the
 * standard distance falloff, on the server only. Its sparkles are tinted with the caster's
 * colorizer colour, falling back to the default spell colour.
 */
package net.norvitra.psiaddon.common.spell.trick.common.elementalblast;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.item.ItemStack;
import net.minecraft.util.DamageSource;
import net.minecraft.world.World;

import vazkii.psi.api.cad.ICADColorizer;
import vazkii.psi.api.internal.Vector3;
import vazkii.psi.client.core.helper.PsiRenderHelper;
import vazkii.psi.common.Psi;

public class TrickMagicBlast extends TrickElementalBlast {

    private int colour = ICADColorizer.DEFAULT_SPELL_COLOR;

    /**
     * The colour is taken only when the stack is non-null, non-empty and holds an ICADColorizer
     * item.
     */
    public TrickMagicBlast(ItemStack colorizer) {
        if (colorizer != null && !colorizer.func_190926_b() && colorizer.func_77973_b() instanceof ICADColorizer) {
            colour = Psi.proxy.getColorForColorizer(colorizer);
        }
    }

    @Override
    public void damageEntity(EntityLivingBase target, double damageMultiplier, Vector3 direction, double distance) {
        if (target.field_70170_p.field_72995_K)
            return;
        // A multiplier of 2 with a falloff of 0.5 gives 5 damage.
        target.func_70097_a(DamageSource.field_76376_m, (float)(5 * damageMultiplier * standardDamageMultiplier(distance)));
    }

    @Override
    public void spawnParticle(World world, double x, double y, double z, Vector3 direction) {
        // The packed colour is split into channels and scaled to 0..1 for sparkleFX.
        float r = PsiRenderHelper.r(colour) / 255F;
        float g = PsiRenderHelper.g(colour) / 255F;
        float b = PsiRenderHelper.b(colour) / 255F;
        // Particles drift at a tenth of the ray direction per axis.
        Psi.proxy.sparkleFX(world, x, y, z, r, g, b, (float) (direction.x * 0.1), (float) (direction.y * 0.1), (float) (direction.z * 0.1), 1.5F, 3);
    }

}
