// Stand-in for Psi's EntityListWrapper: a list of entities passed between spell pieces (unchanged by what callers do with unwrap()).
package vazkii.psi.api.spell.wrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import net.minecraft.entity.Entity;

public class EntityListWrapper implements Iterable<Entity> {

	private final List<Entity> list;

	public EntityListWrapper(List<Entity> list) {
		this.list = Collections.unmodifiableList(new ArrayList<>(list));
	}

	/** A fresh list the caller may change (tricks drop the caster from it or sort it); the wrapper keeps its own. */
	public List<Entity> unwrap() {
		return new ArrayList<>(list);
	}

	@Override
	public Iterator<Entity> iterator() {
		return list.iterator();
	}

	@Override
	public String toString() {
		return list.toString();
	}
}
