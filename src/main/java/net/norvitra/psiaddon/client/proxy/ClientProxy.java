/*
 * Client-side proxy: preInit runs the shared setup first and then the key-binding and
 * entity-renderer registration that exist only on the client. Each particle method either builds a
 * vanilla particle through the game's particle manager or passes the call unchanged to Psi's own
 * proxy.
 */
package net.norvitra.psiaddon.client.proxy;

import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.Particle;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.norvitra.psiaddon.client.handler.KeyBindHandler;
import net.norvitra.psiaddon.client.handler.RenderHandler;
import net.norvitra.psiaddon.common.proxy.CommonProxy;

import vazkii.psi.common.Psi;

public class ClientProxy extends CommonProxy {


    @Override
    public void preInit(FMLPreInitializationEvent event) {
        super.preInit(event);
        KeyBindHandler.init();
        RenderHandler.init();
    }

    /**
     * The particle type is passed by its numeric id, and parameters go through unchanged as the
     * particle's extra arguments.
     */
    @Override
    public void spawnParticleWithAge(EnumParticleTypes particleType,
                                     double xCoord,
                                     double yCoord,
                                     double zCoord,
                                     double xSpeed,
                                     double ySpeed,
                                     double zSpeed,
                                     int maxAge,
                                     int... parameters)
    {
        Particle particle = Minecraft.func_71410_x().field_71452_i.func_178927_a
                (particleType.func_179348_c(),
                        xCoord,
                        yCoord,
                        zCoord,
                        xSpeed,
                        ySpeed,
                        zSpeed,
                        parameters);

        // When no particle was made, neither the age is set nor anything added; otherwise maxAge
        // is applied before the particle is added, so it starts with the requested lifetime.
        if (particle != null)
        {
            particle.func_187114_a(maxAge);
            Minecraft.func_71410_x().field_71452_i.func_78873_a(particle);
        }
    }

    /**
     * Both FX methods forward every argument to Psi.proxy in the same order, so the look of wisps
     * and sparkles is decided there, not in this class.
     */
    @Override
    public void wispFX(World world, double x, double y, double z, float r, float g, float b, float size, float motionX, float motionY, float motionZ, float maxAgeMul) {
        Psi.proxy.wispFX(world,x, y, z, r, g, b, size, motionX, motionY, motionZ, maxAgeMul);
    }

    @Override
    public void sparkleFX(World world, double x, double y, double z, float r, float g, float b, float motionX, float motionY, float motionZ, float size, int m) {
        Psi.proxy.sparkleFX(world,  x, y, z, r, g, b, motionX, motionY, motionZ, size, m);
    }
}
