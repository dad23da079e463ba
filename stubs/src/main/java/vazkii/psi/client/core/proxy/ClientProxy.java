// Stand-in for Psi's ClientProxy: the client side; spell particles are recorded in a list a run can count.
package vazkii.psi.client.core.proxy;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.world.World;
import vazkii.psi.common.core.proxy.CommonProxy;

/**
 * Every sparkle and wisp call here only appends a PsiParticle to the static particles list, in
 * call order. Nothing is spawned or drawn, unlike Psi's client proxy, which puts a visible
 * particle into the client world.
 */
public class ClientProxy extends CommonProxy {

	/** Every sparkle and wisp drawn, in order. */
	public static final List<PsiParticle> particles = new ArrayList<>();

	@Override
	public EntityPlayer getClientPlayer() {
		return Minecraft.func_71410_x().field_71439_g;
	}

	@Override
	public void sparkleFX(World world, double x, double y, double z, float r, float g, float b, float motionx, float motiony, float motionz, float size, int m) {
		particles.add(new PsiParticle(PsiParticle.Kind.SPARKLE, world, x, y, z, r, g, b, motionx, motiony, motionz, 0, size, m));
	}

	@Override
	public void sparkleFX(double x, double y, double z, float r, float g, float b, float motionx, float motiony, float motionz, float size, int m) {
		sparkleFX(Minecraft.func_71410_x().field_71441_e, x, y, z, r, g, b, motionx, motiony, motionz, size, m);
	}

	@Override
	public void sparkleFX(World world, double x, double y, double z, float r, float g, float b, float gravity, float size, int m) {
		particles.add(new PsiParticle(PsiParticle.Kind.SPARKLE, world, x, y, z, r, g, b, 0, 0, 0, gravity, size, m));
	}

	@Override
	public void sparkleFX(World world, double x, double y, double z, float r, float g, float b, float size, int m) {
		sparkleFX(world, x, y, z, r, g, b, 0, size, m);
	}

	@Override
	public void wispFX(World world, double x, double y, double z, float r, float g, float b, float size, float motionx, float motiony, float motionz, float maxAgeMul) {
		particles.add(new PsiParticle(PsiParticle.Kind.WISP, world, x, y, z, r, g, b, motionx, motiony, motionz, 0, size, maxAgeMul));
	}

	@Override
	public void wispFX(World world, double x, double y, double z, float r, float g, float b, float size, float gravity, float maxAgeMul) {
		particles.add(new PsiParticle(PsiParticle.Kind.WISP, world, x, y, z, r, g, b, 0, 0, 0, gravity, size, maxAgeMul));
	}

	@Override
	public void wispFX(World world, double x, double y, double z, float r, float g, float b, float size, float gravity) {
		wispFX(world, x, y, z, r, g, b, size, gravity, 1F);
	}

	@Override
	public void wispFX(World world, double x, double y, double z, float r, float g, float b, float size, float motionx, float motiony, float motionz) {
		wispFX(world, x, y, z, r, g, b, size, motionx, motiony, motionz, 1F);
	}

	/** One recorded particle. */
	public static final class PsiParticle {
		public enum Kind { SPARKLE, WISP }

		public final Kind kind;
		public final World world;
		public final double x, y, z;
		public final float r, g, b;
		public final float motionX, motionY, motionZ, gravity, size;
		/** Sparkle: life multiplier m; wisp: max age multiplier. */
		public final float age;

		public PsiParticle(Kind kind, World world, double x, double y, double z, float r, float g, float b, float motionX, float motionY, float motionZ, float gravity, float size, float age) {
			this.kind = kind;
			this.world = world;
			this.x = x;
			this.y = y;
			this.z = z;
			this.r = r;
			this.g = g;
			this.b = b;
			this.motionX = motionX;
			this.motionY = motionY;
			this.motionZ = motionZ;
			this.gravity = gravity;
			this.size = size;
			this.age = age;
		}

		@Override
		public String toString() {
			return kind + "(" + x + ", " + y + ", " + z + ")";
		}
	}
}
