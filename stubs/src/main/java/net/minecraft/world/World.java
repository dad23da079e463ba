// Stand-in for Minecraft's World: the entities of one dimension (ids handed out on spawn), a map of block
// states (air where unset), explosions, rain and a tick count. Sounds and particles are dropped.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.google.common.base.Predicate;

import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;

public class World implements IBlockAccess {
	/** Ids are unique across all worlds, so a client world can hold a copy under the server's id. */
	private static int nextEntityId = 1;

	/** isRemote: true for a client world. */
	public boolean field_72995_K;

	/** Live entities, in spawn order, and the players among them. */
	private final List<Entity> entities = new ArrayList<Entity>();
	private final List<EntityPlayer> players = new ArrayList<EntityPlayer>();

	private final int dimension;
	private final Map<BlockPos, IBlockState> blocks = new HashMap<BlockPos, IBlockState>();
	private boolean raining;

	/** Host: a world for a dimension; isRemote true makes it a client world. */
	public World(int dimension, boolean isRemote) {
		this.dimension = dimension;
		this.field_72995_K = isRemote;
	}

	// ---------------------------------------------------------------- entities

	/**
	 * spawnEntity: adds the entity, sets its world (and dimension) and gives it a fresh id unless it
	 * already carries one (set with setEntityId) that no other entity here uses.
	 */
	public boolean func_72838_d(Entity entity) {
		// No EntityJoinWorldEvent is posted, so unlike Forge no listener can cancel a spawn and a
		// non-null entity is never refused.
		if (entity == null)
			return false;
		if (entities.contains(entity))
			return true;
		int id = entity.func_145782_y();
		Entity holder = id < 0 ? null : func_73045_a(id);
		if (id < 0 || (holder != null && holder != entity))
			entity.func_145769_d(newEntityId());
		else
			reserveEntityId(id);
		entity.field_70170_p = this;
		entity.field_71093_bK = dimension;
		entities.add(entity);
		if (entity instanceof EntityPlayer)
			players.add((EntityPlayer) entity);
		return true;
	}

	/** Host: a fresh entity id (never handed out before in this run). */
	public static synchronized int newEntityId() {
		return nextEntityId++;
	}

	/** Ids set by hand are never handed out again. */
	private static synchronized void reserveEntityId(int id) {
		if (id >= nextEntityId)
			nextEntityId = id + 1;
	}

	/** removeEntity: kills the entity and takes it out of this world. */
	public void func_72900_e(Entity entity) {
		entity.func_70106_y();
		func_72973_f(entity);
	}

	/** removeEntityDangerously: takes the entity out of this world without killing it (dimension changes). */
	public void func_72973_f(Entity entity) {
		entities.remove(entity);
		players.remove(entity);
	}

	/** getEntityByID: null when no entity here has that id. */
	public Entity func_73045_a(int id) {
		for (Entity e : entities)
			if (e.func_145782_y() == id)
				return e;
		return null;
	}

	/** getPlayerEntityByName */
	public EntityPlayer func_72924_a(String name) {
		if (name == null)
			return null;
		for (EntityPlayer p : players)
			if (name.equals(p.func_70005_c_()))
				return p;
		return null;
	}

	/** getPlayerEntityByUUID */
	public EntityPlayer func_152378_a(UUID uuid) {
		if (uuid == null)
			return null;
		for (EntityPlayer p : players)
			if (uuid.equals(p.func_110124_au()))
				return p;
		return null;
	}

	/** getEntitiesWithinAABB: live entities of that class whose box overlaps the given one. */
	public <T extends Entity> List<T> func_72872_a(Class<? extends T> type, AxisAlignedBB box) {
		List<T> out = new ArrayList<T>();
		// Spectators are kept here, unlike vanilla, which leaves them out by default.
		for (Entity e : entities)
			if (type.isInstance(e) && touches(e, box))
				out.add(type.cast(e));
		return out;
	}

	/** getEntitiesWithinAABBExcludingEntity */
	public List<Entity> func_72839_b(Entity except, AxisAlignedBB box) {
		return func_175674_a(except, box, null);
	}

	/** getEntitiesInAABBexcluding: live entities other than except whose box overlaps, and that pass the filter. */
	public List<Entity> func_175674_a(Entity except, AxisAlignedBB box, Predicate<? super Entity> filter) {
		List<Entity> out = new ArrayList<Entity>();
		for (Entity e : entities)
			if (e != except && touches(e, box) && (filter == null || filter.apply(e)))
				out.add(e);
		return out;
	}

	private static boolean touches(Entity e, AxisAlignedBB box) {
		if (e.field_70128_L)
			return false;
		AxisAlignedBB eb = e.func_174813_aQ();
		return eb != null && eb.func_72326_a(box);
	}

