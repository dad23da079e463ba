/*
 * Client-side proxy that adds key binding and entity renderer setup on top of the common
 * pre-initialization, and implements the particle hooks. spawnParticleWithAge builds a Particle
 * from the type's func_179348_c value, position, speed and parameters; when one is returned, it
 * applies maxAge and hands the particle to the same field_71452_i object. wispFX and sparkleFX
 * pass their arguments unchanged to Psi's own proxy.
 */
package net.norvitra.psiaddon.client.core.proxy;

import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.Particle;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.norvitra.psiaddon.client.core.Handler.KeyBindHandler;
import net.norvitra.psiaddon.client.core.Handler.RenderHandler;
import net.norvitra.psiaddon.common.proxy.CommonProxy;

import vazkii.psi.common.Psi;

public class ClientProxy extends CommonProxy {

    @Override
    public void preInit(FMLPreInitializationEvent e){
        // The common setup runs first, before the client-only handlers are initialized.
        super.preInit(e);

        KeyBindHandler.init();
        RenderHandler.init();

    }

    @Override
    public void spawnParticleWithAge(EnumParticleTypes particleType, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed, int maxAge, int... parameters)
    {

        Particle particle = Minecraft.func_71410_x().field_71452_i.func_178927_a(particleType.func_179348_c(), x, y, z, xSpeed, ySpeed, zSpeed, parameters);
        // A null result means no particle was built, so neither the age step nor the add step
        // runs.
        if(particle!=null) {
            particle.func_187114_a(maxAge);
            Minecraft.func_71410_x().field_71452_i.func_78873_a(particle);
        }
    }

    @Override
    public void wispFX(World world, double x, double y, double z, float r, float g, float b, float size, float motionX, float motionY, float motionZ, float maxAgeMul) {
        Psi.proxy.wispFX(world, x, y, z, r, g, b, size, motionX, motionY, motionZ, maxAgeMul);
    }

    @Override
    public void sparkleFX(World world, double x, double y, double z, float r, float g, float b, float motionX, float motionY, float motionZ, float size, int m) {
        Psi.proxy.sparkleFX(world, x, y, z, r, g, b, motionX, motionY, motionZ, size, m);
    }
}
