// Stand-in for FML's Loader: finds the @Mod class on the class path, fills its instance and proxy fields and runs the load steps for one side.
package net.minecraftforge.fml.common;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.block.Block;
import net.minecraft.item.Item;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundEvent;
import net.minecraftforge.client.event.ModelRegistryEvent;
import net.minecraftforge.client.model.ModelLoader;
import net.minecraftforge.common.DimensionManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.fluids.FluidRegistry;
import net.minecraftforge.fml.client.registry.ClientRegistry;
import net.minecraftforge.fml.client.registry.RenderingRegistry;
import net.minecraftforge.fml.common.event.FMLEvent;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPostInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.eventhandler.EventBus;
import net.minecraftforge.fml.common.registry.EntityRegistry;
import net.minecraftforge.fml.common.registry.ForgeRegistries;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.registries.ForgeRegistry;
import vazkii.arl.network.NetworkHandler;
import vazkii.arl.recipe.RecipeHandler;
import vazkii.arl.util.ClientTicker;
import vazkii.arl.util.ProxyRegistry;
import vazkii.psi.api.PsiAPI;
import vazkii.psi.client.core.proxy.ClientProxy;
import vazkii.psi.common.Psi;
import vazkii.psi.common.core.handler.PlayerDataHandler;
import vazkii.psi.common.core.proxy.CommonProxy;

public class Loader {
	private static final String MOD_DESC = "Lnet/minecraftforge/fml/common/Mod;";
	private static final String PROXY_DESC = "Lnet/minecraftforge/fml/common/SidedProxy;";

	private static Object modInstance;
	private static Class<?> modClass;
	private static Side loadedSide;

	/**
	 * Loads the mod for one side, in Forge 1.12's order: pre-init, the registry events (blocks,
	 * items, sounds), on the client the model event, then init and post-init. Returns the mod object.
	 */
	public static Object load(Side side) {
		if (modInstance != null)
			throw new IllegalStateException("A mod is already loaded; call Loader.reset() first");
		ClassLoader cl = classLoader();
		List<String> modClasses = new ArrayList<String>();
		List<String> proxyHolders = new ArrayList<String>();
		scan(cl, modClasses, proxyHolders);
		if (modClasses.isEmpty())
			throw new IllegalStateException("No @Mod class found on the class path");
		// Forge loads every @Mod class it finds; this stub accepts exactly one and refuses to go
		// on with more.
		if (modClasses.size() > 1)
			throw new IllegalStateException("More than one @Mod class found: " + modClasses);

		FMLCommonHandler.instance().setSide(side);
		loadedSide = side;
		try {
			modClass = Class.forName(modClasses.get(0), true, cl);
			Mod mod = modClass.getAnnotation(Mod.class);
			// While the mod loads, names without a namespace get its mod id (as Forge's active mod container does).
			ResourceLocation.activeModId = mod.modid();
			java.lang.reflect.Constructor<?> ctor = modClass.getDeclaredConstructor();
			ctor.setAccessible(true);
			modInstance = ctor.newInstance();

			for (Field f : modClass.getDeclaredFields()) {
				Mod.Instance inst = f.getAnnotation(Mod.Instance.class);
				if (inst == null)
					continue;
				// Forge fills a field that names another mod id with that mod's instance; this
				// stub throws instead.
				if (!inst.value().isEmpty() && !inst.value().equals(mod.modid()))
					throw new IllegalStateException("@Mod.Instance " + f + " names unknown mod " + inst.value());
				setStatic(f, modInstance);
			}

			Set<String> holders = new LinkedHashSet<String>(proxyHolders);
			holders.add(modClass.getName());
			for (String name : holders) {
				Class<?> holder = Class.forName(name, true, cl);
				for (Field f : holder.getDeclaredFields()) {
					SidedProxy sp = f.getAnnotation(SidedProxy.class);
					if (sp == null)
						continue;
					if (!sp.modId().isEmpty() && !sp.modId().equals(mod.modid()))
						continue;
					String proxyName = side == Side.CLIENT ? sp.clientSide() : sp.serverSide();
					Class<?> proxyClass = Class.forName(proxyName, true, cl);
					if (!f.getType().isAssignableFrom(proxyClass))
						throw new IllegalStateException("Proxy " + proxyName + " does not fit field " + f);
					java.lang.reflect.Constructor<?> pc = proxyClass.getDeclaredConstructor();
					pc.setAccessible(true);
					setStatic(f, pc.newInstance());
				}
			}

		} catch (ReflectiveOperationException e) {
			throw new RuntimeException("Could not set up the mod", e);
		}

		// Psi is loaded alongside: its own sided proxy gets the class for this side too.
		Psi.proxy = side == Side.CLIENT ? new ClientProxy() : new CommonProxy();
		MinecraftForge.EVENT_BUS.register(PlayerDataHandler.class);
		if (side == Side.CLIENT)
			MinecraftForge.EVENT_BUS.register(ClientTicker.class);

		callHandlers(new FMLPreInitializationEvent());
		// Forge posts Register for every registry, such as potions, biomes and recipes; this stub
		// posts it only for blocks, items and sounds.
		fireRegistry(ForgeRegistries.BLOCKS, Block.class);
		fireRegistry(ForgeRegistries.ITEMS, Item.class);
		fireRegistry(ForgeRegistries.SOUND_EVENTS, SoundEvent.class);
		if (side == Side.CLIENT)
			MinecraftForge.EVENT_BUS.post(new ModelRegistryEvent());
		callHandlers(new FMLInitializationEvent());
		callHandlers(new FMLPostInitializationEvent());
		ResourceLocation.activeModId = null;
		return modInstance;
	}

