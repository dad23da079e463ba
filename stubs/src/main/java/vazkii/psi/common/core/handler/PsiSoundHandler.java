// Stand-in for Psi's PsiSoundHandler: Psi's sound events.
package vazkii.psi.common.core.handler;

import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundEvent;

public final class PsiSoundHandler {

	public static final SoundEvent cadShoot = new SoundEvent(new ResourceLocation("psi", "cad_shoot"));
}
