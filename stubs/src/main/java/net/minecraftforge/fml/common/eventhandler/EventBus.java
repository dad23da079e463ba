// Stand-in for Forge's EventBus: keeps @SubscribeEvent listeners and calls the matching ones when an event is posted.
package net.minecraftforge.fml.common.eventhandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EventBus {

	private static final class Listener {
		final Object owner;
		final Object target;
		final Method method;
		final Class<?> eventType;
		final Type genericFilter;

		Listener(Object owner, Object target, Method method) {
			this.owner = owner;
			this.target = target;
			this.method = method;
			this.eventType = method.getParameterTypes()[0];
			Type param = method.getGenericParameterTypes()[0];
			Type filter = null;
			if (GenericEvent.class.isAssignableFrom(eventType) && param instanceof ParameterizedType) {
				Type arg = ((ParameterizedType) param).getActualTypeArguments()[0];
				if (arg instanceof ParameterizedType)
					arg = ((ParameterizedType) arg).getRawType();
				if (arg instanceof Class)
					filter = arg;
			}
			this.genericFilter = filter;
		}

		boolean accepts(Event event) {
			if (!eventType.isInstance(event))
				return false;
			if (genericFilter != null)
				return event instanceof GenericEvent && genericFilter.equals(((GenericEvent<?>) event).getGenericType());
			return true;
		}
	}

	private final List<Listener> listeners = new ArrayList<Listener>();
	private final List<Object> registered = new ArrayList<Object>();

	/** An instance subscribes its non-static listener methods; a Class subscribes its static ones. */
	public void register(Object target) {
		for (Object o : registered)
			if (o == target)
				return;
		boolean isClass = target instanceof Class;
		Class<?> cls = isClass ? (Class<?>) target : target.getClass();
		List<Listener> found = new ArrayList<Listener>();
		for (Method m : cls.getMethods()) {
			if (!m.isAnnotationPresent(SubscribeEvent.class))
				continue;
			if (Modifier.isStatic(m.getModifiers()) != isClass)
				continue;
			Class<?>[] params = m.getParameterTypes();
			if (params.length != 1 || !Event.class.isAssignableFrom(params[0]))
				throw new IllegalArgumentException("Method " + m + " has @SubscribeEvent but does not take exactly one Event");
			m.setAccessible(true);
			found.add(new Listener(target, isClass ? null : target, m));
		}
		registered.add(target);
		listeners.addAll(found);
	}

	public void unregister(Object target) {
		for (Iterator<Object> it = registered.iterator(); it.hasNext();)
			if (it.next() == target)
				it.remove();
		for (Iterator<Listener> it = listeners.iterator(); it.hasNext();)
			if (it.next().owner == target)
				it.remove();
	}

	/** Calls every matching listener in registration order; returns true when the event ended up cancelled. */
	public boolean post(Event event) {
		List<Listener> snapshot = new ArrayList<Listener>(listeners);
		for (Listener l : snapshot) {
			if (!l.accepts(event))
				continue;
			// Listeners run in registration order, and once the event is cancelled none of the
			// remaining ones runs. Forge's bus instead orders listeners by EventPriority and still
			// calls those marked receiveCanceled on a cancelled event.
			if (event.isCanceled())
				continue;
			invoke(l.method, l.target, event);
		}
		return event.isCancelable() && event.isCanceled();
	}

	/** Host: calls a handler method with the event, passing on what the handler throws unwrapped. */
	public static void invoke(Method method, Object target, Object event) {
		try {
			method.invoke(target, event);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException)
				throw (RuntimeException) cause;
			if (cause instanceof Error)
				throw (Error) cause;
			throw new RuntimeException(cause);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	/** Host: drops every listener. */
	public void reset() {
		listeners.clear();
		registered.clear();
	}
}
