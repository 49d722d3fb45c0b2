/*
 * Keeps named route settings, each built from a map of handler objects keyed by their interface
 * class, and applies them to routers. createHandlerMap gives a starting map holding the two
 * required handlers. Callers add other handlers and pass the map to register under a name. lookup
 * returns one handler of a stored entry, and route installs an entry on a Router and reinitializes
 * it.
 */
package app.graph.context;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class ModelRegistry {
    /**
     * Maps a name to its RouteSettings. The defaults entry is not stored here, so lookup and route
     * cannot find it by name.
     */
    Map configs;
    Set configNames;
    private final RouteSettings defaults = new RouteSettings("DEFAULT");

    ModelRegistry() {
        defaults.bendHandler = new DefaultBendHandler();
        defaults.pathCalculator = new DefaultPathCalculator();
        configs = new HashMap();
        // This read-only view follows the live key set, so getNames reflects later register and
        // remove calls without copying.
        configNames = Collections.unmodifiableSet(configs.keySet());
    }

    /**
     * A new map is built on each call, so a caller can edit it without affecting other callers.
     */
    public Map createHandlerMap() {
        Map registry = new HashMap();
        registry.put(BendHandler.class, new DefaultBendHandler());
        registry.put(PathCalculator.class, new DefaultPathCalculator());
        return registry;
    }

    /**
     * Types missing from the map stay null. Without a PathCalculator or BendHandler this throws and
     * stores nothing; a reused name replaces the earlier entry.
     */
    public void register(String name, Map registry) {
        RouteSettings entry = new RouteSettings(name);
        entry.uuImpl = (Uu)registry.get(Uu.class);
        entry.kImpl = (K)registry.get(K.class);
        entry.pxImpl = (Px)registry.get(Px.class);
        entry.vnImpl = (vn)registry.get(vn.class);
        entry.yrImpl = (yr)registry.get(yr.class);
        entry.pathCalculator = (PathCalculator)registry.get(PathCalculator.class);
        entry.yOImpl = (yO)registry.get(yO.class);
        entry.zwImpl = (zw)registry.get(zw.class);
        entry.qYImpl = (qY)registry.get(qY.class);
        entry.sYImpl = (SY)registry.get(SY.class);
        entry.bendHandler = (BendHandler)registry.get(BendHandler.class);
        entry.vvImpl = (vv)registry.get(vv.class);
        entry.pfImpl = (Pf)registry.get(Pf.class);
        entry.initializer = (RouterInitializer)registry.get(RouterInitializer.class);
        entry.p0Impl = (P0)registry.get(P0.class);
        entry.wcImpl = (WC)registry.get(WC.class);
        // PathCalculator is checked first, so a map missing both required handlers reports
        // PathCalculator.
        if (entry.pathCalculator == null) {
            throw new IllegalArgumentException("Need PathCalculator instance!");
        } else if (entry.bendHandler == null) {
            throw new IllegalArgumentException("Need BendHandler instance!");
        } else {
            configs.put(name, entry);
        }
    }

    /**
     * Returns null for an unknown name or an unlisted class. Matching uses exact class identity,
     * so a subclass or supertype key also returns null.
     */
    public Object lookup(String name, Class type) {
        RouteSettings entry = (RouteSettings)configs.get(name);
        if (entry == null) {
            return null;
        } else if (type == Uu.class) {
            return entry.uuImpl;
        } else if (type == K.class) {
            return entry.kImpl;
        } else if (type == Px.class) {
            return entry.pxImpl;
        } else if (type == vn.class) {
            return entry.vnImpl;
        } else if (type == yr.class) {
            return entry.yrImpl;
        } else if (type == PathCalculator.class) {
            return entry.pathCalculator;
        } else if (type == yO.class) {
            return entry.yOImpl;
        } else if (type == zw.class) {
            return entry.zwImpl;
        } else if (type == qY.class) {
            return entry.qYImpl;
        } else if (type == SY.class) {
            return entry.sYImpl;
        } else if (type == BendHandler.class) {
            return entry.bendHandler;
        } else if (type == vv.class) {
            return entry.vvImpl;
        } else if (type == Pf.class) {
            return entry.pfImpl;
        } else if (type == RouterInitializer.class) {
            return entry.initializer;
        } else if (type == P0.class) {
            return entry.p0Impl;
        } else {
            return type == WC.class ? entry.wcImpl : null;
        }
    }

    RouteSettings getDefaultRouter() {
        return defaults;
    }

    /**
     * An unknown name throws. If the router already holds this exact entry, nothing is done, so
     * there is no reinitialization or update.
     */
    public void route(Router router, String name) {
        RouteSettings entry = (RouteSettings)configs.get(name);
        if (entry == null) {
            throw new IllegalArgumentException();
        } else if (Router.getSettings(router) != entry) {
            // The settings must be installed before the initializer is read back from the router,
            // and initialization runs before update.
            Router.setSettings(router, entry);
            RouterInitializer handler = Router.getSettings(router).initializer;
            if (handler != null) {
                handler.initialize(router);
            }
            router.update();
        }
    }

    public Set getNames() {
        return configNames;
    }

    /**
     * Removing an unknown name does nothing. The name also disappears from the getNames view.
     */
    public void remove(String name) {
        configs.remove(name);
    }
}
