// Stand-in for Psi's EntityListWrapper: a read-only list of entities passed between spell pieces.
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

	public List<Entity> unwrap() {
		return list;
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