	private static <T> void fireRegistry(ForgeRegistry<T> registry, Class<T> type) {
		MinecraftForge.EVENT_BUS.post(new RegistryEvent.Register<T>(registry));
		// AutoRegLib's ProxyRegistry hands over what it collected for this registry's type.
		for (Object o : ProxyRegistry.getPending())
			if (type.isInstance(o))
				registry.register(type.cast(o));
	}

	private static void callHandlers(FMLEvent event) {
		for (Method m : modClass.getMethods()) {
			if (!m.isAnnotationPresent(Mod.EventHandler.class))
				continue;
			Class<?>[] params = m.getParameterTypes();
			if (params.length != 1 || !params[0].isInstance(event))
				continue;
			m.setAccessible(true);
			EventBus.invoke(m, Modifier.isStatic(m.getModifiers()) ? null : modInstance, event);
		}
	}

	private static void setStatic(Field f, Object value) throws IllegalAccessException {
		if (!Modifier.isStatic(f.getModifiers()))
			throw new IllegalStateException(f + " must be static");
		f.setAccessible(true);
		f.set(null, value);
	}

	private static ClassLoader classLoader() {
		ClassLoader cl = Thread.currentThread().getContextClassLoader();
		return cl != null ? cl : Loader.class.getClassLoader();
	}

	/** Class-path directories, from java.class.path and from the class loader (surefire and exec:java hide them from the first). */
	private static Set<File> roots(ClassLoader cl) {
		Set<File> roots = new LinkedHashSet<File>();
		for (String entry : System.getProperty("java.class.path", "").split(File.pathSeparator)) {
			File f = new File(entry);
			if (!entry.isEmpty() && f.isDirectory())
				roots.add(f.getAbsoluteFile());
		}
		try {
			Enumeration<URL> urls = cl.getResources("");
			while (urls.hasMoreElements()) {
				URL url = urls.nextElement();
				if ("file".equals(url.getProtocol())) {
					try {
						File f = new File(url.toURI());
						if (f.isDirectory())
							roots.add(f.getAbsoluteFile());
					} catch (URISyntaxException ignored) {
					}
				}
			}
		} catch (IOException ignored) {
		}
		return roots;
	}

