/*
 * Registers twenty projectile and wall entity classes with Forge's EntityRegistry, each under a
 * "psiaddons:" name and an id counted up from 0 in listing order. Every entry uses the same
 * tracking range 256, update frequency 10 and velocity updates enabled. The values pass through a
 * private wrapper that also turns each name into a ResourceLocation.
 */
package net.norvitra.psiaddon.common.entity;

import net.minecraft.entity.Entity;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.common.registry.EntityRegistry;
import net.norvitra.psiaddon.PsiAddons;
import net.norvitra.psiaddon.common.entity.projectile.EntityAirBall;
import net.norvitra.psiaddon.common.entity.projectile.EntityAirWhirlwind;
import net.norvitra.psiaddon.common.entity.projectile.EntityEarthProjectile;
import net.norvitra.psiaddon.common.entity.projectile.EntityFireBall;
import net.norvitra.psiaddon.common.entity.projectile.EntityFireBlade;
import net.norvitra.psiaddon.common.entity.projectile.EntityIceSpike;
import net.norvitra.psiaddon.common.entity.projectile.EntityLightningBall;
import net.norvitra.psiaddon.common.entity.projectile.EntityPhantomArrow;
import net.norvitra.psiaddon.common.entity.projectile.EntityPsionicBullet;
import net.norvitra.psiaddon.common.entity.projectile.EntityWaterProjectile;
import net.norvitra.psiaddon.common.entity.wall.EntityAirWall;
import net.norvitra.psiaddon.common.entity.wall.EntityEarthWall;
import net.norvitra.psiaddon.common.entity.wall.EntityFireWall;
import net.norvitra.psiaddon.common.entity.wall.EntityIceWall;
import net.norvitra.psiaddon.common.entity.wall.EntityLightningWall;
import net.norvitra.psiaddon.common.entity.wall.EntityPsionWall;
import net.norvitra.psiaddon.common.entity.wall.EntityWaterWall;

public class ModEntities {
    public static void init() {
        // Ids come only from the order of the calls: EntityPlasmaBall gets 0, EntitySpellArrow 12
        // and EntityLightningWall 19. Inserting an entry mid-list shifts every id after it, so
        // adding entries at the end keeps existing ids.
        int id = 0;
        registerModEntity(EntityPlasmaBall.class, "psiaddons:plasmaBall", id++, PsiAddons.instance, 256, 10, true);
        registerModEntity(EntityAirBall.class, "psiaddons:airBall", id++, PsiAddons.instance, 256, 10, true);
        registerModEntity(EntityFireBall.class, "psiaddons:fireBall", id++, PsiAddons.instance, 256, 10, true);
        registerModEntity(EntityLightningBall.class, "psiaddons:lightningBall", id++, PsiAddons.instance, 256, 10, true);
        registerModEntity(EntityIceSpike.class, "psiaddons:iceSpike", id++, PsiAddons.instance, 256, 10, true);
        registerModEntity(EntityEarthProjectile.class, "psiaddons:earthProjectile", id++, PsiAddons.instance, 256, 10, true);
        // Name strings need not match class names: EntityPsionicBullet registers as magicBall and
        // EntityPsionWall as magicWall. The name, not the class, forms the ResourceLocation key.
        registerModEntity(EntityPsionicBullet.class, "psiaddons:magicBall", id++, PsiAddons.instance, 256, 10, true);
        registerModEntity(EntityWaterProjectile.class, "psiaddons:waterBall", id++, PsiAddons.instance, 256, 10, true);
        registerModEntity(EntityMagicalNuke.class, "psiaddons:magicNuke", id++, PsiAddons.instance, 256, 10, true);
        registerModEntity(EntityFireBlade.class, "psiaddons:fireBlade", id++, PsiAddons.instance, 256, 10, true);
        registerModEntity(EntityAirWhirlwind.class, "psiaddons:airWhirlwind", id++, PsiAddons.instance, 256, 10, true);
        registerModEntity(EntityPhantomArrow.class, "psiaddons:phantomArrow", id++, PsiAddons.instance, 256, 10, true);
        registerModEntity(EntitySpellArrow.class, "psiaddons:spellArrow", id++, PsiAddons.instance, 256, 10, true);

        registerModEntity(EntityFireWall.class, "psiaddons:fireWall", id++, PsiAddons.instance, 256, 10, true);
        registerModEntity(EntityAirWall.class, "psiaddons:airWall", id++, PsiAddons.instance, 256, 10, true);
        registerModEntity(EntityPsionWall.class, "psiaddons:magicWall", id++, PsiAddons.instance, 256, 10, true);
        registerModEntity(EntityIceWall.class, "psiaddons:iceWall", id++, PsiAddons.instance, 256, 10, true);
        registerModEntity(EntityEarthWall.class, "psiaddons:earthWall", id++, PsiAddons.instance, 256, 10, true);
        registerModEntity(EntityWaterWall.class, "psiaddons:waterWall", id++, PsiAddons.instance, 256, 10, true);
        registerModEntity(EntityLightningWall.class, "psiaddons:lightningWall", id++, PsiAddons.instance, 256, 10, true);
    }

    /**
     * The same prefixed string serves as the ResourceLocation, whose part before the colon becomes
     * its domain, and also as the plain entity name argument.
     */
    private static void registerModEntity(Class<? extends Entity> entityClass, String entityName, int id, Object mod, int trackingRange, int updateFrequency, boolean sendsVelocityUpdates) {
        EntityRegistry.registerModEntity(new ResourceLocation(entityName), entityClass, entityName, id, mod, trackingRange, updateFrequency, sendsVelocityUpdates);
    }
}
