/*
 * Mod entry point the loader creates. Its proxy field is filled with a side-dependent proxy, and
 * both lifecycle handlers only forward their event to it, so all setup happens in that proxy in
 * the loader's preInit-then-init order.
 */
package net.norvitra.psiaddon;

import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.SidedProxy;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.norvitra.psiaddon.common.lib.LibMisc;
import net.norvitra.psiaddon.common.proxy.CommonProxy;

@Mod(modid = LibMisc.MOD_ID, name = LibMisc.NAME, version = LibMisc.VERSION, dependencies = LibMisc.DEPENDENCIES)
public class PsiAddons {

	@Mod.Instance(LibMisc.MOD_ID)
	public static PsiAddons instance;

	/**
	 * LoadTest expects CommonProxy here after a server-side load.
	 */
	@SidedProxy(serverSide = LibMisc.PROXY_COMMON, clientSide = LibMisc.PROXY_CLIENT)
	public static CommonProxy proxy;

	@Mod.EventHandler
	public void preInit(FMLPreInitializationEvent event) {
		proxy.preInit(event);
	}

	@Mod.EventHandler
	public void init(FMLInitializationEvent event) {
		proxy.init(event);
	}
}