	// ---------------------------------------------------------------- blocks

	/** getBlockState: air where nothing was placed. */
	@Override
	public IBlockState func_180495_p(BlockPos pos) {
		// Any height is kept; vanilla reads air outside 0..255 and refuses to set blocks there.
		IBlockState state = blocks.get(key(pos));
		return state != null ? state : Blocks.field_150350_a.func_176223_P();
	}

	/** setBlockState: air (or null) clears the position. There are no neighbours to notify or clients to sync. */
	public boolean func_175656_a(BlockPos pos, IBlockState state) {
		if (state == null || state.func_177230_c() == Blocks.field_150350_a)
			blocks.remove(key(pos));
		else
			blocks.put(key(pos), state);
		// Always true; vanilla returns false when the state is unchanged.
		return true;
	}

	/** setBlockToAir */
	public boolean func_175698_g(BlockPos pos) {
		return func_175656_a(pos, Blocks.field_150350_a.func_176223_P());
	}

	/**
	 * destroyBlock: turns the block to air; false if it already was. There are no item entities in this
	 * build, so dropBlock drops nothing.
	 */
	public boolean func_175655_b(BlockPos pos, boolean dropBlock) {
		if (func_180495_p(pos).func_177230_c() == Blocks.field_150350_a)
			return false;
		return func_175698_g(pos);
	}

	/** Forge's isSideSolid: asks the block state. */
	public boolean isSideSolid(BlockPos pos, EnumFacing side) {
		return func_180495_p(pos).isSideSolid(this, pos, side);
	}

	/** Host: the live entities, in spawn order (a copy). */
	public List<Entity> getEntities() {
		return new ArrayList<Entity>(entities);
	}

	/** Host: whether the entity is in this world. */
	public boolean contains(Entity entity) {
		return entities.contains(entity);
	}

	/** Host: every non-air block placed, by position (a copy). */
	public Map<BlockPos, IBlockState> getBlocks() {
		return new HashMap<BlockPos, IBlockState>(blocks);
	}

	private static BlockPos key(BlockPos pos) {
		return pos.getClass() == BlockPos.class ? pos : new BlockPos(pos);
	}

	// ---------------------------------------------------------------- explosions

	/**
	 * createExplosion (host entry; the add-on never makes one): hurts and pushes the entities in range
	 * after ExplosionEvent.Detonate, whose listeners may spare some, and with damagesTerrain clears the
	 * blocks in range.
	 */
	public Explosion func_72876_a(Entity exploder, double x, double y, double z, float strength, boolean damagesTerrain) {
		// No ExplosionEvent.Start is posted, so unlike Forge nothing can cancel the blast before
		// it goes off.
		Explosion explosion = new Explosion(this, exploder, x, y, z, strength, false, damagesTerrain);
		explosion.func_77278_a();
		explosion.func_77279_a(true);
		return explosion;
	}

	// ---------------------------------------------------------------- sounds and particles (dropped)

	/** playSound(player, x, y, z, sound, category, volume, pitch): accepted and dropped. */
	public void func_184148_a(EntityPlayer player, double x, double y, double z, SoundEvent sound, SoundCategory category, float volume, float pitch) {
	}

	/** playSound(x, y, z, sound, category, volume, pitch, distanceDelay): the client-side one; dropped. */
	public void func_184134_a(double x, double y, double z, SoundEvent sound, SoundCategory category, float volume, float pitch, boolean distanceDelay) {
	}

	/** spawnParticle: accepted and dropped. */
	public void func_175688_a(EnumParticleTypes type, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed, int... parameters) {
	}

	// ---------------------------------------------------------------- weather and time

	/** isRaining */
	public boolean func_72896_J() {
		return raining;
	}

	/** Host: start or stop rain. */
	public void setRaining(boolean raining) {
		this.raining = raining;
	}

	// ---------------------------------------------------------------- host

	/**
	 * Host: one game tick. Runs onUpdate for every live entity that still belongs here (on a copy of the
	 * list, so entities spawned meanwhile start next tick), then drops dead ones and counts the tick.
	 */
	public void tick() {
		for (Entity e : new ArrayList<Entity>(entities)) {
			if (!e.field_70128_L && e.field_70170_p == this && entities.contains(e))
				e.func_70071_h_();
		}
		List<Entity> gone = new ArrayList<Entity>();
		for (Entity e : entities)
			if (e.field_70128_L || e.field_70170_p != this)
				gone.add(e);
		entities.removeAll(gone);
		players.removeAll(gone);
	}

	@Override
	public String toString() {
		return (field_72995_K ? "ClientWorld" : "ServerWorld") + "[dim " + dimension + "]";
	}
}
