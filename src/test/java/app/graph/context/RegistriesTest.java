/*
 * Exercises two name-keyed registries, one for routers and one for realizers, through register,
 * lookup, apply and remove. Each test records events in the shared calls list. The canvas
 * installed in the constructor appends "refresh" to that list, which shows the order of
 * initializer calls and refreshes.
 */
package app.graph.context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class RegistriesTest {

	private final List calls = new ArrayList();
	private final DataContext graph = new DataContext();

	public RegistriesTest() {
		// Overriding refresh records each repaint request instead of drawing anything.
		graph.setCanvas(new GraphCanvas(graph) {
			public void refresh() {
				calls.add("refresh");
			}
		});
	}

	@Test
	public void routeConfigurationIsAppliedToARouter() {
		ModelRegistry registry = Router.getRegistry();
		Map handlers = registry.createHandlerMap();
		handlers.put(RouterInitializer.class, new RouterInitializer() {
			public void initialize(Router router) {
				calls.add(router);
			}
		});
		registry.register("direct", handlers);
		// Lookup by name and type returns the very object stored in the registered handler map.
		assertSame(handlers.get(PathCalculator.class), registry.lookup("direct", PathCalculator.class));
		Router router = new Router(graph);
		registry.route(router, "direct");
		registry.route(router, "direct");
		// After two route calls the list holds the router once, followed by a single refresh.
		assertEquals(List.of(router, "refresh"), calls);

		Map incomplete = registry.createHandlerMap();
		// With the BendHandler entry removed, registration is refused with
		// IllegalArgumentException and the name is not kept.
		incomplete.remove(BendHandler.class);
		try {
			registry.register("nobends", incomplete);
			fail();
		} catch (IllegalArgumentException expected) {
		}
		assertFalse(registry.getNames().contains("nobends"));
		registry.remove("direct");
		try {
			// Once the name is removed, routing by it throws IllegalArgumentException.
			registry.route(router, "direct");
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void realizerConfigurationIsAppliedToARealizer() {
		RealizerConfigurations configurations = ConfigurableRealizer.getConfigurations();
		Map specs = configurations.createMap();
		specs.put(Painter.class, new Painter() {
			public void initialize(ConfigurableRealizer realizer) {
				calls.add(realizer);
			}
		});
		configurations.registerConfig("box", specs);
		assertSame(specs.get(Painter.class), configurations.getConfigByType("box", Painter.class));
		ConfigurableRealizer realizer = new ConfigurableRealizer(graph);
		configurations.applyConfig(realizer, "box");
		configurations.applyConfig(realizer, "box");
		// Applying the configuration twice gives the same record as routing: the realizer once,
		// then one refresh.
		assertEquals(List.of(realizer, "refresh"), calls);
		assertTrue(configurations.getConfigNames().contains("box"));
		configurations.removeConfig("box");
		try {
			configurations.applyConfig(realizer, "box");
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}
}