	private static void scan(ClassLoader cl, List<String> modClasses, List<String> proxyHolders) {
		Set<String> seen = new LinkedHashSet<String>();
		for (File root : roots(cl))
			scanDir(root, root, seen, modClasses, proxyHolders);
		Collections.sort(modClasses);
	}

	private static void scanDir(File root, File dir, Set<String> seen, List<String> modClasses, List<String> proxyHolders) {
		File[] files = dir.listFiles();
		if (files == null)
			return;
		for (File f : files) {
			if (f.isDirectory()) {
				scanDir(root, f, seen, modClasses, proxyHolders);
				continue;
			}
			if (!f.getName().endsWith(".class"))
				continue;
			String rel = root.toPath().relativize(f.toPath()).toString().replace(File.separatorChar, '/');
			if (rel.startsWith("net/minecraft") || rel.startsWith("vazkii/") || rel.startsWith("example/"))
				continue;
			String name = rel.substring(0, rel.length() - ".class".length()).replace('/', '.');
			if (!seen.add(name))
				continue;
			String bytes;
			try {
				bytes = new String(Files.readAllBytes(f.toPath()), StandardCharsets.ISO_8859_1);
			} catch (IOException e) {
				continue;
			}
			// The byte check is a cheap first filter; the class must also load under that name and carry the annotation.
			if (bytes.contains(MOD_DESC) && loadsWith(name, Mod.class, null))
				modClasses.add(name);
			if (bytes.contains(PROXY_DESC) && loadsWith(name, null, SidedProxy.class))
				proxyHolders.add(name);
		}
	}

	/** True when the class loads (without initialising) and has the class annotation or a field with the field annotation. */
	private static boolean loadsWith(String name, Class<? extends java.lang.annotation.Annotation> classAnn, Class<? extends java.lang.annotation.Annotation> fieldAnn) {
		try {
			Class<?> c = Class.forName(name, false, classLoader());
			if (classAnn != null)
				return c.isAnnotationPresent(classAnn);
			for (Field f : c.getDeclaredFields())
				if (f.isAnnotationPresent(fieldAnn))
					return true;
			return false;
		} catch (Throwable t) {
			return false;
		}
	}

	/** The loaded mod object, or null. */
	public static Object getModInstance() {
		return modInstance;
	}

	/** The side the mod was loaded for, or null. */
	public static Side getLoadedSide() {
		return loadedSide;
	}

	/** Registry of a type (Block, Item, SoundEvent), for checks. */
	@SuppressWarnings("unchecked")
	public static <T> ForgeRegistry<T> registry(Class<T> type) {
		if (type == Block.class)
			return (ForgeRegistry<T>) ForgeRegistries.BLOCKS;
		if (type == Item.class)
			return (ForgeRegistry<T>) ForgeRegistries.ITEMS;
		if (type == SoundEvent.class)
			return (ForgeRegistry<T>) ForgeRegistries.SOUND_EVENTS;
		throw new IllegalArgumentException("No registry for " + type.getName());
	}

	/**
	 * Host: forgets the loaded mod and empties the bus, registries, entity and message registrations,
	 * recipes, the client ticker, the dimensions, the side (back to SERVER), Psi's spell piece registry and the
	 * client's model, renderer and key binding registries, so a test can load again.
	 * Static fields of the mod's own classes keep their values until the next load overwrites them.
	 */
	public static void reset() {
		MinecraftForge.EVENT_BUS.reset();
		ForgeRegistries.reset();
		EntityRegistry.reset();
		NetworkHandler.reset();
		RecipeHandler.reset();
		ProxyRegistry.reset();
		ClientTicker.reset();
		DimensionManager.reset();
		FMLCommonHandler.instance().setSide(Side.SERVER);
		ResourceLocation.activeModId = null;
		// Registries owned by other stand-ins that loading fills (spell pieces, fluids, client models, renderers, key bindings).
		PsiAPI.reset();
		FluidRegistry.reset();
		ModelLoader.reset();
		ClientRegistry.reset();
		RenderingRegistry.reset();
		modInstance = null;
		modClass = null;
		loadedSide = null;
	}
}
