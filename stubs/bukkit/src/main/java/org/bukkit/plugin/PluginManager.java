package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/** Stand-in for Bukkit's PluginManager: the loaded plug-ins by name, and the event handlers. */
public class PluginManager {

	/** Filled by the host, in the order it loads the plug-ins. */
	public final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
	private final List<Consumer<Object>> handlers = new ArrayList<>();

	public JavaPlugin getPlugin(String name) {
		return plugins.get(name);
	}

	/** Adds each @EventHandler method of the listener, each time that it is called. */
	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class)) {
				Class<?> type = method.getParameterTypes()[0];
				handlers.add(event -> {
					if (type.isInstance(event)) {
						try {
							method.invoke(listener, event);
						} catch (ReflectiveOperationException e) {
							Bukkit.getServer().report(e instanceof InvocationTargetException ? e.getCause() : e);
						}
					}
				});
			}
		}
	}

	/** Hands the event to each handler whose parameter type it matches; one that throws is reported. */
	public void callEvent(Object event) {
		handlers.forEach(handler -> handler.accept(event));
	}
}
